package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

/**
 * Saves the state of a keyed value store (kind 2, a MultiStateHolder of type 8): every key with its
 * value, as the two lists "keys" and "values" of a Bundle.
 */
public final class ObserverCallback implements androidx.savedstate.SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object target;

    public ObserverCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Bundle saveState() {
        Map values = (Map) ((MultiStateHolder) target).owner;
        ArrayList keys = new ArrayList(values.size());
        ArrayList items = new ArrayList(values.size());
        for (Object key : values.keySet()) {
            keys.add(key);
            items.add(values.get(key));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("keys", keys);
        bundle.putParcelableArrayList("values", items);
        return bundle;
    }
}
