/*
 * Starts a new document. It reads the document type, price type and price level from the launching
 * intent. It then shows a customer list when the type needs a customer, or a target-store list
 * when it needs a target store, and passes the settings on as fragment arguments. Unless the
 * ScreenOff preference is on, the screen is kept on.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import unnamed.InventApp;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.BaseActivity;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.customer.DocumentCustomerListFragment;
import pl.com.galnolix.android.inventapp.ui.store.StoreTargetListFragment;

import unnamed.ActivityType;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.EnumCodeMappers;

public class DocumentStartActivity extends BaseActivity {

    /**
     * Set from the intent's code; it stays null when the intent carries no extras.
     */
    public DocumentType docType;
    /**
     * This stays -1 only when there are no extras at all; if extras exist but lack the key,
     * Bundle.getInt gives 0.
     */
    public int priceType;
    public int priceLevel;

    @Override
    public final ActivityType getRestoreRoute() {
        return ActivityType.DOCUMENT_START_ACTIVITY;
    }

    public DocumentStartActivity() {
        priceType = -1;
        priceLevel = -1;
    }

    /**
     * Replaces whatever is in the start container, with no transition animation; commit schedules
     * the change instead of applying it at once.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager ft = this.getSupportFragmentManager();
        FragmentTransaction as = ft.beginTransaction();
        as.setCustomAnimations(0, 0);
        as.replace(R.id.content_document_start_model, fragment, null);
        as.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views created there.
        setTheme(2132017166);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            docType = DocumentType.fromCode(extras.getInt("docType"));
            priceType = extras.getInt("priceType");
            priceLevel = extras.getInt("priceLevel");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_start);

        // The customer list takes precedence, so a type needing both shows only that list; a type
        // needing neither leaves the container empty.
        if (DocumentUtils.requiresCustomer(docType)) {
            Fragment fragment = new DocumentCustomerListFragment();
            Bundle arguments = new Bundle();
            arguments.putString("CUSTOMERS", "CUSTOMERS");
            arguments.putInt("docType", docType.code);
            // Only the customer list receives the price type and level.
            arguments.putInt("priceType", priceType);
            arguments.putInt("priceLevel", priceLevel);
            fragment.setArguments(arguments);
            showFragment(fragment);
        } else if (DocumentUtils.requiresTargetStore(docType)) {
            Fragment fragment = new StoreTargetListFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("docType", docType.code);
            fragment.setArguments(arguments);
            showFragment(fragment);
        }

        // The default is false, so the screen stays on unless the preference is turned on.
        boolean screenOff = EnumCodeMappers.getBooleanPreference((TAppInvent)InventApp.app, "Basic/ScreenOff", false);
        if (!screenOff)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
