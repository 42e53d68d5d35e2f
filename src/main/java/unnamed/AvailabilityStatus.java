package unnamed;

/**
 * The state of one operator-profile authority (ParamValue of a ProfileConfig "authorities" row).
 * Only AVAILABLE, the default of every authority, is referenced by this code; AuthorityProfile
 * skips other type names.
 */
public enum AvailabilityStatus {
    AVAILABLE
}
