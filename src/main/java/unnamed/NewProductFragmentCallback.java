/*
 * Routes LiveData values and fragment results into a NewProductFragment's form, with kind
 * selecting which field or result a given instance handles. accept2 pushes observed values into
 * the form: a busy flag, a ProductData snapshot, a leading-zero setting and the text of single
 * fields. onFragmentResult reads an id from a result bundle, looks it up in the matching list held
 * by the view model, and stores the found item in the current ProductData before publishing it
 * again through deviceState. Kinds with no case of their own fall to each method's default branch:
 * the stock field in accept2, the group result in onFragmentResult.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import android.os.Bundle;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentResultListener;

import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductFragment;

public final class NewProductFragmentCallback implements FragmentResultListener, ValueCallback {
    public final NewProductFragment fragment;
    public final int kind;

    public NewProductFragmentCallback(NewProductFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void accept2(Object obj) {
        String text;

        switch (kind) {
            case 2: {
                Boolean busy = (Boolean) obj;
                // A null value counts as not busy, so the form is enabled again.
                if (busy != null && busy) {
                    // While busy the form is disabled and the progress bar gets task code 2; when
                    // not busy, code 3 is posted instead, each only when the bar is non-null.
                    NewProductFragment newProductFragment = this.fragment;
                    newProductFragment.setFormEnabled(false);
                    ContentLoadingProgressBar progressBar = newProductFragment.progressBar;
                    if (progressBar != null) {
                        progressBar.post(new ProgressBarTask(progressBar, 2));
                    }
                } else {
                    NewProductFragment newProductFragment2 = this.fragment;
                    newProductFragment2.setFormEnabled(true);
                    ContentLoadingProgressBar progressBar2 = newProductFragment2.progressBar;
                    if (progressBar2 != null) {
                        progressBar2.post(new ProgressBarTask(progressBar2, 3));
                    }
                }
                return;
            }
            case 3: {
                ProductData productData = (ProductData) obj;
                if (productData != null) {
                    // Each part of the snapshot is applied only when set, so a null type, unit,
                    // VAT rate or group leaves that button's current text.
                    PackageType defaultType = productData.type;
                    if (defaultType != null) {
                        this.fragment.typeButton.setText(defaultType.label);
                    }
                    UnitNameRecord defaultUnit = productData.unit;
                    if (defaultUnit != null) {
                        this.fragment.unitButton.setText(defaultUnit.name);
                    }
                    ProductValue defaultVatRate = productData.vatRate;
                    if (defaultVatRate != null) {
                        // The VAT percentage is formatted with one decimal place by
                        // formatWithScale(1) before the percent sign is added.
                        this.fragment.vatButton.setText(defaultVatRate.percent.formatWithScale(1) + "%");
                    }
                    ProductGroup defaultGroup = productData.group;
                    if (defaultGroup != null) {
                        String groupName = defaultGroup.name;
                        this.fragment.groupButton.setText(groupName);
                    }
                    // The barcode is copied only into an empty field, so a code the field already
                    // holds is kept.
                    if (this.fragment.barcodeField.getText() == null
                            || this.fragment.barcodeField.getText().length() == 0) {
                        this.fragment.barcodeField.setText(productData.barcode);
                    }
                    // Save is enabled or disabled only after all defaults are applied, using
                    // isFormValid on the updated form.
                    this.fragment.saveButton.setEnabled(this.fragment.isFormValid());
                }
                return;
            }
            case 4: {
                Boolean codesStartWithZero = (Boolean) obj;
                // Boolean.TRUE.equals maps both null and false to false.
                this.fragment.codesStartWithZero = Boolean.TRUE.equals(codesStartWithZero);
                return;
            }
            case 6: {
                String nameText = (String) obj;
                // Null text is ignored and equal text is not set again, so the field is rewritten
                // only when the model value differs from what it shows; the same guard repeats for
                // code, price, description and stock.
                if (nameText != null && !nameText.equals(NewProductFragment.textOf(this.fragment.nameField))) {
                    this.fragment.nameField.setText(nameText);
                }
                return;
            }
            case 7:
                text = (String) obj;
                if (text != null && !text.equals(NewProductFragment.textOf(this.fragment.codeField))) {
                    this.fragment.codeField.setText(text);
                }
                return;
            case 8:
                text = (String) obj;
                if (text != null && !text.equals(NewProductFragment.textOf(this.fragment.priceField))) {
                    this.fragment.priceField.setText(text);
                }
                return;
            case 9:
                text = (String) obj;
                if (text != null && !text.equals(NewProductFragment.textOf(this.fragment.descriptionField))) {
                    this.fragment.descriptionField.setText(text);
                }
                return;
            default: {
                NewProductFragment fragment = this.fragment;
                text = (String) obj;
                if (text != null && !text.equals(NewProductFragment.textOf(fragment.stockField))) {
                    this.fragment.stockField.setText(text);
                }
                return;
            }
        }
    }

    @Override
    public void onFragmentResult(String key, Bundle bundle) {
        switch (kind) {
            case 0: {
                // getInt returns 0 when the key is absent, and that 0 goes to
                // PackageType.fromValue like any other value.
                int i = bundle.getInt("resultTypeValue");
                MutableLiveData deviceState = this.fragment.viewModel.deviceState;
                ProductData productData = (ProductData) deviceState.getValue();
                if (productData != null) {
                    // An unknown value makes fromValue throw IllegalArgumentException; it is
                    // swallowed, and the stored type and deviceState stay unchanged.
                    try {
                        productData.type = PackageType.fromValue(i);
                        // The ProductData is changed in place, so setValue with the same object is
                        // what notifies deviceState's observers.
                        deviceState.setValue(productData);
                    } catch (IllegalArgumentException unused) {
                    }
                }
                // The error mark is cleared whether or not a type was stored.
                this.fragment.typeButton.setError(null);
                return;
            }
            case 1: {
                int valueInt = bundle.getInt("resultUnitId");

                ResettableViewModel viewModel = this.fragment.viewModel;
                CustomerTracker valueOrNull = (CustomerTracker) (viewModel.unitsState.getValue());
                MutableLiveData deviceState = viewModel.deviceState;
                ProductData productData = (ProductData) (deviceState.getValue());

                // The lookup needs both the unit list and the product data loaded; a missing list,
                // missing data or unknown id leaves the product as it was.
                if (valueOrNull != null && productData != null) {
                    UnitNameRecord unit = valueOrNull.findById(valueInt);
                    if (unit != null) {
                        productData.unit = unit;
                        deviceState.setValue(productData);
                    }
                }
                this.fragment.unitButton.setError(null);
                return;
            }
            case 5: {
                int valueInt = bundle.getInt("resultVatId");

                ResettableViewModel viewModel = this.fragment.viewModel;
                CacheSession valueOrNull = (CacheSession) viewModel.vatRatesState.getValue();
                MutableLiveData deviceState = viewModel.deviceState;
                ProductData productData = (ProductData) (deviceState.getValue());
                if (valueOrNull != null && productData != null) {
                    // Same pattern as for units: only a VAT rate found by its id is stored and
                    // republished.
                    ProductValue vatRate = valueOrNull.findById(valueInt);
                    if (vatRate != null) {
                        productData.vatRate = vatRate;
                        deviceState.setValue(productData);
                    }
                }

                this.fragment.vatButton.setError(null);
                return;
            }
            default: {
                int valueInt = bundle.getInt("resultGroupId");

                ResettableViewModel viewModel = this.fragment.viewModel;
                AssortmentRepository valueOrNull = (AssortmentRepository) viewModel.groupsState.getValue();
                MutableLiveData deviceState = viewModel.deviceState;
                ProductData productData = (ProductData) (deviceState.getValue());

                if (valueOrNull != null && productData != null) {
                    // Any exception from the group lookup is ignored, leaving the group unchanged.
                    try {
                        ProductGroup group = valueOrNull.findById(valueInt);
                        if (group != null) {
                            productData.group = group;
                            deviceState.setValue(productData);
                        }
                    } catch (Exception ignored) {
                    }
                }
                this.fragment.groupButton.setError(null);
                return;
            }
        }
    }
}
