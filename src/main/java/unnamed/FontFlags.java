package unnamed;

import com.google.gson.annotations.Expose;

/**
 * Text style bits of the printer emulation: 1 bold, 2 underline, 4 double height, 8 double
 * width.
 */
public final class FontFlags {
    @Expose
    public long flags;

    public final long getFlags() {
        return this.flags;
    }

    public final void setFlags(long flags) {
        this.flags = flags;
    }

    public final void setFlag(long bit, boolean on) {
        if (on) {
            this.flags |= bit;
        } else {
            this.flags &= ~bit;
        }
    }

    /** Double height (bit 2, value 4). */
    public final boolean isBit2Set() {
        return (this.flags & 4L) != 0;
    }
}
