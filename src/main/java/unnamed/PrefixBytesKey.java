/*
 * Passes a copy of the first 25 bytes to the superclass but keeps, and returns from getBytes, the
 * full array.
 */
package unnamed;

import java.util.Arrays;

public final class PrefixBytesKey
extends ParcelableBytes
{
  public final byte[] bytes;
  
  public PrefixBytesKey(byte[] bytes)
  {
    super(
      Arrays.copyOfRange(bytes, 0, 25));
    this.bytes = bytes;
  }

  @Override
  public final byte[] getBytes()
  {
    return this.bytes;
  }
}
