package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.qz118114.bestso.R;
import com.welravia.android.api.FFCSClient;
import com.welravia.network.request.GetAuthCodeRequest;
import com.welravia.network.request.RegandResetRequest;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Account steps the tests share: the seed user, phone numbers nobody has registered, users of
 * their own, direct calls to the backend, and logging in through LoginActivity as a user does.
 */
public final class Accounts {
	/** The seed user of seed.json; NEW_USER_PASSWORD is what the tests' own users get where the password does not matter. */
	public static final String SEED_PHONE = "13800000000", SEED_PASSWORD = "123456", NEW_USER_PASSWORD = "123456";
	private static final Random RANDOM = new Random();

	private Accounts() {
	}

	/** A phone number nobody has registered yet in this run. */
	public static String freshPhone() {
		return "137" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** A newly registered user with this password, through the app's own API client; returns the phone. */
	public static String newUser(String password) throws Exception {
		FFCSClient client = HttpClientCommon.getInstance().getClient(RuntimeEnvironment.getApplication());
		String phone = freshPhone();
		GetAuthCodeRequest code = new GetAuthCodeRequest();
		code.setBandisdn(phone);
		client.execute(code);
		RegandResetRequest register = new RegandResetRequest();
		register.setBandisdn(phone);
		register.setPasswd(password);
		register.setVerifycode(AppHost.backend().lastCode(phone));
		assertEquals("1", client.execute(register).getReturnCode());
		return phone;
	}

	/** One call to the backend's router, as another client (another device) would make it: names and values in turn. */
	public static JSONObject callBackend(String method, String... namesAndValues) throws Exception {
		StringBuilder q = new StringBuilder("http://127.0.0.1:" + AppHost.backend().getPort() + "/router?method=" + method);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			q.append('&').append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
		}
		try (InputStream in = new URL(q.toString()).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** LoginActivity opened as a screen of this type opens it (extra "type": personal, serviceslist, normallogin ...). */
	public static Activity loginScreen(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", type);
		return AppHost.launch(LoginActivity.class, intent);
	}

	/** Types phone and password on an open LoginActivity and taps 登录; returns the screen. */
	public static Activity logIn(Activity loginScreen, String phone, String password) {
		AppTest.type(loginScreen, R.id.et_loginNo, phone);
		AppTest.type(loginScreen, R.id.et_loginPw, password);
		AppTest.click(loginScreen, R.id.login);
		return loginScreen;
	}

	/** Logs in on an open LoginActivity; fails unless the screen closed with the user logged in. */
	public static void logInSuccessfully(Activity loginScreen, String phone, String password) {
		logIn(loginScreen, phone, password);
		assertTrue("logged in as " + phone + ": " + AppHost.text(loginScreen),
				loginScreen.isFinishing() && AppPreference.getBoolean("isLogin", false));
	}
}
