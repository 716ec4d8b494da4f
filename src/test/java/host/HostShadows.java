package host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part that Robolectric leaves out: Android's own TabHost, TabSpec,
 * ActivityGroup and TabActivity run for real (these shadows call through), and a
 * LocalActivityManager starts embedded activities as a device does, each
 * with its parent, pauses and resumes the one shown with its group, and
 * destroys them when the group is destroyed.
 * Registered in robolectric.properties.
 */
public class HostShadows {
	private static final Map<Activity, Activity> PARENTS = new WeakHashMap<Activity, Activity>();

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ChildActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(Activity.class)
	public static class ChildActivity extends ShadowActivity {
		@RealObject
		private Activity self;

		@Implementation
		protected Activity getParent() {
			return PARENTS.get(self);
		}

		@Implementation
		protected boolean isChild() {
			return PARENTS.get(self) != null;
		}
	}

	@Implements(LocalActivityManager.class)
	public static class EmbeddedActivities {
		@RealObject
		private LocalActivityManager manager;
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<String, ActivityController<? extends Activity>>();
		/** The child shown last; it runs while its group runs, as on a device (one at a time). */
		private ActivityController<? extends Activity> shown;
		private boolean running;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> child = started.get(id);
			boolean wasRunning = running;
			if (shown != child) {
				dispatchPause(false);
			}
			if (child == null) {
				try {
					Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
					child = Robolectric.buildActivity(cls, intent);
					PARENTS.put(child.get(), (Activity) ReflectionHelpers.getField(manager, "mParent"));
					child.create().start().postCreate(null);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				started.put(id, child);
			}
			shown = child;
			if (wasRunning) {
				dispatchResume();
			}
			return child.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		@Implementation
		protected void dispatchResume() {
			if (!running && shown != null) {
				shown.resume();
			}
			running = true;
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (running && shown != null) {
				shown.pause();
			}
			running = false;
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			dispatchPause(finishing);
			for (ActivityController<? extends Activity> child : started.values()) {
				child.stop().destroy();
			}
			started.clear();
		}
	}
}
