/*
 * Pairs a name with an integer code; toString gives only the name.
 */
package unnamed;

public final class LabelledCode {
    public final String name;
    public final int code;

    public LabelledCode(String name, int code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
