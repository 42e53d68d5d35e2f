/*
 * Attaches lifecycle reporting to a platform Activity and forwards lifecycle events into it.
 * injectIfNeededIn registers activity callbacks on Android Q and later, then adds a headless
 * report fragment at most once, found again by its tag. addLifecycleObserver hands an event to the
 * activity's registry only when the activity is a LifecycleOwner backed by a LifecycleRegistry;
 * otherwise the event is dropped.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

public abstract class LifecycleHelper {
	public static void injectIfNeededIn(Activity activity) {
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= Build.VERSION_CODES.Q) {
			LifecycleReportFragment.ActivityCallbacks.Companion.getClass();
			ActivityCallbacksRegistrar.register(activity);
		}
		FragmentManager fragmentManager = activity.getFragmentManager();
		// The tag lookup keeps repeated calls from adding a second report fragment.
		if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
			fragmentManager.beginTransaction().add(new LifecycleReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
			// Running pending transactions at once attaches the fragment before this method
			// returns, instead of on a later pass.
			fragmentManager.executePendingTransactions();
		}
	}

	public static void addLifecycleObserver(Activity activity, LifecycleEvent event) {
		// A null event throws NullPointerException here, before the activity is inspected.
		event.getClass();
		if (activity instanceof LifecycleOwner) {
			AbstractEventHandler lifecycle = ((LifecycleOwner) activity).getLifecycle();
			if (lifecycle instanceof LifecycleRegistry) {
				((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
			}
		}
	}
}
