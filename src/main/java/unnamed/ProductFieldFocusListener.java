/*
 * Focus listener shared by fields of the new-product form, where listenerType chooses what happens
 * when a field loses focus. Type 0 fills the code field with an abbreviation of the name, the
 * first time the name field is left holding a non-placeholder value. Type 1 fills an empty code
 * field from the name. Any other type only rechecks the form. Every type sets the save button's
 * enabled state from isFormValid after losing focus, and none acts when a field gains focus.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import java.util.Objects;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductFragment;

public final class ProductFieldFocusListener implements View.OnFocusChangeListener {
    public final int listenerType;
    public final NewProductFragment fragment;

    public ProductFieldFocusListener(NewProductFragment newProductFragment, int i) {
        this.listenerType = i;
        this.fragment = newProductFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = this.listenerType;
        NewProductFragment newProductFragment = this.fragment;
        switch (i) {
            case 0:
                // Gaining focus returns at once; only leaving the field acts.
                if (!z) {
                    Editable text = newProductFragment.nameField.getText();
                    Objects.requireNonNull(text);
                    String obj = text.toString();
                    // firstFocus limits this automatic fill to the first qualifying blur. This
                    // branch overwrites whatever the code field already holds, and later name
                    // edits no longer rewrite the code.
                    if (!newProductFragment.isPlaceholder(obj) && newProductFragment.firstFocus) {
                        // The settings value, cast to CodeGenerator, supplies abbreviate. While it
                        // is null no code is generated, yet firstFocus is still cleared below.
                        if (newProductFragment.viewModel.settingsState.getValue() != null) {
                            try {
                                newProductFragment.codeField.setText(((CodeGenerator) newProductFragment.viewModel.settingsState.getValue()).abbreviate(newProductFragment.nameField.getText().toString()));
                            } catch (Exception e) {
                                // A failure while abbreviating is only logged as a warning, and
                                // the code field keeps its text.
                                InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                            }
                        }
                        newProductFragment.firstFocus = false;
                    }
                    newProductFragment.saveButton.setEnabled(newProductFragment.isFormValid());
                    return;
                }
                return;
            case 1:
                if (!z) {
                    Editable text2 = newProductFragment.codeField.getText();
                    Objects.requireNonNull(text2);
                    // Only an empty code field is filled, so a code the user typed survives;
                    // unlike type 0, this check ignores firstFocus.
                    if (text2.toString().contentEquals("")) {
                        Editable text3 = newProductFragment.nameField.getText();
                        Objects.requireNonNull(text3);
                        // The name is abbreviated only when it differs from the literal "[...]"
                        // and from placeholderText.
                        if (!text3.toString().contentEquals("[...]") && !newProductFragment.nameField.getText().toString().contentEquals(newProductFragment.placeholderText)) {
                            if (newProductFragment.viewModel.settingsState.getValue() != null) {
                                try {
                                    newProductFragment.codeField.setText(((CodeGenerator) newProductFragment.viewModel.settingsState.getValue()).abbreviate(newProductFragment.nameField.getText().toString()));
                                } catch (Exception e2) {
                                    InventApp.logger.log(Level.WARNING, e2.getMessage(), e2);
                                }
                            }
                            // Clearing firstFocus here means a later blur of the name field no
                            // longer overwrites the code.
                            newProductFragment.firstFocus = false;
                        }
                    }
                    newProductFragment.saveButton.setEnabled(newProductFragment.isFormValid());
                    return;
                }
                return;
            // Fields without code-filling logic only refresh the save button.
            default:
                if (!z) {
                    newProductFragment.saveButton.setEnabled(newProductFragment.isFormValid());
                    return;
                }
                return;
        }
    }
}
