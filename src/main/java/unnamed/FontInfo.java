package unnamed;

import android.net.Uri;

/** A font found by a font provider: its file (fileId), its index and style, and the result code (0 found). */
public final class FontInfo {
    public final Uri fileId;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;
    public final int resultCode;

    public FontInfo(Uri fileId, int ttcIndex, int weight, boolean italic, int resultCode) {
        this.fileId = fileId;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
        this.resultCode = resultCode;
    }
}
