package com.honeywell;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Honeywell EDA scanner service's com.honeywell.Message (vendor SDK, not served).
 * Only what the app uses: the JSON-RPC text in {@code action}, and with listener requests the
 * app's event executor in {@code callback}.
 */
public class Message implements Parcelable {
    public String action;
    public IBinder callback;

    public Message() {
    }

    public Message(String action) {
        this.action = action;
    }

    protected Message(Parcel in) {
        this.action = in.readString();
        this.callback = in.readStrongBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeStrongBinder(callback);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
