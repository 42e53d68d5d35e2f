/*
 * Supplies a formatted date adapter only when the requested type's a field is exactly Date.class,
 * and returns null for every other type.
 */
package unnamed;

import java.util.Date;

public class DefaultDateAdapterFactory implements os2
{
    @Override
    public final JsonAdapterBase a( final JsonContext gson, final ut2 type ) {
        final JsonAdapterBase dateTypeAdapter;
        // The check compares classes by identity, so a subclass of Date also gets null.
        if( type.a == Date.class ) {
            dateTypeAdapter = new FormattedDateAdapter( DateKind.DEFAULT, 2, 2 );
        } else {
            dateTypeAdapter = null;
        }
        return dateTypeAdapter;
    }

    @Override
    public final String toString() {
        return "DefaultDateTypeAdapter#DEFAULT_STYLE_FACTORY";
    }
}
