package unnamed;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Action bar implemented over a Toolbar, with all state held in toolbarWrapper.
 */
public final class ToolbarActionBar
  extends ActionBarBase
{
  public final ToolbarWrapper toolbarWrapper;

  public final Window.Callback windowCallback;

  public boolean menuVisible;

  public final ArrayList menuListeners = new ArrayList();

  public final DispatchRunnable hideRunnable = new DispatchRunnable(4, this);

  public final RemoteConnectionHandler menuUpdater;
  public boolean menuInflated;
  public boolean hasMenuCallback;

  public ToolbarActionBar(Toolbar toolbar, CharSequence title, ToolbarWindowCallback windowCallback)
  {
    AppBridge menuClickListener = new AppBridge(this);
    this.toolbarWrapper = new ToolbarWrapper(toolbar, false);
    Objects.requireNonNull(windowCallback);
    this.windowCallback = windowCallback;
    this.toolbarWrapper.windowCallback = windowCallback;
    toolbar.setOnMenuItemClickListener(menuClickListener);
    // The initial title applies only if none was set explicitly; bit 0x8 of displayOptions gates
    // whether it is shown.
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
    this.menuUpdater = new RemoteConnectionHandler(9, this);
  }

  @Override
  public final boolean closeOptionsMenu()
  {
    ActionMenuView menuView = this.toolbarWrapper.toolbar.mMenuView;
    if (menuView != null)
    {
      OverflowMenuPresenter menuPopup = menuView.mPresenter;
      if ((menuPopup != null) && (menuPopup.hideOverflowMenu())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean collapseActionView()
  {
    ToolbarState state = this.toolbarWrapper.toolbar.mExpandedMenuPresenter;
    // Returns true only when an action view was expanded and has been asked to collapse.
    if ((state != null) && (state.expandedItem != null))
    {
      if (state == null) {
        state = null;
      }
      ActionViewItem expandedItem = state != null ? state.expandedItem : null;
      if (expandedItem != null) {
        expandedItem.collapseActionView();
      }
      return true;
    }
    return false;
  }

  @Override
  public final void dispatchMenuVisibilityChanged(boolean isVisible)
  {
    // Repeated calls with an unchanged value are ignored.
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
    DispatchRunnable hideTask = this.hideRunnable;
    // Removing before posting keeps at most one pending hide; postOnAnimation runs it on the next
    // frame.
    toolbar.removeCallbacks(hideTask);
    Toolbar toolbarView = wrapper.toolbar;
    WeakHashMap tags = ViewTags.registry;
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
    Menu menu = ensureMenu();
    if (menu != null)
    {
      boolean qwertyMode;
      // Type 1 is KeyCharacterMap.NUMERIC; every other keyboard type matches shortcuts in qwerty
      // mode.
      if (KeyCharacterMap.load(event.getDeviceId()).getKeyboardType() != 1) {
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
    // Action 1 is ACTION_UP, so the menu opens on release; true is returned for every action, so
    // the down event is consumed too.
    if (event.getAction() == 1) {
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
    // Sets bit 0x4 and keeps the others, e.g. options 0x8 become 0xC.
    this.toolbarWrapper.setDisplayOptions(0x4 | this.toolbarWrapper.displayOptions & 0xFFFFFFFB);
  }

  @Override
  public final void setDisplayShowHomeEnabled()
  {
    // Sets bit 0x2 and keeps the others, e.g. options 0x8 become 0xA.
    this.toolbarWrapper.setDisplayOptions(2 | this.toolbarWrapper.displayOptions & 0xFFFFFFFD);
  }

  @Override
  public final void clearNavigationIcon()
  {
    ToolbarWrapper wrapper = this.toolbarWrapper;
    wrapper.navigationIcon = null;
    wrapper.updateNavigationIcon();
  }

  @Override
  public final void setHomeButtonEnabled(boolean enabled) {}

  @Override
  public final void setTitle(CharSequence title)
  {
    ToolbarWrapper wrapper = this.toolbarWrapper;
    // Marks the title as explicit so later setWindowTitle calls leave it alone.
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
    // The window title only applies until setTitle has been called.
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

  /**
   * Installs the menu callbacks once; if the menu view already exists, they are copied onto it as
   * well.
   */
  public final Menu ensureMenu()
  {
    boolean inflated = this.menuInflated;
    ToolbarWrapper wrapper = this.toolbarWrapper;
    if (!inflated)
    {
      MultiCallback menuCallback = new MultiCallback(10, this);
      MenuStateCallback presenterCallback = new MenuStateCallback(this);
      Toolbar toolbar = wrapper.toolbar;
      toolbar.mActionMenuPresenterCallback = menuCallback;
      toolbar.mMenuBuilderCallback = presenterCallback;
      ActionMenuView menuView = toolbar.mMenuView;
      if (menuView != null)
      {
        menuView.mActionMenuPresenterCallback = menuCallback;
        menuView.mMenuBuilderCallback = presenterCallback;
      }
      this.menuInflated = true;
    }
    return wrapper.toolbar.getMenu();
  }
}
