package pl.com.galnolix.android.inventapp.scan;

import com.nlscan.android.scan.ScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_MT65;

import static org.junit.Assert.assertTrue;

/**
 * Newland MT65: the editor switches the scanner SDK to broadcast output, so the device's scan service sends each
 * read code to the app, and the editor looks it up for the document.
 */
@RunWith(RobolectricTestRunner.class)
public class NewlandMt65ScanTest {

    @Test
    public void codeReadInBroadcastModeFindsItsProductInTheEditor() throws Exception {
        DocumentEditActivity_MT65 editor = ScanEditor.open("newland_mt65", DocumentEditActivity_MT65.class);
        ScanManager.getInstance().read(editor, ScanEditor.CODE);
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }
}
