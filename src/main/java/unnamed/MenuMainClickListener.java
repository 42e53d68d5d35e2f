/*
 * Handles main-menu clicks for one MenuMainFragment, and the classId given at construction picks
 * the action. Some ids show a "newer server required" alert filled with a version read from the
 * local database parameters. Others set the fragment's document type and replace the menu
 * container with a new MenuMainFragment section, animated and pushed on the back stack. Ids 2 and
 * 3 choose between these two paths by a boolean parameter, and any unmatched id shows a
 * no-permission message. The fragment must be attached, since requireActivity throws
 * IllegalStateException otherwise.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;

public final class MenuMainClickListener implements View.OnClickListener {
    public final int classId;
    public final MenuMainFragment fragment;

    public MenuMainClickListener(MenuMainFragment menuMainFragment, int i) {
        this.classId = i;
        this.fragment = menuMainFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final MenuMainFragment menuMainFragment = this.fragment;
        switch (this.classId) {
            case 0: {
                String version;
                // A failed version lookup falls back to empty text, so the alert is still shown.
                try {
                    version = ((TAppInvent) InventApp.app).database.getParameter("SQLite", "SCServerCustomerPrePackageVersionValue");
                } catch (Exception unused) {
                    version = "";
                }
                // requireNonNullElseGet calls the supplier only when version is null, so the empty
                // text from a failed lookup is shown as it is.
                TAppInvent.notifier.showAlertText(menuMainFragment.getActivity(), menuMainFragment.getString(R.string.title_newer_server_required), menuMainFragment.getString(R.string.error_server_too_old_complement, (String) Objects.requireNonNullElseGet(version, new ResourceStringSupplier(2, this))));
                return;
            }
            case 1: {
                String version;
                try {
                    version = ((TAppInvent) InventApp.app).database.getParameter("SQLite", "SCServerCustomerPrePackageVersionValue");
                } catch (Exception unused) {
                    version = "";
                }
                // Only a null version becomes the unknown label; the empty text from the catch
                // above is shown blank.
                String shownVersion = version == null ? menuMainFragment.getString(R.string.label_unknown) : version;
                TAppInvent.notifier.showAlertText(menuMainFragment.getActivity(), menuMainFragment.getString(R.string.title_newer_server_required), menuMainFragment.getString(R.string.error_server_too_old_customer_returns, shownVersion));
                return;
            }
            case 2:
                try {
                    // parseBoolean gives true only for "true" in any letter case, so null or any
                    // other text gives false and takes the navigation branch.
                    boolean parseBoolean = Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getParameter("SQLite", "SCServerPreOrderExternal"));
                    String prePackageVersion = ((TAppInvent) InventApp.app).database.getParameter("SQLite", "SCServerCustomerPrePackageVersionValue");
                    if (parseBoolean) {
                        TAppInvent.notifier.showAlertText(menuMainFragment.getActivity(), menuMainFragment.getString(R.string.title_newer_server_required), menuMainFragment.getString(R.string.error_server_too_old_supplier_orders, prePackageVersion));
                        return;
                    } else {
                        // setDocType runs before docType is read for newInstance, so any change it
                        // makes to that field reaches the new section; swapping the two steps
                        // would pass the earlier value.
                        menuMainFragment.setDocType(DocumentType.dtOrderExternal, true);
                        FragmentManager supportFragmentManager = menuMainFragment.requireActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        // Enter and exit animations must be set before replace for them to apply
                        // to it.
                        transaction.setCustomAnimations(R.anim.anim_7f01001c, R.anim.anim_7f01001d);
                        transaction.replace(R.id.menu_main_layout, MenuMainFragment.newInstance(MainScreenSection.DOCUMENTS_WITH_TYPE, menuMainFragment.docType), null);
                        // Back then returns to the previous menu section instead of leaving the
                        // activity.
                        transaction.addToBackStack("DocumentsWithType");
                        transaction.commit();
                        return;
                    }
                } catch (DataException2 e) {
                    InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                    return;
                }
            case 3:
                try {
                    // Reads a different flag from case 2, with the same rule: only "true" blocks
                    // navigation.
                    boolean parseBoolean2 = Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getParameter("SQLite", "SCServerPreCustomerOrderVersion"));
                    String prePackageVersion2 = ((TAppInvent) InventApp.app).database.getParameter("SQLite", "SCServerCustomerPrePackageVersionValue");
                    if (parseBoolean2) {
                        TAppInvent.notifier.showAlertText(menuMainFragment.getActivity(), menuMainFragment.getString(R.string.title_newer_server_required), menuMainFragment.getString(R.string.error_server_too_old_customer_orders, prePackageVersion2));
                        return;
                    } else {
                        // Passes true as the second argument, as case 2 does, while cases 5 and 7
                        // pass false.
                        menuMainFragment.setDocType(DocumentType.dtOrderFromCustomer, true);
                        FragmentManager supportFragmentManager = menuMainFragment.requireActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.anim_7f01001c, R.anim.anim_7f01001d);
                        transaction.replace(R.id.menu_main_layout, MenuMainFragment.newInstance(MainScreenSection.DOCUMENTS_WITH_TYPE, menuMainFragment.docType), null);
                        transaction.addToBackStack("DocumentsWithType");
                        transaction.commit();
                        return;
                    }
                } catch (DataException2 e2) {
                    InventApp.logger.logError(Level.WARNING, e2.getMessage(), e2);
                    return;
                }
            case 4: {
                FragmentManager supportFragmentManager = menuMainFragment.requireActivity().getSupportFragmentManager();
                // The helper is given the same two animation ids that cases 2 and 3 set inline.
                FragmentTransaction transaction = EnumCodeMappers.beginAnimatedTransaction(supportFragmentManager, R.anim.anim_7f01001c, R.anim.anim_7f01001d);
                // No setDocType here, so the new section gets whatever docType the fragment
                // already holds.
                transaction.replace(R.id.menu_main_layout, MenuMainFragment.newInstance(MainScreenSection.DOCUMENTS, menuMainFragment.docType), null);
                transaction.addToBackStack("DocumentsMenu");
                transaction.commit();
                return;
            }
            case 5: {
                // The type is set before docType is read below, so the new section gets this type.
                menuMainFragment.setDocType(DocumentType.dtFrozenInventory, false);
                FragmentManager supportFragmentManager = menuMainFragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = EnumCodeMappers.beginAnimatedTransaction(supportFragmentManager, R.anim.anim_7f01001c, R.anim.anim_7f01001d);
                transaction.replace(R.id.menu_main_layout, MenuMainFragment.newInstance(MainScreenSection.DOCUMENTS_WITH_TYPE, menuMainFragment.docType), null);
                transaction.addToBackStack("DocumentsWithType");
                transaction.commit();
                return;
            }
            case 6: {
                FragmentManager supportFragmentManager = menuMainFragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = EnumCodeMappers.beginAnimatedTransaction(supportFragmentManager, R.anim.anim_7f01001c, R.anim.anim_7f01001d);
                // Opens the INVENT section with the current docType, unchanged.
                transaction.replace(R.id.menu_main_layout, MenuMainFragment.newInstance(MainScreenSection.INVENT, menuMainFragment.docType), null);
                transaction.addToBackStack("InventMenu");
                transaction.commit();
                return;
            }
            case 7: {
                menuMainFragment.setDocType(DocumentType.dtLocation, false);
                FragmentManager supportFragmentManager = menuMainFragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = EnumCodeMappers.beginAnimatedTransaction(supportFragmentManager, R.anim.anim_7f01001c, R.anim.anim_7f01001d);
                transaction.replace(R.id.menu_main_layout, MenuMainFragment.newInstance(MainScreenSection.DOCUMENTS_WITH_TYPE, menuMainFragment.docType), null);
                transaction.addToBackStack("DocumentsWithType");
                transaction.commit();
                return;
            }
            case 8: {
                String version;
                try {
                    version = ((TAppInvent) InventApp.app).database.getParameter("SQLite", "SCServerCustomerPrePackageVersionValue");
                } catch (Exception unused) {
                    version = "";
                }
                // The same version rule as case 1, with the message for location documents.
                String shownVersion = version == null ? menuMainFragment.getString(R.string.label_unknown) : version;
                TAppInvent.notifier.showAlertText(menuMainFragment.getActivity(), menuMainFragment.getString(R.string.title_newer_server_required), menuMainFragment.getString(R.string.error_server_too_old_location_documents, shownVersion));
                return;
            }
            default:
                // Runs for every id not listed above, negative ones included.
                TAppInvent.notifier.showInfo(menuMainFragment.requireActivity(), R.string.error_no_permission_edit_locations);
                return;
        }
    }
}
