/*
 * Adds two products, opens a new WZ, and checks that page index 2 of the editor's pager is its
 * product list fragment. It then switches to that page and searches it for "Mleko", which only one
 * of the two products matches.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.DocumentType;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The third page of a new document's editor is the product list, where a search finds the product. */
@RunWith(RobolectricTestRunner.class)
public class DocumentProductPageTest {

    @Test
    public void theProductPageFindsTheCatalogsProduct() throws Exception {
        TAppInvent app = DocumentSetup.started();
        CatalogData.addProduct(app, "Mleko 1L", "5901234123457", "3.50");
        CatalogData.addProduct(app, "Chleb", "5900000000017", "4.00");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        assertSame(editor.productListFragment, editor.pagerAdapter.getItem(2));
        // Passing false turns off the smooth scroll, so the page changes at once instead of after
        // an animation.
        editor.viewPager.setCurrentItem(2, false);
        assertTrue("the product page shows", FreshInstall.runUntil(() -> editor.productListFragment.getView() != null, 10000));
        assertTrue(CatalogData.search(editor.productListFragment, "Mleko", 1));
    }
}
