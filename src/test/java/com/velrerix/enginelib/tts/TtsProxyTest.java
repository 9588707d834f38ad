/*
 * Checks TtsProxy commands and callbacks, plus TtsInfo.Builder validation. Five commands must
 * reach the listener in order with their arguments. An info query and four engine callbacks must
 * then come back as EVENT_CALLBACK_TTS replies in that order. build must throw
 * InvalidParameterException for each bad input and keep a good one as given.
 */
package com.velrerix.enginelib.tts;

import static com.velrerix.enginelib.ClientApp.event;
import static com.velrerix.enginelib.common.UConstant.TtsCode.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.velrerix.enginelib.ClientApp;
import com.velrerix.enginelib.ipc.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TtsProxyTest {

    @Test
    public void commandsReachTheEngineAndCallbacksReachTheClient() throws Exception {
        List<String> calls = new ArrayList<>();
        // Kept in a variable so the reply can be checked for this very list.
        List<TtsInfo> infos = Collections.singletonList(new TtsInfo.Builder()
                .setLanguage("en").setDefaultVoiceSpeaker("anna")
                .setSupportSpeakers(Collections.singletonList(new TtsSpeaker("anna", false)))
                .build());
        TtsProxy proxy = TtsProxy.createMessenger(new TtsListener() {
            @Override
            public void startTts(String ttsTxt) {
                calls.add("start " + ttsTxt);
            }

            @Override
            public void stopTts() {
                calls.add("stop");
            }

            @Override
            public void setSpeakerName(String name) {
                calls.add("speaker " + name);
            }

            @Override
            public void setTtsSpeed(int speed) {
                calls.add("speed " + speed);
            }

            @Override
            public void setTtsVolume(int volume) {
                calls.add("volume " + volume);
            }

            @Override
            public List<TtsInfo> getSupportTtsInfos() {
                return infos;
            }
        }, ClientApp.mainHandler());
        ClientApp client = new ClientApp();

        client.send(new EventMessage.Builder().setEvent(EVENT_CALL_START_TTS).setValueStr1("hello").build());
        client.send(event(EVENT_CALL_STOP_TTS));
        client.send(new EventMessage.Builder().setEvent(EVENT_CALL_SET_TTS_NAME).setValueStr1("anna").build());
        client.send(new EventMessage.Builder().setEvent(EVENT_CALL_SET_TTS_SPEED).setValueInt1(5).build());
        client.send(new EventMessage.Builder().setEvent(EVENT_CALL_SET_TTS_VOLUME).setValueInt1(8).build());
        // Each argument arrives unchanged: valueStr1 carries the text and the speaker name, and
        // valueInt1 carries the speed and the volume.
        assertEquals(Arrays.asList("start hello", "stop", "speaker anna", "speed 5", "volume 8"), calls);

        // The query is sent before the four callbacks below, so its reply is the first one
        // collected.
        client.send(event(EVENT_CALL_GET_TTS_INFO));
        proxy.onTtsStart(2.5f);
        proxy.onTtsStop();
        proxy.onTtsError();
        proxy.onSpeakProgress(40);
        ClientApp.idle();

        client.assertReplies(EVENT_CALLBACK_TTS, EVENT_CALLBACK_TTS_INFO, EVENT_CALLBACK_TTS_START,
                EVENT_CALLBACK_TTS_STOP, EVENT_CALLBACK_TTS_ERROR, EVENT_CALLBACK_TTS_PROGRESS);
        List<EventMessage> replies = client.replies;
        // The test expects the reply to carry the listener's own list object, not an equal copy.
        assertSame(infos, replies.get(0).ttsInfoList);
        // The duration travels in ttsDuration and the progress in speakProgress.
        assertEquals(2.5f, replies.get(1).ttsDuration, 0f);
        assertEquals(40, replies.get(4).speakProgress);
    }

    @Test
    public void buildRefusesInvalidInfoAndKeepsAValidOne() {
        List<TtsSpeaker> speakers = Arrays.asList(new TtsSpeaker("anna", false), new TtsSpeaker("tom", true));
        // The refused cases, in order, are: an empty language, an empty default speaker, no
        // speaker list, an empty list, and a default speaker (bob) not among the supported ones.
        assertRefused(new TtsInfo.Builder().setLanguage("").setDefaultVoiceSpeaker("anna").setSupportSpeakers(speakers));
        assertRefused(new TtsInfo.Builder().setLanguage("en").setDefaultVoiceSpeaker("").setSupportSpeakers(speakers));
        assertRefused(new TtsInfo.Builder().setLanguage("en").setDefaultVoiceSpeaker("anna"));
        assertRefused(new TtsInfo.Builder().setLanguage("en").setDefaultVoiceSpeaker("anna")
                .setSupportSpeakers(new ArrayList<>()));
        assertRefused(new TtsInfo.Builder().setLanguage("en").setDefaultVoiceSpeaker("bob").setSupportSpeakers(speakers));

        // Valid because tom is one of the supported speakers.
        TtsInfo info = new TtsInfo.Builder().setLanguage("en").setDefaultVoiceSpeaker("tom")
                .setDefaultSpeed(5).setSupportSpeakers(speakers).build();
        assertEquals("tom", info.defaultVoiceSpeaker);
        // build keeps the caller's list object, so later changes to speakers show in info.
        assertSame(speakers, info.supportSpeakers);
    }

    /**
     * build runs inside assertThrows, so a builder that succeeds fails the test.
     */
    private static void assertRefused(TtsInfo.Builder builder) {
        assertThrows(InvalidParameterException.class, builder::build);
    }
}
