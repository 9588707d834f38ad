/*
 * Plays out three rounds in order: recognition, synthesis and understanding. Each round first
 * registers a proxy whose listener answers at once through that same proxy, then lets a fresh
 * ClientApp send one command and print every reply. The listeners reach their proxy through the
 * fields below, which createMessenger's return value fills in before any command is sent, so the
 * field is already set when a listener runs.
 */
package com.velrerix.enginelib;

import com.velrerix.enginelib.common.UConstant;
import com.velrerix.enginelib.ipc.EventMessage;
import com.velrerix.enginelib.nlp.NlpProxy;
import com.velrerix.enginelib.nlp.UnderstandResult;
import com.velrerix.enginelib.recognize.RecognizeListener;
import com.velrerix.enginelib.recognize.RecognizeProxy;
import com.velrerix.enginelib.tts.TtsInfo;
import com.velrerix.enginelib.tts.TtsListener;
import com.velrerix.enginelib.tts.TtsProxy;
import com.velrerix.enginelib.tts.TtsSpeaker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runnable example, not a test: an engine app answers a client app through the library, one engine
 * at a time, and every reply the client gets is printed. Run: mvn -q test -Dtest=EngineExample
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {
    private RecognizeProxy mRecognizer;
    private TtsProxy mTts;
    private NlpProxy mNlp;

    @Test
    public void run() throws Exception {
        System.out.println("== recognition: start in continuous mode");
        mRecognizer = RecognizeProxy.createMessenger(new RecognizeListener() {
            @Override
            public void startRecognize(boolean isContinue, int timeOut) {
                // Answers synchronously with begin, one result text that echoes the arguments, and
                // end.
                mRecognizer.onBeginRecognize();
                mRecognizer.onRecognizeResult("started " + (isContinue ? "continuous" : "single")
                        + " with time-out " + timeOut);
                mRecognizer.onEndRecognize();
            }

            @Override
            public void stopRecognize() {
            }
        }, ClientApp.mainHandler());
        // A valueInt1 of 1 selects continuous mode. RecognizeProxyTest expects timeOut 0 when
        // valueInt1 is 1, and 30 when it is 0.
        exchange(new EventMessage.Builder().setEvent(UConstant.AsrCode.EVENT_CALL_START_RECOGNIZE).setValueInt1(1));

        System.out.println("== synthesis: info query, then speak a text");
        mTts = TtsProxy.createMessenger(new TtsListener() {
            @Override
            public void startTts(String ttsTxt) {
                // The duration is an estimate of 0.08 per character. For example, "Good morning"
                // has 12 characters, which gives about 0.96.
                mTts.onTtsStart(ttsTxt.length() * 0.08f);
                mTts.onTtsStop();
            }

            @Override
            public void stopTts() {
            }

            @Override
            public void setSpeakerName(String name) {
            }

            @Override
            public void setTtsSpeed(int speed) {
            }

            @Override
            public void setTtsVolume(int volume) {
            }

            @Override
            public List<TtsInfo> getSupportTtsInfos() {
                // The default speaker anna is one of the supported speakers, as
                // TtsInfo.Builder.build requires; TtsProxyTest shows that an unlisted default is
                // refused.
                return Collections.singletonList(new TtsInfo.Builder().setLanguage("en-US")
                        .setDefaultVoiceSpeaker("anna").setDefaultSpeed(5)
                        .setSupportSpeakers(Arrays.asList(new TtsSpeaker("anna", false), new TtsSpeaker("tom", true)))
                        .build());
            }
        }, ClientApp.mainHandler());
        // The query takes no arguments. Its reply carries the list returned by getSupportTtsInfos.
        exchange(new EventMessage.Builder().setEvent(UConstant.TtsCode.EVENT_CALL_GET_TTS_INFO));
        exchange(new EventMessage.Builder().setEvent(UConstant.TtsCode.EVENT_CALL_START_TTS).setValueStr1("Good morning"));

        System.out.println("== understanding: a text and a request id");
        mNlp = NlpProxy.createMessenger((text, requestId) -> {
            UnderstandResult.Intent intent = new UnderstandResult.Intent();
            // The first word becomes the intent name and the word count its only parameter. For
            // example, "play some jazz" gives name "play" and words 3.
            intent.name = text.split(" ")[0];
            intent.parameters = new JSONObject(Collections.singletonMap("words", text.split(" ").length));
            UnderstandResult.Fulfillment fulfillment = new UnderstandResult.Fulfillment();
            fulfillment.speech = "You said: " + text;
            // Contexts are passed as null. The text and requestId are passed back so the client
            // can match the reply to request-1.
            mNlp.onNlpResult(intent, fulfillment, null, text, requestId);
        }, ClientApp.mainHandler());
        // valueStr1 carries the text and valueStr2 the request id; the lambda receives them as its
        // two arguments.
        exchange(new EventMessage.Builder().setEvent(UConstant.NlpCode.EVENT_CALL_NLP)
                .setValueStr1("play some jazz").setValueStr2("request-1"));
    }

    /** The client's part: send one command and print each reply. */
    private static void exchange(EventMessage.Builder command) throws Exception {
        // A new client per command, so its replies list holds only this command's answers.
        ClientApp client = new ClientApp();
        EventMessage sent = command.build();
        System.out.println("client sends event " + sent.event);
        // send idles the main looper, which runs both the proxy's handler and the client's reply
        // handler. The listener's immediate replies are therefore already collected when the loop
        // below reads them.
        client.send(sent);
        for (EventMessage reply : client.replies) {
            StringBuilder line = new StringBuilder("  reply event " + reply.event + " sub-code " + reply.valueInt1);
            // Only fields that were filled in are printed: strings that are not null, a duration
            // that is not zero, and an info list that is present.
            if (reply.valueStr1 != null) line.append(" valueStr1=").append(reply.valueStr1);
            if (reply.valueStr2 != null) line.append(" valueStr2=").append(reply.valueStr2);
            if (reply.ttsDuration != 0) line.append(" ttsDuration=").append(reply.ttsDuration);
            if (reply.ttsInfoList != null) {
                for (TtsInfo info : reply.ttsInfoList) {
                    line.append(" tts ").append(info.language).append(" default ").append(info.defaultVoiceSpeaker);
                    for (TtsSpeaker speaker : info.supportSpeakers) {
                        line.append(" [").append(speaker.name).append(speaker.male ? " male]" : " female]");
                    }
                }
            }
            System.out.println(line);
        }
    }
}
