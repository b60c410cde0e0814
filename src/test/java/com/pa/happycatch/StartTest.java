package com.pa.happycatch;

import android.app.Activity;

import com.pa.happycatch.ui.activity.PandaLoginActivity;
import com.pa.happycatch.ui.activity.PandaStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensStartScreenThenLoginWithoutToken() {
        Host host = new Host();
        Activity start = host.launch();
        assertTrue(start instanceof PandaStartActivity);
        Activity next = host.next(10000);
        assertTrue(next instanceof PandaLoginActivity);
        assertTrue(start.isFinishing());
    }
}
