/*
 * Holds two mutable static integer resource identifiers under fixed names.
 */
package unnamed;

public abstract class ResourceIds {
    public static int abc_action_bar_embed_tabs = 2131034112;
    public static int abc_config_actionMenuItemAllCaps = 2131034113;
}
