/*
 * Drawable.ConstantState that wraps another state and yields WrappedVectorDrawable instances. Each
 * newDrawable variant builds a VectorDrawable from the wrapped state with the same resources and
 * theme arguments and installs it as the wrapper's delegate. Configuration changes and theme
 * support are answered by the wrapped state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class WrappedVectorState extends Drawable.ConstantState
{
    public final Drawable.ConstantState wrappedState;
    
    public WrappedVectorState(final Drawable.ConstantState wrappedState) {
        this.wrappedState = wrappedState;
    }
    
    @Override
    public final Drawable newDrawable() {
        final VectorDrawableBase drawable = new WrappedVectorDrawable();
        // The cast throws if the wrapped state produces anything other than a VectorDrawable.
        drawable.delegate = (VectorDrawable)this.wrappedState.newDrawable();
        return drawable;
    }
    
    @Override
    public final Drawable newDrawable(final Resources resources) {
        final VectorDrawableBase drawable = new WrappedVectorDrawable();
        drawable.delegate = (VectorDrawable)this.wrappedState.newDrawable(resources);
        return drawable;
    }
    
    @Override
    public final Drawable newDrawable(final Resources resources, final Resources.Theme theme) {
        final VectorDrawableBase drawable = new WrappedVectorDrawable();
        drawable.delegate = (VectorDrawable)this.wrappedState.newDrawable(resources, theme);
        return drawable;
    }
    
    @Override
    public int getChangingConfigurations() {
        // Reports the wrapped state's flags unchanged, so the wrapper is rebuilt under the same
        // configuration changes as the drawable it holds.
        return this.wrappedState.getChangingConfigurations();
    }
    
    @Override
    public final boolean canApplyTheme() {
        return this.wrappedState.canApplyTheme();
    }
}
