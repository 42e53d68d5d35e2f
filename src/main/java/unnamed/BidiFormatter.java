package unnamed;

import android.text.SpannableStringBuilder;

/**
 * General utility methods for formatting bidirectional text.
 */
public final class BidiFormatter {
    /**
     * The Unicode formatting character, Left-To-Right Mark (LRM), in string form.
     */
    public static final String LRM_MARK = Character.toString('\u200e');
    /**
     * The Unicode formatting character, Right-To-Left Mark (RLM), in string form.
     */
    public static final String RLM_MARK = Character.toString('\u200f');

    /**
     * Shared formatters for an LTR context and an RTL context.
     */
    public static final BidiFormatter LTR = new BidiFormatter(false);

    public static final BidiFormatter RTL = new BidiFormatter(true);
    public final boolean isRtl;

    /**
     * @param isRtlContext Whether the context directionality is RTL
     */
    public BidiFormatter(boolean isRtlContext) {
        isRtl = isRtlContext;
    }

    /**
     * Returns the direction at the start of the text: -1 for LTR, 1 for RTL, 0 if unknown.
     * Embedding and override characters are taken into account.
     */
    public static int firstStrongDirection(CharSequence str) {
        // Direction types are Character.DIRECTIONALITY_* values: 0 is L, 1 is R, 2 is AL, 9 is
        // whitespace, 14 and 15 are LRE and LRO, 16 and 17 are RLE and RLO, 18 is PDF.
        BidiCursor cursor = new BidiCursor(str);
        cursor.pos = 0;

        byte dirType;

        int firstNonEmptyLevel = 0;
        int levelDir = 0;
        int level = 0;
        // A strong character at level 0 returns at once. The scan stops at the first
        // non-whitespace character found inside an embedding.
        while (cursor.pos < cursor.length && firstNonEmptyLevel == 0) {
            CharSequence text = cursor.text;
            cursor.lastChar = text.charAt(cursor.pos);
            if (Character.isHighSurrogate(cursor.lastChar)) {
                int codePoint = Character.codePointAt(text, cursor.pos);
                cursor.pos += Character.charCount(codePoint);
                dirType = Character.getDirectionality(codePoint);
            } else {
                cursor.pos++;
                char c = cursor.lastChar;
                // Characters below U+0700 use the cursor's table; the rest use Character.
                dirType = c < '\u0700' ? BidiCursor.LATIN1_TYPES[c] : Character.getDirectionality(c);
            }
            switch (dirType) {
                case 0:
                    if (level == 0) {
                        return -1;
                    }
                    firstNonEmptyLevel = level;
                    break;
                case 1:
                case 2:
                    if (level == 0) {
                        return 1;
                    }
                    firstNonEmptyLevel = level;
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    level++;
                    levelDir = -1;
                    break;
                case 16:
                case 17:
                    level++;
                    levelDir = 1;
                    break;
                case 18:
                    level--;
                    levelDir = 0;
                    break;
                default:
                    // At level 0 this leaves firstNonEmptyLevel at 0, so digits and neutrals
                    // outside embeddings are skipped.
                    firstNonEmptyLevel = level;
                    break;
            }
        }

        // Nothing directional was found, for example for "123" or an empty string.
        if (firstNonEmptyLevel == 0) {
            return 0;
        }
        // levelDir holds the type of the last embedding opened. For RLE followed by "x" the level
        // is 1 and levelDir is 1, so the result is 1.
        if (levelDir != 0) {
            return levelDir;
        }
        // Look back for the embedding that opened the first non-empty level.
        while (cursor.pos > 0) {
            switch (cursor.previousType()) {
                case 14:
                case 15:
                    if (firstNonEmptyLevel == level) {
                        return -1;
                    }
                    level--;
                    break;
                case 16:
                case 17:
                    if (firstNonEmptyLevel == level) {
                        return 1;
                    }
                    level--;
                    break;
                case 18:
                    level++;
                    break;
                default:
                    break;
            }
        }

        // Treat as unknown.
        return 0;
    }


    /**
     * Returns the direction at the end of the text: -1 for LTR, 1 for RTL, 0 if unknown.
     * Embedding and override characters are taken into account.
     */
    public static int lastStrongDirection(CharSequence str) {
        // Scans backward from the end. A PDF raises the level and an embedding start lowers it, so
        // the result is the direction of the embedding around the last non-empty run.
        BidiCursor cursor = new BidiCursor(str);
        cursor.pos = cursor.length;

        byte dirType;

        int level = 0;
        int lastNonEmptyLevel = 0;
        while (cursor.pos > 0) {
            dirType = cursor.previousType();
            switch (dirType) {
                case 14:
                case 15:
                    if (lastNonEmptyLevel == level) {
                        return -1;
                    }
                    level--;
                    break;
                case 16:
                case 17:
                    if (lastNonEmptyLevel == level) {
                        return 1;
                    }
                    level--;
                    break;
                case 18:
                    level++;
                    break;
                case 1:
                case 2:
                    // A strong character outside any embedding decides the result directly.
                    if (level == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
                case 9:
                    break;
                case 0:
                    if (level == 0) {
                        return -1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
                default:
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
            }
        }

        // There were no strongly-directional characters.
        return 0;
    }

    /**
     * Returns input text wrapped in bidi formatting characters such that display is guaranteed to
     * preserve the direction information when the output is displayed in a localized application.
     *
     * @param str The text to be wrapped.
     * @return The wrapped string, or null for null input.
     */
    public final SpannableStringBuilder unicodeWrap(CharSequence str) {
        // FIRST_STRONG decides the text direction; a null input returns null before any work.
        TextDirectionHeuristic2 heuristic = TextDirectionHeuristics2.FIRST_STRONG;
        if (str == null) {
            return null;
        }
        boolean isRtl = heuristic.isRtl(str, str.length());
        SpannableStringBuilder result = new SpannableStringBuilder();

        boolean isRtlText = (isRtl ? TextDirectionHeuristics2.RTL : TextDirectionHeuristics2.LTR).isRtl(str, str.length());
        // In an LTR context an LRM goes first if the text is RTL or starts RTL; an RTL context
        // uses an RLM in the mirrored case.
        if (!this.isRtl && (isRtlText || firstStrongDirection(str) == 1)) {
            result.append(LRM_MARK);
        } else if (this.isRtl && (!isRtlText || firstStrongDirection(str) == -1)) {
            result.append(RLM_MARK);
        } else {
            result.append("");
        }

        // When the text direction differs from the context, the text is wrapped in RLE (U+202B) or
        // LRE (U+202A) and closed with PDF (U+202C).
        if (isRtl != this.isRtl) {
            result.append(isRtl ? '\u202b' : '\u202a');
            result.append(str);
            result.append('\u202c');
        } else {
            result.append(str);
        }

        isRtlText = (isRtl ? TextDirectionHeuristics2.RTL : TextDirectionHeuristics2.LTR).isRtl(str, str.length());
        // The trailing mark uses the same rule, but with the text's last strong direction.
        if (!this.isRtl && (isRtlText || lastStrongDirection(str) == 1)) {
            result.append(LRM_MARK);
        } else if (this.isRtl && (!isRtlText || lastStrongDirection(str) == -1)) {
            result.append(RLM_MARK);
        } else {
            result.append("");
        }

        return result;
    }
}
