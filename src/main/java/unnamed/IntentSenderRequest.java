/*
 * Holds an IntentSender, an Intent and two int flag fields, and writes them to a Parcel in a fixed
 * order. CREATOR is an IndexedParcelCreator built with index 16, and what it reads has to follow
 * this write order.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentSenderRequest implements Parcelable {
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new IndexedParcelCreator(16);
    public final IntentSender intentSender;
    public final Intent intent;
    public final int flagMask;
    public final int flagValues;

    public IntentSenderRequest(IntentSender intentSender, Intent intent, int i, int i2) {
        this.intentSender = intentSender;
        this.intent = intent;
        this.flagMask = i;
        this.flagValues = i2;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Throws NullPointerException for a null parcel before anything is written.
        parcel.getClass();
        parcel.writeParcelable(this.intentSender, i);
        parcel.writeParcelable(this.intent, i);
        // The two ints follow the two parcelables, so a reader must take them in this order.
        parcel.writeInt(this.flagMask);
        parcel.writeInt(this.flagValues);
    }
}
