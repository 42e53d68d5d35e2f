/*
 * Handles the confirm click of an operator dialog by checking the entered text against the
 * operator. Mode 2 compares it with the encoded password and, on a match, makes the operator the
 * current user. Mode 3 compares it with the id card code. On a match with a MenuActivity host,
 * chooseDocumentType is called with the operator. A mismatch throws an Exception with a localized
 * message, which the same method catches and shows. Other modes do nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.operator.OperatorListFragment;

public final class OperatorConfirmListener implements DialogInterface.OnClickListener {
    public final OperatorListFragment fragment;
    public final EditText input;
    public final Operator operator;
    public final int mode;

    public OperatorConfirmListener(OperatorListFragment fragment, int mode, EditText input, Operator operator) {
        this.fragment = fragment;
        this.mode = mode;
        this.input = input;
        this.operator = operator;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            if (mode == 2) {
                // The comparison ignores case, so "ABC" matches "abc". A null encoded password
                // never matches, so it reports invalid credentials.
                if(input.getText().toString().equalsIgnoreCase(operator.getEncodedPassword())) {
                    ((TAppInvent) InventApp.app).setCurrentUser(operator);

                    // The current user is set even when the host is not a MenuActivity. In that
                    // case only navigation is skipped.
                    if(fragment.getActivity() instanceof MenuActivity)
                        ((MenuActivity) fragment.getActivity()).chooseDocumentType(operator);
                }
                else
                    throw new Exception(fragment.getString(R.string.credentials_invalid));
            }
            else if (mode == 3) {
                // Empty input is rejected even if the card code is empty. The comparison is
                // case-sensitive.
                if(!(input.getText().toString().isEmpty()) && input.getText().toString().equals(operator.idCardCode)) {
                    if(fragment.getActivity() instanceof MenuActivity)
                        ((MenuActivity) fragment.getActivity()).chooseDocumentType(operator);
                }
                else
                    throw new Exception(fragment.getString(R.string.idcard_invalid));
            }
        }
        catch(DataException e) {
            // A DataException from the try block gets a general error title and the update-failure
            // text.
            TAppInvent.notifier.showErrorDetails(
                    fragment.getActivity(),
                    InventApp.app.getApplicationContext().getString(R.string.error_general),
                    InventApp.app.getApplicationContext().getString(R.string.toast_update_operator_failed),
                    e);
        }
        catch(Exception e) {
            // Other exceptions, including the two mismatch ones thrown above, show the app title
            // with the exception's own message.
            TAppInvent.notifier.showErrorDetails(
                    fragment.getActivity(),
                    fragment.getString(R.string.app_title),
                    e.getMessage(),
                    e);
        }
    }
}
