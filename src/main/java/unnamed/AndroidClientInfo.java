/*
 * Immutable value object holding twelve descriptive fields of an Android client, such as SDK
 * level, device model, build identifiers, locale, country and mobile network code. The constructor
 * sets every field once, and any of them may be null. The equals, hashCode and toString methods
 * each walk the fields in the same declaration order. Adding a field therefore means updating all
 * three methods together, so that equal objects still hash alike.
 */
package unnamed;

/**
 * Declared final, so no further subclass can change its equality or hashing rules.
 */
public final class AndroidClientInfo extends AbstractAndroidClientInfo {

    /**
     * Boxed, so an unknown SDK level can be stored as null. Null takes part in equals and hashCode
     * like any other value.
     */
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
    /**
     * Kept exactly as given, with no check on its format.
     */
    public final String mccMnc;
    public final String applicationBuild;

    /**
     * Parameters follow field declaration order. No argument is validated, so any of them may be
     * null.
     */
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
    public final boolean equals(Object obj) {
        // The identity check skips comparing all twelve fields when both references are the same
        // instance.
        if (obj == this) {
            return true;
        }
        // Any other type, including null, falls through to false. Each nested test compares one
        // field with null-aware equality: two nulls match, null against non-null does not, and
        // otherwise String or Integer equals decides. The first mismatch abandons the chain.
        if (obj instanceof AbstractAndroidClientInfo) {
            AbstractAndroidClientInfo other = (AbstractAndroidClientInfo) obj;
            Integer sdkVersion = this.sdkVersion;
            if (sdkVersion != null ? sdkVersion.equals(((AndroidClientInfo) other).sdkVersion) : ((AndroidClientInfo) other).sdkVersion == null) {
                String model = this.model;
                if (model != null ? model.equals(((AndroidClientInfo) other).model) : ((AndroidClientInfo) other).model == null) {
                    String hardware = this.hardware;
                    if (hardware != null ? hardware.equals(((AndroidClientInfo) other).hardware) : ((AndroidClientInfo) other).hardware == null) {
                        String device = this.device;
                        if (device != null ? device.equals(((AndroidClientInfo) other).device) : ((AndroidClientInfo) other).device == null) {
                            String product = this.product;
                            if (product != null ? product.equals(((AndroidClientInfo) other).product) : ((AndroidClientInfo) other).product == null) {
                                String osBuild = this.osBuild;
                                if (osBuild != null ? osBuild.equals(((AndroidClientInfo) other).osBuild) : ((AndroidClientInfo) other).osBuild == null) {
                                    String manufacturer = this.manufacturer;
                                    if (manufacturer != null ? manufacturer.equals(((AndroidClientInfo) other).manufacturer) : ((AndroidClientInfo) other).manufacturer == null) {
                                        String fingerprint = this.fingerprint;
                                        if (fingerprint != null ? fingerprint.equals(((AndroidClientInfo) other).fingerprint) : ((AndroidClientInfo) other).fingerprint == null) {
                                            String locale = this.locale;
                                            if (locale != null ? locale.equals(((AndroidClientInfo) other).locale) : ((AndroidClientInfo) other).locale == null) {
                                                String country = this.country;
                                                if (country != null ? country.equals(((AndroidClientInfo) other).country) : ((AndroidClientInfo) other).country == null) {
                                                    String mccMnc = this.mccMnc;
                                                    if (mccMnc != null ? mccMnc.equals(((AndroidClientInfo) other).mccMnc) : ((AndroidClientInfo) other).mccMnc == null) {
                                                        String applicationBuild = this.applicationBuild;
                                                        // The last field is tested with two branches instead
                                                        // of a ternary, but follows the same rule: null
                                                        // matches only null.
                                                        if (applicationBuild == null) {
                                                            if (((AndroidClientInfo) other).applicationBuild == null) {
                                                                return true;
                                                            }
                                                        } else if (applicationBuild.equals(((AndroidClientInfo) other).applicationBuild)) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the field hashes in the same order as equals. It starts from the first field's
        // hash XOR 1000003. After each field except the last, it multiplies the running value by
        // 1000003 and XORs in the next field's hash, with null counting as 0; the products wrap in
        // int arithmetic. For example, with sdkVersion null the first step gives 0 XOR 1000003 =
        // 1000003, which is multiplied by 1000003 before model's hash is mixed in.
        Integer sdkVersion = this.sdkVersion;
        // Stays 0 when applicationBuild is null, the same null-as-zero rule used for the other
        // fields.
        int lastHash = 0;
        int hash2 = ((((sdkVersion == null ? 0 : sdkVersion.hashCode()) ^ 1000003) * 1000003) ^ (this.model == null ? 0 : this.model.hashCode())) * 1000003;
        String hardware = this.hardware;
        int hash3 = (hash2 ^ (hardware == null ? 0 : hardware.hashCode())) * 1000003;
        String device = this.device;
        int hash4 = (hash3 ^ (device == null ? 0 : device.hashCode())) * 1000003;
        String product = this.product;
        int hash5 = (hash4 ^ (product == null ? 0 : product.hashCode())) * 1000003;
        String osBuild = this.osBuild;
        int hash6 = (hash5 ^ (osBuild == null ? 0 : osBuild.hashCode())) * 1000003;
        String manufacturer = this.manufacturer;
        int hash7 = (hash6 ^ (manufacturer == null ? 0 : manufacturer.hashCode())) * 1000003;
        String fingerprint = this.fingerprint;
        int hash8 = (hash7 ^ (fingerprint == null ? 0 : fingerprint.hashCode())) * 1000003;
        String locale = this.locale;
        int hash9 = (hash8 ^ (locale == null ? 0 : locale.hashCode())) * 1000003;
        String country = this.country;
        int hash10 = (hash9 ^ (country == null ? 0 : country.hashCode())) * 1000003;
        String mccMnc = this.mccMnc;
        int hash11 = (hash10 ^ (mccMnc == null ? 0 : mccMnc.hashCode())) * 1000003;
        String applicationBuild = this.applicationBuild;
        if (applicationBuild != null) {
            lastHash = applicationBuild.hashCode();
        }
        // The final field is XORed in with no multiplication after it.
        return hash11 ^ lastHash;
    }

    @Override
    public final String toString() {
        // Produces AndroidClientInfo{sdkVersion=..., model=..., ...} with every field in
        // declaration order. Null fields appear as the text null.
        StringBuilder sb = new StringBuilder("AndroidClientInfo{sdkVersion=");
        sb.append(this.sdkVersion);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", hardware=");
        sb.append(this.hardware);
        sb.append(", device=");
        sb.append(this.device);
        sb.append(", product=");
        sb.append(this.product);
        sb.append(", osBuild=");
        sb.append(this.osBuild);
        sb.append(", manufacturer=");
        sb.append(this.manufacturer);
        sb.append(", fingerprint=");
        sb.append(this.fingerprint);
        sb.append(", locale=");
        sb.append(this.locale);
        sb.append(", country=");
        sb.append(this.country);
        sb.append(", mccMnc=");
        sb.append(this.mccMnc);
        sb.append(", applicationBuild=");
        // The closing brace is appended last. The string is rebuilt on every call and never
        // cached.
        return sb.append(this.applicationBuild).append("}").toString();
    }
}
