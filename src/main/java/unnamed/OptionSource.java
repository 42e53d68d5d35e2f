package unnamed;

import java.util.Set;

/**
 * Read access to a set of camera options: each OptionKey holds one value per OptionPolicy.
 */
public interface OptionSource {
    /** The keys that hold a value. */
    Set listOptions();

    /** The policies key holds values under; empty when the key is not set. */
    Set getPolicies(OptionKey key);

    /** The value of key under policy; fails when there is none. */
    Object getValue(OptionKey key, OptionPolicy policy);

    boolean containsOption(OptionKey key);

    /** The value of key under its strongest policy; fails when the option is not set. */
    Object getRequiredOption(OptionKey key);

    /** The value of key, or defaultValue when the option is not set. */
    Object getOptionValue(OptionKey key, Object defaultValue);

    /**
     * Copies the capture request options (ids starting with CaptureOptions.PREFIX) with all their
     * policies into the option map of the holder that task carries (a MultiTask of kind 4 whose
     * target is a ViewStateHolder).
     */
    default void register(MultiTask task) {
        OptionMap map = ((ViewStateHolder) task.target).getDelegate();
        for (Object item : listOptions()) {
            OptionKey key = (OptionKey) item;
            if (!key.id.startsWith(CaptureOptions.PREFIX)) {
                continue;
            }
            for (Object policy : getPolicies(key)) {
                map.put(key, (OptionPolicy) policy, getValue(key, (OptionPolicy) policy));
            }
        }
    }
}
