/*
 * Runs the new-product form. onCreateView wires each field and button to a small listener object
 * that calls back into this fragment with an index, and it observes the activity-scoped
 * ResettableViewModel. When the model is fresh, onCreateView resets it and starts a task with the
 * barcode argument. The same view model feeds the group, unit and VAT picker dialogs, whose
 * choices come back through fragment results registered in onViewCreated. The helper methods
 * compare field text with placeholderText, so onCreateView must set it before any helper runs.
 */
package pl.com.galnolix.android.inventapp.ui.product.newproduct;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.AddressTextWatcher;
import unnamed.NewProductEditorActionListener;
import unnamed.InventApp;
import unnamed.MultiFunctionAdapter;
import unnamed.NewProductFragmentCallback;
import unnamed.NewProductRefreshTask;
import unnamed.ProductClickListener;
import unnamed.ProductFieldFocusListener;
import unnamed.ResettableViewModel;
import unnamed.UiTaskRunnable;
import unnamed.ViewStateHolder;

public class NewProductFragment extends Fragment {

    // UI data
    public AppCompatEditText nameField = null;
    /**
     * The views are looked up in onCreateView and stay null until then, so the helper methods must
     * not run earlier.
     */
    public AppCompatEditText codeField = null;
    public AppCompatEditText barcodeField = null;
    public MaterialButton typeButton = null;
    public MaterialButton unitButton = null;
    public MaterialButton vatButton = null;
    public MaterialButton groupButton = null;
    public AppCompatEditText priceField = null;
    public AppCompatEditText descriptionField = null;
    public AppCompatEditText stockField = null;
    public AppCompatButton saveButton = null;
    public ContentLoadingProgressBar progressBar;

    // view model
    public ResettableViewModel viewModel;

    // cache placeholder text
    public String placeholderText;

    // first focus param
    public boolean firstFocus = true;

    // the setting Wykazy/KodyZaczynajaceSieOdZera
    public boolean codesStartWithZero;

    // ----------------------------------------------- implements Fragment ---

    @Override
    public final void onAttach(@NonNull Context context) {
        // The view model is obtained here, before onCreateView registers its observers; scoping it
        // to the activity lets it outlive this fragment's view.
        super.onAttach(context);
        // get view model
        viewModel = new ViewStateHolder(requireActivity()).obtainViewModel(ResettableViewModel.class);
    }

