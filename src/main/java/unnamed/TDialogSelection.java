package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user pick a file from a FileBrowserAdapter. A tap on a directory opens it (the adapter
 * reloads); a tap on a file goes to the FileBrowserListener, and the dialog closes when the
 * listener handled it.
 */
public final class TDialogSelection extends DialogFragment {
    public final String title;
    public final FileBrowserAdapter adapter;
    public final FileBrowserListener listener;

    public TDialogSelection(String title, FileBrowserAdapter adapter, FileBrowserListener listener) {
        this.title = title;
        this.adapter = adapter;
        this.listener = listener;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * adapter and the listener are then missing and onCreate closes the dialog.
     */
    public TDialogSelection() {
        this(null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            java.io.File file = (java.io.File) parent.getItemAtPosition(position);
            boolean handled = listener.onFileItemClick(parent, position);
            if (handled)
                dismiss();
        });
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(list)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
