/*
 * Runs the centipede over the activity's word list on a background thread, turning each word into
 * an output text and appending it to activity.candidates, then appends word, frequency and
 * candidate rows to a CSV file once the run ends. All state is shared through CentipedeActivity
 * fields. doInBackground reads words, frequencies, replacements and keyRows, and writes inputText,
 * outputText, candidates and wordIndex. onProgressUpdate shows inputText after each word, and
 * onPostExecute stores progress in preferences, writes the file and re-enables the controls. The
 * loop returns 1 when every word is done or 0 once activity.running turns false, and type selects
 * how outputs are made and which file and preference keys are used.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import mm.technomation.aikeyboard.CentipedeActivity;

public final class CentipedeTask extends AsyncTask {
    /**
     * 0 and 1 take each output from CentipedeActivity.traceTextPath, and any other value builds a
     * synthetic swipe trace in the default branch. The same value picks the CSV file name and the
     * preference keys, and 1 adds a wordMappings column.
     */
    public final int type;

    public final CentipedeActivity activity;


    /**
     * Index into words and frequencies that starts at 0 for every task, so each run reads the list
     * from its first entry. activity.wordIndex is advanced alongside it and is the number stored
     * in preferences when a run stops early.
     */
    public int wordIndex = 0;

    public CentipedeTask(CentipedeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.type) {
            case 0: {
                URL[] urls = (URL[]) params;
                // running is checked only before each word, so clearing it stops the loop after
                // the current word has been added to candidates. The loop then returns 0.
                while (activity.running) {
                    // words must hold an entry at wordIndex. inputText is set on the activity
                    // because traceTextPath and onProgressUpdate read it from there.
                    activity.inputText = (String) activity.words.get(wordIndex);
                    String frequency = (String) activity.frequencies.get(wordIndex);
                    Log.d("Centipede", "Current word: " + activity.inputText + "@" + String.valueOf(activity.wordIndex));
                    // outputText is read right after this call as the word's candidate, so the
                    // call has to leave it set for the current inputText.
                    CentipedeActivity.traceTextPath(activity);
                    activity.candidates.add(activity.outputText);
                    wordIndex++;
                    activity.wordIndex++;
                    // The update runs later on the UI thread, so the label shows whatever
                    // inputText holds by then, which can already be a following word.
                    publishProgress(new Integer[0]);
                    // Checked after the word is counted: with 3 words the third pass raises
                    // wordIndex to 3 and returns 1 even while running is still true.
                    if (wordIndex == activity.words.size()) return 1; // all done
                }
                return 0;
            }
            // Same steps as case 0 without the log line; the two differ only in the files and keys
            // onPostExecute uses.
            case 1: {
                URL[] urls = (URL[]) params;
                while (activity.running) {
                    activity.inputText = (String) activity.words.get(wordIndex);
                    String frequency = (String) activity.frequencies.get(wordIndex);
                    CentipedeActivity.traceTextPath(activity);
                    activity.candidates.add(activity.outputText);
                    wordIndex++;
                    activity.wordIndex++;
                    publishProgress(new Integer[0]);
                    if (wordIndex == activity.words.size()) return 1; // all done
                }
                return 0;
            }
            // Builds the candidate here. The word is rewritten, mapped to key centres, and filled
            // into a dense point trace between those centres, which is then scored against every
            // key.
            default: {
                URL[] urls = (URL[]) params;
                while (activity.running) {
                    activity.inputText = (String) activity.words.get(wordIndex);
                    String frequency = (String) activity.frequencies.get(wordIndex);

                    ArrayList<Point> touchPoints = new ArrayList<>();
                    // Applies each StringPair in list order, replacing every occurrence of first
                    // with second, so a later pair works on the output of the earlier ones.
                    for (int i = 0; i < activity.replacements.size(); i++) {
                        activity.inputText = activity.inputText.replace(((StringPair) activity.replacements.get(i)).first, ((StringPair) activity.replacements.get(i)).second);
                    }
                    // Every U+1031 is removed and a single one is put in front, so "ab" U+1031 "c"
                    // becomes U+1031 "abc", and a word holding it twice keeps only one.
                    if (activity.inputText.contains("\u1031")) {
                        activity.inputText = "\u1031" + activity.inputText.replace("\u1031", "");
                    }

                    StringBuilder findNearestCharacters = new StringBuilder();
                    for (int i = 0; i < activity.inputText.length(); i++) {
                        // Each character is looked up in every row. The break only leaves the
                        // current row, so a character found in two rows is appended twice with two
                        // centres, and one with no matching key is dropped. nearest and
                        // touchPoints therefore always have the same length.
                        for (int j = 0; j < activity.keyRows.size(); j++) {
                            ItemList row = (ItemList) activity.keyRows.get(j);
                            for (int k = 0; k < row.items.size(); k++) {
                                KeyDefinition key = row.getItem(k);
                                if ((char) key.getCode() == activity.inputText.charAt(i)) {
                                    findNearestCharacters.append(activity.inputText.charAt(i));
                                    touchPoints.add((Point) key.shape.center);
                                    break;
                                }
                            }
                        }
                    }
                    String nearest = findNearestCharacters.toString();

                    ArrayList<Point> syntheticTrace = new ArrayList<>();
                    // Walks each pair of consecutive centres. With fewer than two matched
                    // characters, max is 0 or less, the loop does not run, and the trace stays
                    // empty.
                    for (int i = 0, max = nearest.length() - 1; i < max; i++) {
                        Point current = touchPoints.get(i);
                        Point next = touchPoints.get(i + 1);
                        syntheticTrace.add(current);

                        // Calculate the absolute differences
                        double xDiff = Math.abs(next.x - current.x);
                        double yDiff = Math.abs(next.y - current.y);
                        // When xDiff is 0 this gives infinity or NaN, but only the two diagonal
                        // branches read slope, and there both differences are non-zero.
                        double slope = yDiff / xDiff;

                        // Increment in the directions we need to take
                        double xIncrement = current.x < next.x ? 1.0 : -1.0;
                        double yIncrement = current.y < next.y ? 1.0 : -1.0;
                        double x = current.x;
                        double y = current.y;;

                        // Equal centres, as in a doubled letter, add no points in between; the
                        // pair contributes current followed by an identical next.
                        if (xDiff != 0.0 || yDiff != 0.0) {
                            if (xDiff == 0.0) { // Vertical line
                                do {
                                    y += yIncrement;
                                    syntheticTrace.add(new Point((float) Math.round(x), (float) Math.round(y)));;
                                } while (Math.round(y) != Math.round(next.y));
                            } else if (yDiff == 0.0) { // Horizontal line
                                do {
                                    x += xIncrement;
                                    syntheticTrace.add(new Point((float) Math.round(x), (float) Math.round(y)));;
                                } while (Math.round(x) != Math.round(next.x));
                            } else if (xDiff >= yDiff) { // More horizontal than vertical
                                yIncrement *= slope;
                                do {
                                    x += xIncrement;
                                    y += yIncrement;
                                    syntheticTrace.add(new Point((float) Math.round(x), (float) Math.round(y)));;
                                } while (Math.round(x) != Math.round(next.x));
                            } else { // More vertical than horizontal
                                // Here slope is above 1, so x moves 1/slope per unit step in y.
                                // From (0,0) to (1,4), x steps by 0.25, giving (0,1), (1,2),
                                // (1,3), (1,4).
                                xIncrement /= slope;
                                do {
                                    x += xIncrement;
                                    y += yIncrement;
                                    syntheticTrace.add(new Point((float) Math.round(x), (float) Math.round(y)));;
                                } while (Math.round(y) != Math.round(next.y));
                            }
                        }
                        // The loop's last point already equals next once rounded, and the
                        // following pair starts by adding this centre again, so points repeat
                        // where segments join.
                        syntheticTrace.add(next);
                    }

                    // collect the keys of all rows

                    ArrayList<KeyDefinition> allCharacters = new ArrayList<>();
                    // Flattens every row, in row order, into the list of keys the trace is scored
                    // against.
                    for (Object row : activity.keyRows) {
                        ItemList l = (ItemList) row;
                        for (int i = 0; i < l.items.size(); i++) allCharacters.add(l.getItem(i));
                    }

                    ArrayList<CharWeight> cws = CentipedeActivity.scorePath(syntheticTrace, allCharacters);

                    StringBuilder outputBuilder = new StringBuilder();
                    for (int i = 0; i < cws.size(); i++) {
                        // Each entry becomes char@weight followed by a tab, with the weight
                        // rounded to a whole number under Locale.US so the digits do not follow
                        // the device locale: a weight of 41.6 for k gives k@42.
                        outputBuilder.append(cws.get(i).ch + "@" + String.format(Locale.US, "%.0f", cws.get(i).weight) + "\t");
                    }

                    activity.outputText = outputBuilder.toString();

                    // The CSV writer pairs candidates entry i with words entry i, which lines up
                    // as long as candidates was empty when the run began.
                    activity.candidates.add(activity.outputText);
                    wordIndex++;
                    activity.wordIndex++;
                    publishProgress(new Integer[0]);
                    if (wordIndex == activity.words.size()) return 1; // all done
                }
                return 0;
            }
        }
    }

    /**
     * Runs on the UI thread after doInBackground returns; result is the 1 or 0 from the loop,
     * unboxed below.
     */
    @Override
    public final void onPostExecute(Object result) {
        // The run is over, so the next tap on a control starts one rather than stopping it.
        activity.running = false;
        switch(this.type) {
            case 0: {
                int status = (int) result;
                // 1 means the whole list was processed, so the done flag is stored. 0 stores
                // activity.wordIndex, the number of words advanced.
                if (status == 1) {
                    activity.ui.id(ViewIds2.centipedeCurrentWord).text("n/a");
                    activity.preferences.put("centipedeAllDone", "true");
                } else {
                    activity.preferences.put("centipedeLastWordIndex", Integer.toString(activity.wordIndex));
                }
                activity.ui.id(ViewIds2.centipedeControl).text("Start");
                activity.ui.id(ViewIds2.centipedeControlMm).text("Start MM");
                activity.ui.id(ViewIds2.centipedeInstruction).text("Tap \"start\" to start the centipede.");
                activity.ui.id(ViewIds2.centipedeControlMr).text("Start MR");
                Log.d("Centipede", "Centipede stopped!");

                // save to disk
                File folder = new File(activity.getExternalFilesDir(null) + File.separator + "swipe_data");
                boolean success = true;
                // swipe_data is created here and its datasets folder before the write; a datasets
                // folder that cannot be made makes the FileWriter throw and the failure toast show.
                if (!folder.exists()) success = folder.mkdirs();

                if (success) {
                    File file = new File(folder, "datasets" + "/centipede_data.csv");
                    file.getParentFile().mkdirs();
                    try {
                        // write to file
                        FileWriter writer = new FileWriter(file, true);

                        // One line per candidate in the form word,frequency,candidate. Nothing is
                        // quoted or escaped.
                        for (int i = 0; i < activity.candidates.size(); i++) {
                            writer.write(activity.words.get(i) + "," + activity.frequencies.get(i) + "," + activity.candidates.get(i)+ "\n");
                        }

                        writer.close();
                        // Cleared only after a successful close, so after a failed write the lists
                        // keep this run's data.
                        activity.words.clear();
                        activity.candidates.clear();

                        activity.ui.toast("Centipede file saved successfully!");
                    } catch (IOException e) {
                        activity.ui.toast("Centipede file save failed!");
                        e.printStackTrace();
                    }
                } else {
                    activity.ui.toast("Cannot create folder!");
                    Log.d("Centipede", "Cannot create folder!");
                }

                // The controls are enabled again whatever happened to the file.
                activity.ui.id(ViewIds2.centipedeControlMm).enable();
                activity.ui.id(ViewIds2.centipedeControl).enable();
                activity.ui.id(ViewIds2.centipedeControlMr).enable();
                break;
            }
            // Same as case 0, but with the Mr preference keys, centipede_data_mr.csv, and a fourth
            // column from wordMappings.
            case 1: {
                int status = (int) result;
                if (status == 1) {
                    activity.ui.id(ViewIds2.centipedeCurrentWord).text("n/a");
                    activity.preferences.put("centipedeAllDoneMr", "true");
                } else {
                    activity.preferences.put("centipedeLastWordIndexMr", Integer.toString(activity.wordIndex));
                }
                activity.ui.id(ViewIds2.centipedeControl).text("Start");
                activity.ui.id(ViewIds2.centipedeControlMm).text("Start MM");
                activity.ui.id(ViewIds2.centipedeControlMr).text("Start MR");
                activity.ui.id(ViewIds2.centipedeInstruction).text("Tap \"start\" to start the centipede.");
                Log.d("Centipede", "Centipede MR stopped!");

                // save to disk
                File folder = new File(activity.getExternalFilesDir(null) + File.separator + "swipe_data");
                boolean success = true;
                if (!folder.exists()) success = folder.mkdirs();

                if (success) {
                    File file = new File(folder, "datasets" + "/centipede_data_mr.csv");
                    file.getParentFile().mkdirs();
                    try {
                        // write to file
                        FileWriter writer = new FileWriter(file, true);

                        for (int i = 0; i < activity.candidates.size(); i++) {
                            // wordMappings needs an entry for every candidate index, and it is
                            // cleared with words and candidates after the write.
                            writer.write(activity.words.get(i) + "," + activity.frequencies.get(i) + "," + activity.candidates.get(i)
                                    + "," + activity.wordMappings.get(i) + "\n");
                        }

                        writer.close();
                        activity.words.clear();
                        activity.candidates.clear();
                        activity.wordMappings.clear();

                        activity.ui.toast("Centipede file saved successfully!");
                    } catch (IOException e) {
                        activity.ui.toast("Centipede file save failed!");
                        e.printStackTrace();
                    }
                } else {
                    activity.ui.toast("Cannot create folder!");
                    Log.d("Centipede", "Cannot create folder!");
                }

                activity.ui.id(ViewIds2.centipedeControlMm).enable();
                activity.ui.id(ViewIds2.centipedeControl).enable();
                activity.ui.id(ViewIds2.centipedeControlMr).enable();
                break;
            }
            // Same as case 0, but with the Mm preference keys and centipede_data_mm.csv.
            default: {
                int status = (int) result;
                if (status == 1) {
                    activity.ui.id(ViewIds2.centipedeCurrentWord).text("n/a");
                    activity.preferences.put("centipedeAllDoneMm", "true");
                } else {
                    activity.preferences.put("centipedeLastWordIndexMm", Integer.toString(activity.wordIndex));
                }
                activity.ui.id(ViewIds2.centipedeControl).text("Start");
                activity.ui.id(ViewIds2.centipedeControlMm).text("Start MM");
                activity.ui.id(ViewIds2.centipedeControlMr).text("Start MR");
                activity.ui.id(ViewIds2.centipedeInstruction).text("Tap \"start\" to start the centipede.");
                Log.d("Centipede", "Centipede MM stopped!");

                // save to disk
                File folder = new File(activity.getExternalFilesDir(null) + File.separator + "swipe_data");
                boolean success = true;
                if (!folder.exists()) success = folder.mkdirs();

                if (success) {
                    File file = new File(folder, "datasets" + "/centipede_data_mm.csv");
                    file.getParentFile().mkdirs();
                    try {
                        // write to file
                        FileWriter writer = new FileWriter(file, true);

                        for (int i = 0; i < activity.candidates.size(); i++) {
                            writer.write(activity.words.get(i) + "," + activity.frequencies.get(i) + "," + activity.candidates.get(i)+ "\n");
                        }

                        writer.close();
                        activity.words.clear();
                        activity.candidates.clear();

                        activity.ui.toast("Centipede file saved successfully!");
                    } catch (IOException e) {
                        activity.ui.toast("Centipede file save failed!");
                        e.printStackTrace();
                    }
                } else {
                    activity.ui.toast("Cannot create folder!");
                    Log.d("Centipede", "Cannot create folder!");
                }

                activity.ui.id(ViewIds2.centipedeControlMm).enable();
                activity.ui.id(ViewIds2.centipedeControl).enable();
                activity.ui.id(ViewIds2.centipedeControlMr).enable();
            }
        }
    }

    /**
     * Runs on the UI thread after each publishProgress. Every type copies activity.inputText into
     * the current-word view, and in the default type that is the word after replacements and
     * reordering.
     */
    @Override
    public final void onProgressUpdate(Object[] values) {
        switch (this.type) {
            case 0: {
                Integer[] progress = (Integer[]) values;
                activity.ui.id(ViewIds2.centipedeCurrentWord).text(activity.inputText);
                break;
            }
            case 1: {
                Integer[] progress = (Integer[]) values;
                activity.ui.id(ViewIds2.centipedeCurrentWord).text(activity.inputText);
                break;
            }
            default: {
                Integer[] progress = (Integer[]) values;
                activity.ui.id(ViewIds2.centipedeCurrentWord).text(activity.inputText);
            }
        }
    }
}
