package unnamed;

/**
 * Terminal model the licence reports. Declaration order matters: DeviceInfo.isSpecialMode counts
 * ordinals 2 to 7 (the fiscal cash registers) as special; InventApp.isRegistered, BackupManager
 * and MultiTaskRunnable2 test ordinals 10 to 12.
 */
public enum DeviceModel {
    Common,
    CommonPortrait,
    // Ordinals 2 to 7: the fiscal cash registers run under KsManager ("special mode"; BackupManager
    // sends 2 to 6 to the Novitus backup). Their model names are not in the code.
    FiscalRegister2,
    FiscalRegister3,
    FiscalRegister4,
    FiscalRegister5,
    FiscalRegister6,
    FiscalRegister7,
    Pax,
    NexGo,
    // Ordinals 10 to 12: the cash-register registration models (SFTP backup "arch"); 10 and 11
    // read KsManager/IsRegistered.
    Sunmi,
    SunmiPortrait,
    K2Pay,
    AldelinSDF64,
    K30_NextPro;

    public final boolean matches(DeviceModel other) {
        return this == other;
    }

    public final boolean isOneOf(DeviceModel... models) {
        for (DeviceModel model : models) {
            if (this == model) {
                return true;
            }
        }
        return false;
    }
}
