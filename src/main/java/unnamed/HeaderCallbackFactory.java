package unnamed;

import android.content.Context;

/**
 * Creates the scanner session for DialogDocumentHeaders; the same sessions as ScannerFactory.
 */
public final class HeaderCallbackFactory {
    private HeaderCallbackFactory() {
    }

    /** May return null when the profile has no session. */
    public static HeaderCallback create(Context context, int profileType) {
        return ScannerFactory.create(context, profileType);
    }
}
