/*
 * Holds the five parts of one understanding result as public fields. The nested Builder gathers
 * them through chained setters, and build() puts them into a new instance; any part that was never
 * set stays null.
 */
package com.velrerix.enginelib.nlp;

import java.util.List;

/**
 * Understanding result in the legacy JSON format that NlpProxy sends to the client.
 */
public class LegacyUnderstandResult {
    public UnderstandResult.Intent intent;
    public UnderstandResult.Fulfillment fulfillment;
    public List<UnderstandResult.Context> contexts;
    public String inputText;
    public String source;

    /**
     * Private so instances come only from Builder or from GsonConverter.fromJson.
     */
    private LegacyUnderstandResult() {
    }

    /**
     * Mirrors the result's fields one for one. A single builder can be reused: each build() reads
     * whatever values were set last.
     */
    public static class Builder {
        private UnderstandResult.Intent intent;
        private UnderstandResult.Fulfillment fulfillment;
        private List<UnderstandResult.Context> contexts;
        private String inputText;
        private String source;

        public Builder setIntent(UnderstandResult.Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder setFulfillment(UnderstandResult.Fulfillment fulfillment) {
            this.fulfillment = fulfillment;
            return this;
        }

        public Builder setContexts(List<UnderstandResult.Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public Builder setInputText(String inputText) {
            this.inputText = inputText;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * Each call makes a new instance but hands over the same references. The contexts list and
         * the intent and fulfillment objects are shared with whoever set them, so later changes to
         * those objects show in every result built from them.
         */
        public LegacyUnderstandResult build() {
            LegacyUnderstandResult result = new LegacyUnderstandResult();
            result.intent = this.intent;
            result.fulfillment = this.fulfillment;
            result.contexts = this.contexts;
            result.inputText = this.inputText;
            result.source = this.source;
            return result;
        }
    }
}
