// Stand-in for android.support.v4.media.session.ParcelableVolumeInfo (androidx.media, not served
// here): a media session's volume info read from a parcel, as ParcelCreatorImpl's kind 0 makes it.
package android.support.v4.media.session;

import android.os.Parcel;

public class ParcelableVolumeInfo {
    public int volumeType;
    public int audioStream;
    public int controlType;
    public int maxVolume;
    public int currentVolume;

    public ParcelableVolumeInfo(Parcel in) {
        volumeType = in.readInt();
        controlType = in.readInt();
        maxVolume = in.readInt();
        currentVolume = in.readInt();
        audioStream = in.readInt();
    }
}
