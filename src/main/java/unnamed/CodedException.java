/*
 * Checked exception pairing a message and IllegalArgumentException cause with a public integer
 * code.
 */
package unnamed;

public final class CodedException 
  extends Exception 
{
  public final int code;
  
  public CodedException(String msg, int code, IllegalArgumentException cause)
  {
    super(msg, cause);
    this.code = code;
  }
}
