/*
 * Adapts one untyped object to many callback and provider interfaces. Each method casts value to
 * the type it expects, so an instance only serves the methods that match what it was built with. A
 * one-count CountDownLatch is released by onValue, onResult(Object), refresh and onError alike,
 * which lets a waiting thread resume on success or failure. Other instances wrap a toolbar action
 * bar, barcode data, a tab fragment, a task future, an event store, a bitmap, an activity, a
 * pager, a filter set, or a deque that serves as the stack for balancing concatenated byte
 * strings.
 */
package unnamed;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import androidx.appcompat.view.menu.MenuBuilder;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;
import pl.com.galnolix.android.inventapp.R;

public final class BitmapSource implements ActivityCallback, SuccessListener, ResultListener, MenuModeListener, ValueProvider, ActionListener2, ReflectiveTarget, RemoteBiConsumer, TabLayoutMediator.TabConfigurationStrategy, ErrorListener, Refreshable, Callback, ViewCommand {
    /**
     * This class never reassigns it. A method called on an instance that holds another type fails
     * with ClassCastException at its cast.
     */
    public Object value;

    public BitmapSource() {
    }

    public BitmapSource(Object obj) {
        this.value = obj;
    }

    /**
     * Kind 13 gives an empty deque for balance. Every other kind gives a latch with count 1, so
     * the first countDown releases waiters and later ones change nothing.
     */
    public BitmapSource(int kind) {
        switch (kind) {
            case 13:
                this.value = new ArrayDeque<>();
                return;
            default:
                this.value = new CountDownLatch(1);
                return;
        }
    }

    /**
     * When the overflow menu is showing, the change goes to the window callback as a close of
     * panel 108. Otherwise the callback must first accept preparing panel 0, and only then is the
     * open reported; a refusal reports nothing.
     */
    @Override
    public void onMenuChanged(MenuBuilder popupMenuItems) {
        ToolbarActionBar toolbarActionBar = (ToolbarActionBar) this.value;
        boolean menuShowing = toolbarActionBar.toolbarWrapper.toolbar.isOverflowMenuShowing();
        Window.Callback callback = toolbarActionBar.windowCallback;
        if (menuShowing) {
            callback.onPanelClosed(108, popupMenuItems);
        } else if (callback.onPreparePanel(0, null, popupMenuItems)) {
            callback.onMenuOpened(108, popupMenuItems);
        }
    }

    @Override
    public void onValue(Object obj) {
        ((CountDownLatch) this.value).countDown();
    }

    // The result of the awaited task releases the latch as onValue does.
    @Override
    public void onResult(Object result) {
        onValue(result);
    }

