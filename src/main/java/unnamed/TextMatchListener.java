/*
 * Contract for a match test over a text range with EmojiMetadata, plus a result getter.
 */
package unnamed;

import androidx.emoji2.text.EmojiMetadata;

public interface TextMatchListener {
    Object getResult();

    boolean isMatch(CharSequence charSequence, int i, int i2, EmojiMetadata metadata);
}
