/*
 * Plays a short beep on the system stream for each call, sharing one ToneGenerator that is created
 * on first use.
 */
package com.talvatia.pay.dialog.utils;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 按键音
 */
public class ClickSoundHelp {

    private static ToneGenerator toneGenerator;

    public static synchronized void sound() {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 60);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 50);
        } catch (RuntimeException e) {
            // Dropping the generator after a failure makes the next call build a new one.
            toneGenerator = null;
        }
    }
}
