package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's tests: the stand-in backend runs, the device has an IMEI. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		AppHost.backend();
	}

	@Before
	public void device() {
		AppHost.device();
	}

	/**
	 * The test's windows close, as when a process ends, so that what the app's
	 * worker threads and timers still post touches no window of the next test.
	 */
	@After
	public void closeWindows() {
		WindowManagerGlobal.getInstance().closeAll(null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		view.performClick();
		AppHost.settle();
	}

	protected static String text(Activity screen) {
		return AppHost.text(screen);
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
