/*
 * Reads and writes primitives at an offset within a target object for UnsafeAccessorBase.
 * Byte-sized access goes through UnsafeMemory's big-endian or little-endian helper, chosen by
 * IS_BIG_ENDIAN. Doubles and floats reuse the inherited 64-bit and 32-bit accessors by converting
 * through their raw bit patterns. In every method shown, kind 0 and any other kind run identical
 * code, so kind does not change the results here.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeAccessorBase {
  public final int kind;

  public UnsafeMemoryAccessor(Unsafe unsafe, int kind) {
    super(unsafe);
    this.kind = kind;
  }

  @Override
  public final boolean getBoolean(long offset, Object target) {
    switch (kind) {
      case 0:
        // Any nonzero byte reads as true, so a stored 2 is also true.
        return UnsafeMemory.IS_BIG_ENDIAN ? UnsafeMemory.getByteBigEndian(offset, target) != 0 : UnsafeMemory.getByteLittleEndian(offset, target) != 0;
      case 1:
      default:
        return UnsafeMemory.IS_BIG_ENDIAN ? UnsafeMemory.getByteBigEndian(offset, target) != 0 : UnsafeMemory.getByteLittleEndian(offset, target) != 0;
    }
  }

  @Override
  public final byte getByte(long offset, Object target) {
    switch (kind) {
      case 0:
        return UnsafeMemory.IS_BIG_ENDIAN ? UnsafeMemory.getByteBigEndian(offset, target) : UnsafeMemory.getByteLittleEndian(offset, target);
      case 1:
      default:
        return UnsafeMemory.IS_BIG_ENDIAN ? UnsafeMemory.getByteBigEndian(offset, target) : UnsafeMemory.getByteLittleEndian(offset, target);
    }
  }

  @Override
  public final double getDouble(long offset, Object target) {
    switch (kind) {
      case 0:
        // Getters take (offset, target) while getLong takes (target, offset), so the arguments are
        // swapped on purpose.
        return Double.longBitsToDouble(getLong(target, offset));
      case 1:
      default:
        return Double.longBitsToDouble(getLong(target, offset));
    }
  }

  @Override
  public final float getFloat(long offset, Object target) {
    switch (kind) {
      case 0:
        return Float.intBitsToFloat(getInt(target, offset));
      case 1:
      default:
        return Float.intBitsToFloat(getInt(target, offset));
    }
  }

  @Override
  public final void putBoolean(Object target, long offset, boolean value) {
    switch (kind) {
      case 0:
        if (UnsafeMemory.IS_BIG_ENDIAN) {
          // Booleans are stored as a single byte, 1 or 0, matching what getBoolean treats as
          // nonzero.
          UnsafeMemory.putByteBigEndian(target, offset, (byte) (value ? 1 : 0));
        } else {
          UnsafeMemory.putByteLittleEndian(target, offset, (byte) (value ? 1 : 0));
        }
        break;
      case 1:
      default:
        if (UnsafeMemory.IS_BIG_ENDIAN) {
          UnsafeMemory.putByteBigEndian(target, offset, (byte) (value ? 1 : 0));
        } else {
          UnsafeMemory.putByteLittleEndian(target, offset, (byte) (value ? 1 : 0));
        }
    }
  }

  @Override
  public final void putByte(Object target, long offset, byte value) {
    switch (kind) {
      case 0:
        if (UnsafeMemory.IS_BIG_ENDIAN) {
          UnsafeMemory.putByteBigEndian(target, offset, value);
        } else {
          UnsafeMemory.putByteLittleEndian(target, offset, value);
        }
        break;
      case 1:
      default:
        if (UnsafeMemory.IS_BIG_ENDIAN) {
          UnsafeMemory.putByteBigEndian(target, offset, value);
        } else {
          UnsafeMemory.putByteLittleEndian(target, offset, value);
        }
    }
  }

  @Override
  public final void putDouble(Object target, long offset, double value) {
    switch (kind) {
      case 0:
        // doubleToLongBits collapses every NaN into one canonical pattern, so NaN payloads are not
        // preserved.
        putLong(target, offset, Double.doubleToLongBits(value));
        break;
      case 1:
      default:
        putLong(target, offset, Double.doubleToLongBits(value));
    }
  }

  @Override
  public final void putFloat(Object target, long offset, float value) {
    switch (kind) {
      case 0:
        // floatToIntBits likewise stores every NaN as the canonical float NaN.
        putInt(target, offset, Float.floatToIntBits(value));
        break;
      case 1:
      default:
        putInt(target, offset, Float.floatToIntBits(value));
    }
  }

  @Override
  public final boolean hasUnalignedAccess() {
    // Reports no unaligned access for every kind.
    switch (kind) {
      case 0:
        return false;
      case 1:
      default:
        return false;
    }
  }
}
