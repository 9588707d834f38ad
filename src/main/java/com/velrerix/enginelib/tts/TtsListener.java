/*
 * Commands to a synthesizer: speak or stop text, set the speaker, speed and volume, and list the
 * supported TtsInfo entries.
 */
package com.velrerix.enginelib.tts;

import java.util.List;

/**
 * 语音合成接口
 */

public interface TtsListener {
    void startTts(String ttsTxt);

    void stopTts();

    void setSpeakerName(String name);

    void setTtsSpeed(int speed);

    void setTtsVolume(int volume);

    List<TtsInfo> getSupportTtsInfos();
}
