package unnamed;

import android.content.Context;

/** Holds the context that a lazily built resource is made from. */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
