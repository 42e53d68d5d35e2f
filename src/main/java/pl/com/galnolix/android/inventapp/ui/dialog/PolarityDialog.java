/*
 * Lets the user pick a Sign polarity from four radio buttons under a title. onCreate turns an
 * integer argument into a Sign, falling back to Sign.All, and reads the title resource.
 * onCreateDialog then highlights the button for that Sign and gives each button a
 * PolarityClickListener with its position. onAttach keeps the parent fragment as a
 * DialogResultListener, and onCreateView strips the window title and sets the background as
 * InventDialogFragment does, since this class extends DialogFragment directly.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import android.view.Window;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;

import unnamed.Checks;
import unnamed.DialogResultListener;
import unnamed.PolarityClickListener;
import unnamed.ProtoHelpers;
import unnamed.Sign;
import unnamed.WindowUtils;

public class PolarityDialog extends DialogFragment{
    /**
     * Set in onCreate only when arguments exist; onCreateDialog reads its ordinal.
     */
    public Sign selectedPolarity;
    public int titleResId;
    public DialogResultListener standardDialogListener;

    @Override
    public final void onAttach(Context object) {
        super.onAttach(object);
        try {
            this.standardDialogListener = (DialogResultListener)this.getParentFragment();
        } catch (ClassCastException classCastException) {
            if (this.getParentFragment() == null) return;
            Checks.fail(this.getParentFragment().getClass().getSimpleName() + " must implement StandardDialogListener<>");
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            // Sign.All is the result when the key is absent or no constant's value equals the
            // stored int.
            Sign polarity = Sign.All;
            if (this.getArguments().containsKey("selectedPolarity")) {
                Integer n = this.getArguments().getInt("selectedPolarity");
                Sign[] values = Sign.values();
                int count = values.length;
                int index = 0;
                // Linear search over Sign.values() that stops at the first match, so with
                // duplicate values the earliest declared constant wins.
                while (index < count) {
                    Sign candidate = values[index];
                    if (Objects.equals(candidate.value, n)) {
                        polarity = candidate;
                        break;
                    }
                    ++index;
                }
            }

            this.selectedPolarity = polarity;
            // Defaults to 0 when the key is missing, and title.setText(0) would then throw
            // Resources.NotFoundException.
            this.titleResId = this.getArguments().getInt("titleResId");
        }

    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getDialog() != null &&
                getDialog().getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(0, getDialog().getWindow());
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View dialogView = this.requireActivity().getLayoutInflater().inflate(R.layout.alert_dialog_polarity, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
        builder.setCancelable(true);
        builder.setView(dialogView);
        TextView title = dialogView.findViewById(R.id.tvDialogTitle);
        RadioButton radioButton1 = dialogView.findViewById(R.id.rbPolarity1);
        RadioButton radioButton2 = dialogView.findViewById(R.id.rbPolarity2);
        RadioButton radioButton3 = dialogView.findViewById(R.id.rbPolarity3);
        RadioButton radioButton4 = dialogView.findViewById(R.id.rbPolarity4);
        title.setText(this.titleResId);
        // Ordinal 0 styles the fourth button and ordinals 1 to 3 the first three; for example,
        // ordinal 2 styles rbPolarity2. A Sign with a higher ordinal styles none.
        switch (this.selectedPolarity.ordinal()) {
            case 0: {
                WindowUtils.styleRadioButton(radioButton4);
                break;
            }
            case 1: {
                WindowUtils.styleRadioButton(radioButton1);
                break;
            }
            case 2: {
                WindowUtils.styleRadioButton(radioButton2);
                break;
            }
            case 3: {
                WindowUtils.styleRadioButton(radioButton3);
                break;
            }
            default:
                break;
        }

        // Listener positions run 0 to 3 from rbPolarity1 to rbPolarity4, separate from the ordinal
        // mapping above.
        radioButton1.setOnClickListener(new PolarityClickListener(this, 0));
        radioButton2.setOnClickListener(new PolarityClickListener(this, 1));
        radioButton3.setOnClickListener(new PolarityClickListener(this, 2));
        radioButton4.setOnClickListener(new PolarityClickListener(this, 3));
        return builder.create();

    }
}
