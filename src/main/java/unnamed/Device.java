/*
 * Immutable snapshot of device status: battery level and velocity, proximity flag, orientation,
 * RAM use and disk use. Its equals, hashCode and toString all work from these six values.
 */
package unnamed;

public final class Device extends DeviceData {
    /**
     * Boxed and nullable; equals and hashCode treat null as a value of its own, so null equals
     * only null and hashes to 0.
     */
    public final Double batteryLevel;
    public final int batteryVelocity;
    public final boolean proximityOn;
    public final int orientation;
    public final long ramUsed;
    public final long diskUsed;

    public Device(Double batteryLevel, int batteryVelocity, boolean proximityOn, int orientation, long ramUsed, long diskUsed) {
        this.batteryLevel = batteryLevel;
        this.batteryVelocity = batteryVelocity;
        this.proximityOn = proximityOn;
        this.orientation = orientation;
        this.ramUsed = ramUsed;
        this.diskUsed = diskUsed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof DeviceData) {
            DeviceData device = (DeviceData) obj;
            Double d = this.batteryLevel;
            // The battery level is compared with Double.equals, which treats NaN as equal to
            // itself, and then each primitive field is compared with ==.
            if (d == null ? ((Device) device).batteryLevel == null : d.equals(((Device) device).batteryLevel)) {
                Device deviceVar = (Device) device;
                if (this.batteryVelocity == deviceVar.batteryVelocity && this.proximityOn == deviceVar.proximityOn && this.orientation == deviceVar.orientation && this.ramUsed == deviceVar.ramUsed && this.diskUsed == deviceVar.diskUsed) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Double d = this.batteryLevel;
        // Each step XORs the next field's hash into the running value and multiplies by 1000003.
        // Booleans hash as 1231 or 1237, and longs fold their high and low 32 bits as
        // Long.hashCode does, so equal objects always hash equally.
        return (((((((((((d == null ? 0 : d.hashCode()) ^ 1000003) * 1000003) ^ this.batteryVelocity) * 1000003) ^ (this.proximityOn ? 1231 : 1237)) * 1000003) ^ this.orientation) * 1000003) ^ ((int) (this.ramUsed ^ (this.ramUsed >>> 32)))) * 1000003 ^ ((int) (this.diskUsed ^ (this.diskUsed >>> 32))));
    }

    @Override
    public final String toString() {
        return "Device{batteryLevel=" + this.batteryLevel + ", batteryVelocity=" + this.batteryVelocity + ", proximityOn=" + this.proximityOn + ", orientation=" + this.orientation + ", ramUsed=" + this.ramUsed + ", diskUsed=" + this.diskUsed + "}";
    }
}
