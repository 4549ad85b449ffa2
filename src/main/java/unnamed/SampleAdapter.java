/*
 * Shows VoiceDataActivity.samples as item_voice_sample rows. Each holder gets its two click
 * listeners once, at creation. Every bind writes the row text and puts the current VoiceClip in
 * both buttons' tags, which is how a listener finds what to play or delete. The list is read on
 * every bind and count, so the adapter must be notified after samples changes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mm.technomation.aikeyboard.VoiceDataActivity;

/**
 * The rows of the voice data screen, one per recording in the activity's samples: the sentence
 * read, a line of length, date, sync state and score, and play and delete buttons (ActionClickListener
 * kinds 3 and 4, each finding its recording in the button's tag).
 */
public final class SampleAdapter extends RecyclerView.Adapter<SampleAdapter.Holder> {

    /** The screen whose samples are listed and whose actions the buttons run. */
    public final VoiceDataActivity activity;

    /** An adapter over the activity's samples. */
    public SampleAdapter(VoiceDataActivity activity) {
        this.activity = activity;
    }

    /** One row's views. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView prompt;
        public final TextView meta;
        public final View playButton;
        public final View deleteButton;

        public Holder(View view) {
            super(view);
            prompt = view.findViewById(ViewIds2.tvPrompt);
            meta = view.findViewById(ViewIds2.tvMeta);
            playButton = view.findViewById(ViewIds2.btnPlay);
            deleteButton = view.findViewById(ViewIds2.btnDelete);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // row itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_voice_sample, parent, false);
        Holder holder = new Holder(row);
        // Listeners are made per holder, not per bind; they hold only the activity and a kind,
        // never a clip.
        holder.playButton.setOnClickListener(new ActionClickListener(activity, 3));
        holder.deleteButton.setOnClickListener(new ActionClickListener(activity, 4));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // position indexes the activity's list directly, so the list must still hold
        // getItemCount() entries when a row is bound.
        VoiceClip clip = activity.samples.get(position);
        holder.prompt.setText(clip.promptText);
        // For example "2.3 s · 14 Mar 2025 10:42 · not yet synced · score 85%".
        String meta = String.format(Locale.US, "%.1f s · %s · %s", clip.durationMs / 1000.0,
                new SimpleDateFormat("d MMM yyyy HH:mm", Locale.US).format(new Date(clip.createdAt)),
                clip.syncedAt != null ? "synced" : "not yet synced");
        // A null score adds nothing, so an unscored row ends with its sync state.
        if (clip.qualityScore != null) {
            // %.0f rounds, so a score of 0.856 shows as " · score 86%"; %% writes the literal
            // percent sign.
            meta += String.format(Locale.US, " · score %.0f%%", clip.qualityScore * 100);
        }
        holder.meta.setText(meta);
        // Rewritten on every bind because holders are reused; the buttons of a recycled row then
        // act on the clip now shown.
        holder.playButton.setTag(clip);
        holder.deleteButton.setTag(clip);
    }

    @Override
    public int getItemCount() {
        return activity.samples.size();
    }
}
