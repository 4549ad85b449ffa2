/*
 * Builds a grid menu of keyboard actions from an inflated layout and exposes that layout through
 * getView(). Setup runs in the constructor: it loads an icon font, inflates the container, fills
 * menuItems, and then attaches a MenuAdapter built from this view. Which items appear depends on
 * the beta and voice settings read from the hosting keyboard at build time.
 */
package mm.technomation.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import mm.technomation.aikeyboard.NinjaKeyboard;

import unnamed.LayoutIds;
import unnamed.MenuActionRunnable;
import unnamed.MenuAdapter;
import unnamed.MenuItem;
import unnamed.ViewIds2;

/**
 * Menu keyboard with a grid of actions, inflated from XML.
 */
public class MenuKeyboardView extends View {

    public NinjaKeyboard keyboard;
    public Typeface iconTypeface;
    public MenuAdapter adapter;
    public ArrayList<MenuItem> menuItems;
    public LinearLayout container;
    public GridView menuGrid;

    public MenuKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public MenuKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // The context must be the NinjaKeyboard instance, or this cast throws.
        keyboard = (NinjaKeyboard) context;
        
        // Load Font Awesome
        try {
            iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "fa-solid-900.ttf");
        } catch (Exception e) {
            // On failure iconTypeface stays null, and the stack trace is the only trace of it.
            e.printStackTrace();
        }

        // Inflate container from XML
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. The container is handed out by getView() rather than being
        // drawn as this view's content.
        container = (LinearLayout) inflater.inflate(LayoutIds.menu_keyboard_layout, null);
        
        menuGrid = (GridView) container.findViewById(ViewIds2.menuGrid);
        
        // Items are built before the adapter is created and attached to the grid.
        buildItems();
        adapter = new MenuAdapter(this);
        menuGrid.setAdapter(adapter);
    }

    /**
     * Produces four fixed items, three more when beta is enabled, and three more when voice is
     * also enabled, with About always last. That gives 5, 8 or 11 items. Each runnable gets an
     * action code that does not follow display order.
     */
    public final void buildItems() {
        menuItems = new ArrayList<>();
        
        menuItems.add(new MenuItem("Settings", "\uf013", new MenuActionRunnable(this, 0)));
        menuItems.add(new MenuItem("Keyboard", "\uf11c", new MenuActionRunnable(this, 3)));
        menuItems.add(new MenuItem("Clipboard", "\uf0ea", new MenuActionRunnable(this, 4)));
        menuItems.add(new MenuItem("Themes", "\uf53f", new MenuActionRunnable(this, 5)));
        
        if (keyboard.isBetaEnabled()) {
            menuItems.add(new MenuItem("Train HW", "\uf303", new MenuActionRunnable(this, 6)));
            menuItems.add(new MenuItem("HW Data", "\uf1c0", new MenuActionRunnable(this, 7)));
            menuItems.add(new MenuItem("Sync HW", "\uf0c2", new MenuActionRunnable(this, 8)));
            
            // Voice items are checked only inside the beta branch, so voice alone adds nothing.
            if (keyboard.isVoiceEnabled()) {
                menuItems.add(new MenuItem("Read Aloud", "\uf130", new MenuActionRunnable(this, 9)));
                menuItems.add(new MenuItem("Voice Data", "\uf025", new MenuActionRunnable(this, 10)));
                menuItems.add(new MenuItem("Sync Voice", "\uf0c2", new MenuActionRunnable(this, 1)));
            }
        }
        
        menuItems.add(new MenuItem("About", "\uf05a", new MenuActionRunnable(this, 2)));
    }

    public View getView() {
        return container;
    }

}
