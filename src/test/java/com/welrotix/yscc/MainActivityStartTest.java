package com.welrotix.yscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.provider.Settings;

import androidx.lifecycle.Lifecycle;

import com.welrotix.yscc.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startsToResumedWithItsViews() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
            assertNotNull(activity.findViewById(R.id.tv_vg_num));
            assertNotNull(activity.findViewById(R.id.tv_vg_num_true));
            assertNotNull(activity.findViewById(R.id.tv_vg_left));
            assertNotNull(activity.findViewById(R.id.tv_vg_right));
            assertNotNull(activity.findViewById(R.id.video_vg));
        }
    }
}
