/*
 * Plays the Android host for one run: it follows every activity that the launcher screen starts,
 * then creates and starts each queued service, fires the speech engine's init and reports what it
 * reached. Activities are followed first, so any services started during their setup are all
 * queued before one is created. The engine's callback comes last, after TTS has been handed its
 * text.
 */
package com.smart.talking.battery.alert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The app's start (mvn test -Dtest=Launch -Dlevel=42). It does only the host's part: the sticky
 * battery broadcast, the launcher activity, the clock, creating what the app starts and the TTS
 * engine's init callback. Then it prints what was reached and saves target/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is sticky, so an activity that reads the battery state when it is created
        // finds it; -Dlevel overrides the default of 42.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", Integer.getInteger("level", 42)));
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> screens = new ArrayList<>();
        Activity screen = null;
        while (next != null) {
            screen = Robolectric.buildActivity((Class<? extends Activity>)
                    Class.forName(next.getComponent().getClassName()), next).setup().get();
            screens.add(screen.getClass().getSimpleName());
            // 3.5 s of virtual time lets a delayed start, such as Splash's, fire before the next
            // started activity is read.
            ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
            save(screen);
            // This is null once a screen starts nothing, which ends the chain, and screen then
            // holds the last activity.
            next = shadowOf(screen).getNextStartedActivity();
        }
        Map<String, ServiceController<?>> services = new HashMap<>();
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            // One controller is kept per class, so repeated starts reuse it: onCreate runs once
            // and each further intent only adds an onStartCommand, as on a device.
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(
                        (Class<? extends Service>) Class.forName(name), next).create());
            }
            services.get(name).withIntent(next).startCommand(0, 1);
        }
        // Robolectric never calls the init listener itself, so without this step text queued
        // before init would stay unspoken.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();

        System.out.println("screens: " + String.join(" -> ", screens));
        // This is null when the last screen has no such view, hence the dash.
        TextView level = screen.findViewById(R.id.txtBatteryStatus);
        System.out.println("battery text: " + (level == null ? "-" : level.getText()));
        System.out.println("services: " + services.keySet());
        System.out.println("spoken: " + shadowOf(engine).getSpokenTextList());
    }

    private static void save(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The decor view must already be laid out, as setup() does, because createBitmap rejects a
        // zero width or height.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target folder must exist, or FileOutputStream throws.
        String file = "target/" + screen.getClass().getSimpleName() + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }
}
