/*
 * An immutable rule set that decides per quirk class whether a quirk applies. A class in the
 * force-enabled set is always on. Otherwise the quirk is on only if the class is not
 * force-disabled, the device reports the quirk and enabledWhenDeviceHasQuirk is true. equals and
 * hashCode compare the flag and both sets by content.
 */
package unnamed;

import java.util.Objects;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stores quirk settings for types to determine whether the quirk should be enabled or
 * disabled for specific type.
 */
public final class QuirkSettings
{
    public final boolean enabledWhenDeviceHasQuirk;
    public final Set forceEnabledQuirks;
    public final Set forceDisabledQuirks;

    public QuirkSettings(boolean enabledWhenDeviceHasQuirk, HashSet forceEnabledQuirks,
                         HashSet forceDisabledQuirks)
    {
        this.enabledWhenDeviceHasQuirk = enabledWhenDeviceHasQuirk;
        // The given sets are copied, so later changes by the caller have no effect; null becomes
        // an empty set.
        this.forceEnabledQuirks = forceEnabledQuirks == null ? Collections.emptySet() : new HashSet(forceEnabledQuirks);
        this.forceDisabledQuirks = forceDisabledQuirks == null ? Collections.emptySet() : new HashSet(forceDisabledQuirks);
    }

    // Determines whether the quirk should be enabled according to the current quirk settings
    // and whether the quirk has been triggered.
    public final boolean isQuirkEnabled(Class clazz, boolean hasDeviceQuirk)
    {
        // Force-enable wins over force-disable: a class in both sets returns true. A class in
        // neither set, with the flag true but hasDeviceQuirk false, returns false.
        return forceEnabledQuirks.contains(clazz)
                || (!forceDisabledQuirks.contains(clazz) && enabledWhenDeviceHasQuirk && hasDeviceQuirk);
    }

    @Override
    public final boolean equals(Object o)
    {
        // null fails the instanceof test, so equals(null) is false.
        if (!(o instanceof QuirkSettings))
        {
            return false;
        }

        if (this == o)
        {
            return true;
        }

        QuirkSettings that = (QuirkSettings) o;
        // Sets compare by their elements, so an empty copied HashSet equals
        // Collections.emptySet().
        return enabledWhenDeviceHasQuirk == that.enabledWhenDeviceHasQuirk
                && Objects.equals(forceEnabledQuirks, that.forceEnabledQuirks)
                && Objects.equals(forceDisabledQuirks, that.forceDisabledQuirks);
    }

    @Override
    public final int hashCode()
    {
        // This uses the same three values as equals, so equal settings give equal hashes.
        return Objects.hash(enabledWhenDeviceHasQuirk, forceEnabledQuirks, forceDisabledQuirks);
    }

    @Override
    public final String toString()
    {
        return "QuirkSettings{"
                + "enabledWhenDeviceHasQuirk=" + enabledWhenDeviceHasQuirk
                + ", forceEnabledQuirks=" + forceEnabledQuirks
                + ", forceDisabledQuirks=" + forceDisabledQuirks
                + '}';
    }
}
