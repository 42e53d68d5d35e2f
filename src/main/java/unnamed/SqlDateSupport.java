/*
 * Decides once, when the class loads, whether java.sql.Date can be loaded. If it can, factories
 * for Date and Timestamp are built and three adapter factories are taken; if not, all five stay
 * null, so users must check sqlAvailable or null first.
 */
package unnamed;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlDateSupport {
    public static final boolean sqlAvailable;
    public static SqlTypeFactory dateFactory;
    public static SqlTypeFactory timestampFactory;
    public static SqlDateAdapterFactory dateTypeAdapter;
    public static SqlTimeAdapterFactory timeTypeAdapter;
    public static TimestampAdapterFactory timestampTypeAdapter;

    static {
        sqlAvailable = isAvailable();
        if (sqlAvailable) {
            // The same SqlTypeFactory class serves both types; the second argument, 0 or 1, tells
            // the two instances apart.
            SqlDateSupport.dateFactory = new SqlTypeFactory(Date.class, 0);
            SqlDateSupport.timestampFactory = new SqlTypeFactory(Timestamp.class, 1);
            SqlDateSupport.dateTypeAdapter = SqlDateTypeAdapter.FACTORY;
            SqlDateSupport.timeTypeAdapter = SqlTimeTypeAdapter.FACTORY;
            SqlDateSupport.timestampTypeAdapter = TimestampTypeAdapter.FACTORY;
        }
        else {
            SqlDateSupport.dateFactory = (SqlDateSupport.timestampFactory = null);
            SqlDateSupport.dateTypeAdapter = null;
            SqlDateSupport.timeTypeAdapter = null;
            SqlDateSupport.timestampTypeAdapter = null;
        }
    }

    private static boolean isAvailable() {
        boolean b = false;
        try {
            // forName also initializes the class; a ClassNotFoundException leaves the flag false.
            Class.forName("java.sql.Date");
            b = true;
        }
        catch (ClassNotFoundException ex) {}
        return b;
    }
}
