/*
 * An image source that can decode into a bitmap with given options, stop its buffers from growing,
 * and report orientation and type, which may fail with IOException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;

public interface ImageReader {

  Bitmap decodeBitmap(BitmapFactory.Options options);

  void stopGrowingBuffers();

  int getImageOrientation() throws IOException;

  ImageType getImageType() throws IOException;
}
