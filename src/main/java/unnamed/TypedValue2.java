/*
 * Pairs an integer type id with a payload. Factories produce type 2 for int arrays and type 8 for
 * comma-joined flag strings.
 */
package unnamed;

import java.io.Serializable;

//  Klasa obudowująca obiekty zadanego typu

public final class TypedValue2
{
  public final int    type;    // identyfikator typu
  public final Object payload; // obudowany obiekt

  public TypedValue2( int type, Serializable payload )
  { this.type    = type;
    this.payload = payload;
  }

  public final int    getType()    { return type; }
  public final Object getPayload() { return payload; }

  public static TypedValue2 ofIntArray( int[] arrayAC )
  { int[] array = new int[ arrayAC.length ]; System.arraycopy( arrayAC, 0, array, 0, arrayAC.length );
    return new TypedValue2( 2, array );
  }

  public static TypedValue2 ofFlags( boolean includeZero )
  { StringBuilder sb = new StringBuilder();
    if( includeZero ) sb.append( "0," );
    sb.append( "1," );
    // Strips the trailing comma: true gives "0,1" and false gives "1".
    if( sb.toString().endsWith( "," ) ) sb.deleteCharAt( sb.length() - 1 );
    return new TypedValue2( 8, sb.toString() );
  }
}
