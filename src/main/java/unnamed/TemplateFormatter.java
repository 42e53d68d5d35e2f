/*
 * Fills a template by replacing tokens one step at a time. First come fixed two-character tokens:
 * one gets a fixed replacement, and others get the year, two-digit year, month and day of the
 * CalendarDate in the context's source. Then come backslash-prefixed numeric tokens, which may
 * carry a width digit and are filled from the context's holder and extra Integers. findPlaceholder
 * locates each numeric token and reports its width, and formatNumber renders the value at that
 * width.
 */
package unnamed;

public abstract class TemplateFormatter {
    public static String fillTemplate(String template, UdrPacketHandler context) {
        // Each step searches the text as earlier steps left it, so the order of steps decides what
        // a later search can match.
        StringBuffer buffer = new StringBuffer(template);
        int startPos = buffer.indexOf("");
        if(startPos > -1) {
            buffer.replace(startPos, startPos+2, "");
        }

        startPos = buffer.indexOf("");
        if(startPos > -1) {
            // The casts assume source holds a CalendarDate and that holder and extra hold
            // Integers. A null value leaves the token in place.
            CalendarDate date = (CalendarDate) context.source;
            if(date != null) {
                buffer.replace(startPos, startPos+2, date.format("yyyy"));
            }
        }

        startPos = buffer.indexOf("");
        if(startPos > -1) {
            CalendarDate date = (CalendarDate) context.source;
            if(date != null) {
                buffer.replace(startPos, startPos+2, date.format("yy"));
            }
        }

        startPos = buffer.indexOf("");
        if(startPos > -1) {
            CalendarDate date = (CalendarDate) context.source;
            if(date != null) {
                buffer.replace(startPos, startPos+2, date.format("MM"));
            }
        }

        startPos = buffer.indexOf("");
        if(startPos > -1) {
            CalendarDate date = (CalendarDate) context.source;
            if(date != null) {
                buffer.replace(startPos, startPos+2, date.format("dd"));
            }
        }

        // Numeric tokens are matched ignoring case with widths up to 9, and only the first
        // occurrence found is replaced.
        int[] pos = findPlaceholder(buffer, "", true, 9);
        if(pos[0] > -1){
            Integer value = (Integer) context.holder;
            if(value != null) {
                // pos[1] is the full token length including the width digit, so the digit is
                // removed together with the name.
                buffer.replace(pos[0], pos[0]+pos[1], formatNumber(pos[2], value));
            }
        }

        pos = findPlaceholder(buffer, "", true, 9);
        if(pos[0] > -1){
            Integer value = (Integer) context.holder;
            if(value != null) {
                buffer.replace(pos[0], pos[0]+pos[1], formatNumber(pos[2], value));
            }
        }

        pos = findPlaceholder(buffer, "", true, 9);

        boolean fullFound = findPlaceholder(buffer, "", false, 20)[0] > -1;
        boolean abbreviatedFound = findPlaceholder(buffer, "", false, 9)[0] > -1;
        if(!fullFound && !abbreviatedFound) {
            pos = findPlaceholder(buffer, "", true, 9);
        }

        pos = findPlaceholder(buffer, "", true, 9);
        if(pos[0] > -1) {
            Integer value = (Integer) context.extra;
            if(value != null) {
                buffer.replace(pos[0], pos[0]+pos[1], formatNumber(pos[2], value));
            }
        }

        pos = findPlaceholder(buffer, "", false, 9);

        startPos = buffer.indexOf("");
        if(startPos > -1) {
            buffer.replace(startPos, startPos+2, "");
        }

        return buffer.toString();
    }

    // Returns {index of the match or -1, matched length, precision digit of the match}
    public static int[] findPlaceholder(StringBuffer buff, String placeholderName, boolean slash, int maxPrecision) {
        // Returns {index of the match or -1, matched length, precision digit of the match}.
        int pos = 0, precision, founded = -1;
        // With slash set, the search runs on a lowercased copy, so matching ignores case and the
        // caller's buffer is not changed.
        if(slash) {
            String tmp = buff.toString().toLowerCase();
            buff = new StringBuffer(tmp);
        }
        // Precision 0 tries a bare backslash plus the name. Precisions 1 to maxPrecision put the
        // digits in between, for example backslash, 3, name, which for a two-character name is 4
        // long. The first precision that matches anywhere wins, not the leftmost occurrence in the
        // text.
        for(precision=0; precision<=maxPrecision; precision++) {
            String placeholder = "\\";
            if(precision > 0) {
                placeholder += Integer.toString(precision);
            }
            placeholder += placeholderName;
            if(slash) {
                founded = buff.indexOf(placeholder.toLowerCase());
            } else {
                founded = buff.indexOf(placeholder);
            }
            if(founded > -1) {
                pos = placeholder.length();
                break;
            }
        }
        // With no match the loop leaves precision at maxPrecision + 1, so the result reports
        // precision 0 and length 0 instead.
        return new int[]{founded, pos, founded > -1 ? precision : 0};
    }

    public static String formatNumber(int precision, int value) {
        String template = "";
        // Precision 0 keeps the bare template. A positive precision adds a zero-fill flag and
        // width, so 4 gives a template starting with %04.
        if(precision > 0) {
            template = "%0" + Integer.toString(precision) + "";
        }
        return String.format(template, value);
    }
}
