/*
 * Holds either one element of a layout rule or one array declaration; which fields matter depends
 * on the use, and nothing here keeps literal and index in step with text.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A piece of a keyboard layout script (LayoutParser). As a rule element it is either a literal
 * (text) or a reference to a named array (index into the parser's arrays, text "_#_name"), with id
 * its 1-based place on the left of the rule (-1 for the key itself). As an array declaration it
 * holds the array's name and its items.
 */
public final class RuleElement {
    /** True for literal text, false for a reference to an array. */
    public boolean literal;
    /** The literal text, or "_#_" and the referenced array's name. */
    public String text;
    /** Place of the element on the left side of the rule, from 1; -1 for the rule's key. */
    public int id;
    /** Index of the referenced array in the parser's arrays. */
    public int index;
    /** Name of a declared array. */
    public String name;
    /** Items of a declared array (String). */
    public ArrayList items;

    /** Sets the element's text. */
    public final void setKey(String text) {
        // Only text changes; literal, id and index keep their values, so a caller turning an
        // element from literal to reference must set literal as well.
        this.text = text;
    }
}
