/*
 * Every mode, including values with no case of their own, shows the same short "Download failed"
 * toast. The host's secondary field, cast to NinjaKeyboard, serves as the toast's context.
 */
package unnamed;

import android.widget.Toast;

import mm.technomation.aikeyboard.NinjaKeyboard;

public final class ToastRunnable implements Runnable {

    /**
     * Picks a switch branch, although every branch does the same thing.
     */
    public final int mode;
    public final ContentHolder host;

    public ToastRunnable(ContentHolder host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run(){
        switch(mode){
            case 0:
            // The cast throws ClassCastException if secondary holds anything other than a
            // NinjaKeyboard.
            Toast.makeText((NinjaKeyboard)host.secondary,
                            "Download failed",  Toast.LENGTH_SHORT).show();
            break;
            case 1:
            Toast.makeText((NinjaKeyboard)host.secondary,
                            "Download failed",  Toast.LENGTH_SHORT).show();
            break;
            case 2:
            Toast.makeText((NinjaKeyboard)host.secondary,
                            "Download failed",  Toast.LENGTH_SHORT).show();
            break;
                default:
            Toast.makeText((NinjaKeyboard)host.secondary,
                            "Download failed",  Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
