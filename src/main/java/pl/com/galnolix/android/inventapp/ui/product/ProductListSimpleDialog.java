/*
 * Shows product labels in a dialog, either as a plain list or in a multi-select mode with
 * selection controls. newInstance stores the labels, the select flag and the title in the
 * arguments. onCreate builds a MenuAdapter from them, using the select flag and the saved
 * document-quantities preference. onCreateDialog picks the list and empty views by mode, gathers
 * the enabled host indices and observes kkServerLiveData; it also sets up the quantity switch and
 * the buttons. Cancelling reloads the shared document model, and dismissing clears the pending
 * request on the event model.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.InventDialogFragment;

import unnamed.CheckedChangeListener2;
import unnamed.DialogButtonListener;
import unnamed.DocumentViewModel;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.ItemClickTouchListener;
import unnamed.ListenerAdapter;
import unnamed.ListViewModel;
import unnamed.MenuAdapter;
import unnamed.ParcelableLabel;
import unnamed.ServiceWrapper;
import unnamed.ThrottledClickListener;
import unnamed.TooltipHelper;
import unnamed.UiHelpers;
import unnamed.ViewStateHolder;

public class ProductListSimpleDialog extends InventDialogFragment {

    public MenuAdapter itemsAdapter = null;

    public AppCompatImageView selectIcon;
    public DocumentViewModel documentViewModel;
    public ListViewModel eventViewModel;
    public boolean selectEnable;
    public int titleResId;
    public ImageButton closeButton;
    public ArrayList hostIds;

    /**
     * productItems must hold only ParcelableLabel objects, because toArray into a
     * ParcelableLabel[] throws ArrayStoreException for any other element.
     */
    public static ProductListSimpleDialog newInstance(ArrayList productItems, boolean selectEnable, @StringRes int titleResId) {

        ProductListSimpleDialog instance = new ProductListSimpleDialog();
        Bundle args = new Bundle();
        args.putParcelableArray("simpleProductItems", (Parcelable[]) productItems.toArray(new ParcelableLabel[0]));
        args.putBoolean("selectEnable", selectEnable);
        args.putInt("titleResId", titleResId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (getActivity() != null) {
            // Both models are activity-scoped, so reload and pendingRequest act on state shared
            // with the rest of the activity.
            documentViewModel = new ViewStateHolder(requireActivity()).obtainViewModel(DocumentViewModel.class); // Aktywność
            eventViewModel = new ViewStateHolder(requireActivity()).obtainViewModel(ListViewModel.class); // Aktywność
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            selectEnable = getArguments().getBoolean("selectEnable");
            ParcelableLabel[] items = UiHelpers.parcelableArray(getArguments(), "simpleProductItems", ParcelableLabel[].class);
            if (items != null) {
                // The quantity preference is fixed when the adapter is built; the switch set up in
                // onCreateDialog starts from the same key.
                boolean showQty = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "Label/DocumentQuantities", false);
                itemsAdapter = new MenuAdapter(items, selectEnable, showQty);
            }

            titleResId = getArguments().getInt("titleResId");
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_product, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        RecyclerView recyclerView;
        View emptyView;

        // Each mode uses its own RecyclerView and empty view from the same layout.
        if (selectEnable) {
            recyclerView = view.findViewById(R.id.recycler_view_selected);
            emptyView = view.findViewById(R.id.empty_view_selected);
        } else {
            recyclerView = view.findViewById(R.id.recycler_view_simple);
            emptyView = view.findViewById(R.id.empty_view_product);
        }

        TextView title = view.findViewById(R.id.title_view);
        SwitchMaterial show_quantity = view.findViewById(R.id.show_quantity);
        selectIcon = view.findViewById(R.id.select_view);
        LinearLayout selectLayout = view.findViewById(R.id.layout_selection);
        MaterialButton selectAllButton = view.findViewById(R.id.button_select);
        MaterialButton clearAllButton = view.findViewById(R.id.button_clear);
        closeButton = view.findViewById(R.id.button_close);


        title.setText(titleResId);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(itemsAdapter);
        // Item taps are routed through action code 20 to this dialog.
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(requireContext(), recyclerView, new ServiceWrapper(20, this)));

        TAppInvent app = (TAppInvent) InventApp.app;
        // Obsługa serwerów KKServer
        int quantity = UiHelpers.getPreferenceInt(app,"KKServer/Quantity", 1);
        hostIds = new ArrayList();

        for (int i = 1; i <= quantity; i++) {
            SharedPreferences sp = InventApp.getPrefs();
            boolean value = sp.getBoolean("KKServer/Host" + i + "/Enable", false);

            if (value) {
                hostIds.add(i);
            }
        }

        // The document model is fetched again from the activity instead of through
        // documentViewModel, and it is observed with the dialog fragment as lifecycle owner.
        new ViewStateHolder(requireActivity()).obtainViewModel(DocumentViewModel.class).kkServerLiveData.observe(this, new ListenerAdapter(6, this));

        // The select icon uses a throttled listener, so quick repeated taps are limited.
        selectIcon.setOnClickListener(new ThrottledClickListener(10, this));

        // The switch is read straight from SharedPreferences under the same key, with the same
        // default of false, that onCreate used for the adapter.
        boolean showQuantity = InventApp.getPrefs().getBoolean("Label/DocumentQuantities", false);
        show_quantity.setChecked(showQuantity);

        // The primary-colour thumb tint is applied only when the switch starts checked and a
        // context is available.
        if (showQuantity && getContext() != null) {
            int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            show_quantity.setThumbTintList(ColorStateList.valueOf(color));
        }

        show_quantity.setOnCheckedChangeListener(new CheckedChangeListener2(this, show_quantity, 2));
        TooltipHelper.setTooltip(show_quantity, getString(R.string.user_hint_quantities));
        // The three buttons share one listener class and are told apart by action code: 2 is
        // select all, 1 is clear and 0 is close.
        selectAllButton.setOnClickListener(new DialogButtonListener(this, 2));

        clearAllButton.setOnClickListener(new DialogButtonListener(this, 1));

        closeButton.setOnClickListener(new DialogButtonListener(this, 0));

        //multi select mode
        if (selectEnable) {
            show_quantity.setVisibility(View.VISIBLE);
            selectIcon.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.button_layout).setVisibility(View.GONE);
            view.findViewById(R.id.button_layout_select).setVisibility(View.VISIBLE);
        } else {
            show_quantity.setVisibility(View.GONE);
            selectIcon.setVisibility(View.GONE);
            view.findViewById(R.id.button_layout_select).setVisibility(View.GONE);
            view.findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
        }

        // An empty list shows the empty-state view that belongs to the current mode.
        if (itemsAdapter.items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // Cancelable, so back or a touch outside reaches onCancel and reloads the document.
        builder.setCancelable(true);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        // odśwież dokument po anulowaniu dialogu
        documentViewModel.reload();
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        // Cleared before the superclass dismiss runs, however the dialog is closed.
        eventViewModel.pendingRequest = null;
        super.onDismiss(dialog);
    }

}
