/*
 * Immutable pair of a network type and a mobile subtype, compared and hashed by value, with either
 * part allowed to be null.
 */
package unnamed;

public final class NetworkConnectionInfo extends NetworkInfo {
    public final NetworkType networkType;
    public final MobileSubtype mobileSubtype;

    public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    /**
     * Accepts any NetworkInfo but reads the other object's fields through a NetworkConnectionInfo
     * cast; two nulls count as equal.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof NetworkInfo) {
            NetworkInfo other = (NetworkInfo) obj;
            NetworkType other_networkType = this.networkType;
            if (other_networkType == null ?
                    ((NetworkConnectionInfo) other).networkType == null :
                    other_networkType.equals(((NetworkConnectionInfo) other).networkType)) {
                MobileSubtype other_mobileSubtype = this.mobileSubtype;
                if (other_mobileSubtype == null ?
                        ((NetworkConnectionInfo) other).mobileSubtype == null :
                        other_mobileSubtype.equals(((NetworkConnectionInfo) other).mobileSubtype)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        NetworkType networkType = this.networkType;
        // With both parts null the result is (0 ^ 1000003) * 1000003 ^ 0, which overflows int and
        // wraps to -721379959.
        int i = ((networkType == null ? 0 : networkType.hashCode()) ^ 1000003) * 1000003;
        MobileSubtype mobileSubtype = this.mobileSubtype;
        return (mobileSubtype != null ? mobileSubtype.hashCode() : 0) ^ i;
    }

    public final String toString() {
        return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
    }
}
