// Stand-in for android.support.v4.media.session.PlaybackStateCompat (androidx.media, not served
// here): only the CREATOR that ParcelCreatorImpl's kind 1 hands on; it reads the state and position.
package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaybackStateCompat {
    public int state;
    public long position;

    public static final Parcelable.Creator<PlaybackStateCompat> CREATOR = new Parcelable.Creator<PlaybackStateCompat>() {
        @Override
        public PlaybackStateCompat createFromParcel(Parcel in) {
            PlaybackStateCompat playbackState = new PlaybackStateCompat();
            playbackState.state = in.readInt();
            playbackState.position = in.readLong();
            return playbackState;
        }

        @Override
        public PlaybackStateCompat[] newArray(int size) {
            return new PlaybackStateCompat[size];
        }
    };
}
