package pl.com.galnolix.android.inventapp.ui.store;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentStartActivity;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A transfer between stores starts with the choice of its other store: the chosen one goes into the new document. */
@RunWith(RobolectricTestRunner.class)
public class StoreTargetChoiceTest {

    @Test
    public void chosenStoreGoesIntoTheNewTransfer() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentSetup.insert(app, "Store", "Name", "Magazyn Północ", "Number", 7, "ExternalId", "7");
        DocumentSetup.insert(app, "Store", "Name", "Magazyn Południe", "Number", 8, "ExternalId", "8");
        Intent start = new Intent(app, DocumentStartActivity.class).putExtra("docType", DocumentType.dtMMW.code)
                .putExtra("priceType", 0).putExtra("priceLevel", -1);
        DocumentStartActivity activity = Robolectric.buildActivity(DocumentStartActivity.class, start).setup().get();
        StoreTargetListFragment list = (StoreTargetListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = list.recyclerView;
        View[] row = new View[1];
        assertTrue("the stores are listed", FreshInstall.runUntil(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView name = rv.getChildAt(i).findViewById(pl.com.galnolix.android.inventapp.R.id.assortment_name);
                if ("Magazyn Południe".contentEquals(name.getText())) row[0] = rv.getChildAt(i);
            }
            return row[0] != null;
        }, 10000));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        float x = row[0].getLeft() + row[0].getWidth() / 2f, y = row[0].getTop() + row[0].getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent next = DocumentSetup.nextScreen(activity, 10000);
        assertNotNull("the editor opens", next);
        assertEquals(DocumentType.dtMMW, app.currentDocument.documentType);
        assertEquals("Magazyn Południe", app.currentDocument.sourceStore.name);
    }
}
