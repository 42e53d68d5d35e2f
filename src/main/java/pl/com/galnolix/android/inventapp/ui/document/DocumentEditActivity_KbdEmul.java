/*
 * Document editing screen that assembles barcodes from key events sent by a scanner acting as a
 * keyboard. dispatchKeyEvent gathers multi-character events and released digit keys in keyBuffer,
 * and posts the buffer as one code when Enter is released. When Enter is pressed on the navigator
 * page, it clicks the navigator's confirm button instead. Other keys go to the parent.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.view.KeyEvent;
import android.view.View;

public class DocumentEditActivity_KbdEmul extends DocumentEditActivity {
    public StringBuilder keyBuffer = new StringBuilder();

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // While the new-product view is shown, every key goes straight to the parent and nothing
        // is buffered.
        if (newProductShown)
            return super.dispatchKeyEvent(event);

        String code;
        int value;
        switch (event.getAction()) {
            case KeyEvent.ACTION_MULTIPLE:
                String chars = event.getCharacters();
                if (chars != null)
                    keyBuffer.append(event.getCharacters());
                // Not calling super keeps these characters away from the focused views.
                return false;

            case KeyEvent.ACTION_UP:
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    code = keyBuffer.toString();
                    if (!code.isEmpty()) {
                        postUiMessage(code);
                    }
                    keyBuffer = new StringBuilder();
                } else {
                    value = event.getUnicodeChar();
                    // Only digits are kept, e.g. releasing 'A' adds nothing while '7' appends 7.
                    // An Enter with an empty buffer posts nothing but still resets it.
                    if (Character.isDigit(value))
                        keyBuffer.append((char) value);
                }
                // Back is the only released key handed to the parent, so back navigation still
                // works.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                    return super.dispatchKeyEvent(event);

                return false;

            default:
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Enter key triggers the navigator's scan button
                    if (viewPager != null && viewPager.getCurrentItem() == 0) {
                        DocumentNavigatorFragment fragment = navigatorFragment;
                        if (fragment != null) {
                            View fragmentView = fragment.requireView();
                            if (fragmentView.hasFocus()) {
                                View scanButton = fragment.confirmButton;
                                if (scanButton.isEnabled() && (scanButton.getVisibility() == View.VISIBLE)) {
                                    scanButton.callOnClick();
                                    return false;
                                }
                            }
                        }
                    }
                    // Enter press events are consumed in every case, so only the release above
                    // ends a code.
                    return false;
                }
                return super.dispatchKeyEvent(event);
        }
    }
}
