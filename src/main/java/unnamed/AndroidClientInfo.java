/*
 * Holds twelve device and application descriptors as an immutable value and gives it
 * field-by-field equality, a matching hash and a readable text form. Each field takes part in all
 * three.
 */
package unnamed;

public final class AndroidClientInfo extends AbstractAndroidClientInfo {
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AbstractAndroidClientInfo)) {
            return false;
        }
        AndroidClientInfo clientInfo = (AndroidClientInfo) ((AbstractAndroidClientInfo) o);
        // Uses equals on this object's fields, so every field must be non-null here or this line
        // throws NullPointerException. The fields of the other object may be null.
        if (!this.sdkVersion.equals(clientInfo.sdkVersion) || !this.model.equals(clientInfo.model) || !this.hardware.equals(clientInfo.hardware) || !this.device.equals(clientInfo.device) || !this.product.equals(clientInfo.product) || !this.osBuild.equals(clientInfo.osBuild) || !this.manufacturer.equals(clientInfo.manufacturer) || !this.fingerprint.equals(clientInfo.fingerprint) || !this.locale.equals(clientInfo.locale) || !this.country.equals(clientInfo.country) || !this.mccMnc.equals(clientInfo.mccMnc) || !this.applicationBuild.equals(clientInfo.applicationBuild)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from sdkVersion, then for each next field XORs in its hash and multiplies by
        // 1000003, letting the int overflow wrap. For example, sdkVersion 30 gives 30 ^ 1000003 =
        // 1000029 before the first multiply. applicationBuild is XORed in last, with no multiply
        // after it. Objects that are equal get equal hashes because the same fields feed both
        // methods.
        return (this.applicationBuild.hashCode() ^ ((((((((((((((((((((((this.sdkVersion.hashCode() ^ 1000003) * 1000003) ^ this.model.hashCode()) * 1000003) ^ this.hardware.hashCode()) * 1000003) ^ this.device.hashCode()) * 1000003) ^ this.product.hashCode()) * 1000003) ^ this.osBuild.hashCode()) * 1000003) ^ this.manufacturer.hashCode()) * 1000003) ^ this.fingerprint.hashCode()) * 1000003) ^ this.locale.hashCode()) * 1000003) ^ this.country.hashCode()) * 1000003) ^ this.mccMnc.hashCode()) * 1000003));
    }

    @Override
    public final String toString() {
        Integer str = this.sdkVersion;
        String str2 = this.model;
        String str3 = this.hardware;
        String str4 = this.device;
        String str5 = this.product;
        String str6 = this.osBuild;
        String str7 = this.manufacturer;
        String str8 = this.fingerprint;
        String str9 = this.locale;
        String str10 = this.country;
        String str11 = this.mccMnc;
        String str12 = this.applicationBuild;
        // The text lists all twelve fields in declaration order. The builder, applicationBuild and
        // the closing brace go to StringUtil.join.
        return StringUtil.join(new StringBuilder("AndroidClientInfo{sdkVersion=").append(str).append(", model=").append(str2).append(", hardware=").append(str3).append(", device=").append(str4).append(", product=").append(str5).append(", osBuild=").append(str6).append(", manufacturer=").append(str7).append(", fingerprint=").append(str8).append(", locale=").append(str9).append(", country=").append(str10).append(", mccMnc=").append(str11).append(", applicationBuild="), str12, "}");
    }
}
