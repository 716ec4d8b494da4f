package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, as Android does it: starts the stand-in backend where the
 * app's server setting (auth_url) points, launches activities, runs the main
 * looper and the app's AsyncTasks, follows the activities the app starts, and
 * reads what a screen shows.
 */
public final class AppHost {
	private static BackendServer server;

	private AppHost() {
	}

	/**
	 * Starts the stand-in backend on the port of the app's own setting
	 * (auth_url in res/values/strings.xml), before the application starts.
	 * Call it from @BeforeClass.
	 */
	public static BackendServer backend() throws Exception {
		if (server == null) {
			String strings = new String(Files.readAllBytes(Paths.get("res/values/strings.xml")), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("name=\"auth_url\">([^<]+)<").matcher(strings);
			m.find();
			server = BackendServer.start(new URI(m.group(1)).getPort());
		}
		return server;
	}

	/** Runs the steps while the backend does not answer, as when the server is down, then starts it again. */
	public static void whileBackendDown(Runnable steps) {
		int port = server.getPort();
		server.stop();
		try {
			steps.run();
		} finally {
			server = BackendServer.start(port);
		}
	}

	/** The device's identity, as a phone has one. */
	public static void device() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, null);
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		}
		// AsyncTasks run on the calling thread, their results still come back through the looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Launches the screen, then closes it as the host does when the user leaves it; returns how many
	 * receivers are still registered for the app, as the system counts them.
	 */
	public static int launchAndClose(Class<? extends Activity> cls) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildActivity(cls).setup().pause().stop().destroy();
		settle();
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
	}

	/** Runs what is due on the main looper, letting time pass for delayed posts. */
	public static void settle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	/** The next activity the app started, launched as the host would, or null. */
	public static Activity follow() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return launch(cls, next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a screen shows, including an open dialog and the last toast. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
			collect(dialog.getWindow().getDecorView(), out);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.add("toast: " + ShadowToast.getTextOfLatestToast());
		}
		return out;
	}

	public static String text(Activity activity) {
		return String.join(" | ", texts(activity));
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
