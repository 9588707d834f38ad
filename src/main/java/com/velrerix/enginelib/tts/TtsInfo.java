/*
 * Holds a language, a default speaker name, a default speed and a list of supported speakers, and
 * carries them across processes as a Parcelable. Values come either from Builder.build, which
 * validates them first, or from a Parcel via CREATOR. The private no-argument constructor blocks
 * any other way of creating one.
 */
package com.velrerix.enginelib.tts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.security.InvalidParameterException;
import java.util.List;

/**
 * TTS Info 消息实体
 * <p>
 * 多TTS服务返回信息格式
 */

public class TtsInfo implements Parcelable {
    public String language;
    public String defaultVoiceSpeaker;
    public int defaultSpeed;
    public List<TtsSpeaker> supportSpeakers;

    private TtsInfo() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one order without
     * the other corrupts every later field.
     */
    protected TtsInfo(Parcel in) {
        language = in.readString();
        defaultVoiceSpeaker = in.readString();
        defaultSpeed = in.readInt();
        supportSpeakers = in.createTypedArrayList(TtsSpeaker.CREATOR);
    }

    public static final Creator<TtsInfo> CREATOR = new Creator<TtsInfo>() {
        @Override
        public TtsInfo createFromParcel(Parcel in) {
            return new TtsInfo(in);
        }

        @Override
        public TtsInfo[] newArray(int size) {
            return new TtsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(defaultVoiceSpeaker);
        dest.writeInt(defaultSpeed);
        // Each speaker is written with its own writeToParcel and rebuilt through
        // TtsSpeaker.CREATOR on the reading side.
        dest.writeTypedList(supportSpeakers);
    }

    public static class Builder {
        private String language;
        private String defaultVoiceSpeaker;
        private int defaultSpeed;
        private List<TtsSpeaker> supportSpeakers;

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setDefaultVoiceSpeaker(String defaultVoiceSpeaker) {
            this.defaultVoiceSpeaker = defaultVoiceSpeaker;
            return this;
        }

        public Builder setDefaultSpeed(int defaultSpeed) {
            this.defaultSpeed = defaultSpeed;
            return this;
        }

        public Builder setSupportSpeakers(List<TtsSpeaker> supportSpeakers) {
            this.supportSpeakers = supportSpeakers;
            return this;
        }

        /**
         * Throws InvalidParameterException if the language or default speaker is null or empty, if
         * the speaker list is null or empty, or if no speaker name equals the default. For
         * example, speakers A and B with default B passes, while default C throws. defaultSpeed is
         * never checked, so 0 or a negative value is accepted.
         */
        private void check() {
            if (TextUtils.isEmpty(language) || TextUtils.isEmpty(defaultVoiceSpeaker)
                    || null == supportSpeakers || supportSpeakers.isEmpty()) {
                throw new InvalidParameterException("invalid tts info!!!");
            }
            boolean isContains = false;
            for (TtsSpeaker supportSpeaker : supportSpeakers) {
                if (supportSpeaker.name.equals(defaultVoiceSpeaker)) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                throw new InvalidParameterException("supportSpeakers not contains defaultVoiceSpeaker!!!");
            }
        }

        /**
         * Validation runs before any object is made. The speaker list is assigned by reference, so
         * later changes to that list show in the result.
         */
        public TtsInfo build() {
            check();
            TtsInfo ttsInfo = new TtsInfo();
            ttsInfo.language = this.language;
            ttsInfo.defaultVoiceSpeaker = this.defaultVoiceSpeaker;
            ttsInfo.defaultSpeed = this.defaultSpeed;
            ttsInfo.supportSpeakers = this.supportSpeakers;
            return ttsInfo;
        }
    }
}
