/*
 * Runs one contextual action mode for ActionBarImpl: it owns the mode's menu, pushes the title,
 * subtitle and custom view into the bar's context view, and relays preparation, item clicks and
 * teardown to a ModeCallback. invalidate and finish act only while the bar's actionMode field
 * still points at this instance. finish clears that field and the callback, after which menu
 * events do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionModeHolder implements MenuCallback {

   public final ActionBarImpl actionBar;
   public final Context context;
   public ModeCallback callback;
   public WeakReference customViewRef;
   public final PopupMenuItems menu;

   /**
    * Registering as the menu's callback routes menu changes to onMenuStateChanged and item
    * selections to onMenuItemSelected.
    */
   public ActionModeWrapper(ActionBarImpl appController, Context modeContextView, ModeCallback presenter) {
      this.actionBar = appController;
      this.context = modeContextView;
      this.callback = presenter;
      PopupMenuItems action = new PopupMenuItems(modeContextView);
      action.defaultShowAsAction = 1;
      this.menu = action;
      action.callback = this;
   }

  @Override
   public final void onMenuStateChanged(PopupMenuItems menu) {
      // A null callback means finish() already ran, so a late menu change neither re-prepares the
      // menu nor opens the overflow menu.
      if (this.callback != null) {
         this.invalidate();
           OverflowMenuPresenter presenter = this.actionBar.contextView.R;
           if (presenter != null) {
               presenter.showOverflowMenu();
           }

      }
   }

  @Override
   public final void finish() {
      ActionBarImpl outer = this.actionBar;
      if (outer.actionMode == this) {
         // With deferDestroy set, onDestroy is not called here; the mode and its callback are
         // parked in deferredMode and deferredCallback, while the teardown below still runs now.
         if (outer.deferDestroy) {
            outer.deferredMode = this;
            outer.deferredCallback = this.callback;
         } else {
            this.callback.onDestroy(this);
         }

         // Without this, menu events after finish would still reach the callback.
         this.callback = null;
         outer.animateToMode(false);
         ActionBarContextView ctv = outer.contextView;
         if (ctv.b0 == null) {
            ctv.e();
         }

         outer.overlayLayout.setHideOnContentScrollEnabled(outer.hideOnContentScroll);
         outer.actionMode = null;
      }
   }

  @Override
   public final View getCustomView() {
      // Null when no view was ever set or when the weakly held view has been collected.
      WeakReference customViewRef = this.customViewRef;
      return customViewRef != null ? (View)customViewRef.get() : null;
   }

  @Override
   public final PopupMenuItems getMenu() {
      return this.menu;
   }

  @Override
   public final MenuInflater getMenuInflater() {
      return new ModeMenuInflater(this.context);
   }

  @Override
   public final CharSequence getSubtitle() {
      return this.actionBar.contextView.getSubtitle();
   }

  @Override
   public final CharSequence getTitle() {
      return this.actionBar.contextView.getTitle();
   }

  @Override
   public final void invalidate() {
      if (this.actionBar.actionMode == this) {
         // Updates are held while onPrepare edits the menu and resumed in finally, so a throwing
         // callback cannot leave the menu suspended.
         this.menu.suspendUpdates();

         try {
            this.callback.onPrepare(this, this.menu);
         } finally {
            this.menu.resumeUpdates();
         }
      }

   }

  @Override
   public final boolean isTitleOptional() {
      return this.actionBar.contextView.j0;
   }

  @Override
   public final void setCustomView(View view) {
      this.actionBar.contextView.setCustomView(view);
      // The view is held weakly, so this wrapper alone does not keep it reachable.
      this.customViewRef = new WeakReference(view);
   }

  @Override
   public final boolean onMenuItemSelected(PopupMenuItems menu, MenuItem item) {
      ModeCallback callback = this.callback;
      // Returns false once the mode has finished; otherwise the callback's delegate decides, and
      // that delegate must be an ActionModeCallback or the cast throws.
      return callback != null ? ((ActionModeCallback)callback.delegate).onActionItemClicked2(this, item) : false;
   }

  @Override
   public final void setSubtitleRes(int resId) {
      // Resolves the string through the bar's context rather than the mode's own; setTitleRes does
      // the same.
      this.setSubtitle(this.actionBar.context.getResources().getString(resId));
   }

  @Override
   public final void setSubtitle(CharSequence subtitle) {
      this.actionBar.contextView.setSubtitle(subtitle);
   }

  @Override
   public final void setTitleRes(int resId) {
      this.setTitle(this.actionBar.context.getResources().getString(resId));
   }

  @Override
   public final void setTitle(CharSequence title) {
      this.actionBar.contextView.setTitle(title);
   }

  @Override
   public final void setTitleOptional(boolean titleOptional) {
      this.titleOptional = titleOptional;
      this.actionBar.contextView.setTitleOptional(titleOptional);
   }
}
