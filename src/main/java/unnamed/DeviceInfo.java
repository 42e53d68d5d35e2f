package unnamed;

import android.os.Build;

public final class DeviceInfo {
    public static final int UNUSED_CODE = 0;

    static {
        MoneyConstants.parse("0.88");
        MoneyConstants.parse("0.85");
    }

    /**
     * Prints brand and model to stdout on every call.
     */
    public static boolean isVerifoneDevice() {
        System.out.println("BRAND: " + Build.BRAND + ", MODEL: " + Build.MODEL);
        // Brand and model must match exactly, case included.
        return Build.BRAND.equals("verifone") && Build.MODEL.equals("CM5");
    }

    public static boolean isSunmiDevice() {
        return Build.BRAND.equals("SUNMI") && (Build.MODEL.equals("V2sNC_EEA") || Build.MODEL.equals("V2s_STGL"));
    }

    public DeviceModel mode;
    
    public final boolean isSpecialMode() {
        // Depends on DeviceModel declaration order: ordinals 2 to 7 count as special, so
        // reordering the enum changes the result.
        switch (mode.ordinal()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default: return false;
        }
    }

    /** Set when the licence marks this device as blocked; a blocked device counts as unregistered. */
    public boolean blocked;

    public final boolean isBlocked() {
        return blocked;
    }

    public final boolean isAldelinDevice() {
        return mode == DeviceModel.AldelinSDF64;
    }

    /** A dedicated terminal model rather than a common phone or tablet. */
    public final boolean isTerminal() {
        return mode != DeviceModel.Common && mode != DeviceModel.CommonPortrait;
    }

    public final boolean isEnabled() {
        return isTerminal();
    }

    public final boolean isFullScreen() {
        return isTerminal();
    }

    public final boolean isActive() {
        return isSpecialMode();
    }

    /** The licence tables 2 and 3 are created on first use in special mode (see MultiRoleHandler.migrate). */
    public final boolean shouldCreateTables() {
        return isSpecialMode();
    }
}
