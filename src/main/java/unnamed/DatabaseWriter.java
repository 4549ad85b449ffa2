/*
 * Holds the measurement client's helpers (a logger tagged FA, preferences, identity and a result
 * sender). Each is created once and returned by its getter, so every caller shares the same
 * object. service stays null unless set from outside, and resetIdleTimer does nothing. Consent
 * starts empty and nothing shown here grants a key, so isGranted returns false for every key. The
 * stored id and the app instance id are plain fields with no checks.
 */
package unnamed;

import java.util.EnumSet;

/**
 * The measurement client's link to the measurement service (the shape of a measurement library's
 * service connection): the bound service, or null, with the client's preferences, identity and
 * result sender that its tasks use. The app binds no measurement service.
 */
public final class DatabaseWriter {
    /** The bound service; null when none is bound. */
    public MeasurementService service;

    private final LogDispatcher logger = new LogDispatcher("FA");
    private final Preferences preferences = new Preferences();
    private final Identity identity = new Identity();
    private final ResultSender resultSender = new ResultSender();

    /** The client's logger. */
    public LogDispatcher logger() {
        return logger;
    }

    /** Restarts the timer that unbinds the service when idle; there is no service to unbind. */
    public void resetIdleTimer() {
    }

    /** The client's stored settings. */
    public Preferences getPreferences() {
        return preferences;
    }

    /** The client's app instance identity. */
    public Identity getIdentity() {
        return identity;
    }

    /** Delivers results to listeners. */
    public ResultSender getResultSender() {
        return resultSender;
    }

    /** Stored settings: the consent given and the app instance id. */
    public static final class Preferences {
        /**
         * One Consent is created eagerly per Preferences, so getConsent never returns null.
         */
        private final Consent consent = new Consent();
        /** The stored app instance id. */
        public final StringPreference appInstanceIdPref = new StringPreference();

        /** The consent the user gave. */
        public Consent getConsent() {
            return consent;
        }
    }

    /** Consent per kind; none is given unless granted. */
    public static final class Consent {
        /**
         * An EnumSet gives a bit-set membership test; noneOf starts it with no keys.
         */
        private final EnumSet<ConsentKey> granted = EnumSet.noneOf(ConsentKey.class);

        /** Whether consent of this kind was given. */
        public boolean isGranted(ConsentKey key) {
            return granted.contains(key);
        }
    }

    /** A stored string setting. */
    public static final class StringPreference {
        /** The value; null when unset. */
        public String value;

        /** Stores value; null clears it. */
        public void setValue(String value) {
            this.value = value;
        }
    }

    /** The app instance identity. */
    public static final class Identity {
        /** The app instance id; null when unknown. */
        public String appInstanceId;

        /** Keeps the app instance id; null forgets it. */
        public void setAppInstanceId(String id) {
            this.appInstanceId = id;
        }
    }

    /** Delivers results to listeners. */
    public static final class ResultSender {
        /** Hands value to listener. */
        public void deliverString(String value, StringResultListener listener) {
            // Calls the listener synchronously on the caller's thread; a null listener throws
            // NullPointerException.
            listener.onResult(value);
        }
    }
}
