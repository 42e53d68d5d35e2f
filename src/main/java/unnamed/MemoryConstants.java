/*
 * Holds one integer constant, NONE, which is always zero.
 */
package unnamed;

import libcore.io.Memory;

public abstract class MemoryConstants {
    public static final int NONE;

    static {
        NONE = 0;
        Class<Memory> cls = Memory.class;
    }
}
