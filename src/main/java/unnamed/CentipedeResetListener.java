/*
 * Restarts one of three swipe-data collection runs from a dialog click. It resets the run's done
 * flag and word index in the activity's preferences, then deletes the run's saved CSV under the
 * app's external files folder. Last it loads a keyboard layout and calls the run's prepare method
 * on the activity. The mode set at construction picks the run.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

import mm.technomation.aikeyboard.CentipedeActivity;

public final class CentipedeResetListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CentipedeActivity activity;

    public CentipedeResetListener(CentipedeActivity activity, int value) {
        mode = value;
        this.activity = activity;
    }

    /**
     * The clicked button index i is never read, so any button wired to this listener performs the
     * same reset.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Mode 0 resets the English run, 1 the Myanmar run, anything else the Myanglish run.
        switch (mode) {
            case 0:
                // Only this branch uses the bare key names; the other branches add Mm or Mr, so
                // each run keeps its own flag and index.
                activity.preferences.put("centipedeAllDone", "false");
                activity.preferences.put("centipedeLastWordIndex", "0");

                File checkFolder = new File(activity.getExternalFilesDir(null) + File.separator + "swipe_data");
                // The swipe_data folder is made if missing; if it neither exists nor can be made,
                // the delete is skipped but the reset still goes on.
                if (checkFolder.exists() || checkFolder.mkdirs()) {
                    checkFolder = new File(checkFolder, "datasets/centipede_data.csv");
                    if (checkFolder.exists()) {
                        Log.i("Centipede", "Save file already exists.");
                        // A failed delete only shows a toast; the preferences stay reset and the
                        // run is still prepared with the old file in place.
                        if (!checkFolder.delete())
                            activity.ui.toast("Error deleting existing file.");
                    }
                }

                activity.loadKeyboardLayout("english_low");
                activity.prepareLatinRun();
                break;
            case 1:
                activity.preferences.put("centipedeAllDoneMm", "false");
                activity.preferences.put("centipedeLastWordIndexMm", "0");

                // checkFolder was declared in case 0 but is in scope for the whole switch block,
                // so later cases reassign it instead of declaring it again.
                checkFolder = new File(activity.getExternalFilesDir(null) + File.separator + "swipe_data");
                if (checkFolder.exists() || checkFolder.mkdirs()) {
                    checkFolder = new File(checkFolder, "datasets/centipede_data_mm.csv");
                    if (checkFolder.exists()) {
                        Log.i("Centipede", "Save file already exists.");
                        if (!checkFolder.delete())
                            activity.ui.toast("Error deleting existing file.");
                    }
                }

                activity.loadKeyboardLayout("myanmar");
                activity.prepareMyanmarRun();
                break;
            default:
                activity.preferences.put("centipedeAllDoneMr", "false");
                activity.preferences.put("centipedeLastWordIndexMr", "0");

                checkFolder = new File(activity.getExternalFilesDir(null) + File.separator + "swipe_data");
                if (checkFolder.exists() || checkFolder.mkdirs()) {
                    checkFolder = new File(checkFolder, "datasets/centipede_data_mr.csv");
                    if (checkFolder.exists()) {
                        Log.i("Centipede", "Save file already exists.");
                        if (!checkFolder.delete())
                            activity.ui.toast("Error deleting existing file.");
                    }
                }

                activity.loadKeyboardLayout("english_low");
                activity.prepareMyanglishRun();
                break;
        }
    }
}
