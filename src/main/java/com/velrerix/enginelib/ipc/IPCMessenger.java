/*
 * A single per-process object that exposes one Messenger for incoming messages. It replies through
 * the Messenger named in replyTo by the most recent incoming message that carried one. Each
 * incoming Message is unpacked from its Bundle under UConstant.EVENT_CONTENT and handed to the one
 * registered IMessageReceiver, on the Handler supplied with it if there is one. sendIPCMessage
 * drops its message silently until some incoming message has supplied a replyTo.
 */
package com.velrerix.enginelib.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.velrerix.enginelib.common.UConstant;

/**
 * A singleton to handle send and receiving message.
 */

public class IPCMessenger {
    private Messenger mReplyMessenger = null;
    private IMessageReceiver mMsgReceiver;
    private Handler mMsgHandler;
    /**
     * The Handler(Callback) constructor binds to the Looper of the thread that first calls get(),
     * so that thread must have a Looper.
     */
    private Handler mInComingHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.replyTo != null) {
                // Only a non-null replyTo replaces the stored one, so replies go to whichever
                // client most recently supplied one.
                mReplyMessenger = msg.replyTo;
            }
            Bundle messageData = msg.getData();
            // Without this class loader, the Bundle may be unable to resolve EventMessage and
            // TtsInfo while unparceling.
            messageData.setClassLoader(getClass().getClassLoader());
            EventMessage eventMsg = messageData.getParcelable(UConstant.EVENT_CONTENT);
            if (null != eventMsg) {
                onReceiveMsg(eventMsg);
            }
            return false;
        }
    });

    private IPCMessenger() {
    }

    /**
     * Set the MessageReceiver
     * @param msgReceiver
     * @param msgHandler the handler message should be called back in.
     */
    public void setMsgReceiver(IMessageReceiver msgReceiver, Handler msgHandler) {
        mMsgReceiver = msgReceiver;
        mMsgHandler = msgHandler;
    }

    private void onReceiveMsg(final EventMessage event) {
        if (null == mMsgReceiver) {
            Log.e("IPCMessenger", "no MsgReceiver to handle message!!");
            return;
        }
        if(null != mMsgHandler){
            mMsgHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMsgReceiver.onReceiveMsg(event);
                }
            });
        }else{
            mMsgReceiver.onReceiveMsg(event);
        }

    }

    /**
     * Field initializers run in textual order, and this one comes after mInComingHandler, so the
     * handler already exists when this Messenger wraps it.
     */
    private Messenger mInComingMessenger = new Messenger(mInComingHandler);

    /**
     * The instance holder for the IPCMessenger
     */
    private static class Instance {
        /**
         * Holder-class idiom: the instance is created when get() first loads this class, and class
         * initialization guarantees it is built only once.
         */
        public static IPCMessenger instance = new IPCMessenger();
    }

    /**
     * Get the IPCMessenger singleton.
     * @return
     */
    public static IPCMessenger get() {
        return Instance.instance;
    }

    /**
     * Get the messenger to receive the message
     * @return
     */
    public IBinder getIBinder() {
        return mInComingMessenger.getBinder();
    }

    private Message assembleMsg(EventMessage eventMessage) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putParcelable(UConstant.EVENT_CONTENT, eventMessage);
        msg.setData(data);
        return msg;
    }

    /**
     * Send the message
     * @param eventMessage The message template.
     */
    public void sendIPCMessage(EventMessage eventMessage) {
        // mReplyMessenger is still null until an incoming message carries a replyTo.
        if (null == mReplyMessenger) {
            return;
        }
        try {
            mReplyMessenger.send(assembleMsg(eventMessage));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
