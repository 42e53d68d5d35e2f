package unnamed;

import android.media.CamcorderProfile;

/** Access to the device's camcorder profiles by camera id and quality. */
public interface CamcorderProfiles {
    boolean hasCamcorderProfile(int cameraId, int quality);

    CamcorderProfile getCamcorderProfile(int cameraId, int quality);
}
