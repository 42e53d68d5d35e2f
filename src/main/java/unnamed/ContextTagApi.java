/*
 * Static wrappers for Context attribution tags; both Context methods exist only from API level 30,
 * so callers check the level first.
 */
package unnamed;

import android.content.Context;

/** The attribution tag of a context (API 30). */
public final class ContextTagApi {
    private ContextTagApi() {
    }

    public static String getTag(Context context) {
        return context.getAttributionTag();
    }

    public static Context createTaggedContext(Context context, String tag) {
        return context.createAttributionContext(tag);
    }
}
