package com.velrerix.enginelib.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A bound service to create a communication
 * channel for the client to send messages to this server.
 */

public class MessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same singleton binder, so all clients share one inbound channel.
        return IPCMessenger.get().getIBinder();
    }

}
