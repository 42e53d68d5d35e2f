package unnamed;

import android.view.View;

/** The platform's transition alpha of a view (API 29 and later; older ones throw NoSuchMethodError). */
public final class ViewAlphaApi {
    private ViewAlphaApi() {
    }

    public static float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    public static void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }
}
