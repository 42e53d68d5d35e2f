package unnamed;

import java.util.ArrayList;

/** Collects the session setups of the attached camera use cases. */
public final class ValidatingConfigBuilder {
    public final ArrayList<Object> setups = new ArrayList<>();

    public void add(Object sessionSetup) {
        setups.add(sessionSetup);
    }
}
