package com.velrerix.enginelib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.velrerix.enginelib.common.UConstant;
import com.velrerix.enginelib.ipc.EventMessage;
import com.velrerix.enginelib.ipc.MessageService;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The client app's side, as tests and the example play it: binds MessageService, sends
 * EventMessage commands with replyTo set, and collects the engine's replies.
 */
public class ClientApp {
    public final List<EventMessage> replies = new ArrayList<>();
    private final Messenger mService;
    /**
     * Replies are handled on the main looper, so they are only collected when idle() runs it.
     */
    private final Messenger mReplyTo = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        Bundle data = msg.getData();
        // The class loader must be set before getParcelable, or the Bundle cannot unparcel an
        // EventMessage.
        data.setClassLoader(EventMessage.class.getClassLoader());
        replies.add(data.getParcelable(UConstant.EVENT_CONTENT));
        return true;
    }));

    public ClientApp() {
        mService = new Messenger(bind());
    }

    public static android.os.IBinder bind() {
        // Each call sets up the service again, yet IPCMessengerTest shows the same binder comes
        // back, so every client reaches one engine side.
        return Robolectric.setupService(MessageService.class).onBind(new Intent());
    }

    /** Sends the command and lets the main looper run until it and any reply are handled. */
    public void send(EventMessage event) throws RemoteException {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putParcelable(UConstant.EVENT_CONTENT, event);
        msg.setData(data);
        msg.replyTo = mReplyTo;
        mService.send(msg);
        idle();
    }

    public static void idle() {
        // This runs only the main looper. Work posted to another looper needs its own idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** Checks that the replies are the given event with these sub-codes (valueInt1), in order. */
    public void assertReplies(int event, int... subCodes) {
        // Sizes are compared first, so an extra or missing reply fails even when the first replies
        // match.
        org.junit.Assert.assertEquals(subCodes.length, replies.size());
        for (int i = 0; i < subCodes.length; i++) {
            org.junit.Assert.assertEquals(event, replies.get(i).event);
            org.junit.Assert.assertEquals(subCodes[i], replies.get(i).valueInt1);
        }
    }

    public static EventMessage event(int event) {
        return new EventMessage.Builder().setEvent(event).build();
    }
}
