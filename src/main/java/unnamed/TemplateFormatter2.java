/*
 * Formats a message leniently. Every argument is first turned into a string, then each placeholder
 * in the template is replaced by the next argument in order. Arguments left over once no
 * placeholder remains are appended as a bracketed, comma-separated list.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class TemplateFormatter2 {

        public static String format(String str, Object... args) {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                String text;
                // A null argument becomes the text null. A toString that throws is logged as a
                // warning and replaced by a marker holding the class name, identity hash and
                // exception class, so one bad argument does not abort formatting.
                if (arg == null) {
                    text = "null";
                } else {
                    try {
                        text = arg.toString();
                    } catch (Exception e) {
                        String objectId = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                        Logger.getLogger("com.google.common.base.Strings")
                                .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                "Exception during lenientFormat for ".concat(objectId), e);
                        text = ConstantUtil.newBuilder("<", objectId, " threw ").append(e.getClass().getName()).append(">").toString();
                    }
                }
                // The caller's array is overwritten with the converted strings.
                args[i] = text;
            }
            // The initial capacity allows 16 characters per argument as an estimate; the builder
            // grows past it as needed.
            StringBuilder sb = new StringBuilder(str.length() + (args.length * 16));
            int i2 = 0;
            int i3 = 0;
            int placeholder;
            while (i2 < args.length && (placeholder = str.indexOf("", i3)) != -1) {
                sb.append((CharSequence) str, i3, placeholder);
                sb.append(args[i2]);
                i2++;
                i3 = placeholder + 2;
            }
            sb.append((CharSequence) str, i3, str.length());
            // With three arguments and one placeholder consumed, the remaining two are appended as
            // " [b, c]".
            if (i2 < args.length) {
                sb.append(" [");
                sb.append(args[i2]);
                for (int i4 = i2 + 1; i4 < args.length; i4++) {
                    sb.append(", ");
                    sb.append(args[i4]);
                }
                sb.append(']');
            }
            return sb.toString();
        }
}
