package host;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.login.LoginActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Shared steps of the account tests: a fresh user of one's own, and logging in as a user does. */
public final class PersonCentreSteps {
	private static final Random RANDOM = new Random();

	private PersonCentreSteps() {
	}

	/** A phone number no one has used yet in this run. */
	public static String freshPhone() {
		return "13" + (5 + RANDOM.nextInt(5)) + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** Registers a new user through the backend's own API (SMS code, then regAndReset); returns the phone. */
	public static String register(String password) throws Exception {
		String phone = freshPhone();
		api("checkcodetable/getCodeByMobile", "bandisdn", phone);
		JSONObject r = api("usertable/regAndReset", "bandisdn", phone, "passwd", password, "verifycode", AppHost.backend().lastCode(phone));
		assertEquals(r.toString(), "1", r.optString("returnCode"));
		return phone;
	}

	/** One call to the backend's router, as any client would make it. */
	public static JSONObject api(String method, String... pairs) throws Exception {
		StringBuilder q = new StringBuilder("http://127.0.0.1:" + AppHost.backend().getPort() + "/router?method=" + method);
		for (int i = 0; i < pairs.length; i += 2) {
			q.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(q.toString()).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Opens LoginActivity with the given type, types phone and password and taps 登录. */
	public static LoginActivity login(String type, String phone, String password) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", type);
		LoginActivity screen = AppHost.launch(LoginActivity.class, intent);
		((TextView) screen.findViewById(R.id.et_loginNo)).setText(phone);
		((TextView) screen.findViewById(R.id.et_loginPw)).setText(password);
		screen.findViewById(R.id.login).performClick();
		AppHost.settle();
		return screen;
	}

	/** Runs the main looper until what a worker thread of the app posted has come through. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
