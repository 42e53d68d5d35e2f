/*
 * Supplies a TypefaceFactory that uses only the first font: it copies that font's content into a
 * temporary cache file, builds a Typeface with the requested style, then deletes the file. An
 * empty list, a null stream or any exception gives null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The TypefaceFactory in use: it copies the first font file to the cache and loads it from there. */
public final class TypefaceCompatHolder {
    public static final TypefaceFactory instance = (context, fonts, style) -> {
        if (fonts == null || fonts.length == 0) {
            return null;
        }
        // The process id and thread id in the name keep concurrent loads from writing the same
        // file.
        File copy = new File(context.getCacheDir(), ".font" + android.os.Process.myPid() + "-" + Thread.currentThread().getId());
        try (InputStream in = context.getContentResolver().openInputStream(fonts[0].fileId);
             FileOutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closing flushes the copy before it is read; the later close by try-with-resources
            // does no harm.
            out.close();
            return Typeface.create(Typeface.createFromFile(copy), style);
        } catch (Exception e) {
            return null;
        } finally {
            copy.delete();
        }
    };

    private TypefaceCompatHolder() {
    }
}
