/*
 * Lets the user narrow a product list by product group and by stock sign, and passes each choice
 * on to its parent fragment. newInstance packs the starting group id and sign value into the
 * arguments. onCreate unpacks them into selectedAssortmentId and selectedPolarity, which
 * onCreateDialog then uses to set up the labels and an optional group lookup. Results come in
 * through setValue, keyed by the tag of the reporting dialog; it updates the local selection and
 * label, then forwards the raw result to listener. onAttach must run first so listener is set, and
 * onCreateDialog must run before any result arrives so the two labels exist.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;

import unnamed.Checks;
import unnamed.DialogResultListener;
import unnamed.DocumentHandle;
import unnamed.FilterDialogClickListener;
import unnamed.InventApp;
import unnamed.PriorityThread;
import unnamed.ProductGroup;
import unnamed.WaitDialog;
import unnamed.ProtoHelpers;
import unnamed.ScanClickListener;
import unnamed.Sign;
import unnamed.UiTaskRunnable;

public class FilterProductDialog extends DialogFragment implements DialogResultListener {
    /**
     * Parent fragment, cast in onAttach; every result setValue accepts is forwarded to it, and it
     * stays null when there is no parent fragment.
     */
    public DialogResultListener listener;
    public ProductGroup selectedAssortment = null;
    /**
     * Group id from the arguments, or -1 when none was passed; only a value above zero starts the
     * background lookup in onCreateDialog.
     */
    public int selectedAssortmentId = -1;
    public TextView assortmentLabel;
    public TextView polarityLabel;
    /**
     * Set in onCreate from the arguments; it falls back to Sign.All when no value was stored or
     * the stored value matches no constant.
     */
    public Sign selectedPolarity;

    public static FilterProductDialog newInstance(ProductGroup selectedAssortment, Sign polarity) {
        FilterProductDialog filterProductDialog = new FilterProductDialog();
        Bundle args = new Bundle();
        // A null group stores no key, so onCreate leaves selectedAssortmentId at -1.
        if (selectedAssortment != null) {
            args.putInt("selectedAssortmentId", selectedAssortment.groupId);
        }
        // polarity itself must be non-null because its value is read here; a null value leaves the
        // key out, and onCreate then uses Sign.All.
        Integer polarityId = polarity.value;
        if (polarityId != null) {
            args.putInt("selectedPolarity", polarityId);
        }

        filterProductDialog.setArguments(args);
        return filterProductDialog;
    }

    // Label resource chosen by the position of the polarity in its enum
    public final void updatePolarityLabel(Sign sign) {
        // Example: ordinal 2 picks stock_filter_negative, while ordinal 0 or any ordinal above 3
        // falls through to filter_sign_all.
        int ordinal = sign.ordinal();
        int labelResId = ordinal == 1 ? R.string.stock_filter_positive :
                ordinal == 2 ? R.string.stock_filter_negative :
                        ordinal == 3 ? R.string.stock_filter_zero :
                                R.string.filter_sign_all;

        polarityLabel.setText(labelResId);
    }

    @Override
    public void setValue(DialogFragment dialog, Object result) {
        // The tag decides how result is read: a ProductGroup for the assortment dialog, a Sign for
        // the polarity dialog; any other tag is ignored and nothing is forwarded.
        if ("AssortmentsDialog".equals(dialog.getTag())) {
            ProductGroup narrowGroup = (ProductGroup) result;
            // A null result or the group already selected clears the selection and resets the
            // label to the all-products text. Example: group 5 selected and group 5 chosen again
            // gives no selection. A null result never reaches narrowGroup.groupId because the
            // first test short-circuits.
            if (result == null || selectedAssortment != null && selectedAssortment.groupId == narrowGroup.groupId) {
                selectedAssortment = null;
                assortmentLabel.setText(R.string.txt_product_filter_all);
            } else {
                selectedAssortment = (ProductGroup) result;
                assortmentLabel.setText(((ProductGroup) result).name);
            }
            // The raw result is forwarded even when it cleared the selection, so the receiver must
            // apply the same toggle rule to stay in step.
            listener.setValue(this, result);
        } else if ("PolarityDialog".equals(dialog.getTag())) {
            Sign newPolarity = (Sign) result;
            // The label is redrawn only when the sign actually changes, but the result is
            // forwarded either way.
            if (this.selectedPolarity != newPolarity) {
                this.selectedPolarity = (Sign) result;
                updatePolarityLabel(newPolarity);
            }
            listener.setValue(this, result);
        }
    }

    @Override
    public void setTextValue(DialogFragment dialog, String text) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A null parent casts without error and leaves listener null; a parent of another type
        // lands in the catch and reaches Checks.fail with its class name.
        try {
            listener = (DialogResultListener) getParentFragment();
        } catch (ClassCastException e) {
            if (getParentFragment() == null)
                return;
            Checks.fail(getParentFragment().getClass().getSimpleName() + " must implement StandardDialogListener<>");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance, and each key is read only if it is present.
        if (getArguments() != null) {
            if (getArguments().containsKey("selectedAssortmentId")) {
                selectedAssortmentId = getArguments().getInt("selectedAssortmentId");
            }
            if (getArguments().containsKey("selectedPolarity")) {
                Integer selectedPolarityId = getArguments().getInt("selectedPolarity");
                selectedPolarity = Sign.All;
                // Linear search for the constant whose value equals the stored int; Objects.equals
                // also copes with constants whose value is null. If nothing matches, the Sign.All
                // set just above remains.
                for (Sign v : Sign.values()) {
                    if (Objects.equals(v.value, selectedPolarityId)) {
                        selectedPolarity = v;
                        break;
                    }
                }
            } else {
                selectedPolarity = Sign.All;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The window changes are made before super.onCreateView, because requestFeature only takes
        // effect before the window's content is added.
        if (dialog != null && dialog.getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
            getDialog().getWindow().requestFeature(
                    Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent because the AlertDialog supplies its own
        // container through setView.
        View root = requireActivity().getLayoutInflater().inflate(R.layout.dialog_filter_list, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        builder.setView(root);

        ImageView btCancel = (ImageView) root.findViewById(R.id.select_dialog_close_btn);
        RelativeLayout btAssortments = (RelativeLayout) root.findViewById(R.id.item_assort_button);
        RelativeLayout btPolarity = (RelativeLayout) root.findViewById(R.id.item_polarity_button);
        ImageButton btClear = (ImageButton) root.findViewById(R.id.clear_button);
        assortmentLabel = root.findViewById(R.id.item_assort_label);
        polarityLabel = root.findViewById(R.id.item_polarity_label);

        btAssortments.setOnClickListener(new FilterDialogClickListener(this, 0));
        btPolarity.setOnClickListener(new FilterDialogClickListener(this, 2));
        btClear.setOnClickListener(new FilterDialogClickListener(this, 1));
        // Depends on onCreate having set selectedPolarity from the arguments.
        updatePolarityLabel(selectedPolarity);

        // Only a positive id from the arguments starts this work: a wait dialog is shown while a
        // task runs on a PriorityThread.
        if (selectedAssortmentId > 0) {
            WaitDialog monitor = new WaitDialog(requireActivity());
            monitor.setTitle(InventApp.app.getApplicationContext().getString(R.string.lbl_search_assortment));
            monitor.show();

            DocumentHandle handle = new DocumentHandle(monitor, requireActivity());
            handle.setMessage(InventApp.app.getApplicationContext().getString(R.string.lbl_monit_wait));
            new PriorityThread(new UiTaskRunnable(4, this, handle)).start();
        }

        AlertDialog dialog = builder.create();

        // The close listener needs the built dialog, so it is attached only after
        // builder.create().
        btCancel.setOnClickListener(new ScanClickListener(dialog, 5));

        return dialog;
    }
}
