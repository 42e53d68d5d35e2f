/*
 * Builds a message from a template and arguments without failing on an argument's toString,
 * placing unused arguments at the end.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

// Substitutes arguments into a template, appending leftover arguments in brackets
public abstract class StringFormats {
    public static String lenientFormat(String template, Object... args) {
        String str;
        // The first pass overwrites args in place with each argument's string form, so an array
        // passed directly as the varargs parameter is changed for the caller; null becomes "null".
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                str = "null";
            } else {
                try {
                    str = arg.toString();
                } catch (Exception e) {
                    String name = arg.getClass().getName();
                    int hash = System.identityHashCode(arg);
                    String identifier = EnumCodeMappers.concatThree(name, "@", Integer.toHexString(hash));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings",
                                    "lenientToString", "Exception during lenientFormat for ".concat(identifier), e);
                    str = StringUtil.concatFive("<", identifier, " threw ", e.getClass().getName(), ">");
                }
            }
            args[i] = str;
        }
        // Reserves 16 characters per argument on top of the template length as a size estimate.
        StringBuilder builder = new StringBuilder(template.length() + args.length * 16);
        int pos = 0;
        int argIndex = 0;
        // Arguments are substituted in order at each match, skipping two characters past it; the
        // loop stops when arguments run out or a search fails, and the rest of the template
        // follows.
        while (argIndex < args.length) {
            int found = template.indexOf("", pos);
            if (found == -1) break;
            builder.append(template, pos, found);
            builder.append(args[argIndex++]);
            pos = found + 2;
        }
        builder.append(template, pos, template.length());
        // Leftover arguments go into brackets: three arguments with one slot used end in "
        // [second, third]".
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex++]);
            while (argIndex < args.length) {
                builder.append(", ");
                builder.append(args[argIndex++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
