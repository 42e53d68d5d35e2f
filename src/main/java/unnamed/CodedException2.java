/*
 * A Throwable carrying an integer index; fillInStackTrace records no frames, so no stack is
 * captured.
 */
package unnamed;

//  Wyjątek z powiązanym indeksem

public final class CodedException2 extends Throwable
{
  public final int index;

  public CodedException2( String message, int index )
  { super( message );
    this.index = index;
  }
  @Override
  public final Throwable fillInStackTrace() { int nr = index; return this; }

}
