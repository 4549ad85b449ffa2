package unnamed;

import mm.technomation.aikeyboard.R;

/** The string resources that the code names (R.string). */
public abstract class StringIds {
    /** The OAuth web client id that Google sign-in asks an id token for. */
    public static int default_web_client_id = R.string.default_web_client_id;
}
