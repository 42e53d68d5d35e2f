/*
 * Robolectric tests of the document browse screen. Each test starts the app, logs in and saves
 * documents through the shared setup helpers. It then opens DocumentBrowseActivity for one
 * document type through browse and checks the list's adapter count and empty-message visibility.
 * The second test stores a product filter in the app preferences before the screen opens, so the
 * filter is already set for the first load.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.CatalogData;
import unnamed.DocumentType;
import unnamed.InventApp;
import unnamed.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Saved documents of a type are listed in the browse screen. */
@RunWith(RobolectricTestRunner.class)
public class DocumentBrowseTest {

    /**
     * Builds the activity with the type's code in the docType extra and finds the list fragment by
     * its tag. It then waits up to ten seconds until the adapter exists and the swipe refresh has
     * stopped, because the list is still filling when setup returns.
     */
    private static DocumentListFragment browse(TAppInvent app, DocumentType type) throws Exception {
        Intent intent = new Intent(app, DocumentBrowseActivity.class).putExtra("docType", type.code);
        DocumentBrowseActivity activity = Robolectric.buildActivity(DocumentBrowseActivity.class, intent).setup().get();
        DocumentListFragment list = (DocumentListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DocumentListFragment");
        assertTrue("the list loads", FreshInstall.runUntil(() -> list.adapter != null && !list.swipeRefresh.isRefreshing(), 10000));
        return list;
    }

    @Test
    public void savedDocumentsOfTheTypeAreListed() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        int wz = SavedDocuments.save(app, DocumentType.dtWZ);
        SavedDocuments.save(app, DocumentType.dtPW);
        DocumentListFragment list = browse(app, DocumentType.dtWZ);
        // One WZ and one PW were saved, and only the WZ matches the browsed type, so the adapter
        // holds one row.
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(android.view.View.GONE, list.emptyMessage.getVisibility());
    }

    @Test
    public void aProductFilterThatNoDocumentHasShowsTheEmptyList() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        SavedDocuments.save(app, DocumentType.dtWZ);
        Product product = CatalogData.addProduct(app, "Klej", "5900000000017", "3.50");
        // The product has no line on any document, so with its id stored as the list's product
        // filter no document matches.
        InventApp.getPrefs().edit().putInt("Document.List.Fragment.Filters.ProductId", product.productId).commit();
        DocumentListFragment list = browse(app, DocumentType.dtWZ);
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(android.view.View.VISIBLE, list.emptyMessage.getVisibility());
    }
}
