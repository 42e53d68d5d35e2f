/*
 * Builds a fixed list of eight device profiles in the constructor and looks one up by name. Each
 * profile pairs a numeric id and three string resources with the document-edit activity class for
 * one kind of scanner or input. findProfile walks the list in the order the constructor filled it,
 * so that order decides which entry wins when two share a name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_HammerBS21;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_KbdEmul;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_MT65;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_Newland_NFT10;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_Pax;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_ScanPalEDA;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_SunmiL2;

/**
 * The device profiles the app supports, one per scanner type.
 */
public final class ProfileCatalog {
    public static ProfileCatalog instance;

    /**
     * Filled only by the constructor, with ids 1 to 8 in order; the list itself is not read-only.
     */
    public final List<DeviceProfile> profiles = new ArrayList<>();

    public ProfileCatalog() {
        // The universal profile comes first and opens the plain DocumentEditActivity; it is the
        // only entry built with true, and it has its own subtitle resource.
        profiles.add(new DeviceProfile(1, R.string.profile_universal_title, R.string.profile_universal_subtitle, R.string.profile_universal_detail, 0, true, DocumentEditActivity.class));
        // Every scanner entry from here through id 7 shares profile_scanner_subtitle and passes
        // false, differing only in id, title, detail and activity class.
        profiles.add(new DeviceProfile(2, R.string.profile_mt65_title, R.string.profile_scanner_subtitle, R.string.profile_mt65_detail, 0, false, DocumentEditActivity_MT65.class));
        profiles.add(new DeviceProfile(3, R.string.profile_nft10_title, R.string.profile_scanner_subtitle, R.string.profile_nft10_detail, 0, false, DocumentEditActivity_Newland_NFT10.class));
        profiles.add(new DeviceProfile(4, R.string.profile_eda_title, R.string.profile_scanner_subtitle, R.string.profile_eda_detail, 0, false, DocumentEditActivity_ScanPalEDA.class));
        profiles.add(new DeviceProfile(5, R.string.profile_l2_title, R.string.profile_scanner_subtitle, R.string.profile_l2_detail, 0, false, DocumentEditActivity_SunmiL2.class));
        profiles.add(new DeviceProfile(6, R.string.profile_bs21_title, R.string.profile_scanner_subtitle, R.string.profile_bs21_detail, 0, false, DocumentEditActivity_HammerBS21.class));
        profiles.add(new DeviceProfile(7, R.string.profile_pax_title, R.string.profile_scanner_subtitle, R.string.profile_pax_detail, 0, false, DocumentEditActivity_Pax.class));
        // The keyboard-emulation entry has its own subtitle resource, like the universal one, and
        // passes false like the scanner entries.
        profiles.add(new DeviceProfile(8, R.string.profile_kbd_title, R.string.profile_kbd_subtitle, R.string.profile_kbd_detail, 0, false, DocumentEditActivity_KbdEmul.class));
    }

    /** The profile with the given name (UiHelpers.getScannerModelName), null if none. */
    public final DeviceProfile findProfile(String name) {
        // Linear scan in list order; the first profile whose name equals the argument is returned,
        // so a later entry with a duplicate name is never found.
        for (DeviceProfile profile : profiles)
            if (profile.name.equals(name))
                return profile;
        // Reached when nothing matched; callers must handle null.
        return null;
    }
}
