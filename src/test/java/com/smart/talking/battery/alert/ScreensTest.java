/*
 * Checks the app's screens under Robolectric: the splash delay and its cancellation, the battery
 * percentage and icon band on the main screen, the persistence of the mute toggle and the settings
 * switches. Started activities are read from the shadow's queue, so no screen actually opens.
 */
package com.smart.talking.battery.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * getCreatedFromResId gives the id of the resource the background drawable was loaded from,
     * which lets a test tell which icon was set.
     */
    private static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Throws a NullPointerException if nothing was started, so it is only used where a start is
     * expected.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensMainAfterDelayAndFinishes() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // 3400 ms and then 100 ms bracket the 3500 ms delay: nothing has started at 3400, and
        // MainActivity has started at 3500.
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftBeforeTheDelayOpensNothing() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        controller.get().onBackPressed();
        // Destroying the splash must cancel its pending start, so the full 3500 ms then passes
        // with no start queued.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void mainShowsLevelAndBandIcon() {
        // The broadcast is sticky and sent before setup, so the level is there when MainActivity
        // is created; 42 falls in the 31 to 50 band, hence battery_50.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = main.findViewById(R.id.txtBatteryStatus);
        assertEquals("42%", text.getText().toString());
        assertEquals(R.drawable.battery_50, background(main, R.id.imageView));
        // Each pair is a level and its icon, taken at both ends of every band: 0 to 10, 11 to 30,
        // 31 to 50, 51 to 80 and 81 to 100.
        int[][] bands = {{0, R.drawable.empty_battery}, {10, R.drawable.empty_battery},
                {11, R.drawable.battery_20}, {30, R.drawable.battery_20}, {31, R.drawable.battery_50},
                {50, R.drawable.battery_50}, {51, R.drawable.battery_80}, {80, R.drawable.battery_80},
                {81, R.drawable.battery_full}, {100, R.drawable.battery_full}};
        for (int[] band : bands) {
            // This broadcast is not sticky, so only a registered receiver gets it; idling runs the
            // delivery before the text is checked.
            app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", band[0]));
            ShadowLooper.idleMainLooper();
            assertEquals(band[0] + "%", text.getText().toString());
            assertEquals("level " + band[0], band[1], background(main, R.id.imageView));
        }
    }

    @Test
    public void muteFlipsPersistsAndIsRestored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.speak_start, background(main, R.id.button3));
        main.findViewById(R.id.button3).performClick();
        assertTrue(prefs.getBoolean("keyMute", false));
        assertEquals(R.drawable.speak_stop, background(main, R.id.button3));
        // A fresh activity must read keyMute back from preferences, so its icon starts as
        // speak_stop.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.speak_stop, background(again, R.id.button3));
        again.findViewById(R.id.button3).performClick();
        assertFalse(prefs.getBoolean("keyMute", true));
        assertEquals(R.drawable.speak_start, background(again, R.id.button3));
    }

    @Test
    public void settingsButtonWithoutAdOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button).performClick();
        // The settings screen opens directly because the stub interstitial never reports itself
        // loaded, so no ad stands in the way.
        assertEquals(SettingActivity.class.getName(), nextScreen(main));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void settingsShowSixCheckedSwitchesSavedInDefaultPreferences() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        String[] keys = {"prefOnCharger", "prefOnChargerDis", "prefOn15", "prefOn50", "prefOn80", "prefOn100"};
        // The screen must hold exactly these six switches, in this order, all checked by default.
        assertEquals(keys.length, screen.getPreferenceCount());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], screen.getPreference(i).getKey());
            assertTrue(((CheckBoxPreference) screen.getPreference(i)).isChecked());
        }
        // Runs any pending main-looper work before the list item is clicked.
        ShadowLooper.idleMainLooper();
        // Position 3 is prefOn50, and clicking a checked box unchecks it and saves false.
        shadowOf(settings.getListView()).performItemClick(3);
        assertFalse(prefs.getBoolean("prefOn50", true));
    }
}
