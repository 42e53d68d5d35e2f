/*
 * Once a context is available, attaches the activity's delegate, calls the saved-state registry's
 * a method with the "androidx:appcompat" key, and then runs the delegate's create step.
 */
package unnamed;

public final class AppCompatSavedStateRegistrar implements ResultCallback7 {
    public final AppCompatActivityMarker activity;

    public AppCompatSavedStateRegistrar(AppCompatActivityMarker appCompatActivityMarker) {
        this.activity = appCompatActivityMarker;
    }

    @Override
    public final void onContextAvailable(ContextSource source) {
        AppCompatActivityMarker activity = this.activity;
        ActivityDelegate delegate = activity.getDelegate();
        // Attach runs before the registry call and before create, so the delegate is attached by
        // the time it is created.
        delegate.attach();
        activity.getSavedStateRegistry().a("androidx:appcompat");
        delegate.create();
    }
}
