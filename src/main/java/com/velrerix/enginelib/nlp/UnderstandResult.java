package com.velrerix.enginelib.nlp;

import org.json.JSONObject;

/**
 * Holder of the parts of one understanding result that an engine hands to NlpCallback.
 */
public class UnderstandResult {

    /**
     * The intent understood, with its slot values in parameters.
     */
    public static class Intent {
        public String name;
        /**
         * May be null. The key is then left out of the legacy JSON, as NlpProxyTest checks.
         */
        public JSONObject parameters;
    }

    /**
     * What the skill answers, as text to speak.
     */
    public static class Fulfillment {
        public String speech;
    }

    /**
     * A dialogue context kept for the next request.
     */
    public static class Context {
        public String name;
        /**
         * A JSON null here is read back as null, not as an empty object.
         */
        public JSONObject parameters;
    }
}
