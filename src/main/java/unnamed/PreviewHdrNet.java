package unnamed;

import android.util.Rational;

/**
 * Workaround for devices whose preview uses HDR+ processing (PreviewPixelHDRnetQuirk): a preview
 * of another aspect ratio than ASPECT_RATIO gets tone mapping turned off.
 */
public final class PreviewHdrNet {
    public static final Rational ASPECT_RATIO = new Rational(16, 9);

    private PreviewHdrNet() {
    }
}
