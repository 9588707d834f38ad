/*
 * Drives RecognizeProxy both ways. Three client commands must reach the listener in order with the
 * expected arguments. Then five engine callbacks must reach the client as EVENT_CALLBACK_RECOGNIZE
 * replies, each with a sub-code in valueInt1 that names the kind of callback and with its data in
 * the other fields.
 */
package com.velrerix.enginelib.recognize;

import static com.velrerix.enginelib.ClientApp.event;
import static com.velrerix.enginelib.common.UConstant.AsrCode.*;
import static com.velrerix.enginelib.common.UConstant.ErrorCode.CODE_NET_TIME_OUT;
import static org.junit.Assert.assertEquals;

import com.velrerix.enginelib.ClientApp;
import com.velrerix.enginelib.ipc.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecognizeProxyTest {

    @Test
    public void commandsReachTheEngineAndCallbacksReachTheClient() throws Exception {
        List<String> calls = new ArrayList<>();
        RecognizeProxy proxy = RecognizeProxy.createMessenger(new RecognizeListener() {
            @Override
            public void startRecognize(boolean isContinue, int timeOut) {
                calls.add("start " + isContinue + " " + timeOut);
            }

            @Override
            public void stopRecognize() {
                calls.add("stop");
            }
        }, ClientApp.mainHandler());
        ClientApp client = new ClientApp();

        // valueInt1 1 and then 0 test both modes; the derived arguments are checked below.
        client.send(new EventMessage.Builder().setEvent(EVENT_CALL_START_RECOGNIZE).setValueInt1(1).build());
        client.send(new EventMessage.Builder().setEvent(EVENT_CALL_START_RECOGNIZE).setValueInt1(0).build());
        client.send(event(EVENT_CALL_STOP_RECOGNIZE));
        // The proxy is expected to turn valueInt1 1 into continuous with timeOut 0, and valueInt1
        // 0 into single with timeOut 30.
        assertEquals(Arrays.asList("start true 0", "start false 30", "stop"), calls);

        // These replies are only collected once the main looper is idled below.
        proxy.onBeginRecognize();
        proxy.onRecognizeResult("turn on the light");
        proxy.onErrorRecognize(CODE_NET_TIME_OUT);
        proxy.onVolumeChanged(7);
        proxy.onEndRecognize();
        ClientApp.idle();

        // The order of the sub-codes must match the order of the calls above.
        client.assertReplies(EVENT_CALLBACK_RECOGNIZE, EVENT_BEGIN_RECOGNIZE, EVENT_RESULT_RECOGNIZE,
                EVENT_ERROR_RECOGNIZE, EVENT_VOLUME_CHANGE, EVENT_END_RECOGNIZE);
        List<EventMessage> replies = client.replies;
        assertEquals("turn on the light", replies.get(1).valueStr1);
        // The error code and the volume level both travel in valueInt2, while the result text
        // travels in valueStr1.
        assertEquals(CODE_NET_TIME_OUT, replies.get(2).valueInt2);
        assertEquals(7, replies.get(3).valueInt2);
    }
}
