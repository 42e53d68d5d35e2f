/*
 * Implements UnsafeAccessor field access with sun.misc.Unsafe. Floats and doubles are stored as
 * their int and long bit patterns, while byte and boolean access goes through UnsafeBytes helpers
 * chosen by IS_BIG_ENDIAN. Getters take the offset before the object, while setters take the
 * object first.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor2 extends UnsafeAccessor {
    public UnsafeMemoryAccessor2(Object obj) {
        super(obj);
    }

    @Override
    public final float getFloat(long offset, Object obj) {
        // Reinterprets the stored 32 bits, so a value written by putFloat reads back the same.
        return Float.intBitsToFloat(((Unsafe) this.unsafe).getInt(obj, offset));
    }

    @Override
    public final double getDouble(long offset, Object obj) {
        return Double.longBitsToDouble(((Unsafe) this.unsafe).getLong(obj, offset));
    }

    @Override
    public final void putByte(Object obj, long offset, byte value) {
        if (UnsafeBytes.IS_BIG_ENDIAN) {
            UnsafeBytes.putByteBigEndian(obj, offset, value);
        } else {
            UnsafeBytes.putByteLittleEndian(obj, offset, value);
        }
    }

    @Override
    public final boolean getBoolean(long offset, Object obj) {
        if (UnsafeBytes.IS_BIG_ENDIAN) {
            return UnsafeBytes.getBooleanBigEndian(offset, obj);
        }
        return UnsafeBytes.getBooleanLittleEndian(offset, obj);
    }

    @Override
    public final void putDouble(Object obj, long offset, double value) {
        ((Unsafe) this.unsafe).putLong(obj, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final void putFloat(Object obj, long offset, float value) {
        ((Unsafe) this.unsafe).putInt(obj, offset, Float.floatToIntBits(value));
    }

    @Override
    public final void putBoolean(Object obj, long offset, boolean value) {
        if (UnsafeBytes.IS_BIG_ENDIAN) {
            UnsafeBytes.putByteBigEndian(obj, offset, (byte) (value ? 1 : 0));
        } else {
            UnsafeBytes.putByteLittleEndian(obj, offset, (byte) (value ? 1 : 0));
        }
    }
}
