package unnamed;

import android.view.MenuInflater;
import android.view.View;

/**
 * An action mode (a contextual bar over the app bar): its title, subtitle, custom view and menu,
 * and finish to close it. The two resource setters come under two names; each delegates to the
 * other, so a subclass overrides one of each pair.
 */
public abstract class ActionModeHolder {
    public Object tag;
    public boolean titleOptional;
    public boolean titleOptionalHint;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract android.view.Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitle(CharSequence title);

    public void setSubtitle(int resId) {
        setSubtitleRes(resId);
    }

    public void setSubtitleRes(int resId) {
        setSubtitle(resId);
    }

    public void setTitle(int resId) {
        setTitleRes(resId);
    }

    public void setTitleRes(int resId) {
        setTitle(resId);
    }

    public boolean isTitleOptional() {
        return titleOptionalHint;
    }

    public void setTitleOptional(boolean titleOptional) {
        this.titleOptionalHint = titleOptional;
    }
}
