/*
 * An immutable label value. It holds either a code and text with styleRes 0, or, from the no-arg
 * constructor, code 0 with a string resource id in styleRes.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

public final class StyledLabel {
    public final int code;
    public final int styleRes;
    public final String text;

    public StyledLabel() {
        code = 0;
        styleRes = R.string.placeholder_none;
        text = "";
    }

    public StyledLabel(int code, String text) {
        this.code = code;
        styleRes = 0;
        this.text = text;
    }
}
