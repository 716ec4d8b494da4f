package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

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
