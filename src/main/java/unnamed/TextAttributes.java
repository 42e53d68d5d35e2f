package unnamed;

import com.google.gson.annotations.Expose;

/**
 * Text attributes of the printer emulation (alignment and similar), kept as one value.
 */
public final class TextAttributes {
    @Expose
    public int value;

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
