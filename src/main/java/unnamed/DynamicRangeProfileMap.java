/*
 * Translates in both directions between DataModel values and the long bit values used by camera2
 * DynamicRangeProfiles, and finds which of a model's bits a device supports. Both maps are filled
 * once in the static initializer and only read here. SDR, HLG_10_BIT, HDR10_10_BIT and
 * HDR10_PLUS_10_BIT have one bit each, while each Dolby Vision model has four.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class DynamicRangeProfileMap {
    public static final HashMap<Long, DataModel> profileByBit = new HashMap<>();
    public static final HashMap<DataModel, List<Long>> bitsByProfile = new HashMap<>();

    static {
        Long bit1 = 1L;
        profileByBit.put(bit1, DataModel.SDR);
        bitsByProfile.put(DataModel.SDR, Collections.singletonList(bit1));

        Long bit2 = 2L;
        profileByBit.put(bit2, DataModel.HLG_10_BIT);
        bitsByProfile.put(DataModel.HLG_10_BIT, Collections.singletonList(bit2));

        Long bit3 = 4L;
        profileByBit.put(bit3, DataModel.HDR10_10_BIT);
        bitsByProfile.put(DataModel.HDR10_10_BIT, Collections.singletonList(bit3));

        Long bit4 = 8L;
        profileByBit.put(bit4, DataModel.HDR10_PLUS_10_BIT);
        bitsByProfile.put(DataModel.HDR10_PLUS_10_BIT, Collections.singletonList(bit4));

        // List order is the search order in findSupportedProfile, so 64 is tried before 16.
        List<Long> dolbyVision10Bits = Arrays.asList(64L, 128L, 16L, 32L);
        Iterator<Long> dolbyVision10It = dolbyVision10Bits.iterator();
        while (dolbyVision10It.hasNext()) {
            Long bit = dolbyVision10It.next();
            profileByBit.put(bit, DataModel.DOLBY_VISION_10_BIT);
        }
        bitsByProfile.put(DataModel.DOLBY_VISION_10_BIT, dolbyVision10Bits);

        List<Long> dolbyVision8Bits = Arrays.asList(1024L, 2048L, 256L, 512L);
        Iterator<Long> dolbyVision8It = dolbyVision8Bits.iterator();
        while (dolbyVision8It.hasNext()) {
            Long bit = dolbyVision8It.next();
            profileByBit.put(bit, DataModel.DOLBY_VISION_8_BIT);
        }
        bitsByProfile.put(DataModel.DOLBY_VISION_8_BIT, dolbyVision8Bits);
    }

    public static Long findSupportedProfile(DataModel model,
            DynamicRangeProfiles profiles) {
        List<Long> bits = (List<Long>) bitsByProfile.get(model);
        if (bits == null) {
            return null;
        }

        Set<Long> supportedProfiles = profiles.getSupportedProfiles();
        // Returns the first bit, in list order, that the device reports; null when the model has
        // no entry or none of its bits is supported. Example: DOLBY_VISION_8_BIT on a device
        // supporting 256 and 1024 returns 1024, since 1024 comes first in its list.
        Iterator<Long> it = bits.iterator();
        while (it.hasNext()) {
            Long bit = it.next();
            if (supportedProfiles.contains(bit)) {
                return bit;
            }
        }
        return null;
    }
}
