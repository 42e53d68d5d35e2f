/*
 * Opens the content Uri read-only through the context's ContentResolver and maps the whole file
 * into memory. A missing descriptor, or any exception while opening or mapping, yields null.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/** Maps a font file (by its content Uri) into memory; null when it cannot be opened. */
public final class FontFileMapper {
    private FontFileMapper() {
    }

    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                // Maps from offset 0 for channel.size() bytes, and the buffer is returned after
                // both try blocks close the stream and the descriptor.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (Exception e) {
            return null;
        }
    }
}
