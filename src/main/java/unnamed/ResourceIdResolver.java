/*
 * Picks string resource ids for settings labels from stored preferences and from the app's
 * selected device profile. Every method reads shared application state and maps a stored value to
 * one label.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public abstract class ResourceIdResolver {
    public static int getDocTypeLabelRes(String str) {
        ErrorWindowHelper notifier = TAppInvent.notifier;
        // An unset preference reads as 3. Values map as follows: 0 is no, 1 is yes, 2 is with
        // authorization, and 3 or any other value is the default label.
        int type = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, str, 3);
        if (type != 0) {
            return type != 1 ? type != 2 ? R.string.setting_option_default : R.string.sales_price_edit_with_authorization : R.string.sales_price_edit_yes;
        }
        return R.string.sales_price_edit_no;
    }

    public static int getHostPrinterLabelRes(int i) {
        ErrorWindowHelper notifier = TAppInvent.notifier;
        ((TAppInvent) InventApp.app).getClass();
        // The key includes the host number; for example, host 2 reads
        // "KKServer/Host2/MobilePrinter", which defaults to false when absent.
        boolean z = InventApp.getPrefs().getBoolean("KKServer/Host" + i + "/MobilePrinter", false);
        // Host 1 has its own pair of titles, and every other host uses the numbered titles.
        if (i == 1) {
            return z ? R.string.title_printer_1 : R.string.title_label_printer_1;
        }
        return z ? R.string.title_mobile_printer_number : R.string.title_label_printer_number;
    }

    public static int getModeLabelRes(String str) {
        ErrorWindowHelper notifier = TAppInvent.notifier;
        ((TAppInvent) InventApp.app).getClass();
        // The stored int is turned into a state first, and the ordinal of that state picks the
        // label. An ordinal of 1 gives yes, 2 gives the purchase-price label, and anything else
        // gives no.
        int mode = StringUtil.ordinal(UiHelpers.findAddRemoveState(InventApp.getPrefs().getInt(str, 0)));
        return mode != 1 ? mode != 2 ? R.string.question_button_no : R.string.hide_purchase_price_in_product_card : R.string.question_button_yes;
    }

    public static int getPrinterLabelRes(int i) {
        ErrorWindowHelper notifier = TAppInvent.notifier;
        ((TAppInvent) InventApp.app).getClass();
        // This reads the same per-host mobile-printer key as getHostPrinterLabelRes, but without
        // the host-1 special case.
        if (InventApp.getPrefs().getBoolean("KKServer/Host" + i + "/MobilePrinter", false)) {
            return R.string.title_mobile_printer;
        }
        return R.string.title_label_printer;
    }

    public static int getStatusLabelRes() {
        ErrorWindowHelper notifier = TAppInvent.notifier;
        DeviceProfile profile = ((TAppInvent) InventApp.app).selectedProfile;
        if (profile != null) {
            switch (StringUtil.ordinal(profile.type)) {
                case 0:
                    return R.string.device_profile_universal;
                case 1:
                // Ordinals 1 and 2 share the same profile label.
                case 2:
                    return R.string.device_profile_newland;
                case 3:
                    return R.string.device_profile_honeywell_scanpal_eda;
                case 4:
                    return R.string.device_profile_sunmi_l2;
                case 5:
                    return R.string.device_profile_hammer_bs21;
                case 6:
                    return R.string.device_profile_pax_920_pro;
                case 7:
                    return R.string.device_profile_keyboard_emulation;
                default:
                    return R.string.text_empty;
            }
        }
        // This is returned when no profile is selected, which is a different case from an unknown
        // profile type.
        return R.string.label_no_device_profile_selected;
    }
}
