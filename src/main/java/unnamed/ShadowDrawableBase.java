/*
 * Computes how far a rounded shadow reaches past its shape, along edges and at corners.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawableBase extends Drawable {
   public static final double COS_45 = Math.cos(Math.toRadians(45.0));

   public static float getShadowOffset(float shadowSize, float cornerRadius, boolean addPadding) {
      float offset;
      if (addPadding) {
         double base = shadowSize;
         // Padding adds the share of the radius that the 45-degree arc leaves uncovered, about
         // 0.293 of it: shadow 4 and radius 10 give about 6.93.
         double cornerPart = (1.0 - COS_45) * (double)cornerRadius;
         offset = (float) (base + cornerPart);
      } else {
         offset = shadowSize;
      }

      return offset;
   }

   public static float getCornerShadowOffset(float shadowSize, float cornerRadius, boolean addPadding) {
      if (addPadding) {
         // Corners reach 1.5 times further: the same inputs give about 8.93, or 6 without padding.
         double base = shadowSize * 1.5F;
         double cornerPart = (1.0 - COS_45) * (double)cornerRadius;
         shadowSize = (float)(base + cornerPart);
      } else {
         shadowSize = 1.5F * shadowSize;
      }

      return shadowSize;
   }
}
