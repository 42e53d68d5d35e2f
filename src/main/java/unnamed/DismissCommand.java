package unnamed;

import android.view.View;
/**
 * Dismisses the given view (e.g. a swiped-away message); true when it was dismissed.
 */
public interface DismissCommand {
    boolean performDismiss(View view);
}
