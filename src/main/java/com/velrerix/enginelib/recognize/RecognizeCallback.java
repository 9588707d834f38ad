/*
 * Methods an engine calls to report recognition volume, start, end, an error code and the text
 * result.
 */
package com.velrerix.enginelib.recognize;

/**
 * 语音识别回调，同RecognizeListener配合使用
 */

public interface RecognizeCallback {
    void onVolumeChanged(int volume);

    void onBeginRecognize();

    void onEndRecognize();

    void onErrorRecognize(int eCode);

    void onRecognizeResult(String result);
}
