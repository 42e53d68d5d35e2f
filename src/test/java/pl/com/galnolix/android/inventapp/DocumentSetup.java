package pl.com.galnolix.android.inventapp;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.Robolectric;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentStartActivity;
import pl.com.galnolix.android.inventapp.ui.store.StoreTargetListFragment;
import unnamed.DocumentType;

import static org.junit.Assert.assertTrue;

/** A new install started through the launcher and initialised, with rows the document tests need. */
public final class DocumentSetup {
    private DocumentSetup() {
    }

    public static TAppInvent started() throws Exception {
        // The device profile chosen at an earlier start: the universal one (camera or typed codes).
        return (TAppInvent) FreshInstall.launched("Basic/SelectedProfile", "universal").getApplication();
    }

    /** A document of the type started for a new customer through DocumentStartActivity, open in its editor. */
    public static DocumentEditActivity openNewDocument(TAppInvent app, DocumentType type) throws Exception {
        insert(app, "Customer", "Name", "Odbiorca", "IsCustomer", 1, "IsActive", 1, "ExternalId", "K1");
        Intent start = new Intent(app, DocumentStartActivity.class)
                .putExtra("docType", type.code).putExtra("priceType", 0).putExtra("priceLevel", -1);
        return firstCustomerChosen(start);
    }

    /** DocumentStartActivity started with the intent: the first customer of its list is chosen; the editor it opens. */
    public static DocumentEditActivity firstCustomerChosen(Intent start) throws Exception {
        DocumentStartActivity activity = Robolectric.buildActivity(DocumentStartActivity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.customer_list);
        assertTrue(FreshInstall.runUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextScreen(activity, 10000);
        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class, next).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        return editor;
    }

    /**
     * A transfer between stores started from its start screen (start: its intent) for the target store of the given
     * name, picked in the target store list; open in its editor.
     */
    public static DocumentEditActivity openTransfer(Intent start, String targetStore) throws Exception {
        DocumentStartActivity activity = Robolectric.buildActivity(DocumentStartActivity.class, start).setup().get();
        StoreTargetListFragment list = (StoreTargetListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView stores = list.recyclerView;
        int[] position = {-1};
        assertTrue("the stores are listed", FreshInstall.runUntil(() -> {
            stores.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
            stores.layout(0, 0, 480, 800);
            for (int i = 0; i < stores.getChildCount(); i++) {
                android.widget.TextView name = stores.getChildAt(i).findViewById(R.id.assortment_name);
                if (targetStore.contentEquals(name.getText())) position[0] = stores.getChildAdapterPosition(stores.getChildAt(i));
            }
            return position[0] >= 0;
        }, 10000));
        // the list takes no tap within a second of its start
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        MenuScreens.tap(stores, position[0]);
        Intent next = nextScreen(activity, 10000);
        assertTrue("the editor opens", next != null);
        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class, next).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        return editor;
    }

    /** The next screen of the app that the activity started (system settings requests are passed over). */
    public static Intent nextScreen(android.app.Activity activity, long millis) throws InterruptedException {
        Intent[] found = new Intent[1];
        FreshInstall.runUntil(() -> {
            Intent next;
            while ((next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, millis);
        return found[0];
    }

    /** A row inserted into the app's database, values as parameters. */
    public static long insert(Application app, String table, Object... namesAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put((String) namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Inventapp.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE)) {
            return db.insertOrThrow(table, null, values);
        }
    }
}
