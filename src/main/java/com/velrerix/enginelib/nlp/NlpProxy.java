/*
 * Connects Nlp requests that arrive through IPCMessenger to a local NlpListener, and sends results
 * back the same way. The constructor registers the proxy as IPCMessenger's receiver, replacing any
 * earlier receiver. An incoming EVENT_CALL_NLP message passes its text and request id to startNlp.
 * onNlpResult turns the intent, fulfillment, contexts and source text into JSON and sends it back
 * as EVENT_CALLBACK_NLP, with the request id in the same slot.
 */
package com.velrerix.enginelib.nlp;

import android.os.Handler;

import com.velrerix.enginelib.common.UConstant;
import com.velrerix.enginelib.ipc.EventMessage;
import com.velrerix.enginelib.ipc.IMessageReceiver;
import com.velrerix.enginelib.ipc.IPCMessenger;

import java.util.List;

public class NlpProxy implements NlpCallback, IMessageReceiver {

    private NlpListener mNlpListener;

    private NlpProxy(NlpListener nlpListener, Handler listenerHandler) {
        mNlpListener = nlpListener;
        // IPCMessenger holds only one receiver, so creating a second NlpProxy cuts the first off
        // from incoming messages.
        IPCMessenger.get().setMsgReceiver(this, listenerHandler);
    }

    public static NlpProxy createMessenger(NlpListener nlpListener, Handler listenerHandler) {
        return new NlpProxy(nlpListener, listenerHandler);
    }

    private void sendMessage(EventMessage eventMessage) {
        // If no client has yet sent a message with replyTo, the result is dropped without any
        // error.
        IPCMessenger.get().sendIPCMessage(eventMessage);
    }

    @Override
    public void onReceiveMsg(EventMessage eventMessage) {

        if (null != eventMessage) {
            // Any event code other than EVENT_CALL_NLP is ignored.
            switch (eventMessage.event) {
                case UConstant.NlpCode.EVENT_CALL_NLP:
                    if (mNlpListener != null) {
                        // valueStr1 holds the text to understand and valueStr2 the request id.
                        // onNlpResultStr sends the reply with the id in valueStr2, so the client
                        // can match the reply to its request.
                        mNlpListener.startNlp(eventMessage.valueStr1, eventMessage.valueStr2);
                    }
                    break;
            }
        }
    }

    /** Send {@link EventMessage} for {@code UConstant.NlpCode.EVENT_CALLBACK_NLP}
     * @param nlpStrResult the json string of nlp result.
     * @param requestId the id of the nlp request.
     * */
    public void onNlpResultStr(String nlpStrResult, String requestId) {
        sendMessage(
                new EventMessage.Builder().setEvent(UConstant.NlpCode.EVENT_CALLBACK_NLP)
                        .setValueStr1(nlpStrResult)
                        .setValueStr2(requestId)
                        .build());
    }

    /** Build json string from nlp result and send it as an {@link EventMessage}.
     * Check {@code NlpProxy#onNlpResultStr} for details*/
    @Override
    public void onNlpResult(UnderstandResult.Intent intent, UnderstandResult.Fulfillment skillFulfillment,
                            List<UnderstandResult.Context> contextList, String originStr,
                            String requestId) {
        onNlpResultStr(buildResultFrom(intent, skillFulfillment, contextList, originStr), requestId);
    }

    private String buildResultFrom(UnderstandResult.Intent intent, UnderstandResult.Fulfillment skillFulfillment,
                                   List<UnderstandResult.Context> contextList, String originStr) {
        LegacyUnderstandResult.Builder resultBuilder = new LegacyUnderstandResult.Builder();
        resultBuilder.setIntent(intent);
        resultBuilder.setFulfillment(skillFulfillment);
        resultBuilder.setContexts(contextList);
        resultBuilder.setInputText(originStr);
        // The source is always set to the third-party marker; no caller input can change it.
        resultBuilder.setSource(UConstant.NlpCode.NLP_SOURCE_THIRD_PARTY);
        return new GsonConverter().toJson(resultBuilder.build());
    }
}
