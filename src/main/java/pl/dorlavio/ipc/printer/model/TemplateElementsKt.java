/*
 * Compresses a bitmap in memory with the given format and quality, then returns the bytes as a
 * Base64 string; flags go straight to Base64.encodeToString.
 */
package pl.dorlavio.ipc.printer.model;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class TemplateElementsKt {
   public static final String encodeLogo(Bitmap bitmap, int quality, Bitmap.CompressFormat format, int flags) {
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      bitmap.compress(format, quality, outStream);
      byte[] bytes = outStream.toByteArray();
      String encodeToString = Base64.encodeToString(bytes, flags);
      return encodeToString;
   }
}
