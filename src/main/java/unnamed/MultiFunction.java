/*
 * Three one-argument function singletons share this class, and kind chooses what invoke does: 0
 * formats a preference entry as a text line, 1 returns DefaultValue.INSTANCE for a non-null
 * Context, and 2 reports whether a Resources configuration is in night mode.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Map;
import java.util.Objects;

public final class MultiFunction extends LambdaBase implements Invocable {
    public static final MultiFunction ENTRY_FORMATTER = new MultiFunction(1, 0);
    public static final MultiFunction CONTEXT_DEFAULT = new MultiFunction(1, 1);
    public static final MultiFunction NIGHT_MODE_CHECK = new MultiFunction(1, 2);
    public final int kind;

    public MultiFunction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object t) {
        switch (kind) {
            case 0:
                Map.Entry<PreferenceKey, Object> entry = (Map.Entry<PreferenceKey, Object>) t;
                String value;
                Object entryValue = entry.getValue();
                // Byte arrays are printed element by element, because String.valueOf on an array
                // shows no contents.
                if (entryValue instanceof byte[]) {
                    byte[] valueArray = (byte[]) entryValue;
                    StringBuilder builder = new StringBuilder();
                    builder.append((CharSequence) "[");
                    int length = valueArray.length;
                    int count = 0;

                    // Bytes are signed, so {1, -2, 3} prints as [1, -2, 3]; the separator goes
                    // before every element after the first.
                    for (int i = 0; i < length; ++i) {
                        byte element = valueArray[i];
                        count++;

                        if (count > 1) {
                            builder.append((CharSequence) ", ");
                        }

                        builder.append((CharSequence) String.valueOf((int) element));
                    }

                    builder.append((CharSequence) "]");
                    value = builder.toString();
                } else {
                    value = String.valueOf(entry.getValue());
                }

                // A key named size with value 5 gives "  size = 5", two leading spaces included.
                return "  " + entry.getKey().name + " = " + value;
            case 1:
                Objects.requireNonNull((Context) t);
                return DefaultValue.INSTANCE;
            default:
                Resources res = (Resources) t;
                Objects.requireNonNull(res);
                // Only the night bits of uiMode are compared, so a night-no or undefined setting
                // gives false; the boolean is boxed as the Object result.
                return (res.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
    }
}
