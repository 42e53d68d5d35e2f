/*
 * Concrete FragmentEvent that adds no behaviour and passes a Fragment and a title straight to the
 * parent constructor.
 */
package unnamed;

public final class FragmentHolder extends FragmentEvent {

    public FragmentHolder(androidx.fragment.app.Fragment listener, String title) {
        super(listener, title);
    }

}
