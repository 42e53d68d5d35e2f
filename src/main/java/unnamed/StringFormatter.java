/*
 * Builds a message by substituting each argument, converted leniently to a string, for successive
 * "%s" markers in the template. Arguments left over are appended in square brackets, and markers
 * left over stay as literal text.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class StringFormatter {
	public static String formatTemplate(String template, Object... args) {
		int i;
		for (i = 0; i < args.length; i++) {
			// The caller's array is modified in place, each element replaced by its string form; a
			// null element becomes "null".
			args[i] = StringFormatter.lenientToString(args[i]);
		}

		// Initial capacity is the template length plus 16 characters per argument, so a
		// 10-character template with 2 arguments starts at 42.
		StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
		i = 0;

		int placeholderStart;
		int templateStart;
		// Each pass copies the text up to the next "%s" and then one argument, and resumes 2
		// characters later; "a=%s b=%s" with arguments 1, 2, 3 gives "a=1 b=2 [3]".
		for (templateStart = 0; i < args.length; templateStart = placeholderStart + 2) {
			placeholderStart = template.indexOf("%s", templateStart);
			if (placeholderStart == -1) {
				break;
			}

			builder.append(template, templateStart, placeholderStart);
			builder.append(args[i++]);
		}

		// Appends the remaining tail, including any "%s" markers left once the arguments ran out.
		builder.append(template, templateStart, template.length());
		if (i < args.length) {
			builder.append(" [");
			builder.append(args[i++]);

			for (; i < args.length; ++i) {
				builder.append(", ");
				builder.append(args[i]);
			}

			builder.append(']');
		}

		return builder.toString();
	}

	private static String lenientToString(Object o) {
		String v;
		try {
			v = String.valueOf(o);
		} catch (Exception e) {
			String objectToString = EnumCodeMappers.concatThree(o.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(o)));
			Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString), e);
			v = StringUtil.concatFive("<", objectToString, " threw ", e.getClass().getName(), ">");
		}
		return v;
	}
}
