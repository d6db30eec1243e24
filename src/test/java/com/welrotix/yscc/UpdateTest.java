/*
 * Exercises the update popup on the main screen. Confirming downloads the served package into the
 * app's update folder and checks the archive's package name, version and signature against the
 * installed app. It asks for the install-unknown-apps permission when that is missing, and opens
 * the installer through FileProvider. start serves data with a chosen limitVersion and known
 * bytes, sets the installed signature, clears FileProvider's cache and opens the main activity;
 * archive tells the shadow package manager what the update file holds.
 */
package com.welrotix.yscc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.welrotix.yscc.activity.MainActivity;
import com.welrotix.yscc.custom.numberprogressdialog.ProgressDialog;
import com.welrotix.yscc.util.AppHost;
import com.welrotix.yscc.util.OkHttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;

import quizserver.QuizServer;

/** Job 9: the update popup, the download, the package check and the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The installed app's only signature. An archive signed with any other value, such as ffee, is
     * rejected.
     */
    private static final Signature SIGNED = new Signature("0a1b2c3d");
    /**
     * The bytes the server hands out as the update; finding them in the update file shows that a
     * fresh download happened.
     */
    private static final byte[] SERVED = "the served package".getBytes();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file the tests expect the download to land in, inside the folder that isExistDir gives
     * for update.
     */
    private final File update = new File(OkHttpUtil.isExistDir(app, "update"), "XJH_v1.0.7.apk");
    private QuizServer server;

    private AppHost start(String limitVersion) throws Exception {
        JsonObject data = QuizServer.data();
        // limitVersion decides what cancel does: with 100 it resumes the video, and with 200 it
        // exits. The rest of QuizServer.data() is unchanged, so an update is offered and the popup
        // shows.
        data.getAsJsonObject("version").addProperty("limitVersion", limitVersion);
        File served = new File(app.getCacheDir(), "served.apk");
        Files.write(served.toPath(), SERVED);
        // The server is given the written file so that it can serve SERVED as the download.
        server = AppHost.startServer(data, served);
        // The device: it knows the installed app's signatures and what the downloaded file holds.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{SIGNED};
        // Each test is a new device with its own files folder; FileProvider keeps the last one's.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return new AppHost(MainActivity.class, null);
    }

    private void archive(String packageName, long versionCode, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        info.signatures = new Signature[]{signature};
        // The info is keyed by the update file's path, so the app's archive lookup on that path
        // returns it.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(update.getPath(), info);
    }

    @After
    public void stop() {
        AppHost.stopServer(server);
    }

    @Test
    public void downloadsAsksForThePermissionAndOpensTheInstaller() throws Exception {
        AppHost host = start("100");
        // The popup shows the offered version name and its multi-line notes.
        assertEquals("1.0.8", ((TextView) host.find("tv_update_version")).getText().toString());
        assertEquals("修复已知问题\n优化答题体验", ((TextView) host.find("tv_version_title")).getText().toString());
        // A passing archive: the same package, version 108 (above the 107 treated as current) and
        // the installed signature.
        archive(app.getPackageName(), 108, SIGNED);
        // Without the permission the app opens the unknown-sources settings instead of the
        // installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        host.tap("btn_nv_confirm");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Shows that the download wrote exactly the served bytes to the update path.
        assertArrayEquals(SERVED, Files.readAllBytes(update.toPath()));
        // Settings is not one of the app's activities, so AppHost records the intent in
        // hostIntents instead of launching it.
        Intent settings = host.hostIntents.get(0);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Grants the permission and hands the settings result back, which makes the app go on to
        // the installer; settle runs what that posts.
        shadowOf(host.top()).receiveResult(settings, Activity.RESULT_OK, null);
        host.settle();
        Intent installer = host.hostIntents.get(1);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a content URI under the app's FileProvider authority rather than a
        // file path.
        assertEquals("com.welrotix.yscc.fileprovider", installer.getData().getAuthority());
        // After starting the installer, the app kills its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void onlyANewerPackageOfThisAppWithItsSignaturesIsInstalled() throws Exception {
        AppHost host = start("100");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        byte[] kept = "already downloaded".getBytes();
        // A file already at the update path whose archive passes the checks is installed as it is.
        // Its bytes stay the same, so no download happened.
        Files.write(update.toPath(), kept);
        archive(app.getPackageName(), 108, SIGNED);
        host.tap("btn_nv_confirm");
        assertArrayEquals(kept, Files.readAllBytes(update.toPath()));
        // The installer intent is the only host intent here, because the permission was granted
        // beforehand.
        assertEquals(Intent.ACTION_VIEW, host.hostIntents.remove(0).getAction());

        // One rejected case per index: another package name, the version 107 treated as current,
        // and a foreign signature.
        String[] packages = {"com.other.app", app.getPackageName(), app.getPackageName()};
        long[] versions = {108, 107, 108};
        Signature[] signatures = {SIGNED, SIGNED, new Signature("ffee")};
        for (int i = 0; i < packages.length; i++) {
            ShadowProcess.clearKilledProcesses();
            // Each round writes the kept bytes back, so finding SERVED afterwards proves the
            // rejected file was replaced by a new download.
            Files.write(update.toPath(), kept);
            archive(packages[i], versions[i], signatures[i]);
            // A new AppHost launches a fresh main activity that shows the popup again. The server,
            // the permission and the signature carry over from start.
            AppHost again = new AppHost(MainActivity.class, null);
            again.tap("btn_nv_confirm");
            assertArrayEquals(SERVED, Files.readAllBytes(update.toPath()));
            // The archive info still describes the path after the download, so the new file fails
            // the same check: no installer, no killed process.
            assertTrue(again.hostIntents.isEmpty());
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        }
    }

    @Test
    public void aVersionCheckWithNothingNewerLeavesTheVideoPlaying() throws Exception {
        // The served version is not newer here, so no popup opens at launch.
        server = AppHost.startServer(MainScreenTest.currentVersionData(), null);
        AppHost host = new AppHost(MainActivity.class, null);
        // The check's reply comes after the first question's video has started.
        Method initUpdate = MainActivity.class.getDeclaredMethod("initUpdate");
        initUpdate.setAccessible(true);
        // initUpdate is private, so it is invoked by reflection on the running activity while its
        // video plays.
        initUpdate.invoke(host.top());
        host.settle();
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, ((GSYVideoView) host.top().findViewById(R.id.video_vg)).getCurrentState());
    }

    @Test
    public void failedDownloadClosesTheProgressDialogAndSaysSo() throws Exception {
        // No update file is passed to the server, and the download in this test fails.
        server = AppHost.startServer(QuizServer.data(), null);
        AppHost host = new AppHost(MainActivity.class, null);
        host.tap("btn_nv_confirm");
        // The latest dialog is the progress dialog, and it must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("下载失败,请联系管理员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesTheAppBelowLimitVersionAndResumesOtherwise() throws Exception {
        AppHost host = start("100");
        host.tap("btn_nv_cancel");
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, ((GSYVideoView) host.top().findViewById(R.id.video_vg)).getCurrentState());
        // Stopping the first server before the second start avoids leaving it running; only the
        // second one is stopped in stop.
        server.stop();

        AppHost forced = start("200");
        // With limitVersion 200 the cancel button shows the exit label, and tapping it finishes
        // the activity.
        assertEquals("退出应用", ((TextView) forced.find("btn_nv_cancel")).getText().toString());
        forced.tap("btn_nv_cancel");
        assertTrue(forced.closed());
    }
}
