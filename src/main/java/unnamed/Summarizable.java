package unnamed;

import androidx.preference.Preference;

/** Provides a preference's summary text. */
public interface Summarizable extends Preference.SummaryProvider {
}
