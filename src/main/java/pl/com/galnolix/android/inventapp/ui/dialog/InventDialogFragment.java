/*
 * Base for the filter and switch dialogs: before the view is built, it passes 0 as the window
 * background color and requests a window without a title.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.view.Window;
import androidx.fragment.app.DialogFragment;

import unnamed.ProtoHelpers;

public class InventDialogFragment extends DialogFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getDialog() != null &&
                getDialog().getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(0, getDialog().getWindow());
            // Window features must be requested before the window's content is set, so this runs
            // ahead of super.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }
}
