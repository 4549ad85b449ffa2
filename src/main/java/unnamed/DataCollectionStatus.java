/*
 * An immutable value holding the collection state for performance and crash data plus a session
 * sampling rate, with string form, hash and equality built from all three fields.
 */
package unnamed;

public final class DataCollectionStatus {

    /**
     * Данные о производительности
     */
    public final CollectionState performance;

    /**
     * Данные о краше
     */
    public final CollectionState crashlytics;

    /**
     * Доля сессий для сэмплирования
     */
    public final double sessionSamplingRate;

    public DataCollectionStatus(
            CollectionState performance,
            CollectionState crashlytics,
            double sessionSamplingRate)
    {
        super();
        this.performance = performance;
        this.crashlytics = crashlytics;
        this.sessionSamplingRate = sessionSamplingRate;
    }

    public String toString() {
        return "DataCollectionStatus(performance=" + this.performance + ", crashlytics=" + this.crashlytics + ", sessionSamplingRate=" + this.sessionSamplingRate + ")";
    }

    public int hashCode() {
        // Throws NullPointerException if either state is null.
        int performanceHash = this.performance.hashCode();
        int crashlyticsHash = this.crashlytics.hashCode();
        // Combines the fields with multiplier 31 as (p*31 + c)*31 + r, where p, c and r are the
        // component hashes; int overflow simply wraps.
        return (performanceHash * 31 + crashlyticsHash) * 31 + Double.hashCode(this.sessionSamplingRate);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DataCollectionStatus) {
                DataCollectionStatus status = (DataCollectionStatus) other;
                // States are compared by identity, while the rate uses Double.compare, so NaN
                // equals NaN and 0.0 differs from -0.0.
                if (this.performance != status.performance) return false;
                if (this.crashlytics != status.crashlytics) return false;
                if (Double.compare(this.sessionSamplingRate, status.sessionSamplingRate) != 0) return false;
            } else {
                return false;
            }
        }
        return true;
    }
}
