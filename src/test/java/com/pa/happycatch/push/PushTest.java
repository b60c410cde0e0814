/*
 * Checks how the app turns a delivered push into a notification and where tapping it leads. Each
 * test makes a Host, signs in, builds a UMessage with message(), hands it to PushAgent.deliver,
 * and reads the posted notification through Robolectric's shadow NotificationManager. The
 * notification's RemoteViews are inflated into a FrameLayout so the title, text and large icon can
 * be read by view id. Its contentIntent is unwrapped to check the target screen and the push_data
 * extra, which carries msg.custom. The text push is read right after Host.idle; the image pushes
 * are polled with Host.waitFor for up to 10000 ms.
 */
package com.pa.happycatch.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pa.happycatch.Host;
import com.pa.happycatch.R;
import com.pa.happycatch.ui.activity.PandaMainActivity;
import com.pa.happycatch.ui.activity.PandaMyCoinHistoryActivity;
import com.pa.happycatch.ui.activity.PandaStartActivity;
import com.pa.happycatch.ui.activity.PandaWebActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push (J35): MainApplication registers its handler with the Umeng stand-in; PushAgent.deliver
 * plays Umeng's push service. The user's tap on the notification is the host opening its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A fresh Host is made at the start of each test, and signIn() drives that Host.
     */
    private Host host;

    @Test
    public void textPushOpensTheStartScreenWhichPassesItsTargetToMain() {
        host = new Host();
        signIn();
        // A text-only push, because img is null; toCode 6 is the target that later leads on to the
        // coin history screen.
        UMessage msg = message("金币记录", "看看你的金币", null, "{\"toCode\":6}");
        PushAgent.getInstance(Host.app()).deliver(msg);
        // Runs pending work so that notification id 0 has been posted before the shadow is read.
        Host.idle();

        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("PANDA2_PUSHCHANNEL", notification.getChannelId());
        // Applying the RemoteViews to a real parent gives views whose TextViews can be read by id.
        View shown = notification.contentView.apply(Host.app(), new FrameLayout(Host.app()));
        assertEquals("金币记录", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("看看你的金币", ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());
        // The intent saved inside the PendingIntent is what a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PandaStartActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(msg.custom, tap.getStringExtra("push_data"));

        // The start screen passes push_data on: Main must follow within 10000 ms, then the coin
        // history screen within 5000 ms.
        assertTrue(host.open(tap) instanceof PandaStartActivity);
        assertTrue(host.next(10000) instanceof PandaMainActivity);
        assertTrue(host.next(5000) instanceof PandaMyCoinHistoryActivity);
    }

    @Test
    public void imagePushLoadsItsImageAndOpensMainWithItsTarget() {
        host = new Host();
        signIn();
        // toCode 1 carries a page URL in toData; the test expects PandaWebActivity to follow Main.
        UMessage msg = message("新活动", "点开看看", "http://127.0.0.1:18080/files/activity.png",
                "{\"toCode\":1,\"toData\":\"http://127.0.0.1:18080/files/activity.html\"}");
        PushAgent.getInstance(Host.app()).deliver(msg);
        Notification[] posted = new Notification[1];
        // The one-slot array lets the lambda keep the notification it found, so it is not read a
        // second time.
        Host.waitFor(() -> (posted[0] = shadowOf(notifications()).getNotification(0)) != null, 10000);

        View shown = posted[0].contentView.apply(Host.app(), new FrameLayout(Host.app()));
        ImageView image = shown.findViewById(R.id.notification_large_icon);
        // the stand-in's activity.png is 96 x 96
        assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        Intent tap = shadowOf(posted[0].contentIntent).getSavedIntent();
        // Unlike the text push, the image push's tap targets PandaMainActivity directly, not the
        // start screen.
        assertEquals(PandaMainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(msg.custom, tap.getStringExtra("push_data"));

        assertTrue(host.open(tap) instanceof PandaMainActivity);
        Activity page = host.next(5000);
        assertTrue(page instanceof PandaWebActivity);
    }

    @Test
    public void animatedImagePushIsPostedWithItsFirstFrame() {
        host = new Host();
        signIn();
        PushAgent.getInstance(Host.app()).deliver(message("新活动", "点开看看", "http://127.0.0.1:18080/files/activity.gif", "{\"toCode\":6}"));
        Notification[] posted = new Notification[1];
        // Polled the same way as the static image, for up to 10000 ms.
        Host.waitFor(() -> (posted[0] = shadowOf(notifications()).getNotification(0)) != null, 10000);

        View shown = posted[0].contentView.apply(Host.app(), new FrameLayout(Host.app()));
        ImageView image = shown.findViewById(R.id.notification_large_icon);
        // the stand-in's activity.gif is two frames of 1 x 1
        assertEquals(1, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Launch, then wait for the login screen, tap "login", then wait for two more screens; the
     * last is the main screen. Each wait is up to 10000 ms.
     */
    private void signIn() {
        host.launch();
        host.next(10000);
        host.click("login");
        host.next(10000);
        host.next(10000);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The ticker reuses the title, and img stays null for a text push.
     */
    private static UMessage message(String title, String text, String img, String custom) {
        UMessage msg = new UMessage();
        msg.title = title;
        msg.text = text;
        msg.ticker = title;
        msg.img = img;
        msg.custom = custom;
        return msg;
    }
}