    /**
     * Expects a "barcode" argument. requireArguments throws when no arguments were set, and a
     * missing key gives a null barcode, which is still passed to the field and to the start task.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate layout
        final View layout = inflater.inflate(R.layout.fragment_newproduct, container, false);
        // cache placeholder text
        placeholderText = getString(R.string.characteristics_not_selected_hint);
        // get barcode arg
        final String barcode = requireArguments().getString("barcode");
        // get view components
        nameField = layout.findViewById(R.id.nameEditText);
        codeField = layout.findViewById(R.id.codeEditText);
        barcodeField = layout.findViewById(R.id.barcodeEditText);
        typeButton = layout.findViewById(R.id.typeButton);
        unitButton = layout.findViewById(R.id.unitButton);
        vatButton = layout.findViewById(R.id.vatButton);
        groupButton = layout.findViewById(R.id.groupButton);
        priceField = layout.findViewById(R.id.priceEditText);
        descriptionField = layout.findViewById(R.id.descriptionEditText);
        stockField = layout.findViewById(R.id.stockEditText);
        saveButton = layout.findViewById(R.id.saveButton);
        progressBar = layout.findViewById(R.id.progressBar);
        final ImageButton deleteImageButton = layout.findViewById(R.id.deleteImageButton);
        // The delete and extra buttons are kept only as local variables, so setFormEnabled cannot
        // toggle them.
        final AppCompatButton extraButton = layout.findViewById(R.id.extraButton);
        // set view tag
        layout.setTag(R.id.customFragment, true);
        // setup UI
        typeButton.setPaintFlags(typeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // As with typeButton, the underline flag is OR-ed in so the button's other paint flags are
        // kept.
        unitButton.setPaintFlags(unitButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        vatButton.setPaintFlags(vatButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        groupButton.setPaintFlags(groupButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // handle barcode argument
        barcodeField.setText(barcode);
        // init focus
        barcodeField.requestFocus();
        // set on focus changed listeners
        barcodeField.setOnFocusChangeListener(new ProductFieldFocusListener(this, 2));
        // Only the barcode, name and code fields get focus listeners.
        nameField.setOnFocusChangeListener(new ProductFieldFocusListener(this, 0));
        codeField.setOnFocusChangeListener(new ProductFieldFocusListener(this, 1));
        // set onEditor actions
        barcodeField.setOnEditorActionListener(new NewProductEditorActionListener(this, 0));
        // Editor-action indices run in form order, from barcode as 0 to stock as 5, and are
        // numbered separately from the refresh tasks below.
        nameField.setOnEditorActionListener(new NewProductEditorActionListener(this, 1));
        codeField.setOnEditorActionListener(new NewProductEditorActionListener(this, 2));
        priceField.setOnEditorActionListener(new NewProductEditorActionListener(this, 3));
        descriptionField.setOnEditorActionListener(new NewProductEditorActionListener(this, 4));
        stockField.setOnEditorActionListener(new NewProductEditorActionListener(this, 5));
        // set text change listeners
        barcodeField.addTextChangedListener(new AddressTextWatcher(1, new NewProductRefreshTask(this, 0)));
        // Refresh-task indices do not line up with the editor-action indices: price is 4 here but
        // 3 above, and stock is 3 here but 5 above.
        nameField.addTextChangedListener(new AddressTextWatcher(1, new NewProductRefreshTask(this, 1)));
        codeField.addTextChangedListener(new AddressTextWatcher(1, new NewProductRefreshTask(this, 2)));
        stockField.addTextChangedListener(new AddressTextWatcher(1, new NewProductRefreshTask(this, 3)));
        priceField.addTextChangedListener(new AddressTextWatcher(1, new NewProductRefreshTask(this, 4)));
        descriptionField.addTextChangedListener(new AddressTextWatcher(1, new NewProductRefreshTask(this, 5)));
        // set click listeners
        typeButton.setOnClickListener(new ProductClickListener(this, 0));
        // The click indices 0 to 6 are, in order, type, unit, vat, group, extra, delete and save.
        unitButton.setOnClickListener(new ProductClickListener(this, 1));
        vatButton.setOnClickListener(new ProductClickListener(this, 2));
        groupButton.setOnClickListener(new ProductClickListener(this, 3));
        extraButton.setOnClickListener(new ProductClickListener(this, 4));
        deleteImageButton.setOnClickListener(new ProductClickListener(this, 5));
        saveButton.setOnClickListener(new ProductClickListener(this, 6));

        // setup view model
        viewModel.busy.observe(getViewLifecycleOwner(), new NewProductFragmentCallback(this, 2));
        // The observers are bound to the view lifecycle, so they detach when the view is destroyed
        // and are added again with the next view. The NewProductFragmentCallback indices here (2,
        // 3, 4 and 6 to 10) and those in onViewCreated (0, 1, 5 and 11) use each number from 0 to
        // 11 exactly once.
        viewModel.deviceState.observe(getViewLifecycleOwner(), new NewProductFragmentCallback(this, 3));
        viewModel.codesStartWithZero.observe(getViewLifecycleOwner(), new NewProductFragmentCallback(this, 4));
        // errorState is handled by a MultiFunctionAdapter, which does not receive this fragment.
        viewModel.errorState.observe(getViewLifecycleOwner(), new MultiFunctionAdapter(3));
        viewModel.statusState.observe(getViewLifecycleOwner(), new NewProductFragmentCallback(this, 6));
        viewModel.messageState.observe(getViewLifecycleOwner(), new NewProductFragmentCallback(this, 7));
        viewModel.dataState.observe(getViewLifecycleOwner(), new NewProductFragmentCallback(this, 8));
        viewModel.infoState.observe(getViewLifecycleOwner(), new NewProductFragmentCallback(this, 9));
        viewModel.hintState.observe(getViewLifecycleOwner(), new NewProductFragmentCallback(this, 10));

        // init barcode if required
        if (viewModel.deviceState.getValue() == null) {
            // A null deviceState marks a model that has not been started. When the view is
            // re-created and deviceState already holds a value, reset and the start task are
            // skipped, so the form keeps the model's current values. The observers above are
            // registered before this point.
            viewModel.reset();
            viewModel.executor.execute(new UiTaskRunnable(14, viewModel, barcode));
        }
        // set up keyboard visibility
        // Defaults to true, so the soft keyboard is shown unless the preference turns it off.
        final boolean keyboardVisible = InventApp.getPrefs().getBoolean("AppStart/ShowKeyboard", true);
        if (!keyboardVisible) {
            // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden even when a field takes
            // focus.
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // descriptionField is not in this list, so it keeps its default and still raises the
        // keyboard on focus.
        nameField.setShowSoftInputOnFocus(keyboardVisible);
        codeField.setShowSoftInputOnFocus(keyboardVisible);
        barcodeField.setShowSoftInputOnFocus(keyboardVisible);
        priceField.setShowSoftInputOnFocus(keyboardVisible);
        stockField.setShowSoftInputOnFocus(keyboardVisible);
        return layout;
    }

    /**
     * Forces the keyboard hidden for the activity whatever the preference says, undoing the mode
     * set in onCreateView once this view is gone.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // restore keyboard visibility
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Each picker has its own request key on the parent fragment manager, and results are listened
     * for only while the view exists, so a result set while the view is destroyed waits until a
     * listener is registered again.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // set up listener for pickers
        getParentFragmentManager().setFragmentResultListener("chooseProductTypeRequest", getViewLifecycleOwner(), new NewProductFragmentCallback(this, 0));
        getParentFragmentManager().setFragmentResultListener("chooseProductUnitRequest", getViewLifecycleOwner(), new NewProductFragmentCallback(this, 1));
        getParentFragmentManager().setFragmentResultListener("chooseProductVatRequest", getViewLifecycleOwner(), new NewProductFragmentCallback(this, 5));
        getParentFragmentManager().setFragmentResultListener("chooseProductGroupRequest", getViewLifecycleOwner(), new NewProductFragmentCallback(this, 11));
    }

    // ----------------------------------------------------- helper methods ---

    public final boolean validateField(AppCompatEditText fieldWidget) {
        // check for field empty
        if (isPlaceholder(Objects.requireNonNull(fieldWidget.getText()).toString())) {
            // When the value is a placeholder, the field shows an error, takes focus and is
            // cleared, so a placeholder such as "[...]" is replaced by empty text.
            fieldWidget.setError(getString(R.string.cannot_be_empty));
            fieldWidget.requestFocus();
            fieldWidget.setText("");
            return false;
        }
        return true;
    }

    /**
     * Barcode and description are not checked; a placeholder in any one of name, code, price or
     * stock makes the form invalid.
     */
    public final boolean isFormValid() {
        // check for name empty
        if (isPlaceholder(Objects.requireNonNull(nameField.getText()).toString())) {
            return false;
        }
        // check for code empty
        if (isPlaceholder(Objects.requireNonNull(codeField.getText()).toString())) {
            return false;
        }
        // check for price empty
        if (isPlaceholder(Objects.requireNonNull(priceField.getText()).toString())) {
            return false;
        }
        // check for initial stock amount empty
        if (isPlaceholder(Objects.requireNonNull(stockField.getText()).toString())) {
            return false;
        }
        // here its valid
        return true;
    }

    public final boolean isPlaceholder(String value) {
        // Three values count as unset: the cached hint text, the literal "[...]" and empty text.
        // value must not be null, and the callers pass results of requireNonNull.
        return value.equals(placeholderText) || value.equals("[...]") || value.isEmpty();
    }

    public final void setFormEnabled(boolean enabled) {
        nameField.setEnabled(enabled);
        codeField.setEnabled(enabled);
        barcodeField.setEnabled(enabled);
        priceField.setEnabled(enabled);
        descriptionField.setEnabled(enabled);
        stockField.setEnabled(enabled);
        typeButton.setEnabled(enabled);
        unitButton.setEnabled(enabled);
        vatButton.setEnabled(enabled);
        groupButton.setEnabled(enabled);
        // Save is enabled only when the form is enabled and valid; when enabled is false,
        // isFormValid is not evaluated.
        saveButton.setEnabled(enabled && isFormValid());
    }

    /**
     * Unlike the other helpers, this one accepts nulls: a null widget or a null Editable gives
     * null instead of an exception.
     */
    public static String textOf(AppCompatEditText fieldWidget) {
        final Editable editable = (fieldWidget != null) ? fieldWidget.getText() : null;
        return (editable != null) ? editable.toString() : null;
    }
}
