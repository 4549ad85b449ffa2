/*
 * Handles clicks on the theme builder screen, and the action code set at construction picks the
 * behaviour. Code 0 closes the screen, 1 saves the named theme, 2 clears the background image and
 * 3 opens an image picker. Code 4 offers existing themes to start from, 5 asks before deleting,
 * and any other value offers publishing. These branches share the activity's theme, themeId and
 * buttons, and publishing is refused until a saved theme matches themeId.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import mm.technomation.aikeyboard.ThemeBuilderActivity;

public final class ThemeBuilderClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value other than 0 to 5 goes to publishing.
     */
    public final int action;
    public final ThemeBuilderActivity activity;

    public ThemeBuilderClickListener(ThemeBuilderActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Trimmed, so a name made only of spaces counts as empty and is refused.
                String name = activity.nameInput.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(
                        activity, "Give your theme a name first",
                        Toast.LENGTH_SHORT).show();
                    activity.nameInput.requestFocus();
                } else {
                    // The name is set before the try block, so it stays changed even if saving
                    // fails.
                    activity.theme.name = name;
                    try {
                        // The returned id replaces themeId, so later saves, deletes and publishing
                        // use the stored id.
                        activity.themeId = ThemeUtils.saveCustomTheme(activity, activity.themeId, activity.theme);
                        // The delete and publish buttons are shown only after the save call
                        // returns; an exception skips them.
                        activity.deleteButton.setVisibility(View.VISIBLE);
                        activity.publishButton.setVisibility(View.VISIBLE);
                        // Stores themeId under the key "theme" so that the saved theme becomes the
                        // one in use.
                        activity.prefs.put(
                            "theme",
                            activity.themeId);
                        CloudSyncService themeApi = activity.themeApi;
                        // Runs the background task only when theme sync is on; saving works
                        // without it.
                        if (themeApi.isThemeFeatureEnabled()) {
                            themeApi.executor.execute(new TaskRunner(themeApi, activity.themeId, null, 2));
                        }
                        Toast.makeText(
                            activity, "Theme saved and applied",
                            Toast.LENGTH_SHORT).show();
                    } catch (Exception error) {
                        // Any exception from saving, the preference write or the sync call is
                        // shown with its message.
                        Toast.makeText(
                            activity, "Could not save theme: " +
                                error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2: {
                // Removes the background photo. The preview and sections are refreshed after
                // clearing, so the screen matches the theme.
                activity.theme.background.imagePath = null;
                activity.previewView.setTheme(activity.theme);
                activity.rebuildSections();
                break;
            }
            case 3: {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // Request code 71 marks the image result when it returns to the activity.
                activity.startActivityForResult(
                    Intent.createChooser(pick,
                        "Choose background"),
                    71);
                break;
            }
            case 4: {
                final ArrayList<ThemeEntry> themes =
                    ThemeUtils.listAllThemes(
                        activity);
                ArrayList<String> labels =
                    new ArrayList<String>();
                // Labels follow the order of themes, so the index picked in the dialog points to
                // the matching entry in the list given to DialogClickHandler.
                for (ThemeEntry entry : themes) {
                    labels.add(
                        entry.theme.name + (ThemeUtils.isCustomThemeName(
                            entry.key) ? " (custom)" : ""));
                }
                new AlertDialog.Builder(activity)
                    .setTitle("Start from")
                    .setItems(labels.toArray(new String[0]),
                        new DialogClickHandler(
                            2,
                            activity, themes))
                    .setNegativeButton("Cancel", null).show();
                break;
            }
            case 5:
                // Deletion runs only if the user confirms, through ThemeDialogListener with code
                // 0.
                new AlertDialog.Builder(activity)
                    .setTitle("Delete this theme?")
                    .setMessage("\"" + activity.theme.name +
                        "\" will be removed. The keyboard falls back to the default theme if it is in"
                            + " use.")
                    .setPositiveButton("Delete",
                        new ThemeDialogListener(
                            activity,
                            0))
                    .setNegativeButton("Cancel", null).show();
                break;
            default:
                // publishing needs a saved theme
                if (ThemeUtils.findSavedTheme(activity, activity.themeId) == null) {
                    Toast.makeText(
                        activity, "Save the theme first",
                        Toast.LENGTH_SHORT).show();
                } else {
                    // Publish and Unpublish use ThemeDialogListener with codes 1 and 2.
                    new AlertDialog.Builder(activity)
                        .setTitle("Theme Market")
                        .setMessage("Publish \"" + activity.theme.name
                            + "\" so other users can download and rate it? You can unpublish at any time.")
                        .setPositiveButton("Publish",
                            new ThemeDialogListener(
                                activity,
                                1))
                        .setNeutralButton("Unpublish",
                            new ThemeDialogListener(
                                activity,
                                2))
                        .setNegativeButton("Cancel", null).show();
                }
                break;
        }
    }
}
