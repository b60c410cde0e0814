package com.pa.happycatch.foreground;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.neovisionaries.ws.client.WebSocket;
import com.pa.happycatch.Host;
import com.pa.happycatch.modle.callback.ForegroundTracker;
import com.pa.happycatch.modle.manager.WebSocketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Foreground tracking (J40): the start registers MainApplication's listener with ForegroundTracker;
 * the app going to the background drops the game socket and coming back opens a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundTest {

    @Test
    public void backgroundDropsTheSocketAndForegroundReconnects() throws Exception {
        freshProcess();
        Host host = new Host();
        host.launch();
        Host.waitFor(() -> socket() != null && socket().isOpen(), 5000);
        WebSocket first = socket();
        host.next(10000);
        host.click("login");
        host.next(10000);
        Activity main = host.next(10000);
        // moving between the app's own screens is no trip to the background
        Host.settle(1000);
        assertSame(first, socket());
        assertTrue(first.isOpen());

        // the user goes to the home screen, then back to the app
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        Host.waitFor(() -> !first.isOpen(), 5000);
        // away for a moment: a return before the close completes opens two sockets (WebSocketManager)
        Host.settle(1000);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        Host.waitFor(() -> socket().isOpen(), 10000);
        assertNotSame(first, socket());
    }

    /** A new process: the tracker an earlier test's application registered with is not this one's. */
    private static void freshProcess() throws Exception {
        Field instance = ForegroundTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static WebSocket socket() {
        try {
            Field field = WebSocketManager.class.getDeclaredField("webSocket");
            field.setAccessible(true);
            return (WebSocket) field.get(WebSocketManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
