package unnamed;

import com.google.gson.TypeAdapter;

/**
 * Subclasses supply another TypeAdapter through unwrap.
 */
public abstract class ValueWrapper extends TypeAdapter {

    public abstract TypeAdapter unwrap();
}
