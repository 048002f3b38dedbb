/*
 * Speaks text in Korean through one shared TextToSpeech engine, reading the playback speed from
 * the pref_speed preference on every call. playTTS picks the speak overload for the running API
 * level. stopTTS interrupts speech, and destroyTTS shuts the engine down and clears the singleton.
 */
package com.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

/**
 * Process-wide singleton until destroyTTS. The context and engine are static, and the context
 * passed by the getInstance call that creates it is the one kept for preference reads.
 */
public class TTSManager {

    private static TTSManager ttsManager = null;
    private static Context context;
    private static TextToSpeech tts;

    public static TTSManager getInstance(Context context) {
        if(ttsManager == null) {
            ttsManager = new TTSManager(context);
        }
        return ttsManager;
    }

    private TTSManager(Context context) {
        TTSManager.context = context;
        tts = new TextToSpeech(context,
            new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // The engine starts asynchronously, so the Korean language is applied only
                    // once it reports ready; on ERROR the language is left unset.
                    if (status != TextToSpeech.ERROR) {
                        tts.setLanguage(Locale.KOREAN);
                    }
                }
            }
        );
    }

    @SuppressWarnings("deprecation")
    public void ttsUnder20(String text) {
        // Periods are stripped before speaking, so "Hello." is spoken as "Hello".
        String s = text.replace(".", "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        // The rate is re-read here so that a slider change applies to the next utterance without
        // recreating the engine.
        tts.setSpeechRate(getSpeedRate());
        // QUEUE_FLUSH drops anything still queued or playing, so each call replaces the previous
        // utterance.
        tts.speak(s, TextToSpeech.QUEUE_FLUSH, map);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void ttsGreater21(String text) {
        String s = text.replace(".", "");
        // The id comes from the singleton's hash code, so every utterance from this instance
        // carries the same id.
        String utteranceId=this.hashCode() + "";
        tts.setSpeechRate(getSpeedRate());
        tts.speak(s, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    public void playTTS(String ttsText) {
        // 21 is LOLLIPOP, the first level with the four-argument speak that ttsGreater21 uses.
        if (Build.VERSION.SDK_INT >= 21) {
            ttsGreater21(ttsText);
        }
        else {
            ttsUnder20(ttsText);
        }
    }

    public void stopTTS() {
        if(tts != null) {
            tts.stop();
        }
    }

    public void destroyTTS() {
        if(tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // A later getInstance starts a new engine instead of handing back this shut-down one.
        ttsManager = null;
    }

    /**
     * Maps slider steps 0..9 to rates that rise mostly by 0.08, with step 4 at 0.90 and step 5 at
     * 0.98. Any other value, including negatives, gives 1.38. The default 5 yields 0.98, just
     * under the engine's normal rate of 1.0.
     */
    public float getSpeedRate() {
        int speedRate = PreferencesUtil.getPrefInt(context, PreferencesUtil.PREF_SPEED, 5);
        if(speedRate == 0) {
            return 0.6f;
        }
        else if(speedRate == 1) {
            return 0.68f;
        }
        else if(speedRate == 2) {
            return 0.76f;
        }
        else if(speedRate == 3) {
            return 0.84f;
        }
        else if(speedRate == 4) {
            return 0.90f;
        }
        else if(speedRate == 5) {
            return 0.98f;
        }
        else if(speedRate == 6) {
            return 1.06f;
        }
        else if(speedRate == 7) {
            return 1.14f;
        }
        else if(speedRate == 8) {
            return 1.22f;
        }
        else if(speedRate == 9) {
            return 1.30f;
        }
        else {
            return 1.38f;
        }
    }
}
