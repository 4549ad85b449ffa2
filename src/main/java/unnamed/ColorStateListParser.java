/*
 * Builds a ColorStateList from a selector XML resource. createFromResourceParser skips to the
 * first start tag and hands the parser to parseSelector, which reads each direct item child into a
 * colour and a state spec. An item's colour may point to another colour state list; in that case
 * createFromResourceParser is called recursively and that list's default colour is used. Optional
 * alpha and lStar attributes then adjust the colour before it is stored.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.content.res.CamColor;
import androidx.core.math.MathUtils;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses color state list files and returns a {@code ColorStateList}.
 *
 * @see ColorStateList
 * @see Color
 */
public abstract class ColorStateListParser {
  /**
   * Holds one TypedValue per thread, created on first need and reused for every later item-colour
   * lookup on that thread.
   */
  public static final ThreadLocal TYPED_VALUE_CACHE = new ThreadLocal();

  public static ColorStateList createFromResourceParser(
      Resources resources, XmlResourceParser pull, Resources.Theme theme)
      throws IOException, XmlPullParserException {
    AttributeSet set = Xml.asAttributeSet(pull);

    int type;
    // Stops at START_TAG (2) or END_DOCUMENT (1), so a document with no element ends here and is
    // rejected below.
    while ((type = pull.next()) != 2 && type != 1) {
      // Skip to the first start tag.
    }

    if (type != 2) {
      throw new XmlPullParserException("No start tag found");
    }
    return parseSelector(resources, pull, set, theme);
  }

  public static ColorStateList parseSelector(
      Resources resources, XmlPullParser pull, AttributeSet set, Resources.Theme theme)
      throws IOException, XmlPullParserException {
    String tag = pull.getName();
    if (!tag.equals("selector")) {
      throw new XmlPullParserException(
          pull.getPositionDescription() + ": invalid color state list tag " + tag);
    }

    // Items are read only at exactly one level below selector, and deeper start tags are skipped.
    // An END_TAG shallower than this is the closing selector tag, which ends the loop.
    int depth = pull.getDepth() + 1;
    int size = 20;

    int[][] stateSpecs = new int[size][];
    int[] colors = new int[size];

    int index = 0;
    int type;
    while ((type = pull.next()) != XmlResourceParser.END_DOCUMENT) {
      int subdepth = pull.getDepth();
      if (subdepth < depth && type == XmlResourceParser.END_TAG) {
        break;
      }
      if (type != XmlResourceParser.START_TAG) {
        continue;
      }
      if (subdepth > depth || !pull.getName().equals("item")) {
        continue;
      }
      int[] StyleIdSet = androidx.core.R.styleable.ColorStateListItem;

      TypedArray a;
      if (theme == null) {
        a = resources.obtainAttributes(set, StyleIdSet);
      } else {
        a = theme.obtainStyledAttributes(set, StyleIdSet, 0, 0);
      }
      int resourceId = a.getResourceId(androidx.core.R.styleable.ColorStateListItem_android_color, -1);
      int baseColor;
      // A resource reference is resolved first. Colour-int values are read directly. Other
      // resources are tried as a nested colour state list XML, and its default colour is used. If
      // that parse throws, getColor is used instead.
      if (resourceId != -1) {
        ThreadLocal cache = TYPED_VALUE_CACHE;
        TypedValue value = (TypedValue) cache.get();

        if (value == null) {
          value = new TypedValue();
          cache.set(value);
        }
        resources.getValue(resourceId, value, true);

        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
            && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
          baseColor = a.getColor(androidx.core.R.styleable.ColorStateListItem_android_color, -65281);
        } else {
          // May be an XML color state list.
          try {
            XmlResourceParser xmlPull = resources.getXml(resourceId);
            baseColor = createFromResourceParser(resources, xmlPull, theme).getDefaultColor();
          } catch (Exception ex) {
            baseColor = a.getColor(androidx.core.R.styleable.ColorStateListItem_android_color, -65281);
          }
        }
      } else {
        baseColor = a.getColor(androidx.core.R.styleable.ColorStateListItem_android_color, -65281);
      }

      float baseAlpha = 1.0f;

      // android:alpha takes precedence over the library alpha attribute; with neither present, the
      // factor stays 1.0.
      if (a.hasValue(androidx.core.R.styleable.ColorStateListItem_android_alpha)) {
        baseAlpha = a.getFloat(androidx.core.R.styleable.ColorStateListItem_android_alpha, baseAlpha);
      } else if (a.hasValue(androidx.core.R.styleable.ColorStateListItem_alpha)) {
        baseAlpha = a.getFloat(androidx.core.R.styleable.ColorStateListItem_alpha, baseAlpha);
      }
      float l = -1.0f;
      // On Android S and later the platform lStar is preferred; otherwise the library lStar is
      // read, and -1 means no lightness was given.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
          && a.hasValue(androidx.core.R.styleable.ColorStateListItem_android_lStar)) {
        l = a.getFloat(androidx.core.R.styleable.ColorStateListItem_android_lStar, -1.0f);
      } else {
        l = a.getFloat(androidx.core.R.styleable.ColorStateListItem_lStar, -1.0f);
      }

