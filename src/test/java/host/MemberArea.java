package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the member-service tests: an account, a login, waiting for the app's own threads. */
public final class MemberArea {
	public static final String PHONE = "13800000000", PASSWORD = "123456";
	private static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 100000000L);

	private MemberArea() {
	}

	/** Logs in through LoginActivity, opened the way a screen that needs a login opens it. */
	public static void login(String phone, String password) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", "serviceslist");
		LoginActivity screen = AppHost.launch(LoginActivity.class, intent);
		((TextView) screen.findViewById(R.id.et_loginNo)).setText(phone);
		((TextView) screen.findViewById(R.id.et_loginPw)).setText(password);
		screen.findViewById(R.id.login).performClick();
		AppHost.settle();
		assertTrue("logged in as " + phone + ": " + AppHost.text(screen), AppPreference.getBoolean("isLogin", false));
	}

	/** A fresh account on the backend (SMS code, then registration), so other tests' changes do not matter. */
	public static String newUser() throws Exception {
		String phone = "139" + String.format("%08d", NEXT.incrementAndGet() % 100000000L);
		call("checkcodetable/getCodeByMobile", "bandisdn=" + phone);
		JSONObject r = call("usertable/regAndReset", "bandisdn=" + phone + "&passwd=" + PASSWORD + "&verifycode=" + AppHost.backend().lastCode(phone));
		assertTrue(r.toString(), "1".equals(r.optString("returnCode")));
		return phone;
	}

	/** Logs a fresh account in and returns its phone number. */
	public static String loginNewUser() throws Exception {
		String phone = newUser();
		login(phone, PASSWORD);
		return phone;
	}

	/** One backend call, as the server answers it. */
	public static JSONObject call(String method, String form) throws Exception {
		URL url = new URL("http://127.0.0.1:" + AppHost.backend().getPort() + "/router?method=" + URLEncoder.encode(method, "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Presses the positive button of the dialog on show. */
	public static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}

	/** Runs the main looper until the condition holds (work the app does on its own threads), at most 10 s. */
	public static void await(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		AppHost.settle();
	}
}
