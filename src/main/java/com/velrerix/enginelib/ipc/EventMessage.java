/*
 * A flat Parcelable that carries one event across the process boundary: an event code, two generic
 * int slots, two generic string slots, and Tts data (a TtsInfo list, a progress int and a duration
 * float). Callers build instances with Builder, because the int constructor is private, and the
 * receiving side rebuilds them through CREATOR. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, since a Parcel is read strictly in sequence.
 */
package com.velrerix.enginelib.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrerix.enginelib.tts.TtsInfo;

import java.util.List;

/**
 * An IPC message class.
 */

public class EventMessage implements Parcelable {
    /**
     * Receivers switch on this value; for example, NlpProxy acts only when it equals 150, which is
     * EVENT_CALL_NLP.
     */
    public int    event;
    public int    valueInt1;
    public int    valueInt2;
    /**
     * The meaning of each slot depends on the event. For both Nlp events, NlpProxy puts the text
     * in valueStr1 and the request id in valueStr2.
     */
    public String valueStr1;
    public String valueStr2;

    public List<TtsInfo> ttsInfoList;
    public int speakProgress;
    public float ttsDuration;

    private EventMessage(int event) {
        this.event = event;
    }

    /**
     * An builder of EventMessage.
     */
    public static class Builder {
        /**
         * Any builder field left unset keeps its Java default (0, 0f or null), and build() copies
         * that default into the message.
         */
        private int event;
        private int       valueInt1;
        private int       valueInt2;
        private String    valueStr1;
        private String    valueStr2;

        private List<TtsInfo> ttsInfoList;
        private int speakProgress;
        private float ttsDuration;

        public Builder setEvent(int event) {
            this.event = event;
            return this;
        }

        public Builder setValueInt2(int valueInt2) {
            this.valueInt2 = valueInt2;
            return this;
        }

        public Builder setValueInt1(int valueInt1) {
            this.valueInt1 = valueInt1;
            return this;
        }

        public Builder setValueStr1(String valueStr1) {
            this.valueStr1 = valueStr1;
            return this;
        }

        public Builder setValueStr2(String valueStr2) {
            this.valueStr2 = valueStr2;
            return this;
        }

        public Builder setTtsInfos(List<TtsInfo> ttsInfos) {
            this.ttsInfoList = ttsInfos;
            return this;
        }

        public Builder setSpeakProgress(int speakProgress) {
            this.speakProgress = speakProgress;
            return this;
        }

        public Builder setTtsDuration(float ttsDuration) {
            this.ttsDuration = ttsDuration;
            return this;
        }

        /**
         * Only references are copied, so the list passed to setTtsInfos is the same list object
         * that the built message holds.
         */
        public EventMessage build() {
            EventMessage em = new EventMessage(event);
            em.valueInt1 = valueInt1;
            em.valueInt2 = valueInt2;
            em.valueStr1 = valueStr1;
            em.valueStr2 = valueStr2;
            em.ttsInfoList = ttsInfoList;
            em.speakProgress = speakProgress;
            em.ttsDuration = ttsDuration;
            return em;
        }

    }

    /**
     * The reads must follow the write order exactly: three ints, two strings, a typed list, an
     * int, a float. Reading one field out of place shifts every value read after it.
     */
    protected EventMessage(Parcel in) {
        event = in.readInt();
        valueInt1 = in.readInt();
        valueInt2 = in.readInt();
        valueStr1 = in.readString();
        valueStr2 = in.readString();
        // If a null list was written, createTypedArrayList returns null, so ttsInfoList can arrive
        // as null.
        ttsInfoList = in.createTypedArrayList(TtsInfo.CREATOR);
        speakProgress = in.readInt();
        ttsDuration = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(event);
        dest.writeInt(valueInt1);
        dest.writeInt(valueInt2);
        dest.writeString(valueStr1);
        dest.writeString(valueStr2);
        dest.writeTypedList(ttsInfoList);
        dest.writeInt(speakProgress);
        dest.writeFloat(ttsDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EventMessage> CREATOR = new Creator<EventMessage>() {
        @Override
        public EventMessage createFromParcel(Parcel in) {
            return new EventMessage(in);
        }

        @Override
        public EventMessage[] newArray(int size) {
            return new EventMessage[size];
        }
    };
}
