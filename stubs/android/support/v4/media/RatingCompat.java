// Stand-in for android.support.v4.media.RatingCompat (androidx.media, not served here): only the
// CREATOR that ParcelCreatorImpl's kind 4 hands on; it reads the rating style and value.
package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

public class RatingCompat {
    public int ratingStyle;
    public float ratingValue;

    public static final Parcelable.Creator<RatingCompat> CREATOR = new Parcelable.Creator<RatingCompat>() {
        @Override
        public RatingCompat createFromParcel(Parcel in) {
            RatingCompat rating = new RatingCompat();
            rating.ratingStyle = in.readInt();
            rating.ratingValue = in.readFloat();
            return rating;
        }

        @Override
        public RatingCompat[] newArray(int size) {
            return new RatingCompat[size];
        }
    };
}
