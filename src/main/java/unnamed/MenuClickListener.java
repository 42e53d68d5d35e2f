/*
 * Handles taps on main-menu buttons, with kind, fixed at construction, choosing which of twelve
 * actions a tap runs: opening screens, swapping the menu section fragment, showing dialogs or
 * starting background work. Every action first compares the time with lastClickTime, so taps on
 * the same listener less than a second apart are dropped. The time is kept per instance, so only
 * taps on the same listener debounce each other. The actions read and change state on the
 * enclosing MenuMainFragment, such as its docType and menuCode.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.ui.complement.ComplementActivity;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocBasePriceType;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogQuickAccess;
import pl.com.galnolix.android.inventapp.ui.document.DocumentBrowseActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;
import pl.com.galnolix.android.inventapp.ui.template.ImportTemplateActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final MenuMainFragment fragment;
    /**
     * Holds the elapsedRealtime of the last accepted tap and starts at 0, so the first tap passes
     * once the device has been up for a second.
     */
    public long lastClickTime;
    /**
     * Selects the action in onClick, and any value outside 0 to 10 runs the default templates
     * action.
     */
    public final int kind;
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // For example, a tap accepted at 5000 ms stores 5000, a tap at 5600 ms (600 <
                // 1000) is ignored, and one at 6100 ms runs. Ignored taps do not move the stored
                // time.
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // Opens the document browser for the fragment's current document type, passed as
                // its numeric code.
                Intent intent = new Intent(new Intent(this.fragment.requireActivity(), DocumentBrowseActivity.class));
                Bundle extras = new Bundle();
                extras.putInt("docType", this.fragment.docType.code);
                // The isComplement extra is added only in the complement section and is otherwise
                // absent.
                if (this.fragment.menuCode == MainScreenSection.COMPLEMENT) {
                    extras.putBoolean("isComplement", true);
                }
                intent.putExtras(extras);
                NavigationUtil.open(this.fragment.requireActivity(), intent);
                return;
            case 1:
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // Clears the fragment's document type first, and newInstance below then receives
                // docType as it stands after that call.
                this.fragment.setDocType((DocumentType) null, false);
                androidx.fragment.app.FragmentManager complementManager = this.fragment.requireActivity().getSupportFragmentManager();
                // Swaps the menu area for the complement section with enter and exit animations,
                // and the named back-stack entry lets Back return to the section shown before.
                androidx.fragment.app.FragmentTransaction complementTransaction = EnumCodeMappers.beginAnimatedTransaction(complementManager, R.anim.anim_7f01001c, R.anim.anim_7f01001d);
                complementTransaction.replace(R.id.menu_main_layout, MenuMainFragment.newInstance(MainScreenSection.COMPLEMENT, this.fragment.docType), null);
                complementTransaction.addToBackStack("ComplementMenu");
                complementTransaction.commit();
                return;
            case 2:
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // Shows the quick-access dialog in the fragment's child manager under the tag
                // ConvenientSettings, with an empty argument bundle.
                DialogQuickAccess dialogFragment = new DialogQuickAccess();
                dialogFragment.setArguments(new Bundle());
                dialogFragment.show(this.fragment.getChildFragmentManager(), "ConvenientSettings");
                return;
            case 3:
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                NavigationUtil.open(this.fragment.getActivity(), new Intent(this.fragment.getActivity(), ComplementActivity.class));
                return;
            case 4:
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                ((MenuActivity) this.fragment.requireActivity()).exitApp();
                return;
            case 5:
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                NavigationUtil.open(this.fragment.requireActivity(), new Intent(this.fragment.getActivity(), ImportTemplateActivity.class));
                return;
            case 6:
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // The exit work runs on its own thread named "Exiting app.", so the tap handler
                // returns at once.
                MenuActivity activity = (MenuActivity) this.fragment.requireActivity();
                new Thread(new MenuRunnable(activity, 2), "Exiting app.").start();
                return;
            case 7:
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // MenuWorker receives this listener, and through it the fragment, and runs on a
                // new thread.
                new Thread(new MenuWorker(this, 0)).start();
                return;
            case 8:
                // Becomes true only for the MW check below, and any other document type opens
                // directly.
                boolean isNoDefaultDocumentBase;
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                if (DocumentUtils.isMW(this.fragment.docType)) {
                    try {
                        String s = ((TAppInvent) InventApp.app).database.getSetting("SQLite", "SCServerPreDocReturnFromCustomerVersion");
                        // True only when the setting exists and does not read "true", ignoring
                        // case. So "false" shows the price-type dialog, while "TRUE" or a missing
                        // setting (null) opens the document directly.
                        isNoDefaultDocumentBase = s != null && !Boolean.parseBoolean(s);
                    } catch (DataException2 e) {
                        // A failed settings read is logged and the tap does nothing more, and
                        // because the tap time is already stored, another tap within a second is
                        // still ignored.
                        InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
                        return;
                    }
                } else {
                    isNoDefaultDocumentBase = false;
                }
                if (isNoDefaultDocumentBase) {
                    new DialogDocBasePriceType().show(this.fragment.getChildFragmentManager(), "DialogDocBasePriceType");
                    return;
                } else {
                    this.fragment.openDocument(-1);
                    return;
                }
            case 9:
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // Opens the activity class of the selected profile, flagged both as a new document
                // and as a price checker.
                Intent intent2 = new Intent(this.fragment.getActivity(), ((TAppInvent) InventApp.app).selectedProfile.activityClass);
                intent2.putExtra("isNewDocument", true);
                intent2.putExtra("isPriceChecker", true);
                NavigationUtil.open(this.fragment.requireActivity(), intent2);
                return;
            case 10:
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                NavigationUtil.open(this.fragment.requireActivity(), new Intent(this.fragment.requireActivity(), SettingsActivity.class));
                return;
            default:
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // Unlike the complement action, this sets the template type before the section is
                // built, and the section fragment gets docType as it stands after that call.
                this.fragment.setDocType(DocumentType.dtTemplate, false);
                androidx.fragment.app.FragmentManager templatesManager = this.fragment.requireActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction templatesTransaction = EnumCodeMappers.beginAnimatedTransaction(templatesManager, R.anim.anim_7f01001c, R.anim.anim_7f01001d);
                templatesTransaction.replace(R.id.menu_main_layout, MenuMainFragment.newInstance(MainScreenSection.TEMPLATES, this.fragment.docType), null);
                templatesTransaction.addToBackStack("TemplatesMenu");
                templatesTransaction.commit();
                return;
        }
    }
    /**
     * kind is not range-checked, so any value above 10 gives the templates action.
     */
    public MenuClickListener(MenuMainFragment menuMainFragment, int i) {
        this.kind = i;
        this.fragment = menuMainFragment;
        this.lastClickTime = 0;
    }
}
