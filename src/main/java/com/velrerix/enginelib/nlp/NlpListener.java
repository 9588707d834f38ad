package com.velrerix.enginelib.nlp;

/**
 * NLP Listener interface
 */

public interface NlpListener {
    /**
     * Asks the listener to understand resultText; the answer must carry the same requestId back.
     */
    void startNlp(String resultText, String requestId);
}
