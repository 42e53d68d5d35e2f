/*
 * Runnable that updates one part of a new-product form, chosen by id when it runs. Id 0 only
 * rechecks validity, ids 1 to 3 copy one text field into its view-model state, and id 4 and every
 * other id recompute stockField from priceField, a percentage in descriptionField and the
 * product's VAT rate. Paths that change state end by setting saveButton enabled exactly when
 * isFormValid is true. A NumberFormatException during recomputation is swallowed, so stockField
 * keeps its old text while the state sync still runs.
 */
package unnamed;

import android.text.Editable;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductFragment;

public final class NewProductRefreshTask implements Runnable {
    public final int id;
    public final NewProductFragment newproductfragment;

    public NewProductRefreshTask(final NewProductFragment newproductfragment, final int id) {
        this.id = id;
        this.newproductfragment = newproductfragment;
    }

    @Override
    public final void run() {
        final int id = this.id;
        // Neutral VAT multiplier that the default branch uses when the product has no VAT rate.
        final double purchasePriceHint3 = 1.0;
        // Fallback text written to a state when textOf gives null.
        final String str = "";
        final NewProductFragment newproductfragment = this.newproductfragment;
        switch (id) {
            case 0: {
                newproductfragment.saveButton.setEnabled(newproductfragment.isFormValid());
                return;
            }
            case 1: {
                // Cases 1 to 3 each mirror one field into its own state, with an empty string when
                // textOf yields null, then revalidate.
                final String text = NewProductFragment.textOf(newproductfragment.nameField);
                newproductfragment.viewModel.statusState.setValue(text != null ? text : str);
                newproductfragment.saveButton.setEnabled(newproductfragment.isFormValid());
                return;
            }
            case 2: {
                final String text = NewProductFragment.textOf(newproductfragment.codeField);
                newproductfragment.viewModel.messageState.setValue(text != null ? text : str);
                newproductfragment.saveButton.setEnabled(newproductfragment.isFormValid());
                return;
            }
            case 3: {
                final String text = NewProductFragment.textOf(newproductfragment.stockField);
                newproductfragment.viewModel.hintState.setValue(text != null ? text : str);
                newproductfragment.saveButton.setEnabled(newproductfragment.isFormValid());
                return;
            }
            case 4: {
                // Nothing is recomputed until deviceState holds a ProductData; when it is null,
                // the state sync and button update are skipped too.
                final ProductData productData = (ProductData) newproductfragment.viewModel.deviceState.getValue();
                if (productData != null) {
                    try {
                        final Editable priceText = newproductfragment.priceField.getText();
                        Objects.requireNonNull(priceText);
                        // Net price typed in priceField; any NumberFormatException raised in this
                        // block skips to the state sync below.
                        final double doubleValue = MoneyConstants.parse(priceText.toString()).value.doubleValue();
                        final ProductValue value = productData.vatRate;
                        double purchasePriceHint;
                        if (value != null) {
                            // Turns a VAT percentage into a factor, so 23 becomes 1.23; a product
                            // without a VAT rate uses 1.0.
                            purchasePriceHint = value.percent.value.doubleValue() / 100.0 + 1.0;
                        } else {
                            purchasePriceHint = 1.0;
                        }
                        final Editable descriptionText = newproductfragment.descriptionField.getText();
                        Objects.requireNonNull(descriptionText);
                        // descriptionField is read as a percentage markup unless it shows the
                        // placeholder.
                        if (!newproductfragment.isPlaceholder(descriptionText.toString())) {
                            final double n = MoneyConstants.parse(newproductfragment.descriptionField.getText().toString()).value.doubleValue() / 100.0 + 1.0;
                            // Example: price 10, markup 20 and VAT 23 give 10 × 1.20 × 1.23 =
                            // 14.76, written with two decimals.
                            newproductfragment.stockField.setText(MoneyConstants.valueOf(doubleValue * n * purchasePriceHint).formatWithScale(2));
                        } else {
                            newproductfragment.stockField.setText(MoneyConstants.valueOf(doubleValue * purchasePriceHint).formatWithScale(2));
                            // Without a markup the result is price times the VAT factor, and the
                            // markup field is reset to zero with no decimals.
                            newproductfragment.descriptionField.setText(new Decimal(0).formatWithScale(0));
                        }
                    }
                    catch (final NumberFormatException ex) {}
                    // Runs even after a parse failure, pushing the price, markup and stockField
                    // texts into dataState, infoState and hintState.
                    final String priceValue = NewProductFragment.textOf(newproductfragment.priceField);
                    newproductfragment.viewModel.dataState.setValue(priceValue == null ? "" : priceValue);
                    final String descriptionValue = NewProductFragment.textOf(newproductfragment.descriptionField);
                    newproductfragment.viewModel.infoState.setValue(descriptionValue == null ? "" : descriptionValue);
                    final String stockValue = NewProductFragment.textOf(newproductfragment.stockField);
                    newproductfragment.viewModel.hintState.setValue(stockValue != null ? stockValue : str);
                    newproductfragment.saveButton.setEnabled(newproductfragment.isFormValid());
                }
                return;
            }
            // Any id other than 0 to 4 lands here. It recomputes only when priceField isn't the
            // placeholder, uses the same formula and always reads the markup.
            default: {
                final ProductData productData = (ProductData) newproductfragment.viewModel.deviceState.getValue();
                if (productData != null) {
                    final Editable priceText = newproductfragment.priceField.getText();
                    Objects.requireNonNull(priceText);
                    if (!newproductfragment.isPlaceholder(priceText.toString())) {
                        try {
                            final double doubleValue2 = MoneyConstants.parse(newproductfragment.priceField.getText().toString()).value.doubleValue();
                            final Editable descriptionText = newproductfragment.descriptionField.getText();
                            Objects.requireNonNull(descriptionText);
                            final double n2 = MoneyConstants.parse(descriptionText.toString()).value.doubleValue() / 100.0 + 1.0;
                            final ProductValue value = productData.vatRate;
                            final double purchasePriceHint2 = value != null ? 1.0 + value.percent.value.doubleValue() / 100.0 : purchasePriceHint3;
                            newproductfragment.stockField.setText(MoneyConstants.valueOf(doubleValue2 * n2 * purchasePriceHint2).formatWithScale(2));
                        }
                        catch (final NumberFormatException ex2) {}
                        // Unlike case 4, this branch doesn't refresh dataState.
                        final String descriptionValue = NewProductFragment.textOf(newproductfragment.descriptionField);
                        newproductfragment.viewModel.infoState.setValue(descriptionValue == null ? "" : descriptionValue);
                        final String stockValue = NewProductFragment.textOf(newproductfragment.stockField);
                        newproductfragment.viewModel.hintState.setValue(stockValue != null ? stockValue : str);
                        newproductfragment.saveButton.setEnabled(newproductfragment.isFormValid());
                    }
                }
                return;
            }
        }
    }
}
