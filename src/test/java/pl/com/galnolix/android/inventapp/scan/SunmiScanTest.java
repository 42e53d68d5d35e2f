package pl.com.galnolix.android.inventapp.scan;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_SunmiL2;

import static org.junit.Assert.assertTrue;

/** Sunmi L2: the scanner service broadcasts each code in the extra "data"; the editor looks it up for the document. */
@RunWith(RobolectricTestRunner.class)
public class SunmiScanTest {

    @Test
    public void scannerBroadcastFindsItsProductInTheEditor() throws Exception {
        DocumentEditActivity_SunmiL2 editor = ScanEditor.open("sunmi_l2", DocumentEditActivity_SunmiL2.class);
        editor.sendBroadcast(new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED").putExtra("data", ScanEditor.CODE));
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }
}
