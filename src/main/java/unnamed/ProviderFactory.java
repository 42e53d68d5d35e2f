/*
 * Supplier that builds a new ProviderResult on each get from the stored name, flags and items,
 * replacing a null name with an empty string.
 */
package unnamed;

import java.util.EnumSet;
import java.util.List;

public final class ProviderFactory implements Supplier2 {
    public final EnumSet flags;
    public final String name;
    public final List items;

    public ProviderFactory(String str, EnumSet enumSet, List list) {
        this.name = str;
        this.flags = enumSet;
        this.items = list;
    }

    @Override // unnamed.Supplier2
    public final Object get() {
        String str = this.name;
        if (str == null) {
            str = "";
        }
        return new ProviderResult(str, this.flags, this.items, 0);
    }
}
