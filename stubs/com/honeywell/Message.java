package com.honeywell;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Honeywell EDA scanner service's com.honeywell.Message (vendor SDK, not served).
 * Only what the app reads: the JSON-RPC text in {@code action}. It travels as one string.
 */
public class Message implements Parcelable {
    public String action;

    public Message() {
    }

    public Message(String action) {
        this.action = action;
    }

    protected Message(Parcel in) {
        this.action = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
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
