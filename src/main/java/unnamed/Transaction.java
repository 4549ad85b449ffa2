package unnamed;

/** The app an analytics call is made for (the shape of a measurement library's app metadata). */
public final class Transaction {
    /** The app's package id. */
    public String appId;
    /** The app's Google app id. */
    public String gmpAppId;
}
