/*
 * Holds the constants shared by both ends of the message channel: the Bundle key under which an
 * EventMessage travels, and the int codes stored in EventMessage.event. Each nested class uses its
 * own numeric band (Asr 1–25, Tts 100–130, Nlp 150–151), so a receiver can switch on a single int
 * without codes from different groups colliding.
 */
package com.velrerix.enginelib.common;

public class UConstant {
    /**
     * IPCMessenger uses this key both to pack and to unpack a message; if the two sides disagree,
     * getParcelable returns null and every incoming message is dropped without being delivered.
     */
    public static final String EVENT_CONTENT = "speech_sdk_event";

    /**
     * Asr回调码定义
     */

    public static class AsrCode{
        /**
         * Codes named CALL occupy 1–3, and the callback and recognition codes start at 20, keeping
         * the two kinds apart inside the Asr band.
         */
        public static final int EVENT_CALL_BUILD= 1;


        public static final int EVENT_CALL_START_RECOGNIZE= 2;
        public static final int EVENT_CALL_STOP_RECOGNIZE= 3;

        public static final int EVENT_CALLBACK_RECOGNIZE= 20;
        public static final int EVENT_BEGIN_RECOGNIZE= 21;
        public static final int EVENT_END_RECOGNIZE= 22;
        public static final int EVENT_RESULT_RECOGNIZE= 23;
        public static final int EVENT_ERROR_RECOGNIZE= 24;
        public static final int EVENT_VOLUME_CHANGE= 25;
    }

    /**
     * TTS回调码定义
     */
    public static class TtsCode{
        //调用码
        public static final int EVENT_CALL_START_TTS = 100;
        public static final int EVENT_CALL_STOP_TTS = 101;
        public static final int EVENT_CALL_SET_TTS_NAME= 102;
        public static final int EVENT_CALL_SET_TTS_SPEED= 103;
        public static final int EVENT_CALL_SET_TTS_VOLUME= 104;
        public static final int EVENT_CALL_GET_TTS_INFO= 105;

        //回调码
        public static final int EVENT_CALLBACK_TTS= 125;
        public static final int EVENT_CALLBACK_TTS_START = 126;
        public static final int EVENT_CALLBACK_TTS_STOP = 127;
        public static final int EVENT_CALLBACK_TTS_INFO= 128;
        public static final int EVENT_CALLBACK_TTS_ERROR= 129;
        public static final int EVENT_CALLBACK_TTS_PROGRESS = 130;
    }

    /**
     * NLP回调码定义
     */
    public static class NlpCode{
        //调用码
        public static final int EVENT_CALL_NLP= 150;

        //回调码
        public static final int EVENT_CALLBACK_NLP= 151;
        /**
         * This is a string, not an event code; NlpProxy writes it as the source of every result it
         * builds.
         */
        public static final String NLP_SOURCE_THIRD_PARTY = "nlp_source_third_party";
    }

    public static class ErrorCode{
        public static final int CODE_NET_TIME_OUT = 10120;
    }
}
