/*
 * Opens the editor with the "hammer_bs21" profile and broadcasts the code in the "inputstring"
 * extra of the "com.scan.service" action. It then expects the product to be found and its line
 * added.
 */
package pl.com.galnolix.android.inventapp.scan;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_HammerBS21;

import static org.junit.Assert.assertTrue;

/** Hammer BS21: the scanner service broadcasts each code; the editor looks it up for the document. */
@RunWith(RobolectricTestRunner.class)
public class HammerScanTest {

    @Test
    public void scannerBroadcastFindsItsProductInTheEditor() throws Exception {
        DocumentEditActivity_HammerBS21 editor = ScanEditor.open("hammer_bs21", DocumentEditActivity_HammerBS21.class);
        // Sent from the editor's own context, so Robolectric delivers it to whichever receiver the
        // editor registered for this action.
        editor.sendBroadcast(new Intent("com.scan.service").putExtra("inputstring", ScanEditor.CODE));
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }
}
