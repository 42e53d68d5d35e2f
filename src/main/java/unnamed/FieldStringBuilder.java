/*
 * Collects "name=value" entries in call order and joins them after the instance's simple class
 * name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Builds "ClassName{name=value, ...}" for toString. */
public final class FieldStringBuilder {
    private final List<String> fields = new ArrayList<>();
    private final Object instance;

    public FieldStringBuilder(Object instance) {
        this.instance = instance;
    }

    /**
     * The value is turned into text now, not when toString runs; a null value gives "null".
     */
    public FieldStringBuilder add(Object value, String name) {
        fields.add(name + "=" + value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append(instance.getClass().getSimpleName()).append('{');
        for (int i = 0; i < fields.size(); i++) {
            sb.append(fields.get(i));
            // The separator goes only between entries: two fields give "Point{x=1, y=2}", and none
            // gives "Point{}".
            if (i < fields.size() - 1) {
                sb.append(", ");
            }
        }
        return sb.append('}').toString();
    }
}
