/*
 * Robolectric test that opens a new WZ through DocumentSetup and checks the editor's pager wiring.
 * The view pager uses the activity's own adapter, whose page 0 is the navigator fragment and page
 * 1 the item list fragment.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The editor of a new document shows its pager with the navigator and the item list. */
@RunWith(RobolectricTestRunner.class)
public class DocumentEditTest {

    @Test
    public void editorShowsTheDocumentPages() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        assertFalse(editor.isFinishing());
        assertSame(editor.pagerAdapter, editor.viewPager.getAdapter());
        assertSame(editor.navigatorFragment, editor.pagerAdapter.getItem(0));
        assertSame(editor.itemListFragment, editor.pagerAdapter.getItem(1));
        // The item list page is already resumed after setup, not merely attached.
        assertTrue(editor.itemListFragment.isResumed());
        // A new document starts with no lines.
        assertEquals(0, app.currentDocument.itemCount());
    }
}
