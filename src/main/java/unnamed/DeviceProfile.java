package unnamed;

/**
 * A device profile the user picks on first start (ProfileListFragment): the scanner type
 * (1-8, see UiHelpers.getScannerModelName), the texts of its card, the document screen that fits
 * the device, whether the camera reader is on, and an optional compatibility notice.
 */
public final class DeviceProfile {
    public final int type;
    public final String name;
    public final int titleResId;
    public final int subtitleResId;
    public final int detailResId;
    /** String shown as compatibility notice when the profile is chosen; 0 = none. */
    public final int noticeResId;
    public final boolean cameraEnabled;
    public final Class<?> activityClass;
    public final Class<?> editActivityClass;

    public DeviceProfile(int type, int titleResId, int subtitleResId, int detailResId, int noticeResId, boolean cameraEnabled, Class<?> activityClass) {
        this.type = type;
        this.name = UiHelpers.getScannerModelName(type);
        this.titleResId = titleResId;
        this.subtitleResId = subtitleResId;
        this.detailResId = detailResId;
        this.noticeResId = noticeResId;
        this.cameraEnabled = cameraEnabled;
        this.activityClass = activityClass;
        this.editActivityClass = activityClass;
    }
}
