/*
 * Commands that start recognition, given a continuous flag and a timeout, or stop it.
 */
package com.velrerix.enginelib.recognize;

/**
 * 语音识别接口
 */

public interface RecognizeListener {
    void startRecognize(boolean isContinue, int timeOut);

    void stopRecognize();
}
