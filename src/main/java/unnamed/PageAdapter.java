/*
 * Base contract for supplying fragment pages to a ViewPager. Subclasses give the page count,
 * create and destroy pages, bracket changes with startUpdate and finishUpdate, and save and
 * restore state. It keeps one observer, set through a synchronized setter, and an observable for
 * change notices; page titles default to null.
 */
package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class PageAdapter {
    public DataSetObserver observer;
    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract androidx.fragment.app.Fragment instantiateItem(ViewPager container, int position);

    public abstract void startUpdate(ViewPager container);

    public abstract void destroyItem(int position, Object object);

    public abstract void notifyDataSetChanged();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void finishUpdate(Object container);

    public abstract Parcelable saveState();

    public abstract void restoreState(Parcelable state, ClassLoader loader);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public final synchronized void setObserver(DataSetObserver observer) {
        this.observer = observer;
    }
}
