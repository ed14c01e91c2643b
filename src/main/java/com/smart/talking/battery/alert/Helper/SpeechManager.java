/*
 * Wraps a TextToSpeech engine that starts up asynchronously. The constructor creates the engine;
 * its init callback, on any status other than ERROR, sets UK English, marks the manager ready and
 * speaks any text queued meanwhile. speakText either stores the text (before readiness, keeping
 * only the latest call) or speaks it through the API-specific call for the running platform. Both
 * calls use QUEUE_FLUSH, so new text cuts off whatever is playing. shutdown must be called by the
 * owner when it is destroyed.
 */
package com.smart.talking.battery.alert.Helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

public class SpeechManager {




    private TextToSpeech txtSp;
    /**
     * Set only in onInit; if init reports ERROR it stays false and all text is held without being
     * spoken.
     */
    private boolean ready;
    private String pendingText;
    public SpeechManager(Context context) {
        this.txtSp=new TextToSpeech(context,new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR)
                {
                    // Runs before ready is set, so queued text is spoken in the chosen language.
                    txtSp.setLanguage(Locale.UK);
                    ready=true;
                    if(pendingText!=null)
                        speakText(pendingText);
                }
            }
        });
    }

    // Releases the engine's service connection; call it when the owner is destroyed.
    public void shutdown() {
        txtSp.shutdown();
    }

    @SuppressWarnings("deprecation")
    public void speakText(String text) {
        // speak() fails before init, so the latest text waits for onInit.
        if(!ready) {
            pendingText=text;
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ttsGreater21(text);
        } else {
            ttsUnder20(text);
        }

    }

    @SuppressWarnings("deprecation")
    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The pre-Lollipop API takes parameters as a string map; the utterance id is the constant
        // "MessageId".
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        txtSp.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // The id comes from this object's hash code, so one manager reuses one id for all its
        // utterances.
        String utteranceId = this.hashCode() + "";
        txtSp.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }
}
