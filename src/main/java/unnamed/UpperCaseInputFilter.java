/*
 * An input filter that replaces each inserted text with the upper-cased form of the whole source,
 * using the default locale; both mode branches act the same, and dest and the positions are
 * ignored.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public final class UpperCaseInputFilter implements InputFilter{

    public final int mode;

    public UpperCaseInputFilter(int mode){
        this.mode=mode;
    }


    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        switch (mode) {

            case 0: {
                return source.toString().toUpperCase();
            }

            default: {

                return source.toString().toUpperCase();

            }

        }
    }

}
