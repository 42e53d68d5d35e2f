/*
 * Reads and writes values at raw offsets through the sun.misc.Unsafe object kept in the inherited
 * unsafe field. Doubles and floats pass through their long and int bit patterns. Byte and boolean
 * access goes to MemoryUtil's fast or safe variant, depending on ON_ANDROID. The getters take
 * (offset, target) and the putters take (target, offset).
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor3 extends ForwardingSource {
    public UnsafeMemoryAccessor3(Object unsafe) {
        // Every accessor casts this object to Unsafe, so any other type fails with
        // ClassCastException on first use.
        super(unsafe);
    }

    @Override
    public final double getDouble(long offset, Object target) {
        // Reads the 8 bytes as a long and reinterprets them, matching the bits putDouble writes.
        return Double.longBitsToDouble(((Unsafe) this.unsafe).getLong(target, offset));
    }

    @Override
    public final float getFloat(long offset, Object target) {
        return Float.intBitsToFloat(((Unsafe) this.unsafe).getInt(target, offset));
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        byte byteValue;
        // A boolean is stored as one byte, 1 for true and 0 for false.
        if (MemoryUtil.ON_ANDROID) {
            if (value) {
                byteValue = 1;
            } else {
                byteValue = 0;
            }

            MemoryUtil.putByteFast(target, offset, byteValue);
        } else {
            if (value) {
                byteValue = 1;
            } else {
                byteValue = 0;
            }

            MemoryUtil.putByteSafe(target, offset, byteValue);
        }
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        if (MemoryUtil.ON_ANDROID) {
            MemoryUtil.putByteFast(target, offset, value);
        } else {
            MemoryUtil.putByteSafe(target, offset, value);
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        // doubleToLongBits maps every NaN to one canonical pattern, so NaN payloads are not kept.
        // floatToIntBits below does the same for floats.
        long bits = Double.doubleToLongBits(value);
        ((Unsafe) this.unsafe).putLong(target, offset, bits);
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        int bits = Float.floatToIntBits(value);
        ((Unsafe) this.unsafe).putInt(target, offset, bits);
    }

    @Override
    public final boolean getBoolean(long offset, Object target) {
        // Reads go to the same fast or safe path that putBoolean writes through.
        return MemoryUtil.ON_ANDROID ? MemoryUtil.getBooleanFast(offset, target) : MemoryUtil.getBooleanSafe(offset, target);
    }
}
