/*
 * Read-only OptionSource view that forwards every query to another source. Implementers supply
 * only getDelegate, and each of the six default reads sends its call, with the same arguments, to
 * the object getDelegate returns.
 */
package unnamed;

public interface Delegating extends OptionSource {

    /**
     * Called again on every read, so a different delegate takes effect on the next call; a null
     * result makes any read throw NullPointerException.
     */
    OptionSource getDelegate();

    // The reads of OptionSource go to the delegate.

    @Override
    default java.util.Set listOptions() {
        return getDelegate().listOptions();
    }

    @Override
    default java.util.Set getPolicies(OptionKey key) {
        return getDelegate().getPolicies(key);
    }

    @Override
    default Object getValue(OptionKey key, OptionPolicy policy) {
        return getDelegate().getValue(key, policy);
    }

    @Override
    default boolean containsOption(OptionKey key) {
        return getDelegate().containsOption(key);
    }

    @Override
    default Object getRequiredOption(OptionKey key) {
        return getDelegate().getRequiredOption(key);
    }

    @Override
    default Object getOptionValue(OptionKey key, Object defaultValue) {
        return getDelegate().getOptionValue(key, defaultValue);
    }
}
