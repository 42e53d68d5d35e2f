/*
 * Shows a product card dialog with the product's location text, stock quantity and action buttons,
 * and loads the product off the main thread. newInstance stores the item id, barcode and flags as
 * arguments and hands over the field filter directly. onCreateDialog inflates the card, reads the
 * arguments and wires the buttons according to the demo flag, preferences and registration.
 * onStart shows a progress view and queues a lookup on a single-thread executor, which onDestroy
 * shuts down. updateView redraws the card from product and the filter. saveNotes writes an edited
 * location through a background task or straight to the local database.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_KbdEmul;

import unnamed.DataException2;
import unnamed.DetailsActionListener;
import unnamed.DialogKeyListener;
import unnamed.DispatchRunnable6;
import unnamed.DispatchTask2;
import unnamed.DocumentHandle;
import unnamed.EditorActionListener;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.ListViewModel;
import unnamed.Decimal;
import unnamed.PhotoClickListener;
import unnamed.Product;
import unnamed.ProductClickListener;
import unnamed.ProductFieldFilter;
import unnamed.WaitDialog;
import unnamed.ProtoHelpers;
import unnamed.RegistrationManager;
import unnamed.ThreadFactoryNamed;
import unnamed.UiHelpers;
import unnamed.ViewStateHolder;

public class ProductDetailsFragment extends DialogFragment {
    public String enteredBarcode;
    /**
     * Created in onStart, and created again if a previous one was shut down; its single thread
     * runs the lookups one after another.
     */
    public ExecutorService executor = null;
    public String productName;
    public String productCode;
    public AppCompatEditText notesField;
    public AppCompatButton saveButton;
    public AppCompatButton pricesButton;
    public AppCompatButton scanButton;
    /**
     * Read without null checks by updateView, reloadProduct and saveNotes, so it must be loaded
     * before any of them runs.
     */
    public Product product;
    public ListViewModel viewModel;
    public AppCompatTextView stockLabel = null;
    public Decimal stockInfo;
    public View rootView;
    public AppCompatImageView photoView;
    public AppCompatButton previousButton;
    public AppCompatButton nextButton;
    public int productItemId;
    /**
     * Set directly by newInstance rather than through the arguments, so a fragment rebuilt by the
     * system has it null and onCreateDialog rebuilds it from preferences.
     */
    public ProductFieldFilter priceCheckerSettings;
    public AppCompatButton deleteButton;

    public static ProductDetailsFragment newInstance(int productItemId, String enteredBarcode, boolean isDemoDB, ProductFieldFilter priceCheckerSettings) {
        ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
        productDetailsFragment.priceCheckerSettings = priceCheckerSettings;
        Bundle args = new Bundle();
        args.putInt("productItemId", productItemId);
        args.putString("enteredBarcode", enteredBarcode);
        args.putBoolean("isDemoDB", isDemoDB);
        // isPriceChecker is always stored as true.
        args.putBoolean("isPriceChecker", true);
        productDetailsFragment.setArguments(args);
        return productDetailsFragment;
    }

    public final void updateView() {
        // A null or empty location both show as an empty field.
        if (product.location != null && !product.location.isEmpty()) {
            notesField.setText(product.location);
        } else {
            notesField.setText("");
        }
        // updateView always leaves the field disabled, so each redraw ends any edit.
        notesField.setEnabled(false);
        scanButton.setVisibility(priceCheckerSettings.stores ? View.VISIBLE : View.GONE);
        saveButton.setVisibility(priceCheckerSettings.labelPrint ? View.VISIBLE : View.GONE);
        pricesButton.setVisibility(priceCheckerSettings.shops ? View.VISIBLE : View.GONE);
        // With the shops flag on, the delete button is INVISIBLE and still takes its space in the
        // layout; with it off the button is GONE.
        deleteButton.setVisibility(priceCheckerSettings.shops ? View.INVISIBLE : View.GONE);

        // Previous and next are hidden on every redraw, even when onCreateDialog gave them
        // listeners.
        previousButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        photoView.setImageResource(R.drawable.ic_image_placeholder);
    }

    public final void reloadProduct(boolean reload) {
        if (reload) {
            try {
                // The product is fetched again by the current product's id, so product must
                // already be non-null; on a DataException2 the error is logged and both the old
                // product and the view stay as they were.
                product = ((TAppInvent) InventApp.app).database.getProductById(product.productId);
                updateView();
            } catch (DataException2 ex) {
                InventApp.logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
    }

    public final void saveNotes() {
        if (notesField.getText() != null) {
            String notes = notesField.getText().toString();
            // The text counts as unchanged when the location is null and the text is empty, or
            // when the two are equal (so "" and "" also match); then the view is only redrawn,
            // which disables the field again.
            if (
                    (product.location == null && notes.isEmpty())
                            || (product.location != null && product.location.equals(notes))
            ) {
                updateView();
            } else {
                // externalId must be non-null. A non-empty one sends the update to a background
                // thread named updateProductNotatki, with a wait dialog shown; otherwise the text
                // is written to the local database on the calling thread and the card is reloaded.
                if (!product.externalId.isEmpty()) {
                    WaitDialog monitor = new WaitDialog(requireActivity());
                    monitor.setTitle(R.string.imp_updg);
                    monitor.show();

                    DocumentHandle handle = new DocumentHandle(monitor, getActivity());
                    new Thread(new DispatchTask2(6, this, notes, handle), "updateProductNotatki").start();
                } else {
                    try {
                        ((TAppInvent) InventApp.app).database.setProductDescription(product.productId, notes);
                        reloadProduct(true);
                    } catch (DataException2 e) {
                        // On failure the product is not reloaded, so the field keeps the typed
                        // text.
                        TAppInvent.notifier.showErrorDetails(getActivity(), requireActivity().getString(R.string.proc_err), e.getMessage(), e);
                    }
                }
            }
        } else {
            updateView();
        }
    }

    /** Shows the stock read for the product (StockViewModel.stockResult). */
    public final void showQuantity(Decimal quantity) {
        // The value is kept in stockInfo and then drawn at once.
        stockInfo = quantity;
        updateStockLabel(quantity);
    }

    /** Closes the card; with allowStateLoss even after the activity saved its state. */
    public final void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss, boolean immediate) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /** The product's fifth description (its extra text) under the other four; hidden when empty. */
    public final void applyExtras(String extras) {
        View view = rootView.findViewById(R.id.productExtras);
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setText(extras == null ? "" : extras);
            view.setVisibility(extras == null || extras.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateStockLabel(Decimal stockInfo) {
        // Copies that are not registered show a demo notice instead of the number; only registered
        // ones format stockInfo with scale 3, so it must be non-null in that case.
        boolean registered = false;
        if (RegistrationManager.registered)
            registered = true;

        final TextView label = stockLabel;
        if (!registered)
            label.setText(InventApp.app.getApplicationContext().getString(R.string.txt_demo_disabled));
        else {
            label.setText(stockInfo.formatWithScale(3));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The key listener is added only when the host is DocumentEditActivity_KbdEmul; getDialog
        // must be non-null here or requireNonNull throws.
        if (requireActivity() instanceof DocumentEditActivity_KbdEmul)
            Objects.requireNonNull(getDialog()).setOnKeyListener(new DialogKeyListener(2, this));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The view model is created only when an activity is attached; otherwise viewModel stays
        // null.
        if (null != getActivity())
            viewModel = new ViewStateHolder(requireActivity()).obtainViewModel(ListViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The window changes come before super.onCreateView, because requestFeature only takes
        // effect before the window's content is added.
        if (dialog != null && dialog.getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
            getDialog().getWindow().requestFeature(
                    Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null && !executor.isShutdown())
            executor.shutdown();
    }

    @Override
    public void onStart() {
        super.onStart();
        // productItemId was read from the arguments in onCreateDialog, which runs before onStart.
        int arg = productItemId;
        // While the lookup runs, the progress view is shown and the price, stock and quantity
        // rows, plus one more view, are hidden.
        rootView.findViewById(R.id.progress_find_product).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.pr_price).setVisibility(View.GONE);
        rootView.findViewById(2131362516).setVisibility(View.GONE);
        rootView.findViewById(R.id.pr_stock).setVisibility(View.GONE);
        rootView.findViewById(R.id.dk_quantity).setVisibility(View.GONE);
        // A shut-down executor is replaced, so every onStart queues one lookup for the current
        // item.
        if (executor == null || executor.isShutdown())
            executor = Executors.newSingleThreadExecutor(new ThreadFactoryNamed(1));
        executor.execute(new DispatchRunnable6(this, arg, 12));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // rootView is kept in a field because onStart, applyExtras and the listeners look up views
        // through it.
        rootView = requireActivity().getLayoutInflater().inflate(R.layout.dokum_prod_card, null);

        // With no arguments, isDemoDB stays true and the demo wiring branch below is taken.
        boolean isDemoDB = true;
        Bundle arguments = getArguments();
        if (arguments != null) {
            enteredBarcode = arguments.getString("enteredBarcode");
            isDemoDB = arguments.getBoolean("isDemoDB");
            boolean isPriceChecker = arguments.getBoolean("isPriceChecker");
            productItemId = arguments.getInt("productItemId");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        builder.setView(rootView);

        View prodCard = rootView.findViewById(R.id.prod_card);
        stockLabel = rootView.findViewById(R.id.prod_stan_mag);
        notesField = rootView.findViewById(R.id.editText5);
        saveButton = rootView.findViewById(R.id.button5);
        scanButton = rootView.findViewById(R.id.button6);
        pricesButton = rootView.findViewById(R.id.button7);
        deleteButton = rootView.findViewById(R.id.button_delete);
        photoView = rootView.findViewById(R.id.imageView7);
        AppCompatImageView btCancel = (AppCompatImageView) rootView.findViewById(R.id.select_dialog_close_btn);
        previousButton = rootView.findViewById(R.id.button_previous);
        nextButton = rootView.findViewById(R.id.button_next);

        // A null filter is rebuilt from the saved set of field names under
        // PriceChecker/ProductDetails; a missing set is passed on as null.
        if (priceCheckerSettings == null) {
            SharedPreferences prefs = InventApp.getPrefs();
            priceCheckerSettings = ProductFieldFilter.fromFieldNames(
                    prefs.getStringSet("PriceChecker/ProductDetails", null));
        }

        // For a real database, scan and prices get their own listeners, and save works only when
        // the selected server is enabled.
        if (!isDemoDB) {
            scanButton.setOnClickListener(new ProductClickListener(this, 2));
            pricesButton.setOnClickListener(new ProductClickListener(this, 1));

            {
                SharedPreferences prefs = InventApp.getPrefs();
                // The prices button needs a value with at least two colon-separated parts.
                // Example: "abc" splits into one part and disables it, while "abc:1" gives two
                // parts and leaves it enabled; an empty value also disables it.
                String invexchAddressHost = prefs.getString("KKDataExchange/Host", "");
                if (invexchAddressHost.isEmpty() || invexchAddressHost.split(":").length < 2)
                    pricesButton.setEnabled(false);
            }

            // The selected server number, 1 by default, picks which Enable key is read, for
            // example KKServer/Host1/Enable; a missing key counts as disabled.
            final int selectedKKServer = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "SelectedKKSerwer", 1);
            SharedPreferences prefs = InventApp.getPrefs();
            boolean serverEnabled = prefs.getBoolean("KKServer/Host" + selectedKKServer + "/Enable", false);
            View saveButton = this.saveButton;
            if (serverEnabled) {
                saveButton.setOnClickListener(new ProductClickListener(this, 0));
            } else {
                saveButton.setEnabled(false);
            }

            TAppInvent appInvent = (TAppInvent) InventApp.app;
            boolean canEditProductLocation = appInvent.canEditProductLocation();

            // Location editing needs both the app's permission check and the location flag in the
            // filter; only then are the photo, the editor action and previous/next wired up and
            // the card padded.
            if (canEditProductLocation && priceCheckerSettings.location) {
                photoView.setVisibility(View.VISIBLE);

                float density = InventApp.app.getApplicationContext().getResources().getDisplayMetrics().density;
                // 15 dp is converted to pixels and rounded: at density 2.0, 15 × 2 + 0.5 = 30.5,
                // which the cast truncates to 30.
                int padding = (int) (density * 15.0F + 0.5F);

                prodCard.setPadding(padding, 0, padding, padding);

                // Whether focusing the field opens the soft keyboard comes from
                // AppStart/ShowKeyboard, true by default.
                boolean showKeyboard = EnumCodeMappers.getBooleanPreference(appInvent,
                        "AppStart/ShowKeyboard", true);

                notesField.setShowSoftInputOnFocus(showKeyboard);

                View photoView = this.photoView;
                photoView.setOnClickListener(new PhotoClickListener(this, photoView, 1));
                notesField.setOnEditorActionListener(new EditorActionListener(7, this));
                previousButton.setOnClickListener(new DetailsActionListener(this, 0));
                nextButton.setOnClickListener(new DetailsActionListener(this, 1));
            }
        } else {
            // For the demo database, all three action buttons share one listener.
            View.OnClickListener listener = new DetailsActionListener(this, 2);
            scanButton.setOnClickListener(listener);
            saveButton.setOnClickListener(listener);
            pricesButton.setOnClickListener(listener);
        }

        // Copies that are not registered have the three action buttons disabled, whatever the
        // branch above set.
        if (!RegistrationManager.registered) {
            scanButton.setEnabled(false);
            saveButton.setEnabled(false);
            pricesButton.setEnabled(false);
        }

        // The close icon is wired in every case.
        btCancel.setOnClickListener(new DetailsActionListener(this, 3));

        return builder.create();
    }
}
