/*
 * A table of layout resource ids under readable names. Each static field takes its value from the
 * generated R.layout entry of the same name when LayoutIds is first loaded, and callers read the
 * field rather than R directly. The class is abstract, has no methods and adds no behaviour, so
 * every field is just a copy of an id for inflation calls to pass along.
 */
package unnamed;

import mm.technomation.aikeyboard.R;

/**
 * The layouts that the code inflates (R.layout), under the names its callers use. Like the other id
 * tables here the fields are static but not final.
 */
public abstract class LayoutIds {
    /**
     * Because these fields are not final, callers read them at run time instead of having them
     * folded in as constants. An assignment to one therefore changes the layout that every later
     * reader inflates.
     */
    public static int activity_centipede = R.layout.activity_centipede;
    public static int activity_handwriting_data = R.layout.activity_handwriting_data;
    public static int activity_login = R.layout.activity_login;
    public static int activity_main = R.layout.activity_main;
    public static int activity_my_themes = R.layout.activity_my_themes;
    public static int activity_myanmar_layout = R.layout.activity_myanmar_layout;
    public static int activity_voice_data = R.layout.activity_voice_data;
    public static int clipboard_item = R.layout.clipboard_item;
    public static int clipboard_keyboard_layout = R.layout.clipboard_keyboard_layout;
    public static int clipboard_layout = R.layout.clipboard_layout;
    public static int emoji_keyboard_layout = R.layout.emoji_keyboard_layout;
    public static int emoji_layout = R.layout.emoji_layout;
    public static int emoji_search_layout = R.layout.emoji_search_layout;
    public static int gif_keyboard_layout = R.layout.gif_keyboard_layout;
    public static int handwriting_keyboard_layout = R.layout.handwriting_keyboard_layout;
    public static int handwriting_training_layout = R.layout.handwriting_training_layout;
    public static int item_handwriting_sample = R.layout.item_handwriting_sample;
    public static int item_voice_sample = R.layout.item_voice_sample;
    public static int keyboard = R.layout.keyboard;
    public static int keyboard_switcher_panel = R.layout.keyboard_switcher_panel;
    public static int menu_keyboard_layout = R.layout.menu_keyboard_layout;
    public static int preview = R.layout.preview;
    public static int sticker_item = R.layout.sticker_item;
    public static int sticker_keyboard_layout = R.layout.sticker_keyboard_layout;
    public static int theme_item = R.layout.theme_item;
    public static int theme_keyboard_layout = R.layout.theme_keyboard_layout;
    public static int voice_keyboard_layout = R.layout.voice_keyboard_layout;
    public static int voice_training_layout = R.layout.voice_training_layout;
}
