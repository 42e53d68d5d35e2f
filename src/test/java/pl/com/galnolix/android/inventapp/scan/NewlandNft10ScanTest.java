package pl.com.galnolix.android.inventapp.scan;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;

import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_Newland_NFT10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Newland NFT10: the editor sets the scanner to broadcast mode, and the scanner then broadcasts each code as raw
 * bytes (GBK) that the editor decodes and looks up for the document.
 */
@RunWith(RobolectricTestRunner.class)
public class NewlandNft10ScanTest {

    @Test
    public void scannerSetToBroadcastModeDeliversCodeBytesToTheEditor() throws Exception {
        DocumentEditActivity_Newland_NFT10 editor = ScanEditor.open("newland_nft10", DocumentEditActivity_Newland_NFT10.class);
        Intent config = shadowOf(editor.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "ACTION_BAR_SCANCFG".equals(i.getAction())).findFirst().orElse(null);
        assertEquals(3, config.getIntExtra("EXTRA_SCAN_MODE", 0));
        editor.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT")
                .putExtra("scan_result_one_bytes", ScanEditor.CODE.getBytes(Charset.forName("GBK"))));
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }
}
