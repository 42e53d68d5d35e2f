package unnamed;

/**
 * A licence: either a record of the app's licence database (MultiRoleHandler.loadDeviceInfo:
 * value, its date, the demo expiry date "<name>_DataDemo" and the station count
 * "<name>_IloscStanowisk"), or the licence of a bundled library shown in the About screen (name and
 * text).
 */
public final class LicenseInfo {
    public static final LicenseInfo APACHE_2_0 = new LicenseInfo("Apache License 2.0",
            "Licensed under the Apache License, Version 2.0. See https://www.apache.org/licenses/LICENSE-2.0 for details.");
    public static final LicenseInfo MIT = new LicenseInfo("MIT License",
            "Licensed under the MIT License. See https://opensource.org/licenses/MIT for details.");
    public static final LicenseInfo SIL_OFL_1_1 = new LicenseInfo("SIL Open Font License 1.1",
            "Licensed under the SIL Open Font License, Version 1.1. See https://openfontlicense.org for details.");

    public String name;
    public String text;

    /** Value of the record (_value). */
    public String value;
    /** The value read as a date (DataSerializacji, DataExpDemo, DataUpgrade, DataExpDemoLite). */
    public DateValue date;
    /** Expiry date of the licence ("<name>_DataDemo"); null when it has none. */
    public DateValue demoDate;
    /** Number of licensed stations ("<name>_IloscStanowisk"); 0 means the key is disabled. */
    public int stationCount;

    public LicenseInfo() {
    }

    public LicenseInfo(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public final String getText() {
        return this.value;
    }

    public final int getStatus() {
        return this.stationCount;
    }

    public final CalendarDate getSerialDate() {
        return this.demoDate;
    }
}
