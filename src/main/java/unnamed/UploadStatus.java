package unnamed;

/** How the upload of a queued analytics batch went (the shape of a measurement upload result). */
public final class UploadStatus {
    /** Row of the batch in the upload queue. */
    public long rowId;
    /** Row of a batch that waits on this one; 0 when none. */
    public long associatedRowId;
    /** 1 for success, anything else for a failure. */
    public int status;
}
