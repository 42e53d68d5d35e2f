/*
 * Message and question dialogs shown over an Activity. Texts come as string resource ids or, in
 * the Text variants, as ready strings. The two ask methods return the user's answer as a
 * DialogResult2.
 */
package unnamed;

import android.app.Activity;

/**
 * Message and question dialogs as used by RegistrationManager and BackupManager
 * (implemented by MessageDisplay).
 */
public interface DialogHelper {
    void showErrorMessage(Activity activity, int messageResId);

    DialogResult2 askConfirmation(Activity activity, int titleResId, int messageResId, boolean cancelable);

    void showInfo(Activity activity, int titleResId, int messageResId);

    void showExceptionError(Activity activity, int messageResId, Throwable exception);

    void showExceptionMessage(Activity activity, int messageResId, Throwable exception);

    void showErrorNotice(Activity activity, int messageResId);

    DialogResult2 askConfirmationText(Activity activity, String title, String message, boolean cancelable);

    void showInfoText(Activity activity, String title, String message);

    void showWarning(Activity activity, int messageResId);
}