      a.recycle();

      int j = 0;
      int numAttrs = set.getAttributeCount();
      int[] stateSpec = new int[numAttrs];
      for (int i = 0; i < numAttrs; i++) {
        int stateResId = set.getAttributeNameResource(i);
        // Every attribute other than colour, the two alphas and lStar is treated as a state. A
        // false value stores the negated id, so state_pressed="false" becomes -id, and the array
        // is then trimmed to the j states found.
        if (stateResId != android.R.attr.color
            && stateResId != android.R.attr.alpha
            && stateResId != androidx.core.R.attr.alpha
            && stateResId != androidx.core.R.attr.lStar) {
          boolean stateValue = set.getAttributeBooleanValue(i, false);
          if (!stateValue) {
            stateResId = -stateResId;
          }
          stateSpec[j++] = stateResId;
        }
      }
      stateSpec = StateSet.trimStateSet(stateSpec, j);

      // Lightness applies only within 0 to 100; the -1 default or an out-of-range value leaves the
      // RGB unchanged.
      boolean hasL = (l >= 0.0f && l <= 100.0f);
      if (baseAlpha != 1.0f || hasL) {
        // Scales the colour's own alpha and rounds: alpha 255 with factor 0.5 gives (int)(127.5 +
        // 0.5) = 128, which is then clamped to 0..255.
        int alpha = (int) (Color.alpha(baseColor) * baseAlpha + 0.5f);
        alpha = MathUtils.clamp(alpha, 0, 255);
        int color;
        if (!hasL) {
          color = baseColor;
        } else {
          // Keeps the colour's CAM16 hue and chroma and takes the closest in-gamut colour with
          // lightness l. Near-grey colours, and a lightness rounding to 0 or 100, become a plain
          // grey of that lightness.
          float[] hct = new float[3];
          CamColor.getM3HCTfromColor(baseColor, hct);
          color = CamColor.toColor(hct[0], hct[1], l);
        }

        // The new alpha replaces the top byte, and the RGB comes from the original or
        // lightness-adjusted colour.
        baseColor = (alpha << 24) | (0xffffff & color);
      }

      // Grows to 8 slots when index is at most 4, otherwise to twice index. Starting from 20
      // slots, the 21st item (index 20) grows the array to 40.
      if (index + 1 > colors.length) {
        int[] importedColors;
        if (index <= 4) {
          importedColors = new int[8];
        } else {
          importedColors = new int[index * 2];
        }

        System.arraycopy(colors, 0, importedColors, 0, index);
        colors = importedColors;
      }
      colors[index] = baseColor;

      if (index + 1 > stateSpecs.length) {
        int[][] importedStates;
        Class<int[]> componentType = (Class<int[]>) stateSpecs.getClass().getComponentType();
        if (index <= 4) {
          importedStates = (int[][]) Array.newInstance(componentType, 8);
        } else {
          importedStates = (int[][]) Array.newInstance(componentType, index * 2);
        }

        System.arraycopy(stateSpecs, 0, importedStates, 0, index);
        stateSpecs = importedStates;
      }
      stateSpecs[index] = stateSpec;

      index++;
    }

    // Trims both arrays to the item count, so a selector with no items yields empty arrays.
    int[] finalColors = new int[index];
    int[][] finalStateSpecs = new int[index][];

    System.arraycopy(colors, 0, finalColors, 0, index);
    System.arraycopy(stateSpecs, 0, finalStateSpecs, 0, index);

    return new ColorStateList(finalStateSpecs, finalColors);
  }
}
