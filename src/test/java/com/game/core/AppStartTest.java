package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dc.sdk.DCSDK;
import com.game.sdk.DLGameApplication;
import com.zentavo.mobile.status.SGBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsToGameActivityWithTheSdkInitialised() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DLGameApplication);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(activity, DCSDK.getInstance().getContext());
        assertNotNull(DCSDK.getInstance().getUser());
        assertEquals("1001", SGBaseInfo.gAppId);
    }
}
