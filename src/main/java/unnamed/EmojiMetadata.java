package unnamed;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

/** The emoji font loaded for display: its typeface and the metadata table read from the file. */
public final class EmojiMetadata {
    public final Typeface typeface;
    public final ByteBuffer metadata;

    public EmojiMetadata(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
