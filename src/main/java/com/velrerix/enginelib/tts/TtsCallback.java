/*
 * Reports from a speech synthesizer: start with a duration, stop, error and progress.
 */
package com.velrerix.enginelib.tts;

/**
 * 语音合成回调，同TtsListener配合使用
 */

public interface TtsCallback {
    void onTtsStart(float ttsDuration);
    void onTtsStop();
    void onTtsError();
    void onSpeakProgress(int progress);
}
