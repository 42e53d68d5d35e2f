/*
 * Encodes a text as a one-dimensional barcode, stored as one bit per module, using the layout of
 * the case that StringUtil.ordinal(barcodeType) selects. The constructor builds a
 * DocumentSubmitTask with a 100-byte activity buffer and six TunnelMode labels, then calls
 * encodeInto. encodeInto validates the text, appends any check characters, and draws modules into
 * the buffer through setBit. It then stores the module count in docStatus and the number of label
 * groups in docFlags. Callers read modules with getBit and the printed text with getEncodedText.
 * The static cursors barIndex and byteIndex are shared by every instance and every drawing helper,
 * so each encoding resets barIndex and writes modules strictly in order from index 0.
 */
package unnamed;

/**
 * Each instance holds exactly one encoding result, because the constructor runs the encoding and
 * throws instead of returning a half-built object.
 */
public final class BarcodeEncoder {
    /**
     * Encoding result: activity holds the packed modules, docStatus the module count, and docFlags
     * how many modes labels getEncodedText joins.
     */
    public final DocumentSubmitTask state;
    /**
     * Ten-letter element patterns indexed by character code, filled by initCharPatterns and read
     * by encodeChar; the 100 slots reach past 'Z' (90), the highest code encodeChar accepts.
     */
    public final String[] charPatterns = new String[100];
    /**
     * Eight-digit width patterns indexed by character code up to 100, filled only inside the case
     * 6 branch of encodeInto and read by encodeCharSymbol.
     */
    public final String[] widthPatterns = new String[101];
    /**
     * Index of the next module to write; it is static, so all instances share it, and encodeInto
     * resets it to 0 before drawing.
     */
    public static int barIndex;
    /**
     * Byte cursor of setBit; it is rewound when setBit sees index 0 and advanced after the last
     * bit of each byte, so it equals index / 8 only while indices arrive one by one from 0.
     */
    public static int byteIndex;
    /**
     * Read position in the source bytes while encodeCode128 runs; kept in a field so each code-set
     * branch resumes where the previous one stopped.
     */
    public int position;
    /**
     * Current code set of encodeCode128, holding 'A', 'B' or 'C'; each branch may change it to
     * hand control to another branch of the outer loop.
     */
    public char codeSet;

    /**
     * A nonzero result from encodeInto becomes an Exception whose message carries that code. Any
     * RuntimeException is rewrapped with its message, for example an array index error from text
     * too long for the 31-byte input buffer, or from a bar module past the 800 that activity
     * holds. Checked exceptions from encodeInto, such as the failed parse in appendCheckDigits,
     * pass through unchanged.
     */
    public BarcodeEncoder(final int barcodeType, final String inputText) throws Exception {
        DocumentSubmitTask self = new DocumentSubmitTask();
        // 100 bytes give room for 800 modules; setBit writes into this array and never grows it.
        self.activity = new byte[100];
        self.docStatus = 0;
        self.docFlags = 0;
        // Six labels cover the largest docFlags value set by encodeInto, which is 5.
        self.modes = new TunnelMode[6];
        for (int i = 0; i < 6; i++) {
            ((TunnelMode[]) self.modes)[i] = new TunnelMode(2);
            ((TunnelMode[]) self.modes)[i].label = "";
        }
        this.state = self;
        try {
            int res = this.encodeInto(barcodeType, inputText, this.state);
            // encodeInto returns -1 for text that fails validation, a check rule, a split, a
            // number parse or a character lookup.
            if (res != 0) {
                throw new Exception("Funkcja codify zwróciła: " + res);
            }
        } catch (RuntimeException exc) {
            throw new Exception(exc.getMessage(), exc);
        }
    }

