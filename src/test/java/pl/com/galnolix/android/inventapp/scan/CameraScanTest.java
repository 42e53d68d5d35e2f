package pl.com.galnolix.android.inventapp.scan;

import android.Manifest;

import androidx.preference.PreferenceManager;
import androidx.camera.core.SceneCamera;
import androidx.camera.core.SceneFrame;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ScanPictures;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camera scanning (universal profile): the editor's camera analyses what the camera sees; the code read from a
 * printed EAN-13 label finds its product, and the line is added to the document.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {

    @Test
    public void eanSeenByTheCameraFindsItsProductInTheEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as choosing the universal profile sets it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("CameraBarcodeReader/Enabled", true).commit();
        DocumentEditActivity editor = ScanEditor.open("universal", DocumentEditActivity.class);
        SceneFrame frame = SceneCamera.see(ScanPictures.printed(ScanEditor.CODE, BarcodeFormat.EAN_13));
        assertNotNull("the editor's camera analyses frames", frame);
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }
}
