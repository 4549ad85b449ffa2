/*
 * Matches any character outside U+1000–U+109F, ASCII letters, digits, space, or . , ? ! ' " -.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class InputSanitizer {
    public static final Pattern DISALLOWED_CHARS = Pattern.compile("[^\u1000-\u109fa-zA-Z0-9 .,?!'\"-]");
}
