package unnamed;

import android.content.Context;

/** The owner a BroadcastMenuHelper registers its receiver with: the owner's context. */
public class BroadcastHost {
    public final Context context;

    public BroadcastHost(Context context) {
        this.context = context;
    }
}