    /**
     * Writes the request in the order the service reads it: interface token, a callback binder
     * that completes taskSource, the filter set, then a null binder, and sends it as transaction
     * 2. The outcome returns through InstallCallback.
     */
    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        ModuleInstallClient client = (ModuleInstallClient) obj;
        TaskSource taskSource = (TaskSource) obj2;
        InstallCallback installCallback = new InstallCallback(taskSource, 1);
        InstallServiceProxy serviceProxy = (InstallServiceProxy) client.getService();
        FilterSet filterSet = (FilterSet) this.value;
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(serviceProxy.descriptor);
        int marker = ParcelHelper.marker;
        obtain.writeStrongBinder(installCallback);
        ParcelHelper.writeParcelable(obtain, filterSet);
        obtain.writeStrongBinder(null);
        serviceProxy.transact(obtain, 2);
    }

    @Override
    public boolean perform(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        // The next page index is computed from the pager passed in, but the pager moved is the
        // one held in value, and only when it accepts user input. The method always returns true.
        int nextItem = viewPager2.getCurrentItem() + 1;
        ViewPager2 targetPager = (ViewPager2) this.value;
        if (targetPager.isUserInputEnabled()) {
            targetPager.setCurrentItem(nextItem, true);
        }
        return true;
    }

    // Bounding box of the corner points, or null when there are none.
    @Override
    public Rect getBoundingBox() {
        BarcodeData barcodeData = (BarcodeData) this.value;
        if (barcodeData.cornerPoints == null) {
            return null;
        }
        // The extremes start at the opposite sentinels so the first point sets all four. For
        // points (2,5), (8,1) and (4,9), the loop ends with left 2, top 1, right 8 and bottom 9.
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int index = 0;
        while (true) {
            Point[] points = barcodeData.cornerPoints;
            if (index >= points.length) {
                return new Rect(left, top, right, bottom);
            }
            Point point = points[index];
            left = Math.min(left, point.x);
            right = Math.max(right, point.x);
            top = Math.min(top, point.y);
            bottom = Math.max(bottom, point.y);
            index++;
        }
    }

    @Override
    public void onResult(OptionalValue optionalValue) {
        TaskFuture future = (TaskFuture) this.value;
        if (optionalValue.canceled) {
            future.cancel(false);
            return;
        }
        if (optionalValue.isSuccessful()) {
            Object result = optionalValue.getResult();
            if (result == null) {
                // A null result is stored as NULL_VALUE because null in the value slot is what the
                // compare-and-set expects. Only the first completion gets through that swap, and
                // only it runs TaskFuture.complete.
                result = FutureState.NULL_VALUE;
            }
            if (FutureState.ATOMIC.casValue(future, null, result)) {
                TaskFuture.complete(future);
                return;
            }
            return;
        }
        Exception exception = optionalValue.getException();
        if (exception == null) {
            Failures.fail();
            return;
        }
        Failure failure = new Failure(exception);
        if (FutureState.ATOMIC.casValue(future, null, failure)) {
            TaskFuture.complete(future);
        }
    }

    /**
     * These getters read the BarcodeData fields directly; getCornerPoints returns the stored array
     * itself.
     */
    @Override
    public String getText() {
        return ((BarcodeData) this.value).rawValue;
    }

    @Override
    public void release() {
    }

    @Override
    public int getValueType() {
        return ((BarcodeData) this.value).valueType;
    }

    @Override
    public int getFormat() {
        return ((BarcodeData) this.value).format;
    }

    /**
     * Position 0 gets titleTab1 and every other position titleTab2, with printerNumber formatted
     * in when it is positive. For example, printerNumber 2 calls getString(titleTab1, 2) for the
     * first tab.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        TextView textView = new TextView(((TabsFragment) this.value).getContext());
        TabsFragment tabsFragment = (TabsFragment) this.value;
        if (tabsFragment.printerNumber > 0) {
            textView.setText(position == 0 ? tabsFragment.getString(tabsFragment.titleTab1, Integer.valueOf(tabsFragment.printerNumber)) : tabsFragment.getString(tabsFragment.titleTab2, Integer.valueOf(tabsFragment.printerNumber)));
        } else {
            textView.setText(tabsFragment.getString(position == 0 ? tabsFragment.titleTab1 : tabsFragment.titleTab2));
        }
        textView.setAllCaps(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setTextColor(((TabsFragment) this.value).tabLayout.getTabTextColors());
        if (((TabsFragment) this.value).getContext() != null) {
            // 12 by 8 density-independent pixels, converted and truncated; at density 2.5 that is
            // 30 and 20 pixels. Without a context the view keeps its default padding.
            int horizontalPadding = (int) (((TabsFragment) this.value).getContext().getResources().getDisplayMetrics().density * 12.0f);
            int verticalPadding = (int) (((TabsFragment) this.value).getContext().getResources().getDisplayMetrics().density * 8.0f);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
        // setCustomView also updates the tab's view.
        tab.setCustomView(textView);
    }

    @Override
    public void refresh() {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder popupMenuItems, MenuItem menuItem) {
        return false;
    }

    @Override
    public Point[] getCornerPoints() {
        return ((BarcodeData) this.value).cornerPoints;
    }

    /**
     * Deletes events older than the cleanup age and returns the row count; a clock time of 100000
     * with an age of 30000 gives cutoff 70000. endTransaction commits only after
     * setTransactionSuccessful, so a throwing delete rolls back and propagates.
     */
    @Override
    public Object provideValue() {
        SQLiteEventStore closeable2 = (SQLiteEventStore) this.value;
        long cutoff = closeable2.clock.getTime() - closeable2.config.eventCleanUpAge;
        SQLiteDatabase database = closeable2.getDatabase();
        database.beginTransaction();
        int deleted;
        try {
            deleted = database.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(cutoff)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return Integer.valueOf(deleted);
    }

    /**
     * An error releases the latch just as success does, so the waiter learns only that the work
     * finished.
     */
    @Override
    public void onError(Exception exc) {
        ((CountDownLatch) this.value).countDown();
    }

    /**
     * Null for a row at or past the height. The stride equals the width, so one ARGB row fills the
     * array exactly.
     */
    public int[] getRow(int row) {
        if (row >= ((Bitmap) this.value).getHeight()) {
            return null;
        }
        int width = ((Bitmap) this.value).getWidth();
        int[] pixels = new int[width];
        ((Bitmap) this.value).getPixels(pixels, 0, width, 0, row, width, 1);
        return pixels;
    }

    /**
     * Keeps the deque as a stack of balanced pieces, earlier bytes deeper, and pushes each piece
     * only onto a larger one. An unbalanced concatenation is split, and its left and then right
     * halves are fed in to keep byte order; any other type is rejected.
     */
    public void balance(ByteSource byteSource) {
        ArrayDeque arrayDeque = (ArrayDeque) this.value;
        if (byteSource.isBalanced()) {
            int size = byteSource.size();
            int binarySearch = Arrays.binarySearch(ConcatenatedByteString.FIBONACCI_SIZES, size);
            // Gives the index of the largest FIBONACCI_SIZES entry not above size. A size strictly
            // between entries 3 and 4 makes binarySearch return -5, which becomes depth 3.
            int depth = binarySearch < 0 ? (-(binarySearch + 1)) - 1 : binarySearch;
            int minLengthForDepth = ConcatenatedByteString.minLengthForDepth(depth + 1);
            if (arrayDeque.isEmpty() || ((ByteSource) arrayDeque.peek()).size() >= minLengthForDepth) {
                arrayDeque.push(byteSource);
                return;
            }
            int minLengthForDepth2 = ConcatenatedByteString.minLengthForDepth(depth);
            // Smaller stack pieces merge first, each popped one on the left since it holds earlier
            // bytes, before joining the new piece.
            ByteSource byteSource2 = (ByteSource) arrayDeque.pop();
            while (!arrayDeque.isEmpty() && ((ByteSource) arrayDeque.peek()).size() < minLengthForDepth2) {
                ByteSource byteSource3 = (ByteSource) arrayDeque.pop();
                byteSource2 = new ConcatenatedByteString(byteSource3, byteSource2);
            }
            ConcatenatedByteString concatenatedByteString = new ConcatenatedByteString(byteSource2, byteSource);
            // The merged piece keeps absorbing the top while that top is shorter than the minimum
            // length for the merged depth plus one.
            while (!arrayDeque.isEmpty()) {
                int length = concatenatedByteString.length;
                int binarySearch2 = Arrays.binarySearch(ConcatenatedByteString.FIBONACCI_SIZES, length);
                int minLengthForDepth3 = ConcatenatedByteString.minLengthForDepth((binarySearch2 < 0 ? (-(binarySearch2 + 1)) - 1 : binarySearch2) + 1);
                if (((ByteSource) arrayDeque.peek()).size() >= minLengthForDepth3) {
                    break;
                }
                ByteSource byteSource4 = (ByteSource) arrayDeque.pop();
                concatenatedByteString = new ConcatenatedByteString(byteSource4, concatenatedByteString);
            }
            arrayDeque.push(concatenatedByteString);
            return;
        }
        if (byteSource instanceof ConcatenatedByteString) {
            ConcatenatedByteString concatenatedByteString2 = (ConcatenatedByteString) byteSource;
            balance(concatenatedByteString2.left);
            balance(concatenatedByteString2.right);
            return;
        }
        StringBuilder sb = new StringBuilder("Has a new type of ByteString been created? Found ");
        sb.append(byteSource.getClass());
        Checks.illegalArgument(sb.toString());
    }

    // The task's result (none for a module install) is not used.
    @Override
    public void onSuccess(Object value) {
        onSuccess();
    }

    /**
     * Reloads data before logging and scheduling ExitConfirmRunnable, so the runnable sees
     * reloaded data. runOnUiThread puts it on the activity's UI thread whatever thread calls this.
     */
    @Override
    public void onSuccess() {
        TAppInvent tAppInvent = (TAppInvent) InventApp.app;
        Activity activity = (Activity) this.value;
        tAppInvent.reload();
        InventApp.logger.log(Level.INFO, tAppInvent.getString(R.string.log_data_restored_from_backup));
        activity.runOnUiThread(new ExitConfirmRunnable(tAppInvent, activity, 1));
    }

    // A failed restore has already been reported by the worker; the app stays as it is.
    @Override
    public void onFailure() {
    }
}
