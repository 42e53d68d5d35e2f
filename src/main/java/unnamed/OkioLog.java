/*
 * Static initialization sets DEFAULT_VALUE to 0 and looks up the okio.Okio logger, discarding it.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class OkioLog {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Logger.getLogger("okio.Okio");
    }
}
