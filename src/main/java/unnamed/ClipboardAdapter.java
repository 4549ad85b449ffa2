/*
 * Binds a list of clipboard entries to RecyclerView rows, masking each text by the kind of data it
 * appears to hold. onBindViewHolder first classifies the text with the CardPatterns regexes, then
 * rewrites it through a switch on EnumUtils.ordinal of that kind, and finally shows the raw text
 * on the selected row. Every bind also styles the reveal view and attaches fresh ClickListener2
 * instances tied to the row's entry, kind 0 for the whole row and kind 1 for the reveal view.
 */
package unnamed;

import android.content.ClipboardManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class ClipboardAdapter extends RecyclerView.Adapter {
    /**
     * Backing list; getItemCount calls size on it directly, so it must be non-null before the
     * first layout.
     */
    public ArrayList<ClipboardEntry> items;
    /** Row the user last picked; -1 when none. */
    public int selectedPosition = -1;
    /** Receives the row taps: paste and delete (JsonEncoder kind 9). */
    public JsonEncoder listener;
    public ClipboardManager clipboardManager;
    public int textColor;
    public Typeface typeface;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClipboardViewHolder viewHolder = (ClipboardViewHolder)holder;
        TextView maskedText = viewHolder.maskedText;
        ClipboardEntry entry = this.items.get(position);
        String displayText;
        // Entries marked sensitive skip classification and show eight bullets, unless the row is
        // the selected one.
        if(entry.isSensitive) {
            displayText = "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022";
        }
        else {
            displayText = entry.text;
            Pattern cardPattern = CardPatterns.CARD_NUMBER_PATTERN;
            // Classify the text by the kind of data it looks like.
            int dataType;
            // Checks run in order and the first match wins: secret 7, labeled value 6, card-like
            // with 13 to 19 digits 2, short code of at most 8 characters matching in full 5, email
            // 4, phone-like with 7 to 15 digits 3, else 1; null or empty text is kind 1.
            if(displayText != null && !displayText.isEmpty()) {
                String trimmed = displayText.trim();
                boolean isSecret = CardPatterns.SECRET_PATTERN.matcher(trimmed).find();
                dataType = 7;
                if(!isSecret) {
                    if(CardPatterns.LABELED_VALUE_PATTERN.matcher(trimmed).find()) {
                        dataType = 6;
                    }
                    else {
                        String cardDigits;
                        // Example: '4111 1111 1111 1234' strips to 16 digits, inside 13 to 19, so
                        // it is kind 2; a pattern match with only 10 digits falls through to the
                        // later checks.
                        if(CardPatterns.CARD_NUMBER_PATTERN.matcher(trimmed).find() && (cardDigits = trimmed.replaceAll("[^0-9]", "")).length() >= 13
                                && cardDigits.length() <= 19) {
                            dataType = 2;
                        }
                        else if(trimmed.length() <= 8 && CardPatterns.SHORT_CODE_PATTERN.matcher(trimmed).matches()) {
                            dataType = 5;
                        }
                        else if(CardPatterns.EMAIL_PATTERN.matcher(trimmed).find()) {
                            dataType = 4;
                        }
                        else {
                            String phoneDigits;
                            if(CardPatterns.PHONE_PATTERN.matcher(trimmed).find() && (phoneDigits = trimmed.replaceAll("[^0-9]", "")).length() >= 7
                                    && phoneDigits.length() <= 15) {
                                dataType = 3;
                            }
                            else {
                                dataType = 1;
                            }
                        }
                    }
                }
            }
            else {
                dataType = 1;
            }

            // Kind 1 leaves the text unmasked.
            if(displayText != null && !displayText.isEmpty() && dataType != 1) {
                switch(EnumUtils.ordinal(dataType)) {
                    case 1: {
                        // Keeps the last four digits behind three bullet groups, so '4111 1111
                        // 1111 1234' shows as '•••• •••• •••• 1234'; fewer than four digits gives
                        // four bullet groups.
                        String digits = displayText.replaceAll("[^0-9]", "");
                        if(digits.length() >= 4) {
                            displayText = "\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 " + digits.substring(digits.length() - 4);
                            break;
                        }

                        displayText = "\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022";
                        break;
                    }
                    case 2: {
                        // Keeps '+' with the digits, so '+1 555 123 4567' becomes '+15551234567'
                        // and shows as seven bullets then '4567'.
                        String digits = displayText.replaceAll("[^0-9+]", "");
                        if(digits.length() >= 4) {
                            displayText = "\u2022\u2022\u2022\u2022\u2022\u2022\u2022" + digits.substring(digits.length() - 4);
                            break;
                        }

                        displayText = "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022";
                        break;
                    }
                    case 3: {
                        int atIndex = displayText.indexOf('@');
                        if(atIndex > 0) {
                            String localPart = displayText.substring(0, atIndex);
                            String domain = displayText.substring(atIndex);
                            if(localPart.length() > 2) {
                                displayText = localPart.charAt(0) + "\u2022\u2022\u2022" + localPart.charAt(localPart.length() - 1) + domain;
                            }
                            else {
                                displayText = "\u2022\u2022\u2022" + domain;
                            }
                        }

                        break;
                    }
                    case 4: {
                        displayText = "\u2022\u2022\u2022\u2022\u2022\u2022";
                        break;
                    }
                    case 5: {
                        // ':' is searched first and '=' only when no ':' exists; 'pin=1234' shows
                        // as 'pin= ••••••', while a separator at the start or end masks
                        // everything.
                        int separatorIndex = displayText.indexOf(':');
                        if(separatorIndex == -1) {
                            separatorIndex = displayText.indexOf('=');
                        }

                        if(separatorIndex > 0 && separatorIndex < displayText.length() - 1) {
                            displayText = displayText.substring(0, separatorIndex + 1) + " \u2022\u2022\u2022\u2022\u2022\u2022";
                            break;
                        }

                        displayText = "\u2022\u2022\u2022\u2022\u2022\u2022";
                        break;
                    }
                    case 6: {
                        displayText = "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022";
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }

        // The row revealed with its icon (selectedPosition) shows the clip as it is.
        if (position == this.selectedPosition) displayText = entry.text;
        TextView revealView = viewHolder.revealView;
        maskedText.setText(displayText);
        int textColor = this.textColor;
        maskedText.setTextColor(textColor);
        Typeface typeface = this.typeface;
        if(typeface != null) {
            revealView.setTypeface(typeface);
        }

        // Keeps the RGB of textColor and sets alpha to 0x99 (153 of 255), a dimmer shade for the
        // reveal view.
        revealView.setTextColor(textColor & 0xffffff | 0x99000000);
        // New listeners on every bind, since recycled views would otherwise act on the entry of an
        // earlier row.
        ClickListener2 itemClickListener = new ClickListener2(this, entry, 0);
        viewHolder.itemView.setOnClickListener(itemClickListener);
        ClickListener2 revealClickListener = new ClickListener2(this, entry, 1);
        revealView.setOnClickListener(revealClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        return new ClipboardViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.clipboard_item, parent, false));
    }
}
