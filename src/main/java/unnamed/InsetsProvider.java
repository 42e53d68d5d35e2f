package unnamed;

/**
 * Insets of a layout read in parts: the primary and secondary ones, each alone and merged with its
 * base, and those of the entries at the start and at the end.
 */
public interface InsetsProvider {
    InsetsValue primaryInsets();

    InsetsValue mergedPrimaryInsets();

    InsetsValue secondaryInsets();

    InsetsValue mergedSecondaryInsets();

    InsetsValue startEntriesInsets();

    InsetsValue endEntriesInsets();
}
