package com.velrerix.enginelib.ipc;

/**
 * The interface to receive message, the receiving side should implements this.
 */

public interface IMessageReceiver {
    /**
     * May run on the handler given to IPCMessenger.setMsgReceiver, or on the incoming handler's
     * thread if none was set.
     */
    void onReceiveMsg(EventMessage eventMessage);
}
