/*
 * Holds compiled regexes for private data in copied text, plus a check of the sensitivity flag an
 * app can put on a clip. The card pattern needs 13 to 19 digits: twelve to eighteen digits, each
 * with an optional space or dash after it, then one last digit, so 1234 5678 9012 3456 matches.
 * SHORT_CODE_PATTERN has no anchors, so it covers a whole text only through matches().
 * LABELED_VALUE_PATTERN is anchored only at the start and SECRET_PATTERN not at all, so "tokens"
 * matches as well.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.PersistableBundle;

import java.util.regex.Pattern;

/**
 * Patterns that tell private data in copied text: card numbers, one-time codes, e-mail addresses,
 * phone numbers, labelled values (PIN, CVV, code…) and secrets (passwords, tokens, keys). The
 * clipboard panel and the paste chip mask what they match.
 */
public final class CardPatterns {

    /**
     * No instances; every member is static.
     */
    private CardPatterns() {
    }

    /** 13 to 19 digits, optionally grouped by spaces or dashes. */
    public static final Pattern CARD_NUMBER_PATTERN = Pattern.compile("\\b(?:\\d[ -]?){12,18}\\d\\b");

    /** A whole text of 4 to 8 digits, as one-time codes are. */
    public static final Pattern SHORT_CODE_PATTERN = Pattern.compile("\\d{4,8}");

    /** An e-mail address. */
    public static final Pattern EMAIL_PATTERN =
            Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    /** A phone number: digits with an optional leading +, spaces, dots, dashes or brackets. */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9(][0-9 ().-]{5,}[0-9]$");

    /** A label such as PIN, OTP, CVV or code, then ':' or '=', then the value. */
    public static final Pattern LABELED_VALUE_PATTERN = Pattern.compile(
            "(?i)^\\s*(?:pin|otp|cvv|cvc|code|passcode|verification code|security code"
                    + "|account(?: number| no\\.?)?|iban|ssn)\\s*[:=]\\s*\\S+");

    /** Words that mark a secret: passwords, tokens, API or private keys. */
    public static final Pattern SECRET_PATTERN = Pattern.compile(
            "(?i)(?:password|passwd|pwd|passphrase|secret|token|api[_ -]?key|private[_ -]?key"
                    + "|-----BEGIN)");

    /** The extra (ClipDescription.EXTRA_IS_SENSITIVE) by which apps flag a clip as sensitive. */
    public static final String EXTRA_IS_SENSITIVE = "android.content.extra.IS_SENSITIVE";

    /** True when the app that copied the clip flagged it as sensitive. */
    public static boolean isSensitive(ClipData clip) {
        // A null clip counts as not sensitive.
        if (clip == null) return false;
        ClipDescription description = clip.getDescription();
        // A clip without a description or without extras also counts as not sensitive.
        PersistableBundle extras = description != null ? description.getExtras() : null;
        // getBoolean falls back to false, so only an explicit true flag marks the clip.
        return extras != null && extras.getBoolean(EXTRA_IS_SENSITIVE, false);
    }
}
