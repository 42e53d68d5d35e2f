package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Something reported about a fragment: the fragment it concerns and a message.
 */
public abstract class FragmentEvent extends RuntimeException {
    public final Fragment fragment;

    public FragmentEvent(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }
}
