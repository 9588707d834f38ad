/*
 * Bridges a recognition engine to the IPC channel in both directions. onReceiveMsg routes incoming
 * EventMessages to the start and stop calls of the wrapped RecognizeListener. Each
 * RecognizeCallback report is packed into an EventMessage and passed to
 * IPCMessenger.sendIPCMessage. Instances come only from createMessenger, and the constructor
 * registers the new proxy with IPCMessenger as the message receiver for the given Handler.
 */
package com.velrerix.enginelib.recognize;

import android.os.Handler;

import com.velrerix.enginelib.common.UConstant;
import com.velrerix.enginelib.ipc.EventMessage;
import com.velrerix.enginelib.ipc.IMessageReceiver;
import com.velrerix.enginelib.ipc.IPCMessenger;

/**
 * ASR引擎模块代理关联类
 */

public class RecognizeProxy implements RecognizeCallback, IMessageReceiver {
    /**
     * May be null; every forwarding method checks it and then does nothing.
     */
    private RecognizeListener mSpeechListener;

    private RecognizeProxy(RecognizeListener listener, Handler msgHandler) {
        mSpeechListener = listener;
        // Registration happens inside the constructor, so the proxy can receive messages as soon
        // as it exists.
        IPCMessenger.get().setMsgReceiver(this, msgHandler);
    }

    /**
     * 创建ASR引擎关联类
     *
     * @param listener      录音控制代理类
     * @param msgHandler    消息处理执行Handler
     */
    public static RecognizeProxy createMessenger(RecognizeListener listener, Handler msgHandler) {
        return new RecognizeProxy(listener, msgHandler);
    }

    private void sendMessage(EventMessage message) {
        IPCMessenger.get().sendIPCMessage(message);
    }

    @Override
    public void onReceiveMsg(EventMessage message) {
        if (null != message) {
            // Null messages and unknown events are dropped silently.
            switch (message.event) {
                case UConstant.AsrCode.EVENT_CALL_START_RECOGNIZE:
                    // Only valueInt1 == 1 selects continuous mode; 0 or any other value means
                    // single-shot.
                    startRecognize(1 == message.valueInt1);
                    break;
                case UConstant.AsrCode.EVENT_CALL_STOP_RECOGNIZE:
                    stopRecognize();
                    break;
                default:
                    break;
            }
        }
    }

    private void startRecognize(boolean isContinue) {
        if (mSpeechListener != null) {
            // Continuous mode gets timeout 0 and single-shot gets 30. For example, valueInt1 1
            // calls startRecognize(true, 0), and valueInt1 0 calls startRecognize(false, 30).
            mSpeechListener.startRecognize(isContinue, isContinue ? 0 : 30);
        }
    }

    private void stopRecognize() {
        if (mSpeechListener != null) {
            mSpeechListener.stopRecognize();
        }
    }


    @Override
    public void onVolumeChanged(int volume) {
        // All callbacks share the event EVENT_CALLBACK_RECOGNIZE and put their kind in valueInt1;
        // the volume travels in valueInt2.
        sendMessage(new EventMessage.Builder()
                .setEvent(UConstant.AsrCode.EVENT_CALLBACK_RECOGNIZE)
                .setValueInt1(UConstant.AsrCode.EVENT_VOLUME_CHANGE)
                .setValueInt2(volume)
                .build());
    }

    @Override
    public void onBeginRecognize() {
        sendMessage(new EventMessage.Builder()
                .setEvent(UConstant.AsrCode.EVENT_CALLBACK_RECOGNIZE)
                .setValueInt1(UConstant.AsrCode.EVENT_BEGIN_RECOGNIZE)
                .build());
    }

    @Override
    public void onEndRecognize() {
        sendMessage(new EventMessage.Builder()
                .setEvent(UConstant.AsrCode.EVENT_CALLBACK_RECOGNIZE)
                .setValueInt1(UConstant.AsrCode.EVENT_END_RECOGNIZE)
                .build());
    }

    @Override
    public void onErrorRecognize(int eCode) {
        // The error code travels in valueInt2, the same slot the volume uses.
        sendMessage(new EventMessage.Builder()
                .setEvent(UConstant.AsrCode.EVENT_CALLBACK_RECOGNIZE)
                .setValueInt1(UConstant.AsrCode.EVENT_ERROR_RECOGNIZE)
                .setValueInt2(eCode)
                .build());
    }

    @Override
    public void onRecognizeResult(String result) {
        // The recognized text travels in valueStr1.
        sendMessage(new EventMessage.Builder()
                .setEvent(UConstant.AsrCode.EVENT_CALLBACK_RECOGNIZE)
                .setValueInt1(UConstant.AsrCode.EVENT_RESULT_RECOGNIZE)
                .setValueStr1(result)
                .build());
    }
}
