/*
 * Checks which sentences the app hands to the TTS service for battery and charger broadcasts, and
 * that TTS speaks them. Broadcasts are delivered by idling the main looper. The queue of started
 * services is then drained into a list of texts, so each assertion sees only what its own
 * broadcasts caused. Preferences are written straight to the default SharedPreferences that the
 * app reads.
 */
package com.smart.talking.battery.alert;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.smart.talking.battery.alert.Services.MonitorBatteryService;
import com.smart.talking.battery.alert.Services.TTS;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Sends the broadcasts and returns the texts that the app then handed to the TTS service. */
    private List<String> send(Intent... broadcasts) {
        for (Intent broadcast : broadcasts) {
            app.sendBroadcast(broadcast);
            ShadowLooper.idleMainLooper();
        }
        List<String> texts = new ArrayList<>();
        // Draining empties the shadow's queue, and every start must be TTS, so any other service
        // started here fails the test.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(TTS.class.getName(), started.getComponent().getClassName());
            texts.add(started.getStringExtra("myText"));
        }
        return texts;
    }

    private List<String> levels(int... levels) {
        Intent[] broadcasts = new Intent[levels.length];
        for (int i = 0; i < levels.length; i++) {
            broadcasts[i] = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", levels[i]);
        }
        return send(broadcasts);
    }

    private void set(String key, boolean value) {
        // commit() writes synchronously, so the value is in place before the next broadcast is
        // handled.
        prefs.edit().putBoolean(key, value).commit();
    }

    @Test
    public void levelIsSpokenFromTheAppStart() {
        // The chain runs from the sticky level 50 to MainActivity, which starts
        // MonitorBatteryService; creating that service starts TTS with the level sentence, and the
        // init callback speaks it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent monitor = shadowOf(app).getNextStartedService();
        assertEquals(MonitorBatteryService.class.getName(), monitor.getComponent().getClassName());
        Robolectric.buildService(MonitorBatteryService.class, monitor).create();
        Robolectric.buildService(TTS.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Battery is 50% charged.", engine.getLastSpokenText());
    }

    @Test
    public void ttsSpeaksTextGivenBeforeAndAfterInitInUkLocale() {
        ServiceController<TTS> tts = Robolectric.buildService(TTS.class,
                new Intent(app, TTS.class).putExtra("myText", "first")).create().startCommand(0, 1);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Nothing is spoken before the engine reports init, so the text has to be held until then.
        assertNull(engine.getLastSpokenText());
        // Registering UK as available lets the language set during init take effect.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("first", engine.getLastSpokenText());
        assertEquals(Locale.UK, engine.getCurrentLanguage());
        tts.withIntent(new Intent(app, TTS.class).putExtra("myText", "second")).startCommand(0, 2);
        assertEquals(asList("first", "second"), engine.getSpokenTextList());
    }

    @Test
    public void monitorSpeaksOnceAtEachExactThreshold() {
        Robolectric.buildService(MonitorBatteryService.class).create();
        // Trace: 14 is silent; 15 speaks but the repeated 15 does not; 16 and 49 are silent; 50
        // speaks and 51 is silent; 80 speaks; 50 speaks again after 80, but its repeat does not;
        // 99 is silent; 100 speaks once. Only the four exact thresholds speak, and never twice in
        // a row.
        assertEquals(asList("Battery is 15% charged.", "Battery is 50% charged.", "Battery is 80% charged.",
                        "Battery is 50% charged.", "Battery is 100% charged."),
                levels(14, 15, 15, 16, 49, 50, 51, 80, 50, 50, 99, 100, 100));
    }

    @Test
    public void monitorLevelPreferencesAndMuteSilenceIt() {
        Robolectric.buildService(MonitorBatteryService.class).create();
        // A level silenced by its switch does not count as spoken, so the same level speaks once
        // the switch is back on.
        for (int level : new int[] {15, 50, 80, 100}) {
            set("prefOn" + level, false);
            assertEquals(emptyList(), levels(level));
            set("prefOn" + level, true);
            assertEquals(asList("Battery is " + level + "% charged."), levels(level));
        }
        set("keyMute", true);
        // Mute wins even with prefOn50 on and 50 differing from the last spoken level of 100.
        assertEquals(emptyList(), levels(50));
    }

    @Test
    public void chargerEventsToastAndSpeakUnlessTheirPreferenceIsOffOrMuted() {
        Intent connected = new Intent(Intent.ACTION_POWER_CONNECTED);
        Intent disconnected = new Intent(Intent.ACTION_POWER_DISCONNECTED);
        // The two texts differ in case, Connected and disconnected, and must match exactly.
        assertEquals(asList("Charger Connected", "Charger disconnected"), send(connected, disconnected));
        set("prefOnCharger", false);
        assertEquals(asList("Charger disconnected"), send(connected, disconnected));
        set("prefOnCharger", true);
        set("prefOnChargerDis", false);
        assertEquals(asList("Charger Connected"), send(connected, disconnected));
        set("prefOnChargerDis", true);
        set("keyMute", true);
        assertEquals(emptyList(), send(connected, disconnected));
        // There are four rounds of two broadcasts, and a toast is shown for each one even when the
        // preference is off or mute is on.
        assertEquals(8, ShadowToast.shownToastCount());
        assertEquals("Charger disconnected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void batteryLowAndOkaySpeakStateChangeUnlessMuted() {
        // Low and okay both give the same sentence.
        assertEquals(asList("Charger State Changed", "Charger State Changed"),
                send(new Intent(Intent.ACTION_BATTERY_LOW), new Intent(Intent.ACTION_BATTERY_OKAY)));
        set("keyMute", true);
        assertEquals(emptyList(), send(new Intent(Intent.ACTION_BATTERY_LOW)));
    }
}
