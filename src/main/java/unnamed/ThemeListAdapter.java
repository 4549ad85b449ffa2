/*
 * Adapter listing all keyboard themes: it loads them once when built, and each row shows a theme's
 * name over a preview whose background and up to six sample keys are drawn from that theme.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class ThemeListAdapter extends BaseAdapter {

   public final Context context;
   public ArrayList themes;
   public int selectedPosition;
   /** Colour of the theme names; the keyboard sets it to its accent colour. White until then. */
   public int textColor = -1;

   public ThemeListAdapter(Context context) {
      this.themes = new ArrayList();
      this.selectedPosition = -1;
      this.context = context;
      this.themes = ThemeUtils.listAllThemes(context);
      this.notifyDataSetChanged();
   }

   @Override
   public final int getCount() {
      return this.themes.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.themes.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      Context context = this.context;
      // Recycled rows keep their old state, so every field below is set again for each row, which
      // is why key visibility is forced back to VISIBLE.
      if (convertView == null) {
         convertView = LayoutInflater.from(context).inflate(LayoutIds.theme_item, parent, false);
      }

      View preview = convertView.findViewById(ViewIds2.viewThemePreview);
      TextView nameView = (TextView)convertView.findViewById(ViewIds2.tvThemeName);
      KeyboardTheme theme = ((ThemeEntry)this.themes.get(position)).theme;
      // Row layouts missing some of these ids still work, since absent keys are skipped below.
      int[] keyIds = new int[]{ViewIds2.key1, ViewIds2.key2, ViewIds2.key3, ViewIds2.key4, ViewIds2.key5, ViewIds2.key6};
      nameView.setText(theme.name);
      preview.setBackground(theme.background.createDrawable(context));

      for(int index = 0; index < 6; ++index) {
         View keyView = convertView.findViewById(keyIds[index]);
         if (keyView != null) {
            keyView.setVisibility(View.VISIBLE);
            keyView.setBackground(theme.keyStyle.buildGradient(context));
         }
      }

      // Set on every bind, so a new textColor reaches recycled rows the next time the list
      // redraws.
      nameView.setTextColor(this.textColor);
      return convertView;
   }
}
