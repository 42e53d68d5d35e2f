package unnamed;

/**
 * How strongly a value of a camera option is set; lower ordinals win (see OptionMap.put).
 */
public enum OptionPolicy {
    HIGH_PRIORITY_REQUIRED,
    REQUIRED,
    OPTIONAL
}
