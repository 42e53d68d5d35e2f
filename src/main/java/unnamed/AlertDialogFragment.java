/*
 * Supplies this fragment's dialog: the dialog field when it is set, otherwise one empty
 * AlertDialog built for the host activity and kept in alertDialog for later calls. Cancel events
 * go to cancelListener when one is set.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment
		extends DialogFragment {

	public DialogInterface.OnCancelListener cancelListener;
	public Dialog dialog;
	public AlertDialog alertDialog;
	
	public AlertDialogFragment() {
	}
	
	/**
	 * The variant argument is ignored.
	 */
	public AlertDialogFragment(int variant) {
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstance) {
		Dialog dialog = this.dialog;
		
		if (dialog == null) {
			setShowsDialog(false);
			
			if (alertDialog == null) {
				Activity activity = getActivity();
				Preconditions3.checkNotNull(activity);
				alertDialog = new AlertDialog.Builder(activity).create();
			}
			
			dialog = alertDialog;
		}
		
		return dialog;
	}
}
