package unnamed;

import android.view.View;

/** An accessibility action run on a view; returns whether it was handled. */
public interface ActionListener2 {
    boolean perform(View view);
}
