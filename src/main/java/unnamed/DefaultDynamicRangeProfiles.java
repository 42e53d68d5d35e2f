/*
 * Supplies the fallback dynamic-range answer: no platform DynamicRangeProfiles object, and only
 * DataModel.DEFAULT as supported. A shared DynamicRangesWrapper instance wraps one provider.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Collections;
import java.util.Set;

public final class DefaultDynamicRangeProfiles implements DynamicRangeProfilesProvider {
    public static final DynamicRangesWrapper defaultWrapper = new DynamicRangesWrapper(new DefaultDynamicRangeProfiles());

    public static final Set<DataModel> supportedRanges =
            Collections.singleton(DataModel.DEFAULT);

    @Override
    public final DynamicRangeProfiles getDynamicRangeProfiles() {
        return null;
    }

    @Override
    public final Set getSupportedDynamicRanges() {
        return supportedRanges;
    }

    @Override
    public final Set requireSupported(DataModel dataModel) {
        // The check receives false for any model other than DEFAULT, with a message naming it. The
        // returned set is the same static singleton every time.
        boolean zEquals = DataModel.DEFAULT.equals(dataModel);
        Preconditions4.checkArgument(
                "DynamicRange is not supported: " + dataModel, zEquals);
        return supportedRanges;
    }
}
