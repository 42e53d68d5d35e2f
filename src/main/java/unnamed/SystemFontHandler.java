/*
 * Turns a font request whose URI uses the systemfont scheme into a platform Font. The URI
 * authority names a system family, which is created as a normal-style Typeface and converted
 * through TypefaceFonts. Variation settings are applied to a copy of that font. Null is returned
 * when the scheme differs, the family resolves to the default typeface, no Font exists, or the
 * copy fails.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;

import java.io.IOException;

public final class SystemFontHandler extends FontFactory {
    @Override
    public final Font createFont(FontRequestInfo request) {
        String authority;
        Uri uri = request.uri;
        Typeface typeface = null;
        if (Objects.equals(uri.getScheme(), "systemfont")) {
            authority = uri.getAuthority();
        } else {
            authority = null;
        }
        String variationSettings = request.variationSettings;
        if (authority != null) {
            Typeface created = Typeface.create(authority, Typeface.NORMAL);
            // Typeface.create falls back to the default family for an unknown name, so comparing
            // with the default shows whether the family was found.
            Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            // Only a typeface that differs from the default one was really found
            if (created != null && !created.equals(defaultTypeface)) {
                typeface = created;
            }
            if (typeface != null) {
                Font font = TypefaceFonts.getFont(typeface);
                if (font != null) {
                    // With no variation settings, the converted font is returned as is.
                    if (TextUtils.isEmpty(variationSettings)) {
                        return font;
                    }
                    try {
                        return new Font.Builder(font).setFontVariationSettings(variationSettings).build();
                    } catch (IOException e) {
                        // After a failed copy, control falls through to return null instead of
                        // returning the font without variations.
                        Log.e("TypefaceCompatApi31Impl", "Failed to clone Font instance. Fall back to provider font.");
                    }
                }
            }
        }
        return null;
    }
}
