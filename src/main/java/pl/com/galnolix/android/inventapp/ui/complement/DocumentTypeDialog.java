/*
 * Shows a list of option rows, each with an optional icon and text, inside an AlertDialog built
 * from a custom layout. Tapping a row passes its view and position to the caller's listener and
 * then closes the dialog. The title, whether a cancel button panel is shown, and the options are
 * all fixed when the fragment is constructed. When it is re-created from saved state, the fragment
 * closes itself rather than showing empty content.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import unnamed.InventApp;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ItemClickListener;
import unnamed.ItemClickTouchListener;
import pl.com.galnolix.android.inventapp.R;

// Document complement select dialog
public class DocumentTypeDialog extends DialogFragment {

    /**
     * Receives the tapped row's view and its adapter position, which indexes the options in the
     * order they were passed to the constructor.
     */
    private final ItemClickListener listener;
    private final int titleRes;
    /**
     * When false, the cancel panel is hidden and the list draws its own rounded white background
     * instead.
     */
    private final boolean showButtons;
    private final RecyclerView.Adapter adapter;

    public DocumentTypeDialog(ItemClickListener listener
            , int titleRes
            , boolean showButtons
            , OptionItem  ... optionItems) {
        super();
        this.listener = listener;
        this.titleRes = titleRes;
        this.showButtons = showButtons;
        // The adapter is built once here, so every dialog this fragment creates shows the same
        // copied list of options.
        this.adapter = new ItemAdapter(optionItems);
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * listener and the items are then missing and onCreate closes the dialog.
     */
    public DocumentTypeDialog() {
        // No options are passed, so the adapter receives a zero-length array and shows its single
        // error row.
        this(null, 0, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            dismiss();
    }

    private void onCancelClick(View v){
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_document_type, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Back presses and touches outside the dialog close it without calling the item listener.
        builder.setOnCancelListener(DialogInterface::dismiss);

        TextView tvTitle = view.findViewById(R.id.doc_type_title);
        RelativeLayout btnPlane = view.findViewById(R.id.btn_panel);
        Button btnCancel = (MaterialButton) view.findViewById(R.id.btn_cancel);

        RecyclerView recyclerView = view.findViewById(R.id.directory_list);

        tvTitle.setText(titleRes);

        if (!showButtons) {
            btnPlane.setVisibility(View.GONE);
            // With the panel gone, the rounded background moves onto the list itself.
            recyclerView.setBackground(ContextCompat.getDrawable(InventApp.app, R.drawable.background_white_rounded_corners));
        } else {
            btnCancel.setOnClickListener(this::onCancelClick);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);

        // Each tap calls the caller's listener first and only then dismisses the dialog. Long
        // clicks are ignored.
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getActivity(), recyclerView,
                new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        listener.onItemClick(view, position);
                        requireDialog().dismiss();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {}
                }));

        builder.setView(view);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Either the dialog or its window can be null at this point, so both are checked before
        // the window is changed.
        if (getDialog() != null && getDialog().getWindow() != null)
        {
            // A transparent window lets the layout's own rounded backgrounds show. The no-title
            // feature removes the default title strip, because the layout supplies its own title
            // view.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Binds each option to a row that has a text view and an image view.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        final ArrayList<OptionItem> items;

        ItemAdapter(OptionItem ... optionItems){
            // An empty options array becomes one row with id 0, no image and the unexpected-error
            // text. That row is never blank, but it is still clickable and reports position 0.
            if (optionItems.length ==0)
                (this.items = new ArrayList<>()).add(new OptionItem(0,0, R.string.app_err_UnexpectedError));
            else
                this.items = new ArrayList<>(Arrays.asList(optionItems));
        }

        @Override
        public void onBindViewHolder(ItemAdapter.ItemViewHolder holder, int position) {
            OptionItem item = items.get(position);
            // A resource id of 0 means "none", so the row keeps whatever its layout or an earlier
            // bind left in that view.
            if (item.textRes != 0)
                holder.text.setText(item.textRes);
            if (item.imageRes != 0)
                holder.image.setImageResource(item.imageRes);
        }

        @Override
        public ItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // The row is inflated against the parent without attaching it, so RecyclerView can
            // apply its layout params and add the row itself.
            return new ItemAdapter.ItemViewHolder(
             LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_choose_directory_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            final TextView text;
            final ImageView image;

            ItemViewHolder(View view) {

                super(view);

                this.text = view.findViewById(R.id.row_dialogsel_tvText);
                this.image =  view.findViewById(R.id.row_dialogsel_img);

            }

        }

    }

    /**
     * Option data: an id for the caller's own use, plus drawable and string resource ids where 0
     * means the row shows nothing of that kind.
     */
    public static class OptionItem{

        private final int id;
        private final int imageRes;
        private final int textRes;

        public OptionItem(int id, int imageRes, int textRes){
            this.id = id;
            this.imageRes = imageRes;
            this.textRes = textRes;
        }

        public int getId() {
            return id;
        }

        public int getTextRes() {
            return textRes;
        }

    }

}
