package unnamed;

/**
 * A configuration read through another one (getConfig): values by key and policy, the policy a
 * key is kept under, values with a default, required values, and a walk over the options.
 */
public interface SharedCallback extends OptionSource {
    OptionSource getConfig();

    Object retrieveWithPolicy(OptionKey optionKey, OptionPolicy optionPolicy);

    OptionPolicy getOptionPolicy(OptionKey optionKey);

    Object retrieveOrDefault(OptionKey optionKey, Object defaultValue);

    Object retrieveOption(OptionKey optionKey);

    void visitOptions(MultiTask visitor);
}
