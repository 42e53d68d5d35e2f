package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

// The part of material (a view that follows touch exploration) that AttachStateListener reaches.
public class TouchExplorationView extends View {
    public AccessibilityManager accessibilityManager;
    public AccessibilityManager.TouchExplorationStateChangeListener touchExplorationListener;

    public TouchExplorationView(Context context) {
        super(context);
    }
}
