/*
 * Bit grid stored row by row in an int array, with rowSize words per row and one bit per cell.
 * clone copies the array so the copies are independent, and equality and hashing use the
 * dimensions and the bits.
 */
package unnamed;

import java.util.Arrays;

public final class BitMatrix implements Cloneable {

  public int width;
  public int height;
  public int rowSize;
  public int[] bits;

  /**
   * Cell (37,2) with rowSize 2 reads word 2*2+37/32=5, bit 37&31=5.
   */
  public final boolean get(int x, int y) { return (bits[y * rowSize + (x / 32)] >>> (x & 0x1f) & 1) != 0; }

  @Override
  public Object clone() {
      int width1 = this.width;
      int height1 = this.height;
      int rowSize1 = this.rowSize;
      int[] bits1 = (int[])this.bits.clone();
      BitMatrix result = new BitMatrix();
      result.width = width1;
      result.height = height1;
      result.rowSize = rowSize1;
      result.bits = bits1;
      return result;
  }
  
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitMatrix)) {
      return false;
    }
    BitMatrix other = (BitMatrix) o;
    return width == other.width && height == other.height && rowSize == other.rowSize &&
        Arrays.equals(bits, other.bits);
  }

  @Override
  public int hashCode() {
    int hash = width;
    hash = 31 * hash + width;
    hash = 31 * hash + height;
    hash = 31 * hash + rowSize;
    hash = 31 * hash + Arrays.hashCode(bits);
    return hash;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(height * (width + 1));
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Each cell prints as two characters, with X for a set bit, and each row ends with a
        // newline.
        result.append(get(x, y) ? "X " : "  ");
      }
      result.append('\n');
    }
    return result.toString();
  }

}
