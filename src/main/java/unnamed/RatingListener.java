/*
 * Reads the chosen stars on the UI thread, then posts them to /api/rate-theme on the service's
 * executor. The theme's fields and the list are updated only back on the main thread, through
 * runOnMain. Any failure, including a reply whose success is not "true", ends in a toast with the
 * reason instead of a change.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.RatingBar;
import android.widget.Toast;

import mm.technomation.aikeyboard.ThemeMarketActivity;

import org.json.JSONObject;

/**
 * The Rate button of the market's rating dialog (kind 2): sends the stars chosen on the bar and
 * shows the theme's new average.
 */
public final class RatingListener implements DialogInterface.OnClickListener {
    public final ThemeMarketActivity activity;
    public final RatingBar ratingBar;
    public final MarketTheme theme;
    public final int kind;

    public RatingListener(ThemeMarketActivity activity, RatingBar ratingBar, MarketTheme theme, int kind) {
        this.activity = activity;
        this.ratingBar = ratingBar;
        this.theme = theme;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The bar steps by whole stars; at least one star is sent.
        final int stars = Math.max(1, Math.round(ratingBar.getRating()));
        // The service and its key are read here, on the dialog's thread, before the work moves to
        // the executor.
        final CloudSyncService service = activity.service;
        // A null key is sent as an empty string.
        final String apiKey = service.getApiKey();
        // The network call runs off the main thread.
        service.executor.execute(() -> {
            try {
                JSONObject response = CloudSyncService.postForm("/api/rate-theme", CloudSyncService.mapOf(
                        "apiKey", apiKey != null ? apiKey : "", "id", theme.id, "rating", String.valueOf(stars)));
                // optString turns a boolean true into "true", so both a JSON true and the string
                // "true" count as success.
                if (!"true".equals(response.optString("success"))) {
                    throw new Exception(response.optString("message", "Rating failed"));
                }
                // When the reply leaves out rating or ratingCount, the theme keeps its current
                // values.
                float average = (float) response.optDouble("rating", theme.rating);
                int count = response.optInt("ratingCount", theme.ratingCount);
                // The theme is changed on the main thread, where the adapter reads it, so the list
                // never redraws halfway through an update.
                service.runOnMain(() -> {
                    theme.userRating = stars;
                    theme.rating = average;
                    theme.ratingCount = count;
                    activity.adapter.notifyDataSetChanged();
                    Toast.makeText(activity, "Thanks for rating \"" + theme.name + "\"", Toast.LENGTH_SHORT).show();
                });
            } catch (Exception e) {
                // Some exceptions have no message, so their toString is shown instead.
                String reason = e.getMessage() != null ? e.getMessage() : e.toString();
                service.runOnMain(() -> Toast.makeText(activity, "Could not rate: " + reason,
                        Toast.LENGTH_LONG).show());
            }
        });
    }
}
