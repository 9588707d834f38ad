package com.velrerix.enginelib.nlp;

import java.util.List;

/** The listener to be called when receiving understand result.*/
public interface NlpCallback {

    /**
     * Delivers one understanding result; requestId ties it to the NLP request it answers.
     */
    void onNlpResult(UnderstandResult.Intent intent,
                     UnderstandResult.Fulfillment skillFulfillment,
                     List<UnderstandResult.Context> contextList,
                     String originStr,
                     String requestId);
}
