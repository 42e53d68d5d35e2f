/*
 * Adapts an action mode onto an ActionBarContextView. Title, subtitle and custom view calls pass
 * straight through to contextView, while context turns string resource ids into text. Menu changes
 * re-run the callback's prepare step, and item clicks go to the ActionModeCallback held inside
 * callback. finish reports destruction to the callback one time only.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ActionModeWrapper2 extends ActionModeHolder implements MenuCallback {
    public ActionModeCallbackAdapter callback;
    public Context context;
    public ActionBarContextView contextView;
    /**
     * Guards finish so that onDestroy reaches the callback at most once. Nothing in this class
     * sets it back to false.
     */
    public boolean finished;
    /**
     * Holds the view weakly so that this holder does not keep it alive. getCustomView can
     * therefore return null after the view has been collected.
     */
    public WeakReference customViewRef;
    public PopupMenuItems menu;

    @Override // unnamed.ActionModeHolder
    public final void finish() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.callback.onDestroy(this);
    }

    @Override // unnamed.ActionModeHolder
    public final View getCustomView() {
        Reference reference = this.customViewRef;
        if (reference != null) {
            return (View) reference.get();
        }
        return null;
    }

    @Override // unnamed.ActionModeHolder
    public final PopupMenuItems getMenu() {
        return this.menu;
    }

    @Override // unnamed.ActionModeHolder
    public final MenuInflater getMenuInflater() {
        // A new inflater is built on every call, using the context view's own context, so that
        // context's theme applies to inflated menus.
        return new CompatMenuInflater(this.contextView.getContext());
    }

    @Override // unnamed.ActionModeHolder
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override // unnamed.ActionModeHolder
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override // unnamed.ActionModeHolder
    public final void invalidate() {
        // Asks the callback to prepare the same menu object again. onMenuModeChange calls this
        // before it shows the overflow.
        this.callback.onPrepare(this, this.menu);
    }

    @Override // unnamed.ActionModeHolder
    public final boolean isTitleOptional() {
        return this.contextView.j0;
    }

    @Override // unnamed.ActionModeHolder
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        this.customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override // unnamed.MenuCallback
    public final void onMenuModeChange(PopupMenuItems menu) {
        invalidate();
        OverflowPresenter presenter = this.contextView.R;
        // The overflow is shown only when the context view has a presenter in R.
        if (presenter != null) {
            presenter.showOverflow();
        }
    }

    @Override // unnamed.MenuCallback
    public final boolean onMenuItemSelected(PopupMenuItems renderer, MenuItem item) {
        // The cast assumes callback.callback is an ActionModeCallback. Any other type throws
        // ClassCastException.
        return ((ActionModeCallback) this.callback.callback).onActionItemClicked2(this, item);
    }

    @Override // unnamed.ActionModeHolder
    public final void setSubtitle(int subtitleId) {
        setSubtitle(this.context.getString(subtitleId));
    }

    @Override // unnamed.ActionModeHolder
    public final void setSubtitle(CharSequence subtitle) {
        this.contextView.setSubtitle(subtitle);
    }

    @Override // unnamed.ActionModeHolder
    public final void setTitle(int titleId) {
        setTitle(this.context.getString(titleId));
    }

    @Override // unnamed.ActionModeHolder
    public final void setTitle(CharSequence title) {
        this.contextView.setTitle(title);
    }

    @Override // unnamed.ActionModeHolder
    public final void setTitleOptional(boolean titleOptional) {
        // Stores the inherited hint and also pushes it to the view. isTitleOptional answers from
        // the view's j0, not from this field.
        this.titleOptionalHint = titleOptional;
        this.contextView.setTitleOptional(titleOptional);
    }
}
