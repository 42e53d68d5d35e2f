/*
 * Builds the RangeConstraintSource for one camera. On API 33 and above, if the camera reports
 * dynamic range profiles, each DataModel is turned into its profile bits through
 * DynamicRangeProfileMap.bitsByProfile. The device's answers for those bits are turned back into
 * DataModel values through profileByBit. Profile bits with no DataModel in profileByBit are
 * dropped, not reported.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The dynamic ranges of a camera: from its profiles (API 33+), else SDR alone. impl answers
 * the constraints of each range.
 */
public final class DynamicRangeSupport {
    public final RangeConstraintSource impl;

    public DynamicRangeSupport(RangeConstraintSource impl) {
        this.impl = impl;
    }

    public static DynamicRangeSupport fromCharacteristics(CameraCharacteristicsWrapper characteristics) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Null when the camera does not report the key; control then falls through to the
            // SDR-only source below.
            DynamicRangeProfiles profiles = (DynamicRangeProfiles) characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (profiles != null) {
                return new DynamicRangeSupport(new RangeConstraintSource() {
                    @Override
                    public Set getConstraints(DataModel range) {
                        Set result = new HashSet();
                        // A range with no entry in bitsByProfile gives an empty list and so an
                        // empty set. For each bit, the device lists the profiles it can be
                        // combined with in one capture request, and the sets of all bits are
                        // merged.
                        for (Long bit : DynamicRangeProfileMap.bitsByProfile.getOrDefault(range, Collections.emptyList())) {
                            for (Long other : profiles.getProfileCaptureRequestConstraints(bit)) {
                                DataModel model = DynamicRangeProfileMap.profileByBit.get(other);
                                if (model != null) {
                                    result.add(model);
                                }
                            }
                        }
                        return result;
                    }

                    @Override
                    public Set getSupportedRanges() {
                        Set result = new HashSet();
                        // Supported profiles without a DataModel are skipped, so this set can hold
                        // fewer entries than the device reports.
                        for (Long bit : profiles.getSupportedProfiles()) {
                            DataModel model = DynamicRangeProfileMap.profileByBit.get(bit);
                            if (model != null) {
                                result.add(model);
                            }
                        }
                        return result;
                    }
                });
            }
        }
        return new DynamicRangeSupport(new RangeConstraintSource() {
            @Override
            public Set getConstraints(DataModel range) {
                // SDR may only be combined with itself. Any other range, including one the camera
                // cannot do, gets the empty set.
                return DataModel.SDR.equals(range) ? Collections.singleton(DataModel.SDR) : Collections.emptySet();
            }

            @Override
            public Set getSupportedRanges() {
                return Collections.singleton(DataModel.SDR);
            }
        });
    }
}
