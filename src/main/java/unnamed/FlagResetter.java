/*
 * Reset turns the inherited active flag off; resetting when it is already inactive does nothing.
 */
package unnamed;

public final class FlagResetter extends AbstractTask {

    @Override
    public final void reset() {
        if (!active) {
            return;
        }
        active = false;
    }
}
