/*
 * Checks the messenger transport the proxies share. It verifies that every binding of
 * MessageService yields the same binder and that a command runs on the looper of the Handler given
 * to createMessenger. It also checks that a reply goes to the replyTo of the latest command, and
 * that a filled-in EventMessage survives a Parcel round trip.
 */
package com.velrerix.enginelib.ipc;

import static com.velrerix.enginelib.common.UConstant.NlpCode.EVENT_CALL_NLP;
import static com.velrerix.enginelib.common.UConstant.TtsCode.EVENT_CALLBACK_TTS;
import static com.velrerix.enginelib.common.UConstant.TtsCode.EVENT_CALLBACK_TTS_INFO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;

import com.velrerix.enginelib.ClientApp;
import com.velrerix.enginelib.nlp.NlpProxy;
import com.velrerix.enginelib.tts.TtsInfo;
import com.velrerix.enginelib.tts.TtsSpeaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IPCMessengerTest {

    @Test
    public void clientsShareOneBinderAndCommandsRunOnTheProxysHandler() throws Exception {
        // Two bindings must return the same object, so the two clients below talk to one service.
        assertSame(ClientApp.bind(), ClientApp.bind());

        HandlerThread engineThread = new HandlerThread("engine");
        engineThread.start();
        List<Thread> threads = new ArrayList<>();
        // The callback only records the thread it ran on and sends no reply.
        NlpProxy proxy = NlpProxy.createMessenger((text, requestId) -> threads.add(Thread.currentThread()),
                new Handler(engineThread.getLooper()));
        ClientApp first = new ClientApp();
        ClientApp second = new ClientApp();

        first.send(ClientApp.event(EVENT_CALL_NLP));
        // ClientApp.send idles only the main looper, so the engine thread's looper must be idled
        // here before the command is handled.
        shadowOf(engineThread.getLooper()).idle();
        // Exactly one call, made on the engine thread rather than the test thread.
        assertEquals(Collections.singletonList(engineThread), threads);

        // The reply goes to the replyTo of the latest message.
        second.send(ClientApp.event(EVENT_CALL_NLP));
        // The result is sent straight from the test with no matching engine step. Its routing
        // depends only on the replyTo carried by second's message, the latest to arrive.
        proxy.onNlpResultStr("{}", "r");
        // The reply handler lives on the main looper, so that looper must be idled before the
        // replies are checked.
        ClientApp.idle();
        assertTrue(first.replies.isEmpty());
        assertEquals(1, second.replies.size());
        // Stops the engine thread so it does not outlive the test.
        engineThread.quit();
    }

    @Test
    public void eventMessageCrossesAsParcel() {
        TtsInfo info = new TtsInfo.Builder().setLanguage("en").setDefaultVoiceSpeaker("tom").setDefaultSpeed(4)
                .setSupportSpeakers(Arrays.asList(new TtsSpeaker("anna", false), new TtsSpeaker("tom", true)))
                .build();
        EventMessage sent = new EventMessage.Builder().setEvent(EVENT_CALLBACK_TTS).setValueInt1(EVENT_CALLBACK_TTS_INFO)
                .setValueInt2(-3).setValueStr1("one").setValueStr2("two").setTtsInfos(Collections.singletonList(info))
                .setSpeakProgress(55).setTtsDuration(1.5f).build();

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds the parcel so that CREATOR reads from the start of what writeToParcel wrote;
        // without this the read would begin after the data.
        parcel.setDataPosition(0);
        EventMessage got = EventMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(EVENT_CALLBACK_TTS, got.event);
        assertEquals(EVENT_CALLBACK_TTS_INFO, got.valueInt1);
        assertEquals(-3, got.valueInt2);
        assertEquals("one", got.valueStr1);
        assertEquals("two", got.valueStr2);
        assertEquals(55, got.speakProgress);
        // A delta of 0 demands that the float comes back exactly.
        assertEquals(1.5f, got.ttsDuration, 0f);
        TtsInfo gotInfo = got.ttsInfoList.get(0);
        assertEquals(1, got.ttsInfoList.size());
        assertEquals("en", gotInfo.language);
        assertEquals("tom", gotInfo.defaultVoiceSpeaker);
        assertEquals(4, gotInfo.defaultSpeed);
        // Speaker order and each male flag must survive, not just the count.
        assertEquals("anna", gotInfo.supportSpeakers.get(0).name);
        assertFalse(gotInfo.supportSpeakers.get(0).male);
        assertEquals("tom", gotInfo.supportSpeakers.get(1).name);
        assertTrue(gotInfo.supportSpeakers.get(1).male);
    }
}
