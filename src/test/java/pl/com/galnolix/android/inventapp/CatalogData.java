package pl.com.galnolix.android.inventapp;

import android.content.Intent;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_KbdEmul;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductFragment;

import testserver.BackOfficeServer;
import unnamed.Decimal;
import unnamed.PosRepository;
import unnamed.Product;
import unnamed.ProductGroup;
import unnamed.ProductValue;
import unnamed.UnitNameRecord;

/** A new install started through the launcher, and products put into its database by the app's own repository. */
public final class CatalogData {
    private CatalogData() {
    }

    /** Starts the app as a new install and waits for its initialisation (demo database). */
    public static TAppInvent started() throws Exception {
        return (TAppInvent) FreshInstall.launched().getApplication();
    }

    /** Opens the price checker (the editor activity in its price-checker mode, as the main menu starts it). */
    public static DocumentEditActivity priceChecker(TAppInvent app) throws Exception {
        Intent intent = new Intent(app, DocumentEditActivity.class);
        intent.putExtra("isNewDocument", true);
        intent.putExtra("isPriceChecker", true);
        DocumentEditActivity activity = Robolectric.buildActivity(DocumentEditActivity.class, intent).setup().get();
        if (!FreshInstall.runUntil(() -> activity.productListFragment != null && activity.productListFragment.getView() != null, 10000)) {
            throw new AssertionError("the price checker shows no product list");
        }
        return activity;
    }

    /** Types the text into the product list's search field and waits until the list holds that many rows. */
    public static boolean search(ProductListFragment list, String text, int rows) throws Exception {
        ((SearchView) list.getView().findViewById(R.id.toolbar_search_view)).setQuery(text, true);
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        return FreshInstall.runUntil(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows;
        }, 10000);
    }

    /**
     * Scans a code that no product has into a new document's editor (keyboard emulation) on data imported from the
     * server with access rights configured (ScanEditor.open), answers yes to creating the product, and returns the
     * new-product form opened for the code.
     */
    public static NewProductFragment newProductForm(BackOfficeServer server, String code) throws Exception {
        DocumentEditActivity_KbdEmul editor = ScanEditor.open("keyboard_emulation", DocumentEditActivity_KbdEmul.class, server);
        for (char c : (code + "\n").toCharArray()) {
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + (c - '0');
            editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        if (!FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000)) {
            throw new AssertionError("the app does not ask whether to create the product");
        }
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        if (!String.valueOf(((TextView) question.findViewById(android.R.id.message)).getText()).contains(code)) {
            throw new AssertionError("the question does not name the code");
        }
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        if (!FreshInstall.runUntil(() -> editor.newProductFragment != null && editor.newProductFragment.getView() != null, 10000)) {
            throw new AssertionError("the new-product form does not open");
        }
        FreshInstall.runUntil(() -> false, 500);
        return editor.newProductFragment;
    }

    /** Saves an assortment group through PosRepository.saveProductGroup. */
    public static ProductGroup addGroup(TAppInvent app, String name) throws Exception {
        ProductGroup group = new ProductGroup();
        group.name = name;
        app.database.saveProductGroup(group);
        return group;
    }

    /** Saves a product as below, in a new group "Ogólna". */
    public static Product addProduct(TAppInvent app, String name, String barcode, String price1) throws Exception {
        return addProduct(app, addGroup(app, "Ogólna"), name, barcode, price1);
    }

    /** Saves a product of the group with its default barcode and first price through PosRepository.saveProduct. */
    public static Product addProduct(TAppInvent app, ProductGroup group, String name, String barcode, String price1) throws Exception {
        PosRepository db = app.database;
        ProductValue vat = (ProductValue) db.getVatRates(false, false).items.get(0);
        UnitNameRecord unit = (UnitNameRecord) db.getUnitNames(false, false).items.get(0);
        Product product = new Product(group.groupId, unit.unitNameId, vat);
        product.name = name;
        product.abbrevName = name;
        product.defaultBarcode = barcode;
        product.price1 = new Decimal(new BigDecimal(price1));
        db.saveProduct(product);
        return product;
    }
}
