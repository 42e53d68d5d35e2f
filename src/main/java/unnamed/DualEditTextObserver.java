/*
 * Observes one Boolean event of a DualEditTextFragment, chosen by mode. Mode 0 focuses the inputs,
 * mode 1 saves them to shared preferences, and any other mode runs a connection test. Each branch
 * acts only on true while the fragment is visible, then sets its own event back to false so the
 * same request is not handled twice. A false value or an invisible fragment leaves the event
 * untouched.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.lifecycle.Observer;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.preference.DualEditTextFragment;
import pl.com.galnolix.android.inventapp.R;

public final class DualEditTextObserver implements Observer<Object> {

    public final DualEditTextFragment fragment;
    public final int mode;

    public DualEditTextObserver(DualEditTextFragment dualEditTextFragment, int mode) {
        this.mode = mode;
        this.fragment = dualEditTextFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                // The value must be a non-null Boolean, since unboxing null throws
                // NullPointerException.
                Boolean focusRequested = (Boolean) obj;
                if (focusRequested.booleanValue()) {
                    DualEditTextFragment fragment = this.fragment;
                    if (fragment.isVisible()) {
                        // Focus is moved only when neither input already has it, so the user's
                        // current field keeps focus; the event is reset either way.
                        if (!fragment.secondInput.hasFocus() && !fragment.firstInput.hasFocus()) {
                            fragment.focusAndShowKeyboard();
                        }

                        fragment.viewModel.tertiaryEvent.setValue(Boolean.FALSE);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                Boolean saveRequested = (Boolean) obj;
                if (saveRequested.booleanValue()) {
                    DualEditTextFragment fragment = this.fragment;
                    if (fragment.isVisible()) {
                        SharedPreferences.Editor editor = UiHelpers.preferencesEditor((TAppInvent) InventApp.app);
                        // A field with no text is saved as an empty string rather than failing.
                        String first = fragment.firstInput.getText() != null ? fragment.firstInput.getText().toString() : "";
                        String second = fragment.secondInput.getText() != null ? fragment.secondInput.getText().toString() : "";
                        // Both texts go into one value joined by a colon, e.g. "a" and "b" are
                        // stored as "a:b" under the fragment's key.
                        editor.putString(fragment.key, first + ":" + second);
                        if (fragment.isMainDataExchange) {
                            // Removing "/Alternative" gives the base key, and base +
                            // "/AlternativeDataExchange" records whether this key was the
                            // alternative one; e.g. key "X/Alternative" stores true under
                            // "X/AlternativeDataExchange", key "X" stores false.
                            String baseKey = fragment.key.replace("/Alternative", "");
                            editor.putBoolean(EnumCodeMappers.concatTwo(baseKey, "/AlternativeDataExchange"), fragment.key.contains("/Alternative"));
                        } else {
                            // Keys outside the main data exchange clear their "/MobilePrinter"
                            // flag instead.
                            editor.putBoolean(fragment.key + "/MobilePrinter", false);
                        }
                        // Enable is written false and then rewritten, so it ends true only when
                        // both texts are non-empty.
                        editor.putBoolean(fragment.key + "/Enable", false);
                        if (first.isEmpty() || second.isEmpty()) {
                            editor.putBoolean(fragment.key + "/Enable", false);
                        } else {
                            editor.putBoolean(fragment.key + "/Enable", true);
                        }
                        // commit writes synchronously, so the values are stored before
                        // storeResolutionPending is raised and the event is reset.
                        editor.commit();
                        if (fragment.isMainDataExchange) {
                            ((TAppInvent) InventApp.app).storeResolutionPending = true;
                        }
                        fragment.viewModel.primaryEvent.setValue(Boolean.FALSE);
                        return;
                    }
                    return;
                }
                return;
            default:
                Boolean testRequested = (Boolean) obj;
                if (testRequested.booleanValue() && this.fragment.isVisible()) {
                    DualEditTextFragment fragment = this.fragment;
                    // The two branches differ only in the flag passed to ConnectionTestRunnable, 1
                    // for the main data exchange and 0 otherwise, and in the thread name.
                    if (fragment.isMainDataExchange) {
                        // Unlike saving, a field with no Editable here throws NullPointerException
                        // instead of reading as empty.
                        Objects.requireNonNull(fragment.firstInput.getText());
                        String first = fragment.firstInput.getText().toString();
                        Objects.requireNonNull(fragment.secondInput.getText());
                        String second = fragment.secondInput.getText().toString();
                        if (first.isEmpty() || second.isEmpty()) {
                            // Missing input only shows a message; no test thread starts, but the
                            // event is still reset.
                            TAppInvent.notifier.showMessageWithIconText(fragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.title_missing_data), InventApp.app.getApplicationContext().getString(R.string.message_fill_required_fields));
                        } else {
                            WaitDialog progressDialog = new WaitDialog(fragment.requireActivity());
                            progressDialog.setTitle(InventApp.app.getApplicationContext().getString(R.string.progress_testing_connection));
                            progressDialog.show();
                            // The dialog is already showing when the test thread starts, and that
                            // thread receives the handle wrapping it.
                            DocumentHandle lockHandle = new DocumentHandle(progressDialog, fragment.getActivity());
                            new Thread(new ConnectionTestRunnable(fragment, lockHandle, first, second, 1), "DoubleEditTextFragment.ConnectionTest").start();
                        }
                    } else {
                        Objects.requireNonNull(fragment.firstInput.getText());
                        String first = fragment.firstInput.getText().toString();
                        Objects.requireNonNull(fragment.secondInput.getText());
                        String second = fragment.secondInput.getText().toString();
                        if (first.isEmpty() || second.isEmpty()) {
                            TAppInvent.notifier.showMessageWithIconText(fragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.title_missing_data), InventApp.app.getApplicationContext().getString(R.string.message_fill_required_fields));
                        } else {
                            WaitDialog progressDialog = new WaitDialog(fragment.requireActivity());
                            progressDialog.setTitle(InventApp.app.getApplicationContext().getString(R.string.progress_testing_connection));
                            progressDialog.show();
                            DocumentHandle lockHandle = new DocumentHandle(progressDialog, fragment.getActivity());
                            new Thread(new ConnectionTestRunnable(fragment, lockHandle, first, second, 0), "DualEditTextFragment.ConnectionTest").start();
                        }
                    }

                    fragment.viewModel.secondaryEvent.setValue(Boolean.FALSE);
                    return;
                }
                return;
        }
    }
}
