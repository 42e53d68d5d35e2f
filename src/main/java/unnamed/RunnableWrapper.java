/*
 * Every instance, whatever its kind, runs the same branch: run casts the target to a
 * PreferenceFragmentCompat and hands it to PreferenceSearchController.applyRouteArguments, so the
 * target must be one of those.
 */
package unnamed;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Posted task. Kind 29 retries PreferenceSearchController.applyRouteArguments once the
 * fragment's view is ready.
 */
public final class RunnableWrapper implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                PreferenceSearchController.applyRouteArguments((PreferenceFragmentCompat) target);
                return;
        }
    }
}
