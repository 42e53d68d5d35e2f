/*
 * Puts a printed EAN-13 of the test code, made damaged, in front of the editor's camera and waits
 * until that frame is closed. It then checks the outcome of the analysis: no message reached the
 * document view model, and the camera controller is neither paused nor still analysing.
 */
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

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ScanPictures;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import unnamed.BarcodeScannerController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A damaged label in front of the camera: nothing is read, the editor gets nothing and the camera goes on
 * scanning (a read code would pause it).
 */
@RunWith(RobolectricTestRunner.class)
public class UnreadableCodeTest {

    @Test
    public void damagedLabelIsSkippedAndScanningGoesOn() throws Exception {
        // The camera permission is granted before the editor opens, so the camera is set up with
        // it already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as choosing the universal profile sets it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("CameraBarcodeReader/Enabled", true).commit();
        DocumentEditActivity editor = ScanEditor.open("universal", DocumentEditActivity.class);
        // The controller is read from its static instance after the editor has opened, so it is
        // the one the editor set up.
        BarcodeScannerController camera = BarcodeScannerController.instance;
        SceneFrame frame = SceneCamera.see(
                ScanPictures.damaged(ScanPictures.printed(ScanEditor.CODE, BarcodeFormat.EAN_13)));
        // A null frame would mean no analyser took the picture, and the later checks would then
        // prove nothing.
        assertNotNull("the editor's camera analyses frames", frame);
        // A closed frame marks the end of its analysis; the checks below are only meaningful after
        // this wait.
        assertTrue("the frame is analysed", FreshInstall.runUntil(frame::isClosed, 10000));
        assertNull("nothing reaches the editor", editor.documentViewModel.messageLiveData.getValue());
        assertFalse("the camera is not paused", camera.paused);
        // Both a state of 3 and no analysis in progress are needed, so the controller is idle and
        // ready for the next frame.
        assertTrue("the camera goes on scanning", camera.state == 3 && !camera.analyzing.get());
    }
}
