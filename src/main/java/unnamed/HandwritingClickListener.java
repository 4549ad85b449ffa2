/*
 * Runs one of several button actions against the owning HandwritingTrainingView and its canvas.
 * Submission is the longest path: the drawn strokes are validated, wrapped in a HandwritingSample,
 * written to the hw_samples table when a content holder is present, appended to the trainer's
 * list, and added as a user template to the recognizer when a controller is attached. Skipping
 * records progress in hw_progress before moving on. Both paths read the current character from the
 * trainer's samples list at currentIndex and call advance() to move forward.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mm.technomation.view.HandwritingCanvasView;

/**
 * The action value picks the behaviour: 0 undoes a stroke, 1 clears, 2 submits a sample, 3 closes
 * the training panel, anything else skips the character.
 */
public final class HandwritingClickListener implements View.OnClickListener {
    public final int action;
    public final HandwritingTrainingView owner;

    public HandwritingClickListener(HandwritingTrainingView owner, int id) {
        this.action = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The action is fixed at construction, so one listener instance always runs the same
        // branch.
        switch (action) {
            case 0:
                HandwritingCanvasView canvas = owner.canvasView;
                // Undo pops the last entry of completedStrokes and completedPaths together so the
                // two lists stay the same length; with no strokes nothing changes and the stroke
                // listener is not told.
                ArrayList completedStrokesList = canvas.completedStrokes;
                if (!completedStrokesList.isEmpty()) {
                    int size = completedStrokesList.size();
                    completedStrokesList.remove(size - 1);
                    ArrayList completedPathsList = canvas.completedPaths;
                    completedPathsList.remove(completedPathsList.size() - 1);
                    // invalidate() makes the canvas redraw without the removed path.
                    canvas.invalidate();
                    StrokeListener strokeListener = canvas.strokeListener;
                    // The listener must be a StrokeCallback whose target is a
                    // HandwritingTrainingView, or the casts throw.
                    if (strokeListener != null) {
                        ((HandwritingTrainingView)((StrokeCallback)strokeListener).target).onUndo();
                    }
                }
                break;
            case 1:
                owner.canvasView.clearStrokes();
                break;
            case 2:
                HandwritingTrainingView trainer = owner;
                Context context = trainer.context;
                ArrayList items = trainer.samples;
                // Submitting needs a current character, so with an empty samples list the click
                // does nothing.
                if (!items.isEmpty()) {
                    TrainingCharacter item = (TrainingCharacter)items.get(trainer.currentIndex);
                    List strokes = trainer.canvasView.getStrokes();
                    // An empty drawing is rejected with a toast, and nothing is saved or counted.
                    if (strokes.isEmpty()) {
                        Toast.makeText(context, "Please draw the character first", Toast.LENGTH_SHORT).show();
                    } else {
                        // Tap characters are checked by stroke count alone: with expectedTaps 2
                        // and three strokes the toast reads "Expected 2 tap(s), got 3" and the
                        // method returns.
                        if ("tap".equals(item.inputType)) {
                            int expectedTaps = item.expectedTaps;
                            int size2 = strokes.size();
                            if (size2 != expectedTaps) {
                                Toast.makeText(context, "Expected " + expectedTaps + " tap(s), got " + size2, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            // Other characters need at least 5 points across all strokes and a
                            // total stroke length of at least 20; for example, three strokes of 2
                            // points each (6 points) totalling 15 pass the point check but fail
                            // the size check.
                            Iterator it = strokes.iterator();
                            float totalDistance = 0.0f;
                            int totalPoints = 0;
                            while (it.hasNext()) {
                                Stroke stroke = (Stroke)it.next();
                                totalPoints += stroke.points.size();
                                totalDistance += stroke.length();
                            }
                            if (totalPoints < 5) {
                                Toast.makeText(context, "Drawing too short, please try again", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (totalDistance < 20.0f) {
                                    Toast.makeText(context, "Drawing too small, please try again", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        // The sample is built only after validation; it records the canvas size at
                        // submit time, and a character with no position gets "middle".
                        String characterId = item.characterId;
                        String unicode = item.unicode;
                        HandwritingSample sample = new HandwritingSample();
                        sample.characterId = characterId;
                        sample.unicode = unicode;
                        sample.strokes = strokes;
                        sample.width = trainer.canvasView.getWidth();
                        sample.height = trainer.canvasView.getHeight();
                        sample.source = "user";
                        String position = item.position;
                        sample.position = position != null ? position : "middle";
                        ContentHolder holder = trainer.contentHolder;
                        // Without a content holder the sample is not persisted, but it is still
                        // kept in memory and counted below.
                        if (holder != null) {
                            try {
                                ContentValues values = new ContentValues();
                                values.put("sample_id", sample.sampleId);
                                values.put("character_id", sample.characterId);
                                values.put("unicode", sample.unicode);
                                values.put("stroke_count", Integer.valueOf(sample.strokes.size()));
                                values.put("data", sample.toJson().toString());
                                values.put("source", sample.source);
                                values.put("created_at", Long.valueOf(sample.createdAt));
                                values.put("quality_score", Float.valueOf(sample.qualityScore));
                                SQLiteDatabase db = (SQLiteDatabase)holder.primary;
                                // Conflict strategy 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row
                                // that conflicts with an existing one replaces it instead of
                                // failing.
                                db.insertWithOnConflict("hw_samples", null, values, 5);
                                holder.recordTrainingSample(sample.characterId);
                            } catch (Exception e) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("Error saving sample: ");
                                sb.append(e.getMessage());
                                Log.e("HandwritingDataSource", sb.toString());
                            }
                        }
                        trainer.strokes.add(sample);
                        trainer.sampleCount = trainer.sampleCount + 1;
                        TrainingBridge bridge = trainer.controller;
                        if (bridge != null) {
                            ClockProvider provider = bridge.engine.predictionEngine.core;
                            HandwritingTemplate template = EmptyConstants.toTemplate(sample);
                            // The sample becomes a recognizer template only if conversion yields
                            // at least one stroke; an empty template is dropped.
                            if (template.strokes.length != 0) {
                                // Calling getClass() throws NullPointerException if the provider
                                // is null, before the list is touched.
                                provider.getClass();
                                ArrayList list = (ArrayList)provider.userTemplates;
                                list.add(template);
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("Added user template for ");
                                sb2.append(sample.unicode);
                                sb2.append(", total user templates: ");
                                sb2.append(list.size());
                                Log.d("DtwHWRecognizer", sb2.toString());
                            }
                        }
                        // Five accepted samples finish a character: counts 1 to 4 clear the
                        // canvas, show "n / 5" and a toast, while the fifth calls advance()
                        // instead.
                        int count = trainer.sampleCount;
                        if (count >= 5) {
                            trainer.advance();
                        } else {
                            trainer.canvasView.clearStrokes();
                            trainer.sampleCountView.setText(count + " / 5");
                            Toast.makeText(context, "Sample " + count + " accepted \u2713", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 3:
                // Closing hands removal of the training view to the controller's engine.
                TrainingBridge bridge2 = owner.controller;
                if (bridge2 != null) {
                    // Does nothing when no controller is attached.
                    bridge2.engine.removeTrainingView();
                }
                break;
            default:
                HandwritingTrainingView trainer2 = owner;
                ArrayList items2 = trainer2.samples;
                // The index is checked against the list size before reading, and advance() runs
                // even when there is no current character or no holder.
                if (!items2.isEmpty() && trainer2.currentIndex < items2.size()) {
                    TrainingCharacter item2 = (TrainingCharacter)items2.get(trainer2.currentIndex);
                    ContentHolder holder2 = trainer2.contentHolder;
                    if (holder2 != null) {
                        String characterId2 = item2.characterId;
                        ContentValues values2 = new ContentValues();
                        values2.put("character_id", characterId2);
                        // The skip is stored as skipped = 1 keyed by character_id, with the same
                        // replace-on-conflict strategy as sample saves.
                        values2.put("skipped", Integer.valueOf(1));
                        SQLiteDatabase db2 = (SQLiteDatabase)holder2.primary;
                        db2.insertWithOnConflict("hw_progress", null, values2, 5);
                    }
                }
                trainer2.advance();
                break;
        }
    }
}
