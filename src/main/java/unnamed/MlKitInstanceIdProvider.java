/*
 * Supplies a per-installation instance ID kept in private shared preferences. The first call
 * generates a random UUID and stores it, and later calls return the stored value. The static
 * component registration declares dependencies on TimeSource and Context.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

public final class MlKitInstanceIdProvider {
    public static final ComponentInfo COMPONENT;
    public final Context context;

    static {
        ComponentBuilder builder = ComponentInfo.builder(MlKitInstanceIdProvider.class);
        builder.add(new ComponentDependency(1, 0, TimeSource.class));
        builder.add(new ComponentDependency(1, 0, Context.class));
        builder.factory = new RasterEncoder(16);
        COMPONENT = builder.build();
    }

    public MlKitInstanceIdProvider(Context context) {
        this.context = context;
    }

    /**
     * synchronized, so two first calls on one instance cannot each generate and store a different
     * UUID.
     */
    public final synchronized String getInstanceId() {
        String string = this.context.getSharedPreferences("com.google.mlkit.internal", Context.MODE_PRIVATE).getString("ml_sdk_instance_id", null);
        if (string != null) {
            return string;
        }
        String uuid = UUID.randomUUID().toString();
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // the new ID is returned without waiting.
        this.context.getSharedPreferences("com.google.mlkit.internal", Context.MODE_PRIVATE).edit().putString("ml_sdk_instance_id", uuid).apply();
        return uuid;
    }
}
