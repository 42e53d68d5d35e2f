package pl.com.galnolix.android.inventapp;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentStartActivity;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import testserver.BackOfficeServer;
import unnamed.DocumentType;
import unnamed.Product;
import unnamed.ProviderBundle;
import unnamed.ValueHolder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device set up with a scanner profile (chosen at an earlier start), a product with its barcode, and a new
 * document started through the app's screens, open in the profile's editor.
 */
public final class ScanEditor {
    public static final String CODE = "5901234123457";

    private ScanEditor() {
    }

    public static <T extends DocumentEditActivity> T open(String profileName, Class<T> editor) throws Exception {
        return open(profileName, editor, null);
    }

    /**
     * As above; given a server, the app first downloads its lists and its operator (imported data, access rights
     * configured) and the store offered after the download is chosen.
     */
    @SuppressWarnings("unchecked")
    public static <T extends DocumentEditActivity> T open(String profileName, Class<T> editor, BackOfficeServer server) throws Exception {
        Application app = FreshInstall.installed(System.currentTimeMillis());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Basic/SelectedProfile", profileName).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        TAppInvent invent = (TAppInvent) app;
        assertTrue("initialisation ends", FreshInstall.runUntil(() -> invent.initFinished, 30000) && invent.initialized);
        if (server != null) {
            BackOfficeData.lists(server);
            BackOfficeData.operator(server, "jan");
            BackOfficeData.pointedAt(server);
            BackOfficeData.storeChosen(BackOfficeData.downloaded(server), server, false);
        }
        CatalogData.addProduct(invent, "Mleko 1L", CODE, "3.50");
        DocumentSetup.insert(app, "Customer", "Name", "Odbiorca", "IsCustomer", 1, "IsActive", 1, "ExternalId", "K1");
        Intent start = new Intent(app, DocumentStartActivity.class)
                .putExtra("docType", DocumentType.dtWZ.code).putExtra("priceType", 0).putExtra("priceLevel", -1);
        DocumentStartActivity activity = Robolectric.buildActivity(DocumentStartActivity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.customer_list);
        assertTrue(FreshInstall.runUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = FreshInstall.nextStarted(activity, 10000);
        while (next != null && next.getComponent() == null) { // the start's system requests (battery optimisation)
            next = FreshInstall.nextStarted(activity, 10000);
        }
        assertNotNull("the editor opens", next);
        assertTrue(String.valueOf(next), next.getComponent() != null && next.getComponent().getClassName().equals(editor.getName()));
        T opened = (T) Robolectric.buildActivity(editor, next).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        assertTrue("nothing scanned yet", opened.documentViewModel.messageLiveData.getValue() == null);
        return opened;
    }

    /**
     * Whether the scanned code reached the editor's scan handling and found its product there: the editor's view
     * model hands the product on to open its item dialog (through which the line is added to the document). The
     * main looper runs one task at a time so that the check sees the hand-over before the dialog is built.
     */
    public static boolean scanFoundItsProduct(DocumentEditActivity editor) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object held = editor.documentViewModel.messageLiveData.getValue();
            if (held instanceof ValueHolder && ((ValueHolder) held).value instanceof ProviderBundle) {
                Product product = ((ProviderBundle) ((ValueHolder) held).value).settings;
                return product != null && CODE.equals(product.defaultBarcode);
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return false;
    }

    /**
     * After scanFoundItsProduct: the product's item dialog opens, the user enters the quantity 1 and OK adds the
     * product to the open document as its line.
     */
    public static boolean scanAddsItsLine(DocumentEditActivity editor) throws InterruptedException {
        DialogFragment[] dialog = new DialogFragment[1];
        if (!FreshInstall.runUntil(() -> (dialog[0] = (DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("AddProductDialogFragment")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), 10000)) {
            return false;
        }
        ((TextView) dialog[0].getDialog().findViewById(R.id.itemQuantityEdit)).setText("1");
        ((AlertDialog) dialog[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TAppInvent app = (TAppInvent) editor.getApplication();
        return FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000)
                && CODE.equals(app.currentDocument.getItems().get(0).settings.defaultBarcode);
    }
}

