package com.welrotix.yscc;

import android.app.Activity;
import android.content.Intent;

import com.welrotix.yscc.util.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import quizserver.QuizServer;

/**
 * The start command (see README): starts the quiz server stand-in, launches the app's launcher
 * activity in Robolectric and plays the steps of the property "steps" (view id names to tap,
 * "back", "wait" for 3 seconds of the app's clock), printing what is on screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        QuizServer server = AppHost.startServer(QuizServer.data(), new File("target/resources.ap_"));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            AppHost host = new AppHost(launcher, launch);
            System.out.print("== start\n" + host.screen());
            // Splitting on whitespace or commas accepts "a,b c". An unset property yields one
            // empty step, which is skipped.
            for (String step : System.getProperty("steps", "").trim().split("[\\s,]+")) {
                // Once the host reports the app closed, the remaining steps are skipped instead of
                // acting on a finished activity.
                if (step.isEmpty() || host.closed()) {
                    continue;
                }
                if (step.equals("back")) {
                    host.back();
                } else if (step.equals("wait")) {
                    host.waitSeconds(3);
                } else {
                    host.tap(step);
                }
                System.out.print("== " + step + "\n" + host.screen());
                // Intents the app started during this step are printed under its screen.
                for (Intent intent : host.hostIntents) {
                    System.out.println("[started] " + intent);
                }
                // Cleared so each step lists only the intents it caused.
                host.hostIntents.clear();
            }
        } finally {
            // Runs even when a step throws, so the server never outlives the run.
            AppHost.stopServer(server);
        }
    }
}
