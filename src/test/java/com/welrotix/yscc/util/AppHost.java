/*
 * Plays the system around the app. startServer starts QuizServer, points OkHttpUtil's origin
 * property at it, fixes the Android id and lets the media player accept any source. Each AppHost
 * keeps its own activity stack with the request code that started each entry. Construction, tap,
 * back and waitSeconds all end in settle, which loops idling the main looper and calling navigate
 * until OkHttp has no calls left. navigate launches started activities, records intents for other
 * apps and pops finished activities with their results.
 */
package com.welrotix.yscc.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrotix.yscc.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import quizserver.QuizServer;

/**
 * Plays the device for the start command and the tests: starts the quiz server stand-in and points
 * the app at it, launches activities as the app starts them and hands results back, taps views,
 * presses back, lets the app's clock run, waits for network replies, and reads what is on screen.
 */
public class AppHost {
    /**
     * Written into the secure settings so that the app reads the same Android id on every run.
     */
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";

    /**
     * Parallel lists: entry i of requestCodes belongs to the controller at index i of stack, and
     * -1 marks an activity that was not started for a result.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents the app started that no activity of its own answers (installer, settings). */
    public final List<Intent> hostIntents = new ArrayList<>();

    public static QuizServer startServer(JsonObject data, File updateFile) throws Exception {
        QuizServer server = new QuizServer(data, updateFile);
        // Read by OkHttpUtil as its origin; stopServer clears it again.
        System.setProperty(OkHttpUtil.ORIGIN, server.origin());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, ANDROID_ID);
        // The device's media player takes the sound assets as they are.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        return server;
    }

    /** Undoes startServer: stops the server and leaves the app on its URLs' own hosts. */
    public static void stopServer(QuizServer server) {
        server.stop();
        System.clearProperty(OkHttpUtil.ORIGIN);
    }

    public AppHost(Class<? extends Activity> launcher, Intent intent) {
        // setup takes the launcher through create, start and resume; its -1 request code means no
        // caller ever gets its result.
        stack.add(Robolectric.buildActivity(launcher, intent).setup());
        requestCodes.add(-1);
        // Runs the launch's requests and posted work, and any activity it starts, before the
        // constructor returns.
        settle();
    }

    public Activity top() {
        // null once every activity has finished, which is what closed checks.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public boolean closed() {
        return stack.isEmpty();
    }

    public void tap(String idName) {
        View view = find(idName);
        // Throws rather than doing nothing, so a missing or hidden view fails the test at the tap.
        if (view == null) {
            throw new IllegalArgumentException("no shown view " + idName);
        }
        view.performClick();
        settle();
    }

    public void back() {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The up event goes only to an activity that is still there.
        if (top() != null) {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /**
     * Lets seconds pass on both of the app's clocks: the wall clock it reads and its main looper's,
     * running what falls due.
     */
    public void waitSeconds(int seconds) {
        try {
            // The real sleep moves the wall clock, and idleFor then moves the looper's clock by
            // the same seconds.
            Thread.sleep(seconds * 1000L);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** Runs the main thread until no request is under way and nothing more is due. */
    public void settle() {
        Dispatcher dispatcher = OkHttpUtil.client.dispatcher();
        // At most 1000 rounds, each sleeping 10 ms after idling, so an app that never settles
        // fails with an exception instead of hanging.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = navigate();
            // Ends only after a round that moved nothing, with no running or queued OkHttp call
            // and nothing due on the looper. OkHttp answers on its own threads, hence the sleep
            // and the fresh check.
            if (!moved && dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("the app did not settle");
    }

    private boolean navigate() {
        Activity top = top();
        if (top == null) {
            return false;
        }
        // Takes one recorded start per round, so several starts are handled across several rounds.
        ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        if (started != null) {
            Class<? extends Activity> ownClass = ownActivity(started.intent);
            // Intents with no component, or naming no class on the classpath, go to hostIntents
            // and are never launched.
            if (ownClass == null) {
                hostIntents.add(started.intent);
            } else {
                // The caller is paused and stopped before the new activity's setup, in the usual
                // lifecycle order.
                stack.get(stack.size() - 1).pause().stop();
                stack.add(Robolectric.buildActivity(ownClass, started.intent).setup());
                requestCodes.add(started.requestCode);
            }
            return true;
        }
        // A finishing top is popped. A request code of 0 or more hands its result code and intent
        // to the caller, which is then restarted and resumed; the finished one is stopped and
        // destroyed last.
        if (top.isFinishing()) {
            ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            finished.pause();
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> caller = stack.get(stack.size() - 1);
                if (requestCode >= 0) {
                    shadowOf(caller.get()).receiveResult(finished.getIntent(),
                            shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
                }
                caller.restart().resume();
            }
            finished.stop().destroy();
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> ownActivity(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            // The component's class name is loaded, and the cast is unchecked: an intent naming a
            // non-activity class would fail later, at launch.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The shown windows of the top activity, top last: its own, its popups' and its dialogs'. */
    public List<View> windows() {
        List<View> windows = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            // A root belongs to the top activity if its window name holds the activity's class
            // name, or if its context unwraps to that activity, which is how popups and dialogs
            // match.
            boolean ofTop = top() != null && (name.contains("/" + top().getClass().getName() + "/") || owner(root.getContext()) == top());
            if (root != null && root.isShown() && ofTop) {
                windows.add(root);
            }
        }
        return windows;
    }

    private static Activity owner(Context context) {
        // Peels ContextWrapper layers until it reaches an Activity, returning null when the chain
        // ends without one.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public View find(String idName) {
        int id;
        try {
            // The id is resolved by reflection on R.id, so an unknown name throws instead of
            // returning null.
            id = R.id.class.getField(idName).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no id " + idName);
        }
        List<View> windows = windows();
        // Searches the topmost window first, so a popup's view wins over one with the same id
        // beneath it. Views not shown are skipped and the search goes on.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = findIn(windows.get(i), id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** By walking the children: a popup's root finds no views by id itself. */
    private static View findIn(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIn(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts that are visible on screen, one window a line, and the last toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (closed()) {
            out.append("(app closed)\n");
        }
        for (View window : windows()) {
            List<String> texts = new ArrayList<>();
            collect(window, texts);
            if (!texts.isEmpty()) {
                out.append("[window] ").append(String.join(" | ", texts)).append('\n');
            }
        }
        out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return out.toString();
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped along with their children. A WebView gives its URL,
        // a non-empty TextView gives its text with newlines turned into spaces, and only other
        // ViewGroups are descended into.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            texts.add("url: " + ((WebView) view).getUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
