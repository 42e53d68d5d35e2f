/*
 * Holds an int array as an Identifier whose text form joins the values with colons, e.g. {1, 20,
 * 3} gives "1:20:3", and whose hash comes from that text.
 */
package unnamed;

public final class ColonSeparatedInts implements Identifier {
    public int[] values = null;

    @Override
    public final Identifier copy() {
        // The constructor copies the array, so the copy shares no storage with this object.
        return new ColonSeparatedInts( this.values);
    }

    @Override
    public final boolean isEmpty() {
        // Reports non-empty in every case, even for a zero-length array.
        return false;
    }

    public ColonSeparatedInts(int[] values) {
        // A null array throws NullPointerException here.
        this.values = new int[values.length];
        int i = 0;
        while (i < values.length) {
            this.values[i] = values[i];
            i++;
        }
    }

    @Override
    public final int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public final String toString() {
        String temp0 = "";
        for (int i = 0; i < values.length; ++i) {
            if (i > 0) {
                temp0 = temp0.concat(":");
            }
            temp0 = StringUtil.newBuilder(temp0).
                    append(
                            new Integer(values[i]).toString()
                    ).toString();
        }

        return temp0;
    }
}
