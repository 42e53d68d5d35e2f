/*
 * Opens the editor with the keyboard emulation profile and dispatches a key press and release for
 * each digit of the code, then for Enter. It expects the product to be found and its line added.
 */
package pl.com.galnolix.android.inventapp.scan;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_KbdEmul;

import static org.junit.Assert.assertTrue;

/** Keyboard emulation: the scanner types the code's digits and Enter; the editor looks the code up for the document. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardScanTest {

    @Test
    public void typedDigitsEndedByEnterFindTheirProductInTheEditor() throws Exception {
        DocumentEditActivity_KbdEmul editor = ScanEditor.open("keyboard_emulation", DocumentEditActivity_KbdEmul.class);
        for (char c : (ScanEditor.CODE + "\n").toCharArray()) {
            // Digit key codes are consecutive, so '7' maps to KEYCODE_0 + 7, which is KEYCODE_7.
            // Only digits and '\n' are mapped, so the code must be digits only.
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + (c - '0');
            // Each key is pressed and released in turn, as a keyboard sends it.
            editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }
}
