/*
 * Shows a read-only list of products in a dialog and reports its cancellation as an event.
 * newInstance wraps each product as a ParcelableLabel with amount 1 and stores the items, the
 * title, and the event type and source names in the arguments. onCreate reads these back and
 * builds the adapter, and onCreateDialog builds an AlertDialog around the list. When the dialog is
 * cancelled, onCancel posts a DialogEvent to the activity-scoped ListViewModel.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.io.Serializable;
import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.dialog.InventDialogFragment;

import unnamed.CustomerList;
import unnamed.Decimal;
import unnamed.DialogEvent;
import unnamed.DocumentContext;
import unnamed.EnumCodeMappers;
import unnamed.ListViewModel;
import unnamed.MenuAdapter;
import unnamed.MultiActionClickListener;
import unnamed.ParcelableLabel;
import unnamed.Product;
import unnamed.ViewStateHolder;
import unnamed.UiHelpers;

public class ProductListInfoSimpleDialog extends InventDialogFragment {

    public MenuAdapter itemsAdapter = null;
    public String dialogInstanceId = null;
    public int titleResId;
    public int eventType;
    public int eventSource;
    public Serializable additionalData = null;
    public ListViewModel eventViewModel;

    public static ProductListInfoSimpleDialog newInstance(CustomerList simpleDeviceProducts, int source, Serializable additionalData) {

        ArrayList productItems = new ArrayList();
        // Each element of items is cast to Product, so any other element type fails here with a
        // ClassCastException.
        for (Object obj : simpleDeviceProducts.items) {
            Product p = (Product) obj;
            // Every product is listed with a fixed amount of 1.
            Decimal amount = new Decimal(1);
            productItems.add(new ParcelableLabel(p, amount));
        }

        ProductListInfoSimpleDialog instance = new ProductListInfoSimpleDialog();
        Bundle args = new Bundle();
        args.putParcelableArray("simpleProductItems", (Parcelable[]) productItems.toArray(new ParcelableLabel[0]));
        args.putInt("titleResId", R.string.product_device_list);
        // The event type and source are stored as names, and onCreate parses them back into ints.
        args.putString("eventType", EnumCodeMappers.getDialogEventTypeName(7));
        args.putString("eventSource", EnumCodeMappers.getDocumentSourceName(source));
        args.putSerializable("additionalData", additionalData);

        instance.setArguments(args);
        return instance;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (getActivity() != null) {
            // Shared with the activity, so onCancel posts its event where other parts of the
            // activity can observe it.
            eventViewModel = new ViewStateHolder(requireActivity()).obtainViewModel(ListViewModel.class); // Aktywność
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {

            // If the argument is missing, items is null and itemsAdapter stays null.
            ParcelableLabel[] items = UiHelpers.parcelableArray(args, "simpleProductItems", ParcelableLabel[].class);

            if (items != null) {
                // This list has no selection and no quantities, unlike ProductListSimpleDialog.
                itemsAdapter = new MenuAdapter(items, false, false);
            }

            // The instance id is passed through to the DialogEvent built in onCancel.
            dialogInstanceId = args.getString("dialogInstanceUUID");

            titleResId = args.getInt("titleResId");
            eventType = EnumCodeMappers.parseDialogEventType(args.getString("eventType"));
            eventSource = EnumCodeMappers.parseDocumentSource(args.getString("eventSource"));
            additionalData = args.getSerializable("additionalData");
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_simple_product, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_simple);
        TextView emptyView = view.findViewById(R.id.empty_view_product);
        TextView title = view.findViewById(R.id.title_view);
        MaterialButton closeButton = view.findViewById(R.id.button_close);

        title.setText(titleResId);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(itemsAdapter);

        closeButton.setOnClickListener(new MultiActionClickListener(14, this));

        // The single close-button row is always visible in this dialog.
        view.findViewById(R.id.button_layout).setVisibility(View.VISIBLE);

        // An empty list shows the empty-state text.
        if (itemsAdapter.items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // Cancelable, so dismissing the dialog with back or by touching outside reaches onCancel.
        builder.setCancelable(true);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        // The event carries no document context, the additional data, result code 2, the tag and
        // the instance id, which let the receiver tell this dialog apart.
        DialogEvent event = new DialogEvent(eventType, (DocumentContext) null, (Object) additionalData, 2, eventSource, getTag(), dialogInstanceId);
        eventViewModel.postEvent(event);
    }

}
