/*
 * Provides action bar behaviour on top of a Toolbar through a ToolbarWrapper, covering titles,
 * display-option bits, the overflow menu, action views, key shortcuts and posting of a refresh
 * runnable. Toolbar item clicks reach the window callback as selections with feature id 0. After
 * setTitle marks the title as explicitly set, setWindowTitle stops having any effect. The menu
 * callbacks are attached lazily, the first time ensureMenu runs, for example on a key shortcut.
 */
package unnamed;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;

public final class ToolbarActionBar
  extends ActionBarBase
{
  public final ToolbarWrapper toolbarWrapper;

  public final Window.Callback windowCallback;

  /**
   * Last value passed to dispatchMenuVisibilityChanged; repeated calls with the same value return
   * early.
   */
  public boolean menuVisible;

  public final ArrayList menuListeners = new ArrayList();

  public final Runnable hideRunnable = new ToolbarMenuRefresh(this);

  public final ToolbarMenuCallbacks menuUpdater;
  /**
   * Set by ensureMenu after it hands the callbacks to the toolbar, so later calls skip that step.
   */
  public boolean menuInflated;
  public boolean hasMenuCallback;

  public ToolbarActionBar(Toolbar toolbar, CharSequence title, Window.Callback windowCallback)
  {
    Toolbar.OnMenuItemClickListener menuClickListener = item -> windowCallback.onMenuItemSelected(0, item);
    this.toolbarWrapper = new ToolbarWrapper(toolbar, false);
    // A null window callback fails the constructor before the click listener is installed.
    Objects.requireNonNull(windowCallback);
    this.windowCallback = windowCallback;
    this.toolbarWrapper.windowCallback = windowCallback;
    toolbar.setOnMenuItemClickListener(menuClickListener);
    // The initial title applies only while the wrapper has no explicit title. It reaches the
    // toolbar only if bit 0x8 of the display options is set.
    if (!this.toolbarWrapper.titleSet)
    {
      this.toolbarWrapper.title = title;
      if ((this.toolbarWrapper.displayOptions & 0x8) != 0)
      {
        toolbar.setTitle(title);
        if (this.toolbarWrapper.titleSet) {
          ViewTags.setPaneTitle(toolbar.getRootView(), title);
        }
      }
    }
    this.menuUpdater = new ToolbarMenuCallbacks(this);
  }

  @Override
  public final boolean closeOptionsMenu()
  {
    // The toolbar hides the overflow menu of its menu view, if one is showing.
    return this.toolbarWrapper.toolbar.hideOverflowMenu();
  }

  @Override
  public final boolean collapseActionView()
  {
    Toolbar toolbar = this.toolbarWrapper.toolbar;
    // Returns true only when an action view was expanded and has now been collapsed.
    if (toolbar.hasExpandedActionView())
    {
      toolbar.collapseActionView();
      return true;
    }
    return false;
  }

  @Override
  public final void dispatchMenuVisibilityChanged(boolean isVisible)
  {
    // Same-value calls return before anything changes, so only real changes update menuVisible.
    if (isVisible == this.menuVisible) {
      return;
    }
    this.menuVisible = isVisible;
    ArrayList listeners = this.menuListeners;
    if (listeners.size() > 0) {
      listeners.get(0);
      Assertions.fail();
    }
  }

  @Override
  public final int getDisplayOptions()
  {
    return this.toolbarWrapper.displayOptions;
  }

  @Override
  public final Context getThemedContext()
  {
    return this.toolbarWrapper.toolbar.getContext();
  }

  @Override
  public final boolean scheduleHide()
  {
    ToolbarWrapper wrapper = this.toolbarWrapper;
    Toolbar toolbar = wrapper.toolbar;
    Runnable hideTask = this.hideRunnable;
    // Removing the pending runnable before posting keeps at most one post queued; it runs on the
    // next animation frame, and the method always reports true.
    toolbar.removeCallbacks(hideTask);
    Toolbar toolbarView = wrapper.toolbar;
    WeakHashMap tags = ViewTags.tags;
    toolbarView.postOnAnimation(hideTask);
    return true;
  }

  @Override
  public final void onRefresh() {}

  @Override
  public final void cancelHide()
  {
    this.toolbarWrapper.toolbar.removeCallbacks(this.hideRunnable);
  }

  @Override
  public final boolean onKeyShortcut(int keyCode, KeyEvent event)
  {
    // The first call attaches the menu callbacks before the menu is read.
    Menu menu = ensureMenu();
    if (menu != null)
    {
      boolean qwertyMode;
      // Every keyboard type but NUMERIC matches shortcuts in qwerty mode.
      if (KeyCharacterMap.load(event.getDeviceId()).getKeyboardType() != KeyCharacterMap.NUMERIC) {
        qwertyMode = true;
      } else {
        qwertyMode = false;
      }
      menu.setQwertyMode(qwertyMode);
      return menu.performShortcut(keyCode, event, 0);
    }
    return false;
  }

  @Override
  public final boolean onMenuKeyEvent(KeyEvent event)
  {
    // The menu opens on release; true is returned for every action, so the down event is
    // consumed too.
    if (event.getAction() == KeyEvent.ACTION_UP) {
      openOptionsMenu();
    }
    return true;
  }

  @Override
  public final boolean openOptionsMenu()
  {
    return this.toolbarWrapper.toolbar.showOverflowMenu();
  }

  @Override
  public final void setShowHideAnimationEnabled(boolean enabled) {}

  @Override
  public final void setDisplayHomeAsUpEnabled(boolean enabled)
  {
    // Sets or clears bit 0x4 and keeps the others, e.g. options 0x8 become 0xC when enabled.
    this.toolbarWrapper.setDisplayOptions((enabled ? 0x4 : 0) | this.toolbarWrapper.displayOptions & 0xFFFFFFFB);
  }

  @Override
  public final void setDisplayShowHomeEnabled()
  {
    // Sets DISPLAY_SHOW_HOME and keeps the others, e.g. options 0x8 become 0xA.
    this.toolbarWrapper.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | this.toolbarWrapper.displayOptions & ~ActionBar.DISPLAY_SHOW_HOME);
  }

  @Override
  public final void clearNavigationIcon()
  {
    ToolbarWrapper wrapper = this.toolbarWrapper;
    // Clears the stored icon, then has the wrapper apply the change to the toolbar.
    wrapper.navigationIcon = null;
    wrapper.updateNavigationIcon();
  }

  @Override
  public final void setHomeButtonEnabled(boolean enabled) {}

  @Override
  public final void setTitle(CharSequence title)
  {
    ToolbarWrapper wrapper = this.toolbarWrapper;
    // Set first, so later setWindowTitle calls are ignored and the pane-title check below is
    // always true here.
    wrapper.titleSet = true;
    Toolbar toolbar = wrapper.toolbar;
    wrapper.title = title;
    if ((wrapper.displayOptions & 0x8) != 0)
    {
      toolbar.setTitle(title);
      if (wrapper.titleSet) {
        ViewTags.setPaneTitle(toolbar.getRootView(), title);
      }
    }
  }

  @Override
  public final void setWindowTitle(CharSequence title)
  {
    ToolbarWrapper wrapper = this.toolbarWrapper;
    // Window titles apply only until setTitle has been called.
    if (!wrapper.titleSet)
    {
      Toolbar toolbar = wrapper.toolbar;
      wrapper.title = title;
      if ((wrapper.displayOptions & 0x8) != 0)
      {
        toolbar.setTitle(title);
        if (wrapper.titleSet) {
          ViewTags.setPaneTitle(toolbar.getRootView(), title);
        }
      }
    }
  }

  public final Menu ensureMenu()
  {
    boolean inflated = this.menuInflated;
    ToolbarWrapper wrapper = this.toolbarWrapper;
    if (!inflated)
    {
      ToolbarMenuCallbacks menuCallback = this.menuUpdater;
      ToolbarMenuCallbacks presenterCallback = menuCallback;
      Toolbar toolbar = wrapper.toolbar;
      // The toolbar hands both callbacks on to its menu view, if that exists already.
      toolbar.setMenuCallbacks(menuCallback, presenterCallback);
      this.menuInflated = true;
    }
    // Returns the toolbar's menu whether or not the callbacks reached a menu view.
    return wrapper.toolbar.getMenu();
  }
}
