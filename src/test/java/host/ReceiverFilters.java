package host;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part that Robolectric leaves out: Android copies a receiver's IntentFilter when it is
 * registered, so a later change to the same filter object (the download screens add a data scheme
 * for their install receiver) does not reach the receiver registered before. Robolectric keeps the
 * object itself; this shadow hands it a copy. Use with @Config(shadows = ReceiverFilters.class).
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ReceiverFilters extends ShadowContextImpl {

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return super.registerReceiver(receiver, new IntentFilter(filter));
	}

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
		return super.registerReceiver(receiver, new IntentFilter(filter), flags);
	}

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler) {
		return super.registerReceiver(receiver, new IntentFilter(filter), permission, scheduler);
	}

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler, int flags) {
		return super.registerReceiver(receiver, new IntentFilter(filter), permission, scheduler, flags);
	}
}
