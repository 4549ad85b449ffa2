/*
 * Immutable record of a crash report, its session id and its report file, compared and hashed by
 * all three.
 */
package unnamed;

import java.io.File;

public final class ReportWithSessionId {
    public final CrashReport report;
    public final String sessionId;
    public final File reportFile;

    /**
     * Only sessionId is null-checked; report and reportFile are stored as given, yet equals and
     * hashCode call methods on them, so both must be non-null too.
     */
    public ReportWithSessionId(CrashReport report, String sessionId, File reportFile) {
        this.report = report;
        if (sessionId != null) {
            this.sessionId = sessionId;
            this.reportFile = reportFile;
        } else {
            throw new NullPointerException("Null sessionId");
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof ReportWithSessionId) {
            ReportWithSessionId other = (ReportWithSessionId) obj;
            if (report.equals(other.report)
                    && sessionId.equals(other.sessionId)
                    && reportFile.equals(other.reportFile)) {
                return true;
            }
        }

        return false;
    }

    public final int hashCode() {
        // Folds the three hashes in field order, multiplying by 1000003 between steps, so moving
        // values between fields usually changes the result.
        int i = (report.hashCode() ^ 1000003) * 1000003;
        int hashCode = sessionId.hashCode();
        return (hashCode ^ i) * 1000003 ^ reportFile.hashCode();
    }

    public final String toString() {
        return "CrashlyticsReportWithSessionId{report=" + report + ", sessionId=" + sessionId + ", reportFile=" + reportFile + "}";
    }
}