    /**
     * Treats the array as a zero-terminated string: returns the index of the first zero byte, or
     * the full length when there is none. Many helpers recompute it in their loop conditions, so a
     * zero written inside a buffer shortens what later calls see.
     */
    public static int byteLength(byte[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == 0) {
                return i;
            }
        }
        return arr.length;
    }

    /**
     * Copies count bytes and terminates dest at dest[count], so dest needs count + 1 bytes; the
     * copied bytes are not checked for an earlier terminator.
     */
    public static void copyPrefix(int count, byte[] dest, byte[] src) {
        for (int i = 0; i < count; i++) {
            dest[i] = src[i];
        }
        dest[count] = 0;
    }

    /**
     * Copies src[destStart] through src[destStart + count - 1] to the start of dest and terminates
     * it; destStart indexes src, not dest. Example: destStart 2 and count 3 on "123450" give
     * "345".
     */
    public static void copySlice(int destStart, int count, byte[] dest, byte[] src) {
        for (int i = 0; i < count; i++) {
            dest[i] = src[destStart + i];
        }
        dest[count] = 0;
    }

    /**
     * Copies src up to its terminator and terminates dest, so dest must hold byteLength(src) + 1
     * bytes. If src has no zero byte its whole length is copied and the terminator goes just past
     * it, which throws when dest is no longer than src.
     */
    public static void copyString(byte[] dest, byte[] src) {
        for (int i = 0; i < byteLength(src); i++) {
            dest[i] = src[i];
        }
        dest[byteLength(src)] = 0;
    }

    /**
     * Turns the first count bytes of src into a String with the platform default charset and
     * appends it to dest; encodeInto uses it to cut label groups out of digit strings.
     */
    public static String concatPrefix(int count, String dest, byte[] src) {
        byte[] data = new byte[count];
        for (int i = 0; i < count; i++) {
            data[i] = src[i];
        }
        return dest.concat(new String(data));
    }

    /**
     * Same as concatPrefix but starts at src[destStart]; case 2 of encodeInto uses offsets 0, 1, 6
     * and 11 to cut twelve digits into label groups of 1, 5, 5 and 1.
     */
    public static String concatSlice(int destStart, int count, String dest, byte[] src) {
        byte[] data = new byte[count];
        for (int i = 0; i < count; i++) {
            data[i] = src[destStart + i];
        }
        return dest.concat(new String(data));
    }

    /**
     * Appends each byte before the terminator as one char, with no charset decoding, and returns
     * the new string; base itself is not changed.
     */
    public static String appendBytes(byte[] src, String base) {
        StringBuilder builder = new StringBuilder(base);
        for (int i = 0; i < byteLength(src); i++) {
            builder.append((char) src[i]);
        }
        return builder.toString();
    }

    /**
     * Gives the expected text length for the case chosen by StringUtil.ordinal(barcodeType).
     * Fixed-length cases return a constant that counts the check digit where appendCheckDigits
     * adds one. Variable-length cases return the current byteLength, and unlisted cases return 0.
     * Because it may read byteLength, its value changes once a check digit is appended; encodeInto
     * calls it again after appendCheckDigits so that its loops cover the check digit.
     */
    public static int getMaxLength(int barcodeType, byte[] data) {
        switch (StringUtil.ordinal(barcodeType)) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 24:
            case 25:
            case 27:
                return byteLength(data);
            case 1:
            case 26:
                return 6;
            case 2:
            case 16:
                return 12;
            case 3:
                return 8;
            case 4:
                return 13;
            case 15:
                return 9;
            case 17:
                return 15;
            case 18:
                return 18;
            case 23:
                return 7;
            case 28:
                // The length comes from the unsigned first byte of data rather than from the
                // terminator.
                return data[0] & 0xFF;
            case 30:
                return 14;
            case 31:
                return 16;
            default:
                return 0;
        }
    }

    /**
     * Sets one module in the packed buffer: module index goes into byte byteIndex, at the bit
     * whose mask is bitMasks[7 - index % 8]. A value of 0 only moves the cursor and never clears a
     * bit, so the buffer must be zeroed before a pattern is drawn. Example: index 9 gives shift 6
     * in byte 1, because byteIndex advanced after index 7.
     */
    public static void setBit(byte[] buffer, int value, int index) {
        // Index 0 starts a new pattern, so the shared byte cursor is rewound here.
        if (index == 0) {
            byteIndex = 0;
        }
        int shift = 7 - (index % 8);
        if (value == 1) {
            buffer[byteIndex] |= (byte) BarcodeTables.bitMasks[shift];
        }
        // Shift 0 is the last bit of a byte, so the next index belongs to the following byte.
        if (shift == 0) {
            byteIndex++;
        }
    }

    /**
     * Reverses the bytes before the terminator in place and rewrites the terminator. Calling it
     * twice restores the original order, which the check-digit code uses to weight digits from the
     * right end.
     */
    public static void reverseBytes(byte[] data) {
        int length = byteLength(data);
        byte[] reversed = new byte[length];
        for (int i = 0; i < length; i++) {
            reversed[length - 1 - i] = data[i];
        }
        for (int i = 0; i < length; i++) {
            data[i] = reversed[i];
        }
        data[length] = 0;
    }

    /**
     * Rewrites text into the restricted alphabet encodeChar accepts. Digits, capitals, space and $
     * % + - . / pass through. Lowercase letters become '+' followed by the capital, and the other
     * listed punctuation becomes a two-byte pair led by '/' or '%'. Bytes matching no test, such
     * as control characters, are dropped. Each byte yields at most two, so 30 input bytes need at
     * most 61 output bytes with the terminator. Example: "a!" becomes "+A/A".
     */
    public static void encodeCode128Plain(byte[] src, byte[] dest) {
        int len = byteLength(src);
        int write = 0;
        for (int i = 0; i < len; i++) {
            // The tests cover disjoint values, so at most one of them fires for each byte, and the
            // order of the tests does not matter.
            if (src[i] >= 0x30 && src[i] <= 0x39) {
                dest[write++] = src[i];
            }
            if (src[i] >= 0x41 && src[i] <= 0x5A) {
                dest[write++] = src[i];
            }
            if (src[i] == 36) {
                dest[write++] = 36;
            }
            if (src[i] == 37) {
                dest[write++] = 37;
            }
            if (src[i] == 43) {
                dest[write++] = 43;
            }
            if (src[i] == 45) {
                dest[write++] = 45;
            }
            if (src[i] == 46) {
                dest[write++] = 46;
            }
            if (src[i] == 47) {
                dest[write++] = 47;
            }
            if (src[i] == 32) {
                dest[write++] = 32;
            }
            if (src[i] >= 97 && src[i] <= 122) {
                dest[write++] = 43;
                dest[write++] = (byte) Character.toUpperCase((char) src[i]);
            }
            if (src[i] == 33) {
                dest[write++] = 47;
                dest[write++] = 65;
            }
            if (src[i] == 34) {
                dest[write++] = 47;
                dest[write++] = 66;
            }
            if (src[i] == 35) {
                dest[write++] = 47;
                dest[write++] = 67;
            }
            if (src[i] == 38) {
                dest[write++] = 47;
                dest[write++] = 70;
            }
            if (src[i] == 39) {
                dest[write++] = 47;
                dest[write++] = 71;
            }
            if (src[i] == 40) {
                dest[write++] = 47;
                dest[write++] = 72;
            }
            if (src[i] == 41) {
                dest[write++] = 47;
                dest[write++] = 73;
            }
            if (src[i] == 42) {
                dest[write++] = 47;
                dest[write++] = 74;
            }
            if (src[i] == 44) {
                dest[write++] = 47;
                dest[write++] = 76;
            }
            if (src[i] == 58) {
                dest[write++] = 47;
                dest[write++] = 90;
            }
            if (src[i] == 59) {
                dest[write++] = 37;
                dest[write++] = 70;
            }
            if (src[i] == 60) {
                dest[write++] = 37;
                dest[write++] = 71;
            }
            if (src[i] == 61) {
                dest[write++] = 37;
                dest[write++] = 72;
            }
            if (src[i] == 62) {
                dest[write++] = 37;
                dest[write++] = 73;
            }
            if (src[i] == 63) {
                dest[write++] = 37;
                dest[write++] = 74;
            }
            if (src[i] == 64) {
                dest[write++] = 37;
                dest[write++] = 86;
            }
            if (src[i] == 91) {
                dest[write++] = 37;
                dest[write++] = 75;
            }
            if (src[i] == 92) {
                dest[write++] = 37;
                dest[write++] = 76;
            }
            if (src[i] == 93) {
                dest[write++] = 37;
                dest[write++] = 77;
            }
            if (src[i] == 94) {
                dest[write++] = 37;
                dest[write++] = 78;
            }
            if (src[i] == 95) {
                dest[write++] = 37;
                dest[write++] = 79;
            }
            if (src[i] == 96) {
                dest[write++] = 37;
                dest[write++] = 87;
            }
            if (src[i] == 123) {
                dest[write++] = 37;
                dest[write++] = 80;
            }
            if (src[i] == 124) {
                dest[write++] = 37;
                dest[write++] = 81;
            }
            if (src[i] == 125) {
                dest[write++] = 37;
                dest[write++] = 82;
            }
            if (src[i] == 126) {
                dest[write++] = 37;
                dest[write++] = 83;
            }
        }
        // Terminating the output lets case 29 of encodeInto find its length with byteLength, so
        // dropped characters leave no gaps.
        dest[write] = 0;
    }

    /**
     * Replaces each character with a value from 0 to 46. Digits give 0-9, letters (after
     * upper-casing) 10-35, - . space $ / + % give 36-42, and @ ^ ~ # give 43-46; any other
     * character becomes 0. The terminator stays in place, but a digit '0' becomes a zero byte, so
     * byteLength of the result can be shorter than the text. Example: "A-" becomes 10, 36.
     */
    public static void mapCharValues(byte[] data) {
        // values is sized before any mapping, and data changes only at the final arraycopy, so the
        // loop bound stays the length of the text.
        byte[] values = new byte[byteLength(data)];
        for (int i = 0; i < byteLength(data); i++) {
            char c = Character.toUpperCase((char) data[i]);
            if (c >= '0' && c <= '9') {
                values[i] = (byte) (c - 48);
            }
            if (c >= 'A' && c <= 'Z') {
                values[i] = (byte) (c - 55);
            }
            if (c == '-') {
                values[i] = 36;
            }
            if (c == '.') {
                values[i] = 37;
            }
            if (c == ' ') {
                values[i] = 38;
            }
            if (c == '$') {
                values[i] = 39;
            }
            if (c == '/') {
                values[i] = 40;
            }
            if (c == '+') {
                values[i] = 41;
            }
            if (c == '%') {
                values[i] = 42;
            }
            if (c == '@') {
                values[i] = 43;
            }
            if (c == '^') {
                values[i] = 44;
            }
            if (c == '~') {
                values[i] = 45;
            }
            if (c == '#') {
                values[i] = 46;
            }
        }
        System.arraycopy(values, 0, data, 0, values.length);
    }

    /**
     * Returns the bytes before the terminator as a String in the platform default charset; an
     * empty buffer gives an empty string, which the Integer.parseInt callers reject with
     * NumberFormatException.
     */
    public static String bytesToString(byte[] data) {
        byte[] trimmed = new byte[byteLength(data)];
        for (int i = 0; i < byteLength(data); i++) {
            trimmed[i] = data[i];
        }
        return new String(trimmed);
    }

    /**
     * Expands a six-digit text into eleven digits, chosen by its last digit. For '0'-'2': a 0, the
     * first two digits, the last digit, four zeros, then digits 3-5. For '3': a 0, three digits,
     * five zeros, digits 4-5. For '4': a 0, four digits, five zeros, digit 5. For '5'-'9': a 0,
     * five digits, four zeros, the last digit. Example: "123450" becomes "01200000345". Any other
     * last byte leaves data unchanged. data needs at least 12 bytes.
     */
    public static void padAddOn(byte[] data) {
        byte[] left = new byte[10];
        byte[] right = new byte[10];
        switch (data[5]) {
            case 48:
                copyPrefix(2, left, data);
                left[2] = 0;
                copySlice(2, 3, right, data);
                right[3] = 0;
                formatPair(data, "0%s00000%s", left, right);
                return;
            case 49:
                copyPrefix(2, left, data);
                left[2] = 0;
                copySlice(2, 3, right, data);
                right[3] = 0;
                formatPair(data, "0%s10000%s", left, right);
                return;
            case 50:
                copyPrefix(2, left, data);
                left[2] = 0;
                copySlice(2, 3, right, data);
                right[3] = 0;
                formatPair(data, "0%s20000%s", left, right);
                return;
            case 51:
                copyPrefix(3, left, data);
                left[3] = 0;
                copySlice(3, 2, right, data);
                right[2] = 0;
                formatPair(data, "0%s00000%s", left, right);
                return;
            case 52:
                copyPrefix(4, left, data);
                left[4] = 0;
                copySlice(4, 1, right, data);
                right[1] = 0;
                formatPair(data, "0%s00000%s", left, right);
                return;
            case 53:
                copyPrefix(5, left, data);
                left[5] = 0;
                formatWith(data, "0%s00005", left);
                return;
            case 54:
                copyPrefix(5, left, data);
                left[5] = 0;
                formatWith(data, "0%s00006", left);
                return;
            case 55:
                copyPrefix(5, left, data);
                left[5] = 0;
                formatWith(data, "0%s00007", left);
                return;
            case 56:
                copyPrefix(5, left, data);
                left[5] = 0;
                formatWith(data, "0%s00008", left);
                return;
            case 57:
                copyPrefix(5, left, data);
                left[5] = 0;
                formatWith(data, "0%s00009", left);
                return;
            default:
                return;
        }
    }

    /**
     * Formats pattern with the terminated bytes of first as its single %s, then stores the result
     * back into dest from index 0 with a terminator.
     */
    public static void formatWith(byte[] dest, String pattern, byte[] first) {
        byte[] data = new byte[byteLength(first)];
        for (int i = 0; i < byteLength(first); i++) {
            data[i] = first[i];
        }
        copyString(dest, String.format(pattern, new String(data)).getBytes());
    }

    /**
     * Formats pattern with the two terminated halves and stores the result in dest with a
     * terminator. dest may be the buffer the halves were split from, because both halves are
     * copied into fresh arrays before dest is overwritten.
     */
    public static void formatPair(byte[] dest, String pattern, byte[] left, byte[] right) {
        byte[] a = new byte[byteLength(left)];
        byte[] b = new byte[byteLength(right)];
        for (int i = 0; i < byteLength(left); i++) {
            a[i] = left[i];
        }
        for (int i = 0; i < byteLength(right); i++) {
            b[i] = right[i];
        }
        copyString(dest, String.format(pattern, new String(a), new String(b)).getBytes());
    }

    /**
     * Computes a mod-10 check digit over 11 digits counted from the right end. Reversed positions
     * 0, 2, ..., 10 get weight 3 and positions 1, 3, ..., 9 weight 1. input is restored before
     * returning. Example: "01200000345" gives sums 10 and 5, 3 * 10 + 5 = 35, and (10 - 5) % 10 =
     * 5.
     */
    public static int computeChecksum(byte[] input) {
        reverseBytes(input);
        int oddSum = 0;
        int evenSum = 0;
        for (int i = 0; i < 11; i++) {
            if (i % 2 != 0) {
                oddSum += (input[i] & 0xFF) - 48;
            } else {
                evenSum += (input[i] & 0xFF) - 48;
            }
        }
        reverseBytes(input);
        // The outer % 10 turns a remainder of 0 into check digit 0 instead of 10.
        return (10 - (evenSum * 3 + oddSum) % 10) % 10;
    }

    /**
     * Interleaves two digits into ten elements. For each of five positions it draws a bar from the
     * digit at startIndex, then a space from the next digit, each two modules wide where its
     * digitParity entry is 1 and one otherwise. Callers step by 2, so the text must have even
     * length: validateInput checks this for case 5, and cases 30 and 31 have fixed even lengths of
     * 14 and 16.
     */
    public static void encodeDigitPair(int startIndex, byte[] input, byte[] buffer) {
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < (BarcodeTables.digitParity[(input[startIndex] & 0xFF) - 48][i] == 1 ? 2 : 1); j++) {
                setBit(buffer, 1, barIndex++);
            }
            for (int j = 0; j < (BarcodeTables.digitParity[(input[startIndex + 1] & 0xFF) - 48][i] == 1 ? 2 : 1); j++) {
                setBit(buffer, 0, barIndex++);
            }
        }
    }

    /**
     * Draws one digit as five alternating elements, bar first, from its digitParity row (two
     * modules for 1, one otherwise), then adds a one-module space before the next digit.
     */
    public static void encodeDigitOdd(int startIndex, byte[] input, byte[] buffer) {
        for (int i = 0; i < 5; i++) {
            int color;
            if (i % 2 == 0) {
                color = 1;
            } else {
                color = 0;
            }
            if (BarcodeTables.digitParity[(input[startIndex] & 0xFF) - 48][i] == 1) {
                setBit(buffer, color, barIndex++);
                setBit(buffer, color, barIndex++);
            } else {
                setBit(buffer, color, barIndex++);
            }
        }
        setBit(buffer, 0, barIndex++);
    }

    /**
     * Draws one digit as five pairs: a space, two modules wide where digitParity is 1 and one
     * otherwise, followed by a single-module bar.
     */
    public static void encodeDigitInverse(int startIndex, byte[] input, byte[] buffer) {
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < (BarcodeTables.digitParity[(input[startIndex] & 0xFF) - 48][i] == 1 ? 2 : 1); j++) {
                setBit(buffer, 0, barIndex++);
            }
            setBit(buffer, 1, barIndex++);
        }
    }

    /**
     * Draws one digit as four alternating elements, bar first, from digitDoubleBars (two modules
     * for 1, one otherwise), with no gap after it.
     */
    public static void encodeDigitBars(int startIndex, byte[] input, byte[] buffer) {
        for (int i = 0; i < 4; i++) {
            int color;
            if (i % 2 == 0) {
                color = 1;
            } else {
                color = 0;
            }
            if (BarcodeTables.digitDoubleBars[(input[startIndex] & 0xFF) - 48][i] == 1) {
                setBit(buffer, color, barIndex++);
                setBit(buffer, color, barIndex++);
            } else {
                setBit(buffer, color, barIndex++);
            }
        }
    }

    /**
     * Draws one digit, or '-' using row 10 of digitBars, as five alternating elements starting
     * with a bar. Table values 0, 1 and 2 give widths 1, 2 and 3, and any other value draws
     * nothing for that element. A one-module space follows. validateInput case 12 limits the text
     * to digits and '-', which keeps the row within 0 to 10.
     */
    public static void encodeDigitSixBars(int startIndex, byte[] input, byte[] buffer) {
        int digitValue;
        if (((char) input[startIndex]) == '-') {
            digitValue = 10;
        } else {
            digitValue = (input[startIndex] & 0xFF) - 48;
        }
        for (int i = 0; i < 5; i++) {
            int color;
            if (i % 2 == 0) {
                color = 1;
            } else {
                color = 0;
            }
            if (BarcodeTables.digitBars[digitValue][i] == 0) {
                setBit(buffer, color, barIndex++);
            }
            if (BarcodeTables.digitBars[digitValue][i] == 1) {
                setBit(buffer, color, barIndex++);
                setBit(buffer, color, barIndex++);
            }
            if (BarcodeTables.digitBars[digitValue][i] == 2) {
                setBit(buffer, color, barIndex++);
                setBit(buffer, color, barIndex++);
                setBit(buffer, color, barIndex++);
            }
        }
        setBit(buffer, 0, barIndex++);
    }

    /**
     * Draws one module of a seven-module character: row is the position of the digit in input and
     * col the column of its table row, so callers loop col from 0 to 6.
     */
    public static void encodeBit(int[][] table, int row, int col, byte[] input, byte[] buffer) {
        if (table[(input[row] & 0xFF) - 48][col] == 1) {
            setBit(buffer, 1, barIndex++);
        } else {
            setBit(buffer, 0, barIndex++);
        }
    }

    /**
     * Draws all seven modules of the digit at input[index] from table; the branches that draw the
     * part after the space pass leftEvenCodes or leftOddCodes per digit to carry that part's
     * parity pattern.
     */
    public static void encodeParity(int[][] table, int index, byte[] input, byte[] buffer) {
        for (int i = 0; i < 7; i++) {
            if (table[(input[index] & 0xFF) - 48][i] == 1) {
                setBit(buffer, 1, barIndex++);
            } else {
                setBit(buffer, 0, barIndex++);
            }
        }
    }

    /**
     * Looks the byte up among the 14 parityKeys; a byte that is not found draws nothing and is not
     * reported. For a match it draws five one-module bars, each followed by a space of three
     * modules where guardWidths is 1 and one module otherwise, then three more space modules. A
     * character therefore takes between 13 and 23 modules.
     */
    public static void encodeParityChar(int index, byte[] input, byte[] buffer) {
        int parityKeyIndex;
        for (parityKeyIndex = 0; parityKeyIndex < 14; parityKeyIndex++) {
            if ((input[index] & 0xFF) == BarcodeTables.parityKeys[parityKeyIndex]) {
                break;
            }
        }
        if (parityKeyIndex != 14) {
            for (int i = 0; i < 5; i++) {
                setBit(buffer, 1, barIndex++);
                for (int j = 0; j < (BarcodeTables.guardWidths[parityKeyIndex][i] == 1 ? 3 : 1); j++) {
                    setBit(buffer, 0, barIndex++);
                }
            }
            for (int i = 0; i < 3; i++) {
                setBit(buffer, 0, barIndex++);
            }
        }
    }

    /**
     * Draws six alternating elements, bar first, whose module counts come from row index of
     * widthCounts; case 27 passes character values 0 to 46 and row 47 for the start and stop.
     */
    public static void encodeWidths(int index, byte[] buffer) {
        for (int i = 0; i < 6; i++) {
            int color;
            if (i % 2 == 0) {
                color = 1;
            } else {
                color = 0;
            }
            for (int j = 0; j < BarcodeTables.widthCounts[index][i]; j++) {
                setBit(buffer, color, barIndex++);
            }
        }
    }

    /**
     * Fixed nine-module start 111101010 of case 9; encodeStopPattern draws the same modules
     * without the final space.
     */
    public static void encodeStartPattern(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
    }

    public static void encodeStopPattern(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
    }

    /**
     * Seven-module closing pattern 1101011 of case 7, which opens with encodeSymbolA.
     */
    public static void encodeCheckSymbol(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
    }

    /**
     * Eight-module opening pattern 11011010 of case 7.
     */
    public static void encodeSymbolA(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
    }

    /**
     * Seven-module closing pattern 1011001 shared by cases 11 and 12.
     */
    public static void encodeSymbolB(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
    }

    /**
     * Eight-module opening pattern 10110010 shared by cases 11 and 12.
     */
    public static void encodeSymbolC(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
    }

    /**
     * Five-module closing pattern 10011 of case 14.
     */
    public static void encodeSymbolK(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
    }

    /**
     * Four-module closing pattern 1101 of case 10.
     */
    public static void encodeSymbolL(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
    }

    /**
     * Five-module centre pattern 01010, drawn between the left and right halves of the
     * fixed-length digit layouts.
     */
    public static void encodeSymbolM(byte[] buffer) {
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
    }

    /**
     * Three-module bar-space-bar edge pattern that opens the fixed-length digit layouts and, where
     * they have a right half, closes them.
     */
    public static void encodeSymbolN(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
    }

    /**
     * Eight-module closing pattern 00101001 of case 13.
     */
    public static void encodeSymbolP(byte[] buffer) {
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
    }

    /**
     * Nine-module opening pattern 100100101 of case 13.
     */
    public static void encodeSymbolQ(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
    }

    /**
     * Four-module closing pattern 1101 used by cases 5, 8, 30 and 31.
     */
    public static void encodeSymbolR(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
    }

    /**
     * Four-module opening pattern 1010 used by cases 5, 8, 30 and 31.
     */
    public static void encodeSymbolS(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
    }

    /**
     * Draws one digit as five bars, two modules where digitParity is 1 and one otherwise, each
     * followed by a one-module space; used by cases 7 and 8.
     */
    public static void encodePairBars(int index, byte[] input, byte[] buffer) {
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < (BarcodeTables.digitParity[(input[index] & 0xFF) - 48][i] == 1 ? 2 : 1); j++) {
                setBit(buffer, 1, barIndex++);
            }
            setBit(buffer, 0, barIndex++);
        }
    }

    /**
     * Four-module lead-in 1011 that every block drawing the part after the space starts with, just
     * after the trailer of the main pattern.
     */
    public static void encodeMiddleGuard(byte[] buffer) {
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
        setBit(buffer, 1, barIndex++);
    }

    /**
     * Two-module space-bar pair drawn between the digits of the part after the space.
     */
    public static void encodeSeparator(byte[] buffer) {
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 1, barIndex++);
    }

    /**
     * Seven blank modules that close the main pattern in the split cases, leaving a gap before any
     * part drawn after it.
     */
    public static void encodeTrailer(byte[] buffer) {
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
        setBit(buffer, 0, barIndex++);
    }

    /**
     * Splits at spaces into left and right as terminated strings. Text before the first space goes
     * to left, and every later space restarts right at index 0, so right ends up holding the text
     * after the last space. Returns true only when both halves are non-empty, so text with no
     * space, or with a leading or trailing space, fails. Example: "123456 12" gives "123456" and
     * "12".
     */
    public static boolean splitAtSpace(byte[] src, byte[] left, byte[] right) {
        int i = 0;
        int j = 0;
        // Terminating both halves first keeps byteLength at 0 for a half that receives nothing.
        left[0] = 0;
        right[0] = 0;
        byte[] current = left;
        for (i = 0; i < byteLength(src); i++) {
            if (src[i] != 0x20) {
                current[j] = src[i];
                // The terminator is rewritten after every byte, so current is a valid string at
                // each step.
                current[++j] = 0;
                continue;
            }
            current = right;
            j = 0;
        }
        return byteLength(left) > 0 && byteLength(right) > 0;
    }

    /**
     * Appends the check characters the chosen case needs to the terminated text in data and
     * returns 0, or -1 when a split or the mod-11 rule of case 23 fails. Unlisted cases return 0
     * with data unchanged. It relies on validateInput having run: it reads bytes as digits without
     * checking them, and the fixed-length cases expect exactly the data digits.
     */
    public static int appendCheckDigits(int barcodeType, byte[] data) throws Exception {
        // Scratch parts for the split cases and for the gathered digits of case 24.
        byte[] first = new byte[31];
        byte[] second = new byte[16];
        switch (StringUtil.ordinal(barcodeType)) {
            case 2:
            case 3:
            case 4:
            case 30:
            case 31: {
                // Reversal puts the rightmost data digit at index 0, where it gets weight 3.
                // Example with fixed length 8: "1234567" reversed is "7654321", the sums are 16
                // and 12, 3 * 16 + 12 = 60, so the check is '0' and data becomes "12345670".
                reverseBytes(data);
                int evenSum = 0;
                int oddSum = 0;
                // One less than the fixed length, which counts the check digit; this is the number
                // of data digits and the index the check goes to.
                int maxLength = getMaxLength(barcodeType, data) - 1;
                for (int i = 0; i < maxLength; i++) {
                    if (i % 2 != 0) {
                        oddSum += data[i] - 48;
                    } else {
                        evenSum += data[i] - 48;
                    }
                }
                reverseBytes(data);
                data[maxLength] = (byte) (48 + ((10 - (evenSum * 3 + oddSum) % 10) % 10));
                data[maxLength + 1] = 0;
                return 0;
            }
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14: {
                // Same weighting over the whole text, at any length.
                reverseBytes(data);
                int evenSum = 0;
                for (int i = 0; i < byteLength(data); i += 2) {
                    evenSum += data[i] - 48;
                }
                int oddSum = 0;
                for (int i = 1; i < byteLength(data); i += 2) {
                    oddSum += data[i] - 48;
                }
                int baseSum = (evenSum * 3 + oddSum) % 10;
                reverseBytes(data);
                int textLength = byteLength(data);
                // 58 - baseSum equals '0' + (10 - baseSum). Example: "123" reversed gives 3 * (3 +
                // 1) + 2 = 14, so baseSum is 4 and the check is '6'.
                data[textLength] = (byte) (baseSum == 0 ? 48 : 58 - baseSum);
                data[textLength + 1] = 0;
                return 0;
            }
            // First mod-11 check: weights 1 to 10 repeat from the right end, '-' counts as 10, and
            // a remainder of 10 is written as '-'. Example: "123" reversed gives 1 * 3 + 2 * 2 + 3
            // * 1 = 10, so data becomes "123-".
            case 12: {
                int totalLength = byteLength(data);
                reverseBytes(data);
                int sum = 0;
                for (int i = 0; i < totalLength; i++) {
                    int value;
                    if (data[i] == 45) {
                        value = 10;
                    } else {
                        value = data[i] - 48;
                    }
                    sum += (i % 10 + 1) * value;
                }
                int mod = sum % 11;
                int checkChar;
                if (mod == 10) {
                    checkChar = 45;
                } else {
                    checkChar = mod + 48;
                }
                reverseBytes(data);
                data[totalLength] = (byte) checkChar;
                data[totalLength + 1] = 0;
                int newLength = byteLength(data);
                // Text that is 12 or more characters long including the first check gets a second
                // check, with weights 1 to 9 repeating from the right, computed over the text
                // including the first check.
                if (newLength > 11) {
                    reverseBytes(data);
                    sum = 0;
                    for (int i = 0; i < newLength; i++) {
                        if (data[i] == 45) {
                            sum += (i % 9 + 1) * 10;
                        } else {
                            sum += (i % 9 + 1) * (data[i] - 48);
                        }
                    }
                    mod = sum % 11;
                    if (mod == 10) {
                        checkChar = 45;
                    } else {
                        checkChar = mod + 48;
                    }
                    reverseBytes(data);
                    data[newLength] = (byte) checkChar;
                    data[newLength + 1] = 0;
                }
                return 0;
            }
            case 17:
            case 18: {
                // When the split fails, breaking out of the switch reaches the final return -1.
                if (!splitAtSpace(data, first, second)) {
                    break;
                }
                // Only the part before the space gets a check digit, with the same reversed
                // weighting as the fixed-length cases; the part after the space is kept as it is,
                // and formatPair rejoins the two with one space.
                reverseBytes(first);
                int evenSum = 0;
                int oddSum = 0;
                for (int i = 0; i < byteLength(first); i++) {
                    if (i % 2 != 0) {
                        oddSum += first[i] - 48;
                    } else {
                        evenSum += first[i] - 48;
                    }
                }
                reverseBytes(first);
                int firstLength = byteLength(first);
                first[firstLength] = (byte) (48 + ((10 - (evenSum * 3 + oddSum) % 10) % 10));
                first[firstLength + 1] = 0;
                formatPair(data, "%s %s", first, second);
                return 0;
            }
            case 19:
            case 20:
            case 21:
            case 22: {
                // Same split-and-check computation as the case above.
                if (!splitAtSpace(data, first, second)) {
                    break;
                }
                reverseBytes(first);
                int evenSum = 0;
                int oddSum = 0;
                for (int i = 0; i < byteLength(first); i++) {
                    if (i % 2 != 0) {
                        oddSum += first[i] - 48;
                    } else {
                        evenSum += first[i] - 48;
                    }
                }
                reverseBytes(first);
                int firstLength = byteLength(first);
                first[firstLength] = (byte) (48 + ((10 - (evenSum * 3 + oddSum) % 10) % 10));
                first[firstLength + 1] = 0;
                formatPair(data, "%s %s", first, second);
                return 0;
            }
            // Weights 2 to 7 go left to right over the first six digits, and a remainder of 10 has
            // no digit, so it fails. Example: "123456" sums 2 + 6 + 12 + 20 + 30 + 42 = 112, and
            // 112 mod 11 is 2, giving "1234562".
            case 23: {
                int totalLength = byteLength(data);
                int sum = 0;
                for (int i = 0; i < 6; i++) {
                    sum += (i + 2) * (data[i] - 48);
                }
                int mod = sum % 11;
                if (mod == 10) {
                    break;
                }
                data[totalLength] = (byte) (48 + mod);
                data[totalLength + 1] = 0;
                return 0;
            }
            // Counting from the right, digits at even positions are gathered into first, read back
            // in their original order as a number, doubled, and their decimal digits summed;
            // digits at odd positions are added as they are. Example: "1234" gathers "24", 48 sums
            // to 12, the others add 4, 16 gives baseSum 6 and check '4'. The 15-digit limit in
            // validateInput keeps first at 8 digits, which fits an int even when doubled.
            case 24: {
                reverseBytes(data);
                int i;
                for (i = 0; i < byteLength(data); i += 2) {
                    first[i / 2] = data[i];
                }
                // After the loop i is the first even index at or past the length, so i / 2 is the
                // number of digits gathered.
                first[i / 2] = 0;
                int oddSum = 0;
                for (int j = 1; j < byteLength(data); j += 2) {
                    oddSum += data[j] - 48;
                }
                reverseBytes(first);
                int value;
                // Empty text leaves first empty, so the parse fails; the failure leaves encodeInto
                // and the constructor as a checked Exception.
                try {
                    value = Integer.parseInt(bytesToString(first));
                } catch (NumberFormatException exc) {
                    throw new Exception(exc.getMessage(), exc);
                }
                copyString(first, String.format("%d", value * 2).getBytes());
                int sum = 0;
                for (int j = 0; j < byteLength(first); j++) {
                    sum += first[j] - 48;
                }
                int baseSum = (oddSum + sum) % 10;
                reverseBytes(data);
                int textLength = byteLength(data);
                data[textLength] = (byte) (baseSum == 0 ? 48 : 58 - baseSum);
                data[textLength + 1] = 0;
                return 0;
            }
            // From left to right, digits at odd indices are doubled with the two digits of the
            // product added, and digits at even indices are added as they are; the check is the
            // sum mod 10 itself, not its complement. Example: "12345678" gives 4 + 8 + 3 + 7 = 22
            // plus 16, so 38 and check '8'.
            case 26: {
                int acc = 0;
                int evenSum = 0;
                for (int i = 0; i < byteLength(data); i++) {
                    if (i % 2 == 1) {
                        int prod = (data[i] - 48) * 2;
                        acc += prod % 10 + prod / 10;
                    } else {
                        evenSum += data[i] - 48;
                    }
                }
                int baseSum = (acc + evenSum) % 10;
                int textLength = byteLength(data);
                data[textLength] = (byte) (baseSum + 48);
                data[textLength + 1] = 0;
                return 0;
            }
            default:
                return 0;
        }
        // Reached only through the breaks above: a failed split or a mod-11 remainder of 10.
        return -1;
    }

    /**
     * Returns 0 when the text fits the layout of the chosen case and -1 otherwise. Unlisted cases
     * accept any text and leave character checks to the drawing code. Where appendCheckDigits adds
     * a digit, the length checks leave room for it. Some cases also shorten data.
     */
    public static int validateInput(int barcodeType, byte[] data) {
        int result = -1;
        int maxLength = getMaxLength(barcodeType, data);
        switch (StringUtil.ordinal(barcodeType)) {
            case 1:
                for (int i = 0; i < byteLength(data); i++) {
                    if (!Character.isDigit(data[i])) {
                        return result;
                    }
                }
                // Exactly six digits; this case gets no check digit from appendCheckDigits.
                if (byteLength(data) == maxLength) {
                    result = 0;
                }
                break;
            case 2:
            case 3:
            case 4:
            case 30:
            case 31:
                for (int i = 0; i < byteLength(data); i++) {
                    if (!Character.isDigit(data[i])) {
                        return result;
                    }
                }
                // Extra digits are cut off by writing a terminator at maxLength - 1, so a longer
                // text passes with only its first digits, while a shorter one fails. Example: with
                // fixed length 8, "123456789" is cut to "1234567".
                if (byteLength(data) > (maxLength - 1)) {
                    data[maxLength - 1] = 0;
                }
                if (byteLength(data) >= (maxLength - 1)) {
                    result = 0;
                }
                break;
            case 5:
                // An odd length fails; an even length falls through, with no break, into the
                // digit-only check of the cases below.
                if (maxLength % 2 != 0) {
                    return result;
                }
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                for (int i = 0; i < byteLength(data); i++) {
                    if (!Character.isDigit(data[i])) {
                        return result;
                    }
                }
                result = 0;
                break;
            // Digits and '-' at any length, empty included.
            case 12:
                result = 0;
                for (int i = 0; i < byteLength(data); i++) {
                    if (!Character.isDigit(data[i]) && data[i] != 45) {
                        result = -1;
                        break;
                    }
                }
                break;
            // The checks reach index 8 while the length must stay under 10, so only exactly six
            // digits, a space and two digits pass; a shorter text meets its zero terminator, which
            // is not a digit.
            case 15:
                if (byteLength(data) >= 10) {
                    result = -1;
                } else {
                    for (int i = 0; i < 9; i++) {
                        if ((i < 6 && !Character.isDigit(data[i]))
                                || (i == 6 && data[i] != ' ')
                                || (i > 6 && i < 9 && !Character.isDigit(data[i]))) {
                            result = -1;
                            break;
                        } else {
                            result = 0;
                        }
                    }
                }
                break;
            // Same scheme: six digits, a space and five digits.
            case 16:
                if (byteLength(data) >= 13) {
                    result = -1;
                } else {
                    for (int i = 0; i < 12; i++) {
                        if ((i < 6 && !Character.isDigit(data[i]))
                                || (i == 6 && data[i] != ' ')
                                || (i > 6 && i < 12 && !Character.isDigit(data[i]))) {
                            result = -1;
                            break;
                        } else {
                            result = 0;
                        }
                    }
                }
                break;
            // Eleven digits, a space and two digits.
            case 17:
                if (byteLength(data) >= 15) {
                    result = -1;
                } else {
                    for (int i = 0; i < 14; i++) {
                        if ((i < 11 && !Character.isDigit(data[i]))
                                || (i == 11 && data[i] != ' ')
                                || (i > 11 && i < 14 && !Character.isDigit(data[i]))) {
                            result = -1;
                            break;
                        } else {
                            result = 0;
                        }
                    }
                }
                break;
            // Eleven digits, a space and five digits.
            case 18:
                if (byteLength(data) >= 18) {
                    result = -1;
                } else {
                    for (int i = 0; i < 17; i++) {
                        if ((i < 11 && !Character.isDigit(data[i]))
                                || (i == 11 && data[i] != ' ')
                                || (i > 11 && !Character.isDigit(data[i]))) {
                            result = -1;
                            break;
                        } else {
                            result = 0;
                        }
                    }
                }
                break;
            // Seven digits, a space and two digits.
            case 19:
                if (byteLength(data) >= 11) {
                    result = -1;
                } else {
                    for (int i = 0; i < 10; i++) {
                        if ((i < 7 && !Character.isDigit(data[i]))
                                || (i == 7 && data[i] != ' ')
                                || (i > 7 && !Character.isDigit(data[i]))) {
                            result = -1;
                            break;
                        } else {
                            result = 0;
                        }
                    }
                }
                break;
            // Seven digits, a space and five digits.
            case 20:
                if (byteLength(data) >= 14) {
                    result = -1;
                } else {
                    for (int i = 0; i < 13; i++) {
                        if ((i < 7 && !Character.isDigit(data[i]))
                                || (i == 7 && data[i] != ' ')
                                || (i > 7 && !Character.isDigit(data[i]))) {
                            result = -1;
                            break;
                        } else {
                            result = 0;
                        }
                    }
                }
                break;
            // Twelve digits, a space and two digits.
            case 21:
                if (byteLength(data) >= 16) {
                    result = -1;
                } else {
                    for (int i = 0; i < 15; i++) {
                        if ((i < 12 && !Character.isDigit(data[i]))
                                || (i == 12 && data[i] != ' ')
                                || (i > 12 && !Character.isDigit(data[i]))) {
                            result = -1;
                            break;
                        } else {
                            result = 0;
                        }
                    }
                }
                break;
            // Twelve digits, a space and five digits.
            case 22:
                if (byteLength(data) >= 19) {
                    result = -1;
                } else {
                    for (int i = 0; i < 18; i++) {
                        if ((i < 12 && !Character.isDigit(data[i]))
                                || (i == 12 && data[i] != ' ')
                                || (i > 12 && !Character.isDigit(data[i]))) {
                            result = -1;
                            break;
                        } else {
                            result = 0;
                        }
                    }
                }
                break;
            // Exactly six digits, since the fixed length of 7 counts the check digit.
            case 23:
                result = 0;
                for (int i = 0; i < byteLength(data); i++) {
                    if (!Character.isDigit(data[i])) {
                        result = -1;
                        break;
                    }
                }
                if (byteLength(data) == (maxLength - 1)) {
                    break;
                } else {
                    result = -1;
                    break;
                }
            // Up to 15 digits, empty included.
            case 24:
                for (int i = 0; i < byteLength(data); i++) {
                    if (!Character.isDigit(data[i])) {
                        return result;
                    }
                }
                if (byteLength(data) <= 15) {
                    result = 0;
                }
                break;
            // Digits and the capitals K, L and M, up to 16 characters.
            case 25:
                for (int i = 0; i < byteLength(data); i++) {
                    if (!Character.isDigit(data[i])
                            && data[i] != 75
                            && data[i] != 76
                            && data[i] != 77
                            && data[i] != 48) {
                        return result;
                    }
                }
                if (byteLength(data) <= 16) {
                    result = 0;
                }
                break;
            // Digits, letters of either case, and the symbols mapCharValues gives values to, at
            // any length.
            case 27:
                for (int i = 0; i < byteLength(data); i++) {
                    if (!Character.isDigit(data[i])
                            && !Character.isLetter(data[i])
                            && data[i] != 45
                            && data[i] != 46
                            && data[i] != 32
                            && data[i] != 36
                            && data[i] != 47
                            && data[i] != 43
                            && data[i] != 37
                            && data[i] != 126
                            && data[i] != 64
                            && data[i] != 94
                            && data[i] != 35) {
                        return result;
                    }
                }
                result = 0;
                break;
            // Exactly eight digits; with the check digit appended, the nine-digit value still fits
            // an int for the parse in encodeInto.
            case 26:
                for (int i = 0; i < byteLength(data); i++) {
                    if (!Character.isDigit(data[i])) {
                        return result;
                    }
                }
                if (byteLength(data) == 8) {
                    result = 0;
                }
                break;
            default:
                return 0;
        }
        return result;
    }

    /**
     * Converts text into symbol values in dest. dest[1] is the start code and each later byte is
     * either a value or a code-set switch; dest[0] receives the number of bytes written from
     * dest[1] on. Runs of four or more digits are packed two per value. position and codeSet carry
     * state between the branch switches. Example: "12345678ab" gives 105, 12, 34, 56, 78, 100, 65,
     * 66 with dest[0] = 8.
     */
    public final void encodeCode128(byte[] src, byte[] dest) {
        int totalLength = byteLength(src);
        int startCode = 0;
        this.codeSet = 67;
        int digitCount = 0;
        while (digitCount < byteLength(src) && Character.isDigit((char) src[digitCount])) {
            digitCount++;
        }
        // Four or more leading digits start in code set C with value 105; codeSet already holds
        // 67, 'C'.
        if (digitCount >= 4) {
            startCode = 105;
        } else {
            // Code set A if a control character comes before any lowercase letter, otherwise B
            int i;
            for (i = 0; i < byteLength(src); i++) {
                if ((char) src[i] < 32) {
                    this.codeSet = 65;
                    startCode = 103;
                    break;
                }
                if (!Character.isLowerCase((char) src[i])) {
                    continue;
                }
                this.codeSet = 66;
                startCode = 104;
                break;
            }
            // With no control character and no lowercase letter the scan runs to the end, and B is
            // the default.
            if (i == byteLength(src)) {
                this.codeSet = 66;
                startCode = 104;
            }
        }
        // dest[0] is left for the count, written after the loop.
        dest[1] = (byte) startCode;
        int index = 2;
        // The field keeps its value from an earlier call, so it is reset here.
        this.position = 0;
        while (this.position < totalLength) {
            switch (this.codeSet) {
                case 'A': {
                    int length = byteLength(src);
                    while (true) {
                        int runEnd = this.position;
                        while (runEnd < length && Character.isDigit((char) src[runEnd])) {
                            runEnd++;
                        }
                        int digitRun = runEnd - this.position;
                        // Only an even run of four or more switches to C; an odd run first sends
                        // one digit in the current set, after which the remaining even run
                        // switches. Example: in A, a run "12345" sends '1' as 17, then writes 99
                        // and packs 23 and 45 in C.
                        if (digitRun >= 4 && digitRun % 2 == 0) {
                            dest[index++] = 99;
                            this.codeSet = 'C';
                            break;
                        }
                        if (Character.isLowerCase((char) src[this.position])) {
                            dest[index++] = 100;
                            this.codeSet = 'B';
                            break;
                        }
                        // Mapping in A: space gives 0, bytes 33 to 95 lose 32, control codes 0 to
                        // 31 gain 64 (tab, 9, becomes 73), and anything else gives 0.
                        int ch = src[this.position++];
                        byte res;
                        if (ch != 32) {
                            if (ch >= 33 && ch <= 95) {
                                res = (byte) (ch - 32);
                            } else if (ch < 0 || ch > 31) {
                                res = 0;
                            } else {
                                res = (byte) (ch + 64);
                            }
                        } else {
                            res = 0;
                        }
                        dest[index++] = res;
                        // Leaving at the end of the text returns to the outer loop, whose test
                        // then ends the encoding.
                        if (this.position == length) {
                            break;
                        }
                    }
                    break;
                }
                case 'B': {
                    int length = byteLength(src);
                    while (true) {
                        int runEnd = this.position;
                        while (runEnd < length && Character.isDigit((char) src[runEnd])) {
                            runEnd++;
                        }
                        int digitRun = runEnd - this.position;
                        if (digitRun >= 4 && digitRun % 2 == 0) {
                            dest[index++] = 99;
                            this.codeSet = 'C';
                            break;
                        }
                        int ch = src[this.position];
                        // A control character makes B write 101 and hand over to A without
                        // consuming the character, so A sends it next.
                        if ((char) ch < ' ') {
                            dest[index++] = 101;
                            this.codeSet = 'A';
                            break;
                        }
                        this.position++;
                        byte res;
                        // Mapping in B: bytes 33 to 126 lose 32, so 'a' (97) becomes 65; space and
                        // bytes outside that range give 0.
                        if (ch == 32 || ch < 33 || ch > 126) {
                            res = 0;
                        } else {
                            res = (byte) (ch - 32);
                        }
                        dest[index++] = res;
                        if (this.position == length) {
                            break;
                        }
                    }
                    break;
                }
                case 'C': {
                    int length = byteLength(src);
                    int runEnd = this.position;
                    while (runEnd < length && Character.isDigit((char) src[runEnd])) {
                        runEnd++;
                    }
                    int digitRun = runEnd - this.position;
                    // C packs digits when the run has four or more of them or reaches the end of
                    // the text; otherwise it writes 100 and hands over to B.
                    if (digitRun >= 4 || runEnd >= length) {
                        // Pack digit pairs, then pick the code set for what follows
                        for (int pair = 0; pair < digitRun / 2; pair++) {
                            // Each pair becomes one value from 0 to 99: the tens go into dest
                            // first and the units are added on the next step, so '3' and '4' give
                            // 34.
                            dest[index] = (byte) ((src[this.position] - 48) * 10);
                            dest[index] = (byte) (src[this.position + 1] - 48 + dest[index]);
                            this.position += 2;
                            index++;
                        }
                        // When text remains after the pairs (an odd leftover digit or a
                        // non-digit), the look-ahead writes 101 and picks A if a control character
                        // comes first, and otherwise writes 100 and picks B.
                        if (this.position != length) {
                            byte switchCode = 100;
                            this.codeSet = 'B';
                            for (int i = this.position; i < length; i++) {
                                if (src[i] < 32) {
                                    this.codeSet = 'A';
                                    switchCode = 101;
                                    break;
                                }
                                if (Character.isLowerCase((char) src[i])) {
                                    break;
                                }
                            }
                            dest[index++] = switchCode;
                        }
                    } else {
                        dest[index++] = 100;
                        this.codeSet = 'B';
                    }
                    break;
                }
            }
        }
        // index is one past the last byte written, so index - 1 counts the bytes from dest[1] on,
        // start code included.
        dest[0] = (byte) (index - 1);
    }

    /**
     * Joins the labels of the first docFlags modes in order, so it returns the text groups set by
     * the branch of encodeInto that ran; a branch that leaves docFlags at the constructor's 0
     * gives an empty string.
     */
    public final String getEncodedText() {
        String[] output = new String[this.state.docFlags];
        for (int i = 0; i < this.state.docFlags; i++) {
            output[i] = ((TunnelMode[]) this.state.modes)[i].label;
        }
        StringBuilder merged = new StringBuilder();
        for (String part : output) {
            merged.append(part);
        }
        return merged.toString();
    }

    /**
     * Runs one encoding into doc: copies the text into a 31-byte terminated buffer, validates it,
     * appends check characters, clears the module buffer, draws the modules of the chosen case,
     * and stores their count in docStatus. Returns 0 on success and -1 on failure. A failure
     * during drawing can leave labels and modules partly written.
     */
    public final int encodeInto(int barcodeType, String inputText, DocumentSubmitTask doc) throws Exception {
        // input holds up to 30 text bytes plus the terminator; temp holds the 61-byte output of
        // encodeCode128Plain, the symbols of encodeCode128 and the split parts; right holds the
        // part after the space, or the six-digit copy for case 1.
        byte[] input = new byte[31];
        byte[] temp = new byte[61];
        byte[] right = new byte[31];
        copyString(input, ThreadUtil.toBytes(inputText));
        byte[] bufferActivity = (byte[]) doc.activity;
        TunnelMode[] modes = (TunnelMode[]) doc.modes;
        // The shared module counter restarts here, and the first setBit call at index 0 then
        // rewinds byteIndex.
        barIndex = 0;
        // The || short-circuits, so check characters are added only to text that passed
        // validation.
        if (validateInput(barcodeType, input) != 0 || appendCheckDigits(barcodeType, input) != 0) {
            return -1;
        }
        // Read after the check characters are appended, so for variable-length cases it counts
        // them too.
        int baseVal = getMaxLength(barcodeType, input);
        // setBit only ORs bits in, so all 100 bytes are cleared before any pattern is drawn.
        for (int i = 0; i < 100; i++) {
            bufferActivity[i] = 0;
        }
        switch (StringUtil.ordinal(barcodeType)) {
            // Text between '*' delimiters, one encodeChar pattern per character after
            // upper-casing; a character with no pattern stops the encoding with -1.
            case 0: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                // encodeChar reads charPatterns, so the table is filled before the first call.
                initCharPatterns();
                encodeChar(42, bufferActivity);
                for (int i = 0; i < baseVal; i++) {
                    if (encodeChar(Character.toUpperCase((char) input[i]), bufferActivity) < 0) {
                        return -1;
                    }
                }
                encodeChar(42, bufferActivity);
                break;
            }
            case 1: {
                // The six digits are copied into right so the expansion leaves input, which is
                // drawn below, unchanged.
                copyString(right, input);
                padAddOn(right);
                // The check digit comes from the eleven-digit expansion, not from the six digits
                // themselves. Example: "123450" expands to "01200000345", whose check digit is 5.
                // computeChecksum reverses right twice, so right ends in its expanded order.
                int checkDigit = computeChecksum(right);
                // These two labels get "0" and the check digit, but docFlags 1 limits
                // getEncodedText to modes[0].
                modes[1].label = String.format("%d", 0);
                modes[2].label = String.format("%d", checkDigit);
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                encodeSymbolN(bufferActivity);
                for (int i = 0; i < baseVal; i++) {
                    for (int j = 0; j < 7; j++) {
                        // The row of pairBars chosen by the check digit decides, per digit
                        // position 0 to 5, whether leftEvenCodes or leftOddCodes draws that digit.
                        if (BarcodeTables.pairBars[checkDigit][i] == 1) {
                            encodeBit(BarcodeTables.leftEvenCodes, i, j, input, bufferActivity);
                        } else {
                            encodeBit(BarcodeTables.leftOddCodes, i, j, input, bufferActivity);
                        }
                    }
                }
                // The pattern ends with the five-module centre pattern and one bar instead of a
                // right half.
                encodeSymbolM(bufferActivity);
                setBit(bufferActivity, 1, barIndex++);
                break;
            }
            // Twelve digits: 3 + 6 * 7 + 5 + 6 * 7 + 3 = 95 modules, with the left half from
            // leftOddCodes and the right half from rightCodes.
            case 2: {
                doc.docFlags = 4;
                modes[0].label = concatPrefix(1, modes[0].label, input);
                modes[1].label = concatSlice(1, 5, modes[1].label, input);
                modes[2].label = concatSlice(6, 5, modes[2].label, input);
                modes[3].label = concatSlice(11, 1, modes[3].label, input);
                encodeSymbolN(bufferActivity);
                for (int i = 0; i < baseVal / 2; i++) {
                    for (int j = 0; j < 7; j++) {
                        encodeBit(BarcodeTables.leftOddCodes, i, j, input, bufferActivity);
                    }
                }
                encodeSymbolM(bufferActivity);
                for (int i = baseVal / 2; i < baseVal; i++) {
                    for (int j = 0; j < 7; j++) {
                        encodeBit(BarcodeTables.rightCodes, i, j, input, bufferActivity);
                    }
                }
                encodeSymbolN(bufferActivity);
                break;
            }
            // Eight digits in halves of four: 3 + 28 + 5 + 28 + 3 = 67 modules, labelled as two
            // groups of four.
            case 3: {
                doc.docFlags = 2;
                modes[0].label = concatPrefix(4, modes[0].label, input);
                modes[1].label = concatSlice(4, 4, modes[1].label, input);
                encodeSymbolN(bufferActivity);
                for (int i = 0; i < baseVal / 2; i++) {
                    for (int j = 0; j < 7; j++) {
                        encodeBit(BarcodeTables.leftOddCodes, i, j, input, bufferActivity);
                    }
                }
                encodeSymbolM(bufferActivity);
                for (int i = baseVal / 2; i < baseVal; i++) {
                    for (int j = 0; j < 7; j++) {
                        encodeBit(BarcodeTables.rightCodes, i, j, input, bufferActivity);
                    }
                }
                encodeSymbolN(bufferActivity);
                break;
            }
            // Thirteen digits: input[0] is not drawn but selects, through firstDigitParity, odd or
            // even codes for digits 1 to 6, and digits 7 to 12 use rightCodes. baseVal / 2 is 6,
            // so the left loop reads index i + 1 and the right loop starts at 7, giving 95
            // modules.
            case 4: {
                doc.docFlags = 3;
                modes[0].label = concatPrefix(1, modes[0].label, input);
                modes[1].label = concatSlice(1, 6, modes[1].label, input);
                modes[2].label = concatSlice(7, 6, modes[2].label, input);
                encodeSymbolN(bufferActivity);
                for (int i = 0; i < baseVal / 2; i++) {
                    for (int j = 0; j < 7; j++) {
                        if (BarcodeTables.firstDigitParity[unsignedValue(input[0]) - 48][i] == 1) {
                            encodeBit(BarcodeTables.leftOddCodes, i + 1, j, input, bufferActivity);
                        } else {
                            encodeBit(BarcodeTables.leftEvenCodes, i + 1, j, input, bufferActivity);
                        }
                    }
                }
                encodeSymbolM(bufferActivity);
                for (int i = baseVal / 2 + 1; i < baseVal; i++) {
                    for (int j = 0; j < 7; j++) {
                        encodeBit(BarcodeTables.rightCodes, i, j, input, bufferActivity);
                    }
                }
                encodeSymbolN(bufferActivity);
                break;
            }
            // Even-length digits drawn as interleaved pairs between the 1010 opening and the 1101
            // closing; no check digit is added for this case.
            case 5: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                encodeSymbolS(bufferActivity);
                for (int i = 0; i < baseVal; i += 2) {
                    encodeDigitPair(i, input, bufferActivity);
                }
                encodeSymbolR(bufferActivity);
                break;
            }
            case 6: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                // widthPatterns is filled here, just before encodeCharSymbol reads it, for exactly
                // the codes encodeCharSymbol accepts.
                this.widthPatterns[36] = "23572329";
                this.widthPatterns[43] = "23535348";
                this.widthPatterns[45] = "23275329";
                this.widthPatterns[46] = "43535328";
                this.widthPatterns[47] = "43532358";
                this.widthPatterns[48] = "23232759";
                this.widthPatterns[49] = "23235729";
                this.widthPatterns[50] = "23272359";
                this.widthPatterns[51] = "57232329";
                this.widthPatterns[52] = "23532729";
                this.widthPatterns[53] = "53232729";
                this.widthPatterns[54] = "27232359";
                this.widthPatterns[55] = "27235329";
                this.widthPatterns[56] = "27532329";
                this.widthPatterns[57] = "53272329";
                this.widthPatterns[58] = "53235348";
                this.widthPatterns[97] = "21562628";
                this.widthPatterns[98] = "26262158";
                this.widthPatterns[99] = "21262658";
                this.widthPatterns[100] = "21265628";
                // Each character is drawn with no start or stop around it; a byte outside the
                // accepted codes stops the encoding with -1.
                for (int i = 0; i < baseVal; i++) {
                    if (encodeCharSymbol(input[i] & 0xFF, bufferActivity) < 0) {
                        return -1;
                    }
                }
                break;
            }
            // Digits and check digit drawn as encodePairBars characters between encodeSymbolA and
            // encodeCheckSymbol.
            case 7: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                encodeSymbolA(bufferActivity);
                for (int i = 0; i < baseVal; i++) {
                    encodePairBars(i, input, bufferActivity);
                }
                encodeCheckSymbol(bufferActivity);
                break;
            }
            // Same digit drawing as case 7, between the 1010 opening and the 1101 closing.
            case 8: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                encodeSymbolS(bufferActivity);
                for (int i = 0; i < baseVal; i++) {
                    encodePairBars(i, input, bufferActivity);
                }
                encodeSymbolR(bufferActivity);
                break;
            }
            // Each digit takes five elements plus a one-module gap, between the nine-module start
            // and the eight-module stop.
            case 9: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                encodeStartPattern(bufferActivity);
                for (int i = 0; i < baseVal; i++) {
                    encodeDigitOdd(i, input, bufferActivity);
                }
                encodeStopPattern(bufferActivity);
                break;
            }
            // Same digit drawing as case 9, with a four-module 1010 opening and encodeSymbolL at
            // the end.
            case 10: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                setBit(bufferActivity, 1, barIndex++);
                setBit(bufferActivity, 0, barIndex++);
                setBit(bufferActivity, 1, barIndex++);
                setBit(bufferActivity, 0, barIndex++);
                for (int i = 0; i < baseVal; i++) {
                    encodeDigitOdd(i, input, bufferActivity);
                }
                encodeSymbolL(bufferActivity);
                break;
            }
            // Digits with check digit, four elements each, between encodeSymbolC and
            // encodeSymbolB.
            case 11: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                encodeSymbolC(bufferActivity);
                for (int i = 0; i < baseVal; i++) {
                    encodeDigitBars(i, input, bufferActivity);
                }
                encodeSymbolB(bufferActivity);
                break;
            }
            // Digits, '-' and the mod-11 checks, drawn with digitBars between the same patterns as
            // case 11.
            case 12: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                encodeSymbolC(bufferActivity);
                for (int i = 0; i < baseVal; i++) {
                    encodeDigitSixBars(i, input, bufferActivity);
                }
                encodeSymbolB(bufferActivity);
                break;
            }
            // Digits with check digit drawn as space-then-bar pairs between encodeSymbolQ and
            // encodeSymbolP.
            case 13: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                encodeSymbolQ(bufferActivity);
                for (int i = 0; i < baseVal; i++) {
                    encodeDigitInverse(i, input, bufferActivity);
                }
                encodeSymbolP(bufferActivity);
                break;
            }
            // Opens with 110110, draws each digit inline as five altDigitWidths elements plus a
            // gap, and closes with encodeSymbolK.
            case 14: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                setBit(bufferActivity, 1, barIndex++);
                setBit(bufferActivity, 1, barIndex++);
                setBit(bufferActivity, 0, barIndex++);
                setBit(bufferActivity, 1, barIndex++);
                setBit(bufferActivity, 1, barIndex++);
                setBit(bufferActivity, 0, barIndex++);
                for (int i = 0; i < baseVal; i++) {
                    for (int j = 0; j < 5; j++) {
                        int color;
                        if (j % 2 == 0) {
                            color = 1;
                        } else {
                            color = 0;
                        }
                        if (BarcodeTables.altDigitWidths[(input[i] & 0xFF) - 48][j] == 1) {
                            setBit(bufferActivity, color, barIndex++);
                            setBit(bufferActivity, color, barIndex++);
                        } else {
                            setBit(bufferActivity, color, barIndex++);
                        }
                    }
                    setBit(bufferActivity, 0, barIndex++);
                }
                encodeSymbolK(bufferActivity);
                break;
            }
            // Text is split at the space. temp gets the six main digits, drawn with leftEvenCodes
            // for the first three and leftOddCodes for the last three; right gets the part shown
            // as the second label. The main part ends with the centre pattern, one bar and the
            // seven-module trailer.
            case 15:
            case 16: {
                if (!splitAtSpace(input, temp, right)) {
                    return -1;
                }
                doc.docFlags = 2;
                modes[0].label = appendBytes(temp, modes[0].label);
                encodeSymbolN(bufferActivity);
                for (int i = 0; i < byteLength(temp); i++) {
                    for (int j = 0; j < 7; j++) {
                        if (i < byteLength(temp) / 2) {
                            encodeBit(BarcodeTables.leftEvenCodes, i, j, temp, bufferActivity);
                        } else {
                            encodeBit(BarcodeTables.leftOddCodes, i, j, temp, bufferActivity);
                        }
                    }
                }
                encodeSymbolM(bufferActivity);
                setBit(bufferActivity, 1, barIndex++);
                encodeTrailer(bufferActivity);
                modes[1].label = appendBytes(right, modes[1].label);
                // These tests use the raw barcodeType rather than StringUtil.ordinal(barcodeType).
                if (barcodeType == 16) {
                    int addOnValue;
                    try {
                        // The part after the space is parsed as a number to choose its parity; a
                        // non-numeric part ends the encoding with -1.
                        addOnValue = Integer.parseInt(bytesToString(right));
                    } catch (NumberFormatException exc) {
                        return -1;
                    }
                    encodeMiddleGuard(bufferActivity);
                    // A two-digit part picks its addOn2Parity row by value mod 4, so "12" gives 12
                    // % 4 = 0 and row 0. It takes 4 + 7 + 2 + 7 = 20 modules.
                    int parity = addOnValue % 4;
                    encodeParity(BarcodeTables.addOn2Parity[parity][0] == 1
                                    ? BarcodeTables.leftEvenCodes
                                    : BarcodeTables.leftOddCodes,
                            0,
                            right,
                            bufferActivity);
                    encodeSeparator(bufferActivity);
                    encodeParity(BarcodeTables.addOn2Parity[parity][1] == 1
                                    ? BarcodeTables.leftEvenCodes
                                    : BarcodeTables.leftOddCodes,
                            1,
                            right,
                            bufferActivity);
                }
                if (barcodeType == 17) {
                    // The five-digit parity weights positions 0, 2 and 4 by 3 and positions 1 and
                    // 3 by 9. Example: "12345" gives 3 * 9 + 9 * 6 = 81, so row 1. The block takes
                    // 4 + 5 * 7 + 4 * 2 = 47 modules.
                    int evenSum = 0;
                    for (int i = 0; i < 5; i += 2) {
                        evenSum += unsignedValue(right[i]) - 48;
                    }
                    int oddSum = 0;
                    for (int i = 1; i < 5; i += 2) {
                        oddSum += unsignedValue(right[i]) - 48;
                    }
                    int parity = (oddSum * 9 + evenSum * 3) % 10;
                    encodeMiddleGuard(bufferActivity);
                    for (int i = 0; i < 5; i++) {
                        encodeParity(BarcodeTables.addOn5Parity[parity][i] == 1
                                        ? BarcodeTables.leftEvenCodes
                                        : BarcodeTables.leftOddCodes,
                                i,
                                right,
                                bufferActivity);
                        // Separators go only between digits, so five digits get four.
                        if (i < 4) {
                            encodeSeparator(bufferActivity);
                        }
                    }
                }
                break;
            }
            // Twelve main digits after the check digit, labelled 1, 5, 5 and 1, with the part
            // after the space as the fifth label; both halves have six digits.
            case 17:
            case 18: {
                if (!splitAtSpace(input, temp, right)) {
                    return -1;
                }
                doc.docFlags = 5;
                modes[0].label = concatPrefix(1, modes[0].label, temp);
                modes[1].label = concatSlice(1, 5, modes[1].label, temp);
                modes[2].label = concatSlice(6, 5, modes[2].label, temp);
                modes[3].label = concatSlice(11, 1, modes[3].label, temp);
                modes[4].label = appendBytes(right, modes[4].label);
                encodeSymbolN(bufferActivity);
                for (int i = 0; i < byteLength(temp) / 2; i++) {
                    for (int j = 0; j < 7; j++) {
                        encodeBit(BarcodeTables.leftOddCodes, i, j, temp, bufferActivity);
                    }
                }
                encodeSymbolM(bufferActivity);
                for (int i = byteLength(temp) / 2; i < byteLength(temp); i++) {
                    for (int j = 0; j < 7; j++) {
                        encodeBit(BarcodeTables.rightCodes, i, j, temp, bufferActivity);
                    }
                }
                encodeSymbolN(bufferActivity);
                // These eight blank modules come before the trailer, so this layout leaves 15
                // blank modules after the closing edge pattern.
                for (int i = 0; i < 8; i++) {
                    setBit(bufferActivity, 0, barIndex++);
                }
                encodeTrailer(bufferActivity);
                if (barcodeType == 18) {
                    int addOnValue;
                    try {
                        addOnValue = Integer.parseInt(bytesToString(right));
                    } catch (NumberFormatException exc) {
                        return -1;
                    }
                    encodeMiddleGuard(bufferActivity);
                    int parity = addOnValue % 4;
                    encodeParity(BarcodeTables.addOn2Parity[parity][0] == 1
                                    ? BarcodeTables.leftEvenCodes
                                    : BarcodeTables.leftOddCodes,
                            0,
                            right,
                            bufferActivity);
                    encodeSeparator(bufferActivity);
                    encodeParity(BarcodeTables.addOn2Parity[parity][1] == 1
                                    ? BarcodeTables.leftEvenCodes
                                    : BarcodeTables.leftOddCodes,
                            1,
                            right,
                            bufferActivity);
                }
                if (barcodeType == 19) {
                    int evenSum = 0;
                    for (int i = 0; i < 5; i += 2) {
                        evenSum += unsignedValue(right[i]) - 48;
                    }
                    int oddSum = 0;
                    for (int i = 1; i < 5; i += 2) {
                        oddSum += unsignedValue(right[i]) - 48;
                    }
                    int parity = (oddSum * 9 + evenSum * 3) % 10;
                    encodeMiddleGuard(bufferActivity);
                    for (int i = 0; i < 5; i++) {
                        encodeParity(BarcodeTables.addOn5Parity[parity][i] == 1
                                        ? BarcodeTables.leftEvenCodes
                                        : BarcodeTables.leftOddCodes,
                                i,
                                right,
                                bufferActivity);
                        if (i < 4) {
                            encodeSeparator(bufferActivity);
                        }
                    }
                }
                break;
            }
            // Eight main digits after the check digit, drawn in halves of four, with the part
            // after the space as the third label.
            case 19:
            case 20: {
                if (!splitAtSpace(input, temp, right)) {
                    return -1;
                }
                doc.docFlags = 3;
                modes[0].label = concatPrefix(4, modes[0].label, temp);
                modes[1].label = concatSlice(4, 4, modes[1].label, temp);
                modes[2].label = appendBytes(right, modes[2].label);
                encodeSymbolN(bufferActivity);
                for (int i = 0; i < byteLength(temp) / 2; i++) {
                    for (int j = 0; j < 7; j++) {
                        encodeBit(BarcodeTables.leftOddCodes, i, j, temp, bufferActivity);
                    }
                }
                encodeSymbolM(bufferActivity);
                for (int i = byteLength(temp) / 2; i < byteLength(temp); i++) {
                    for (int j = 0; j < 7; j++) {
                        encodeBit(BarcodeTables.rightCodes, i, j, temp, bufferActivity);
                    }
                }
                encodeSymbolN(bufferActivity);
                encodeTrailer(bufferActivity);
                if (barcodeType == 20) {
                    int addOnValue;
                    try {
                        addOnValue = Integer.parseInt(bytesToString(right));
                    } catch (NumberFormatException exc) {
                        return -1;
                    }
                    encodeMiddleGuard(bufferActivity);
                    int parity = addOnValue % 4;
                    encodeParity(BarcodeTables.addOn2Parity[parity][0] == 1
                                    ? BarcodeTables.leftEvenCodes
                                    : BarcodeTables.leftOddCodes,
                            0,
                            right,
                            bufferActivity);
                    encodeSeparator(bufferActivity);
                    encodeParity(BarcodeTables.addOn2Parity[parity][1] == 1
                                    ? BarcodeTables.leftEvenCodes
                                    : BarcodeTables.leftOddCodes,
                            1,
                            right,
                            bufferActivity);
                }
                if (barcodeType == 21) {
                    int evenSum = 0;
                    for (int i = 0; i < 5; i += 2) {
                        evenSum += (right[i] & 0xFF) - 48;
                    }
                    int oddSum = 0;
                    for (int i = 1; i < 5; i += 2) {
                        oddSum += (right[i] & 0xFF) - 48;
                    }
                    int parity = (oddSum * 9 + evenSum * 3) % 10;
                    encodeMiddleGuard(bufferActivity);
                    for (int i = 0; i < 5; i++) {
                        encodeParity(BarcodeTables.addOn5Parity[parity][i] == 1
                                        ? BarcodeTables.leftEvenCodes
                                        : BarcodeTables.leftOddCodes,
                                i,
                                right,
                                bufferActivity);
                        if (i < 4) {
                            encodeSeparator(bufferActivity);
                        }
                    }
                }
                break;
            }
            // Thirteen main digits after the check digit, labelled 1, 6 and 6 plus the part after
            // the space. input[0] equals temp[0] because temp is the part of input before the
            // space, so it selects the firstDigitParity row for digits 1 to 6.
            case 21:
            case 22: {
                if (!splitAtSpace(input, temp, right)) {
                    return -1;
                }
                doc.docFlags = 4;
                modes[0].label = concatPrefix(1, modes[0].label, temp);
                modes[1].label = concatSlice(1, 6, modes[1].label, temp);
                modes[2].label = concatSlice(7, 6, modes[2].label, temp);
                modes[3].label = appendBytes(right, modes[3].label);
                encodeSymbolN(bufferActivity);
                for (int i = 0; i < byteLength(temp) / 2; i++) {
                    for (int j = 0; j < 7; j++) {
                        if (BarcodeTables.firstDigitParity[(input[0] & 0xFF) - 48][i] == 1) {
                            encodeBit(BarcodeTables.leftOddCodes, i + 1, j, temp, bufferActivity);
                        } else {
                            encodeBit(BarcodeTables.leftEvenCodes, i + 1, j, temp, bufferActivity);
                        }
                    }
                }
                encodeSymbolM(bufferActivity);
                for (int i = byteLength(temp) / 2 + 1; i < byteLength(temp); i++) {
                    for (int j = 0; j < 7; j++) {
                        encodeBit(BarcodeTables.rightCodes, i, j, temp, bufferActivity);
                    }
                }
                encodeSymbolN(bufferActivity);
                encodeTrailer(bufferActivity);
                if (barcodeType == 22) {
                    int addOnValue;
                    try {
                        addOnValue = Integer.parseInt(bytesToString(right));
                    } catch (NumberFormatException exc) {
                        return -1;
                    }
                    encodeMiddleGuard(bufferActivity);
                    int parity = addOnValue % 4;
                    encodeParity(BarcodeTables.addOn2Parity[parity][0] == 1
                                    ? BarcodeTables.leftEvenCodes
                                    : BarcodeTables.leftOddCodes,
                            0,
                            right,
                            bufferActivity);
                    encodeSeparator(bufferActivity);
                    encodeParity(BarcodeTables.addOn2Parity[parity][1] == 1
                                    ? BarcodeTables.leftEvenCodes
                                    : BarcodeTables.leftOddCodes,
                            1,
                            right,
                            bufferActivity);
                }
                if (barcodeType == 23) {
                    int evenSum = 0;
                    for (int i = 0; i < 5; i += 2) {
                        evenSum += (right[i] & 0xFF) - 48;
                    }
                    int oddSum = 0;
                    for (int i = 1; i < 5; i += 2) {
                        oddSum += (right[i] & 0xFF) - 48;
                    }
                    int parity = (oddSum * 9 + evenSum * 3) % 10;
                    encodeMiddleGuard(bufferActivity);
                    for (int i = 0; i < 5; i++) {
                        encodeParity(BarcodeTables.addOn5Parity[parity][i] == 1
                                        ? BarcodeTables.leftEvenCodes
                                        : BarcodeTables.leftOddCodes,
                                i,
                                right,
                                bufferActivity);
                        if (i < 4) {
                            encodeSeparator(bufferActivity);
                        }
                    }
                }
                break;
            }
            // Six digits plus the mod-11 check, drawn with the same '*'-delimited encodeChar
            // patterns as case 0.
            case 23: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                initCharPatterns();
                encodeChar(42, bufferActivity);
                for (int i = 0; i < baseVal; i++) {
                    if (encodeChar(Character.toUpperCase((char) input[i]), bufferActivity) < 0) {
                        return -1;
                    }
                }
                encodeChar(42, bufferActivity);
                break;
            }
            // Opens with 110, draws each digit as four three-module cells (110 where altPatterns
            // is 1, 100 otherwise, so twelve modules per digit), and closes with 1001.
            case 24: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                setBit(bufferActivity, 1, barIndex++);
                setBit(bufferActivity, 1, barIndex++);
                setBit(bufferActivity, 0, barIndex++);
                for (int i = 0; i < baseVal; i++) {
                    for (int j = 0; j < 4; j++) {
                        int digit = (input[i] & 0xFF) - 48;
                        if (BarcodeTables.altPatterns[digit][j] == 1) {
                            setBit(bufferActivity, 1, barIndex++);
                            setBit(bufferActivity, 1, barIndex++);
                            setBit(bufferActivity, 0, barIndex++);
                        } else {
                            setBit(bufferActivity, 1, barIndex++);
                            setBit(bufferActivity, 0, barIndex++);
                            setBit(bufferActivity, 0, barIndex++);
                        }
                    }
                }
                setBit(bufferActivity, 1, barIndex++);
                setBit(bufferActivity, 0, barIndex++);
                setBit(bufferActivity, 0, barIndex++);
                setBit(bufferActivity, 1, barIndex++);
                break;
            }
            // Five 10 pairs open the pattern, each character goes through encodeParityChar, and
            // the end is three 10 pairs and two 1000 groups.
            case 25: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                for (int i = 0; i < 5; i++) {
                    setBit(bufferActivity, 1, barIndex++);
                    setBit(bufferActivity, 0, barIndex++);
                }
                for (int i = 0; i < baseVal; i++) {
                    encodeParityChar(i, input, bufferActivity);
                }
                for (int i = 0; i < 3; i++) {
                    setBit(bufferActivity, 1, barIndex++);
                    setBit(bufferActivity, 0, barIndex++);
                }
                for (int i = 0; i < 2; i++) {
                    setBit(bufferActivity, 1, barIndex++);
                    setBit(bufferActivity, 0, barIndex++);
                    setBit(bufferActivity, 0, barIndex++);
                    setBit(bufferActivity, 0, barIndex++);
                }
                break;
            }
            // The nine-digit value, check digit included, becomes six base-32 digits, least
            // significant first; 32 to the sixth power exceeds any nine-digit value, so six are
            // enough. Example: 1000 leaves remainders 8 and 31 and then zeros, so after reversal
            // the table is read at 0, 0, 0, 0, 31, 8.
            case 26: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                int value;
                try {
                    value = Integer.parseInt(bytesToString(input));
                } catch (NumberFormatException exc) {
                    return -1;
                }
                for (int i = 0; i < 6; i++) {
                    temp[i] = (byte) BarcodeTables.base32Digits[value % 32];
                    value /= 32;
                }
                // The terminator at index 6 lets reverseBytes find the six symbols.
                temp[6] = 0;
                reverseBytes(temp);
                initCharPatterns();
                encodeChar(42, bufferActivity);
                for (int i = 0; i < 6; i++) {
                    if (encodeChar(temp[i], bufferActivity) < 0) {
                        return -1;
                    }
                }
                encodeChar(42, bufferActivity);
                break;
            }
            // Characters become values through mapCharValues, then two mod-47 checks are appended.
            // The first weights the values by 1 to 20 from the right; the second weights the
            // values plus the first check by 1 to 15. Example: "AB" is 10, 11; the first check is
            // 1 * 11 + 2 * 10 = 31, and the second is 1 * 31 + 2 * 11 + 3 * 10 = 83, mod 47 = 36.
            case 27: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                copyString(temp, input);
                mapCharValues(temp);
                // baseVal serves as the length here, because mapCharValues turns '0' into a zero
                // byte that byteLength would stop at.
                int codeVal = 0;
                for (int i = 0; i < baseVal; i++) {
                    codeVal += (i % 20 + 1) * unsignedValue(temp[baseVal - i - 1]);
                }
                temp[baseVal] = (byte) (codeVal % 47);
                // The first check sits right after the last character, so the second sum covers
                // baseVal + 1 values.
                int withFirstCheck = baseVal + 1;
                codeVal = 0;
                for (int i = 0; i < withFirstCheck; i++) {
                    codeVal += (i % 15 + 1) * temp[withFirstCheck - i - 1];
                }
                temp[withFirstCheck] = (byte) (codeVal % 47);
                // Both checks are drawn with the characters, between widthCounts row 47 at the
                // start and the end.
                baseVal += 2;
                encodeWidths(47, bufferActivity);
                for (int i = 0; i < baseVal; i++) {
                    encodeWidths(unsignedValue(temp[i]), bufferActivity);
                }
                encodeWidths(47, bufferActivity);
                // termination bar
                setBit(bufferActivity, 1, barIndex++);
                break;
            }
            // Check value: the start code has weight 1 and the i-th following symbol weight i,
            // summed mod 103 and appended as the last symbol. For "12345678ab" the sum is 105 +
            // 1912 = 2017, and 2017 mod 103 is 60. Every symbol, start and check included, is
            // drawn as six elements from code128Widths, followed by the seven-element stop from
            // stopWidths.
            case 28: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                encodeCode128(input, temp);
                // temp[0] holds the symbol count, symbols start at temp[1]
                int codeVal = temp[1] & 0xFF;
                // temp[0] counts the start symbol too, so i stops at the last data symbol,
                // temp[temp[0]].
                for (int i = 1; i < temp[0]; i++) {
                    codeVal += i * temp[i + 1];
                }
                int count = temp[0] + 1;
                // Symbols run from temp[1] to temp[count - 1], so the check goes into the next
                // free byte and temp[0] grows by one.
                temp[count] = (byte) (codeVal % 103);
                temp[0] = (byte) count;
                for (int i = 1; i <= temp[0]; i++) {
                    for (int j = 0; j < 6; j++) {
                        for (int k = 0; k < BarcodeTables.code128Widths[temp[i]][j]; k++) {
                            // Even elements are bars and odd elements spaces; each width entry is
                            // a module count.
                            setBit(bufferActivity, j % 2 != 0 ? 0 : 1, barIndex++);
                        }
                    }
                }
                for (int i = 0; i < 7; i++) {
                    for (int j = 0; j < BarcodeTables.stopWidths[i]; j++) {
                        setBit(bufferActivity, i % 2 != 0 ? 0 : 1, barIndex++);
                    }
                }
                break;
            }
            // The text is first rewritten by encodeCode128Plain into characters encodeChar has
            // patterns for, then drawn between '*' delimiters; the label keeps the original text.
            case 29: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                encodeCode128Plain(input, temp);
                int count = byteLength(temp);
                initCharPatterns();
                encodeChar(42, bufferActivity);
                for (int i = 0; i < count; i++) {
                    if (encodeChar(temp[i] & 0xFF, bufferActivity) < 0) {
                        return -1;
                    }
                }
                encodeChar(42, bufferActivity);
                break;
            }
            // Digits with check digit drawn as interleaved pairs, framed on each side by four bar
            // modules and 16 blank modules.
            case 30:
            case 31: {
                doc.docFlags = 1;
                modes[0].label = appendBytes(input, modes[0].label);
                for (int i = 0; i < 4; i++) {
                    setBit(bufferActivity, 1, barIndex++);
                }
                for (int i = 0; i < 16; i++) {
                    setBit(bufferActivity, 0, barIndex++);
                }
                encodeSymbolS(bufferActivity);
                for (int i = 0; i < baseVal; i += 2) {
                    encodeDigitPair(i, input, bufferActivity);
                }
                encodeSymbolR(bufferActivity);
                for (int i = 0; i < 16; i++) {
                    setBit(bufferActivity, 0, barIndex++);
                }
                for (int i = 0; i < 4; i++) {
                    setBit(bufferActivity, 1, barIndex++);
                }
                break;
            }
            default:
                break;
        }
        // docStatus records how many modules were drawn, and getBit accepts only indices below it.
        doc.docStatus = barIndex;
        return 0;
    }

    /**
     * Returns module i from the packed buffer, located the way setBit placed it: byte i / 8, mask
     * bitMasks[7 - i % 8]. Indices outside 0 to docStatus - 1 throw. Example: module 10 is in byte
     * 1 under mask bitMasks[5].
     */
    public final int getBit(int i) throws Exception {
        if (i < 0 || i >= this.state.docStatus) {
            throw new Exception("Stripe number out of range");
        }
        int byteIndex = i / 8;
        int maskBit = 7 - (i % 8);
        int maskValue = BarcodeTables.bitMasks[maskBit % 8];
        int data = unsignedValue(((byte[]) this.state.activity)[byteIndex]);
        int result = data & maskValue;
        return result == 0 ? 0 : 1;
    }

    /**
     * Fills the patterns encodeChar reads, indexed by character code for the codes encodeChar
     * accepts; entry 42, '*', is what encodeInto draws before and after the text.
     */
    public final void initCharPatterns() {
        this.charPatterns[0] = "adacbcbcac";
        this.charPatterns[0x20] = "adbcacbcac";
        this.charPatterns[0x24] = "adadadacac";
        this.charPatterns[0x25] = "acadadadac";
        this.charPatterns[42] = "adacbcbcac";
        this.charPatterns[0x2b] = "adacadadac";
        this.charPatterns[0x2d] = "adacacbcbc";
        this.charPatterns[0x2e] = "bdacacbcac";
        this.charPatterns[0x2f] = "adadacadac";
        this.charPatterns[0x30] = "acadbcbcac";
        this.charPatterns[0x31] = "bcadacacbc";
        this.charPatterns[50] = "acbdacacbc";
        this.charPatterns[0x33] = "bcbdacacac";
        this.charPatterns[0x34] = "acadbcacbc";
        this.charPatterns[0x35] = "bcadbcacac";
        this.charPatterns[0x36] = "acbdbcacac";
        this.charPatterns[0x37] = "acadacbcbc";
        this.charPatterns[0x38] = "bcadacbcac";
        this.charPatterns[0x39] = "acbdacbcac";
        this.charPatterns[0x41] = "bcacadacbc";
        this.charPatterns[0x42] = "acbcadacbc";
        this.charPatterns[0x43] = "bcbcadacac";
        this.charPatterns[0x44] = "acacbdacbc";
        this.charPatterns[0x45] = "bcacbdacac";
        this.charPatterns[70] = "acbcbdacac";
        this.charPatterns[0x47] = "acacadbcbc";
        this.charPatterns[0x48] = "bcacadbcac";
        this.charPatterns[0x49] = "acbcadbcac";
        this.charPatterns[0x4a] = "acacbdbcac";
        this.charPatterns[0x4b] = "bcacacadbc";
        this.charPatterns[0x4c] = "acbcacadbc";
        this.charPatterns[0x4d] = "bcbcacadac";
        this.charPatterns[0x4e] = "acacbcadbc";
        this.charPatterns[0x4f] = "bcacbcadac";
        this.charPatterns[80] = "acbcbcadac";
        this.charPatterns[0x51] = "acacacbdbc";
        this.charPatterns[0x52] = "bcacacbdac";
        this.charPatterns[0x53] = "acbcacbdac";
        this.charPatterns[0x54] = "acacbcbdac";
        this.charPatterns[0x55] = "bdacacacbc";
        this.charPatterns[0x56] = "adbcacacbc";
        this.charPatterns[0x57] = "bdbcacacac";
        this.charPatterns[0x58] = "adacbcacbc";
        this.charPatterns[0x59] = "bdacbcacac";
        this.charPatterns[90] = "adbcbcacac";
    }

    /**
     * Draws the ten-letter pattern of ch: 'a' is one bar module, 'b' two bar modules, 'c' one
     * space module, 'd' two space modules. Only space, $, %, *, +, -, ., /, digits and capitals
     * pass the range test; any other code returns -1 before the table is read. initCharPatterns
     * must have run first.
     */
    public final int encodeChar(int ch, byte[] out) {
        if (ch < 0x20 || ch > 0x5a
                || (ch > 0x39 && ch < 0x41)
                || (ch > 0x20 && ch < 0x24)
                || (ch > 0x25 && ch < 0x2a)
                || ch == 0x2c) {
            return -1;
        }
        for (int i = 0; i < 10; i++) {
            switch (this.charPatterns[ch].charAt(i)) {
                case 'a':
                    setBit(out, 1, barIndex++);
                    break;
                case 'b':
                    setBit(out, 1, barIndex++);
                    setBit(out, 1, barIndex++);
                    break;
                case 'c':
                    setBit(out, 0, barIndex++);
                    break;
                case 'd':
                    setBit(out, 0, barIndex++);
                    setBit(out, 0, barIndex++);
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Draws the eight-digit width pattern of ch, where each digit sets both colour and width: '2',
     * '4' and '5' are bars of that many modules, '1' is a two-module space, and '3' and '6' to '9'
     * are spaces of that many modules; other characters draw nothing. Accepted codes are $, +, '-'
     * to ':', and 97 to 100, the entries case 6 fills. Example: digits "23" give two bar modules,
     * then three space modules.
     */
    public final int encodeCharSymbol(int ch, byte[] buffer) {
        if (ch < 0x24 || ch > 0x64
                || (ch > 0x24 && ch < 0x2b)
                || (ch > 0x2b && ch < 0x2d)
                || (ch > 0x3a && ch < 0x61)) {
            return -1;
        }
        for (int i = 0; i < 8; i++) {
            switch (this.widthPatterns[ch].charAt(i)) {
                case '1':
                    setBit(buffer, 0, barIndex++);
                    setBit(buffer, 0, barIndex++);
                    break;
                case '2':
                    setBit(buffer, 1, barIndex++);
                    setBit(buffer, 1, barIndex++);
                    break;
                case '3':
                    setBit(buffer, 0, barIndex++);
                    setBit(buffer, 0, barIndex++);
                    setBit(buffer, 0, barIndex++);
                    break;
                case '4':
                    for (int j = 0; j < 4; j++) {
                        setBit(buffer, 1, barIndex++);
                    }
                    break;
                case '5':
                    for (int j = 0; j < 5; j++) {
                        setBit(buffer, 1, barIndex++);
                    }
                    break;
                case '6':
                    for (int j = 0; j < 6; j++) {
                        setBit(buffer, 0, barIndex++);
                    }
                    break;
                case '7':
                    for (int j = 0; j < 7; j++) {
                        setBit(buffer, 0, barIndex++);
                    }
                    break;
                case '8':
                    for (int j = 0; j < 8; j++) {
                        setBit(buffer, 0, barIndex++);
                    }
                    break;
                case '9':
                    for (int j = 0; j < 9; j++) {
                        setBit(buffer, 0, barIndex++);
                    }
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Reads a byte as 0 to 255 instead of -128 to 127.
     */
    public static int unsignedValue(byte b) {
        return b & 0xFF;
    }
}
