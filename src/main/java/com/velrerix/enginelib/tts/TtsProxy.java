/*
 * Bridges a speech synthesizer to the IPC channel in both directions. onReceiveMsg turns incoming
 * EventMessages into calls on the wrapped TtsListener, including one query whose answer is sent
 * back as a new message. Each TtsCallback report is packed into an EventMessage and handed to
 * IPCMessenger.sendIPCMessage. Instances come only from createMessenger, and the constructor
 * registers the proxy with IPCMessenger as the receiver on the given Handler.
 */
package com.velrerix.enginelib.tts;

import android.os.Handler;

import com.velrerix.enginelib.common.UConstant;
import com.velrerix.enginelib.ipc.EventMessage;
import com.velrerix.enginelib.ipc.IMessageReceiver;
import com.velrerix.enginelib.ipc.IPCMessenger;

/**
 * TTS引擎模块代理关联类
 */

public class TtsProxy implements TtsCallback, IMessageReceiver {
    /**
     * May be null; each command is then ignored, and the info query gets no reply.
     */
    private TtsListener mSpeechListener;

    private TtsProxy(TtsListener listener, Handler msgHandler) {
        mSpeechListener = listener;
        // Registration inside the constructor means messages may arrive as soon as the proxy
        // exists.
        IPCMessenger.get().setMsgReceiver(this, msgHandler);
    }

    /**
     * 创建TTS引擎关联类
     *
     * @param listener      语音合成控制代理类
     * @param msgHandler    消息处理执行Handler
     */
    public static TtsProxy createMessenger(TtsListener listener, Handler msgHandler) {
        return new TtsProxy(listener, msgHandler);
    }

    private void sendMessage(EventMessage message) {
        IPCMessenger.get().sendIPCMessage(message);
    }

    @Override
    public void onReceiveMsg(EventMessage message) {
        if (null != message) {
            // Text commands read valueStr1 and numeric ones read valueInt1; null messages and
            // unknown events are dropped.
            switch (message.event) {
                case UConstant.TtsCode.EVENT_CALL_START_TTS:
                    startSpeaking(message.valueStr1);
                    break;
                case UConstant.TtsCode.EVENT_CALL_STOP_TTS:
                    stopSpeaking();
                    break;
                case UConstant.TtsCode.EVENT_CALL_SET_TTS_NAME:
                    setVoiceName(message.valueStr1);
                    break;
                case UConstant.TtsCode.EVENT_CALL_SET_TTS_SPEED:
                    setTtsSpeed(message.valueInt1);
                    break;
                case UConstant.TtsCode.EVENT_CALL_SET_TTS_VOLUME:
                    setTtsVolume(message.valueInt1);
                    break;
                case UConstant.TtsCode.EVENT_CALL_GET_TTS_INFO:
                    // This is the only incoming event that produces an outgoing message.
                    getTtsInfos();
                    break;
                default:
            }
        }
    }

    private void startSpeaking(String txt) {
        if (mSpeechListener != null) {
            mSpeechListener.startTts(txt);
        }
    }

    private void stopSpeaking() {
        if (mSpeechListener != null) {
            mSpeechListener.stopTts();
        }
    }


    private void setVoiceName(String voiceName) {
        if (mSpeechListener != null) {
            mSpeechListener.setSpeakerName(voiceName);
        }
    }

    private void setTtsSpeed(int speed) {
        if (mSpeechListener != null) {
            mSpeechListener.setTtsSpeed(speed);
        }
    }

    private void setTtsVolume(int volume) {
        if (mSpeechListener != null) {
            mSpeechListener.setTtsVolume(volume);
        }
    }

    /**
     * Replies with the event EVENT_CALLBACK_TTS, the kind EVENT_CALLBACK_TTS_INFO in valueInt1,
     * and the listener's list attached through setTtsInfos. Nothing is sent when no listener is
     * set.
     */
    private void getTtsInfos() {
        if (mSpeechListener != null) {
            sendMessage(new EventMessage.Builder()
                    .setEvent(UConstant.TtsCode.EVENT_CALLBACK_TTS)
                    .setValueInt1(UConstant.TtsCode.EVENT_CALLBACK_TTS_INFO)
                    .setTtsInfos(mSpeechListener.getSupportTtsInfos())
                    .build());
        }
    }


    @Override
    public void onTtsStart(float ttsDuration) {
        // All reports share the event EVENT_CALLBACK_TTS and name their kind in valueInt1; the
        // duration goes in through setTtsDuration.
        sendMessage(new EventMessage.Builder()
                .setEvent(UConstant.TtsCode.EVENT_CALLBACK_TTS)
                .setValueInt1(UConstant.TtsCode.EVENT_CALLBACK_TTS_START)
                .setTtsDuration(ttsDuration)
                .build());
    }

    @Override
    public void onTtsStop() {
        // The stop report carries no payload beyond its kind.
        sendMessage(new EventMessage.Builder()
                .setEvent(UConstant.TtsCode.EVENT_CALLBACK_TTS)
                .setValueInt1(UConstant.TtsCode.EVENT_CALLBACK_TTS_STOP)
                .build());
    }

    @Override
    public void onTtsError() {
        // The error report carries no code, unlike the recognition error report.
        sendMessage(new EventMessage.Builder()
                .setEvent(UConstant.TtsCode.EVENT_CALLBACK_TTS)
                .setValueInt1(UConstant.TtsCode.EVENT_CALLBACK_TTS_ERROR)
                .build());
    }

    @Override
    public void onSpeakProgress(int progress) {
        // The progress value is set through setSpeakProgress rather than through a generic int
        // slot.
        sendMessage(new EventMessage.Builder()
                .setEvent(UConstant.TtsCode.EVENT_CALLBACK_TTS)
                .setValueInt1(UConstant.TtsCode.EVENT_CALLBACK_TTS_PROGRESS)
                .setSpeakProgress(progress)
                .build());
    }
}
