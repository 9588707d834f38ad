/*
 * An immutable speaker entry, holding a name and a male flag, sent between processes as a
 * Parcelable.
 */
package com.velrerix.enginelib.tts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语音合成说话人实体
 */

public class TtsSpeaker implements Parcelable {
    public final String name;
    public final boolean male;

    public TtsSpeaker(String name, boolean male) {
        this.name = name;
        this.male = male;
    }

    protected TtsSpeaker(Parcel in) {
        name = in.readString();
        // Any nonzero byte reads as male, matching writeToParcel, which writes 1 for male and 0
        // otherwise.
        male = in.readByte() != 0;
    }

    public static final Creator<TtsSpeaker> CREATOR = new Creator<TtsSpeaker>() {
        @Override
        public TtsSpeaker createFromParcel(Parcel in) {
            return new TtsSpeaker(in);
        }

        @Override
        public TtsSpeaker[] newArray(int size) {
            return new TtsSpeaker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name must be written before the flag, in the order the Parcel constructor reads
        // them.
        dest.writeString(name);
        dest.writeByte((byte) (male ? 1 : 0));
    }
}
