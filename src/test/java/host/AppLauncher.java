package host;

import android.app.Activity;
import android.content.Intent;

import com.welravia.quarterhour.activity.SplashScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would (README: the start command). With
 * -Dlaunch=<activity class> [-Dextras=key=value,...] (a value such as 12L is
 * a long) it launches that screen
 * instead of the launcher activity. Prints each screen's class and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@BeforeClass
	public static void backend() throws Exception {
		AppHost.backend();
	}

	@Test
	public void start() throws Exception {
		AppHost.device();
		String name = System.getProperty("launch", "");
		Activity screen;
		if (name.isEmpty()) {
			screen = AppHost.launch(SplashScreen.class, null);
		} else {
			Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
			for (String pair : System.getProperty("extras", "").split(",")) {
				int eq = pair.indexOf('=');
				String value = pair.substring(eq + 1);
				if (eq > 0 && value.matches("-?\\d+L")) {
					intent.putExtra(pair.substring(0, eq), Long.parseLong(value.substring(0, value.length() - 1)));
				} else if (eq > 0) {
					intent.putExtra(pair.substring(0, eq), value);
				}
			}
			screen = AppHost.launch(cls, intent);
		}
		for (int i = 0; screen != null && i < 10; i++) {
			System.out.println("== " + screen.getClass().getName());
			for (String t : AppHost.texts(screen)) {
				System.out.println("   " + t);
			}
			screen = AppHost.follow();
		}
	}
}
