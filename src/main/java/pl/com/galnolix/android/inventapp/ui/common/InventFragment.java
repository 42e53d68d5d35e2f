/*
 * Shows a DocumentItem as a message, an alert or an error-details dialog through the app notifier,
 * using the fragment's current activity.
 */
package pl.com.galnolix.android.inventapp.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.DocumentItem;
import unnamed.StringUtil;

public class InventFragment extends Fragment {

    /**
     * Returns false only when the fragment has no activity. Every other path returns true,
     * including the default case, where nothing is shown.
     */
    public final boolean showMessage(DocumentItem documentItem) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        String title = getString(documentItem.titleResId);
        // Text comes from the explicit text first, then from textResId when it is not 0, and is
        // otherwise the empty string.
        String text = documentItem.text == null ? (documentItem.textResId == 0 ? "" : getString(documentItem.textResId)) : documentItem.text;

        // Case 1 shows error details when an error is attached and a plain alert otherwise. Cases
        // 0 and 2 both show a plain message.
        switch (StringUtil.ordinal(documentItem.type)) {
            case 0:
                TAppInvent.notifier.showMessageText(activity, title, text);
                return true;

            case 1:
                if (documentItem.error != null) {
                    TAppInvent.notifier.showErrorDetails(activity, title, text, documentItem.error);
                } else {
                    TAppInvent.notifier.showAlertText(activity, title, text);
                }
                return true;

            case 2:
                TAppInvent.notifier.showMessageText(activity, title, text);
                return true;

            default:
                return true;
        }
    }
}
