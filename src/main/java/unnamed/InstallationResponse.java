/*
 * Immutable value object of four nullable references and an integer response code. A response code
 * of 0 means unset, and toString names 1 as OK and 2 as BAD_CONFIG. Equality and hashing use all
 * five fields, in the same order.
 */
package unnamed;

public final class InstallationResponse {

    public final String uri;
    public final InstallationTokenResult authToken;
    public final String fid;
    public final String refreshToken;
    public final int responseCode;

    /**
     * Argument order differs from field order: authToken is declared second but passed fourth,
     * after fid and refreshToken.
     */
    public InstallationResponse(String uri, String fid, String refreshToken, InstallationTokenResult authToken, int responseCode) {
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof InstallationResponse) {
            InstallationResponse other = (InstallationResponse) obj;
            InstallationTokenResult otherAuthToken = other.authToken;
            String otherRefreshToken = other.refreshToken;
            String otherFid = other.fid;
            String otherUri = other.uri;
            String uri = this.uri;
            // Reference fields are compared null-aware: two nulls match, and otherwise equals
            // decides. The first mismatch returns false.
            if (uri != null ? uri.equals(otherUri) : otherUri == null) {
                String fid = this.fid;
                if (fid != null ? fid.equals(otherFid) : otherFid == null) {
                    String refreshToken = this.refreshToken;
                    if (refreshToken != null ? refreshToken.equals(otherRefreshToken) : otherRefreshToken == null) {
                        InstallationTokenResult authToken = this.authToken;
                        if (authToken != null ? authToken.equals(otherAuthToken) : otherAuthToken == null) {
                            int responseCode = this.responseCode;
                            int otherResponseCode = other.responseCode;
                            // A response code of 0 matches only 0. Other codes are compared
                            // through StringUtils.equalOrdinals.
                            if (responseCode == 0) {
                                return otherResponseCode == 0;
                            }
                            if (StringUtils.equalOrdinals(responseCode, otherResponseCode)) {
                                return true;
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
        String uri = this.uri;
        // Uses the same scheme as the other value classes: XOR with 1000003, then multiply by
        // 1000003 per field. The order is uri, fid, refreshToken, authToken, with null counting as
        // 0.
        int hash2 = ((((uri == null ? 0 : uri.hashCode()) ^ 1000003) * 1000003) ^ (this.fid == null ? 0 : this.fid.hashCode())) * 1000003;
        String refreshToken = this.refreshToken;
        int hash3 = (hash2 ^ (refreshToken == null ? 0 : refreshToken.hashCode())) * 1000003;
        InstallationTokenResult authToken = this.authToken;
        int hash4 = (hash3 ^ (authToken == null ? 0 : authToken.hashCode())) * 1000003;
        int responseCode = this.responseCode;
        // The response code is XORed in last. It contributes 0 when unset and
        // StringUtils.ordinalHash otherwise.
        return (responseCode != 0 ? StringUtils.ordinalHash(responseCode) : 0) ^ hash4;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("InstallationResponse{uri=");
        sb.append(this.uri);
        sb.append(", fid=");
        sb.append(this.fid);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", authToken=");
        sb.append(this.authToken);
        sb.append(", responseCode=");
        int code = this.responseCode;
        // Maps 1 to OK, 2 to BAD_CONFIG, and every other code, including 0, to the text null.
        sb.append(code != 1 ? code != 2 ? "null" : "BAD_CONFIG" : "OK");
        sb.append("}");
        return sb.toString();
    }
}
