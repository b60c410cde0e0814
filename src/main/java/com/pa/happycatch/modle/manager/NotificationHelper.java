/*
 * Shows status-bar notifications in one custom layout, as a singleton tied to the first Context it
 * is given. showNotification picks the path by type. A push message builds a notification on
 * channel PANDA2_PUSHCHANNEL with id 0, at once when it has no image, or after Glide loads its
 * image. The fixed app notification uses PANDA2_APPCHANNEL and id 1. Every path builds a
 * NotificationCompat builder, fills the RemoteViews with title, text, large icon and an HH:mm
 * time, then attaches a PendingIntent that opens an activity.
 */
package com.pa.happycatch.modle.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pa.happycatch.R;
import com.pa.happycatch.ui.activity.PandaMainActivity;
import com.pa.happycatch.ui.activity.PandaStartActivity;
import com.pa.happycatch.utils.LogUtils;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 推送及应用通知的显示
 */
public class NotificationHelper {

    /**
     * Held for the life of the singleton; only the Context from the first getInstance call is ever
     * stored.
     */
    private Context context;
    private static NotificationHelper instance;
    private static final String TAG = NotificationHelper.class.getSimpleName();

    private NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Locks on the class for every call; later callers get the existing instance, and the context
     * they pass is ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        synchronized (NotificationHelper.class) {
            if (instance == null) {
                instance = new NotificationHelper(context);
            }
            return instance;
        }
    }

    /**
     * Type 0 posts a push and needs msg; type 1 ignores msg and posts the app notification with id
     * 1. Any other value is only logged. A default placed before case 1 does not change how the
     * cases match.
     */
    public void showNotification(int type, UMessage msg) {
        switch (type) {
            case 0:
                showPushNotification(msg);
                break;
            default:
                LogUtils.error(TAG, "Unknown type of notification!");
                break;
            case 1:
                postNotification(1, buildAppNotification());
                break;
        }
    }

    private void postNotification(int id, Notification notification) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 建立通知
        notificationManager.notify(id, notification);
    }

    /**
     * An empty or null img builds the notification at once with the bundled logo, and a tap opens
     * PandaStartActivity. Otherwise the image is loaded first, and a tap opens PandaMainActivity.
     * Both paths notify with id 0, so a newer push replaces the one still shown.
     */
    public void showPushNotification(final UMessage msg) {
        if (TextUtils.isEmpty(msg.img)) {
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder;
            // On Android O and later a notification needs a channel. Creating the channel again
            // with the same id on each push does not make a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("PANDA2_PUSHCHANNEL", "PANDA2_PUSHCHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLightColor(Color.GREEN);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                manager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(context, "PANDA2_PUSHCHANNEL");
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            int iconRes = R.mipmap.logo;
            RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.panda_notification_come_in);
            // 通知栏标题
            customView.setTextViewText(R.id.notification_title, msg.title);
            // 通知栏内容
            customView.setTextViewText(R.id.notification_text, msg.text);
            // 通知栏LOGO
            customView.setImageViewBitmap(R.id.notification_large_icon, BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.logo));
            //更新时间戳
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // Example: a push arriving at 9:05 shows "09:05" in the time_stamp view.
            Date curDate = new Date(System.currentTimeMillis());
            String timeStamp = sdf.format(curDate);
            customView.setTextViewText(R.id.time_stamp, timeStamp);
            builder.setContent(customView)
                    .setAutoCancel(true)
                    .setTicker(msg.ticker)
                    .setDefaults(Notification.DEFAULT_ALL);
            // iconRes starts as logo and is reassigned in both branches; only the value passed to
            // setSmallIcon matters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconRes = R.mipmap.ic_small_icon;
                builder.setSmallIcon(iconRes);
            } else {
                iconRes = R.mipmap.logo;
                builder.setSmallIcon(iconRes);
            }

            builder.setTicker(msg.ticker);
            Notification notification = builder.build();
            // Assigned after build, so the custom RemoteViews is the view actually shown. The
            // flags assignment replaces whatever flags build set, leaving only FLAG_AUTO_CANCEL.
            notification.contentView = customView;
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            Intent intent = new Intent();
            intent.setClass(context,
                    PandaStartActivity.class);
            Bundle bundle = new Bundle();
            // msg.custom travels to the started activity under the key push_data.
            bundle.putString("push_data", msg.custom);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A random request code gives each push its own PendingIntent. FLAG_UPDATE_CURRENT
            // then does not overwrite the push_data extra of an earlier one that is still pending.
            notification.contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            manager.notify(0, notification);
        } else {
            // Glide calls onResourceReady on the main thread once the bitmap is decoded. Nothing
            // is shown before that callback or onLoadFailed runs.
            SimpleTarget target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel("PANDA2_PUSHCHANNEL", "PANDA2_PUSHCHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setLightColor(Color.GREEN);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                        manager.createNotificationChannel(channel);
                        builder = new NotificationCompat.Builder(context, "PANDA2_PUSHCHANNEL");
                    } else {
                        builder = new NotificationCompat.Builder(context);
                    }
                    int iconRes = R.mipmap.logo;
                    RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.panda_notification_come_in);
                    // 通知栏标题
                    customView.setTextViewText(R.id.notification_title, msg.title);
                    // 通知栏内容
                    customView.setTextViewText(R.id.notification_text, msg.text);
                    // 通知栏LOGO
                    customView.setImageViewBitmap(R.id.notification_large_icon, resource);
                    //更新时间戳
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    Date curDate = new Date(System.currentTimeMillis());
                    String timeStamp = sdf.format(curDate);
                    customView.setTextViewText(R.id.time_stamp, timeStamp);
                    builder.setContent(customView)
                            .setAutoCancel(true)
                            .setTicker(msg.ticker)
                            .setDefaults(Notification.DEFAULT_ALL);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconRes = R.mipmap.ic_small_icon;
                        builder.setSmallIcon(iconRes);
                    } else {
                        iconRes = R.mipmap.logo;
                        builder.setSmallIcon(iconRes);
                    }

                    builder.setTicker(msg.ticker);
                    Notification notification = builder.build();
                    notification.contentView = customView;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                    Intent intent = new Intent();
                    intent.setClass(context,
                            PandaMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("push_data", msg.custom);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    notification.contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    manager.notify(0, notification);
                }

                // A failed load falls back to onResourceReady with the decoded logo and a null
                // transition, so the push is still shown, still with id 0 and the
                // PandaMainActivity target.
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // 图片加载失败时以LOGO显示通知
                    onResourceReady(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo), null);
                }
            };
            // Starts the asynchronous load; showPushNotification returns before the notification
            // exists.
            Glide.with(context).asBitmap().load(msg.img).into(target);
        }
    }

    /**
     * Builds, but does not post, the fixed app notification. Its title, text and ticker come from
     * string resources, and tapping it opens PandaMainActivity. showNotification posts it with id
     * 1, so it never replaces a push.
     */
    private Notification buildAppNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("PANDA2_APPCHANNEL", "PANDA2_APPCHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, "PANDA2_APPCHANNEL");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        int iconRes = R.mipmap.logo;
        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.panda_notification_come_in);
        // 通知栏LOGO
        customView.setImageViewBitmap(R.id.notification_large_icon, BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.logo));
       //更新时间戳
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String timeStamp = sdf.format(curDate);
        customView.setTextViewText(R.id.time_stamp, timeStamp);
        // 通知栏标题
        customView.setTextViewText(R.id.notification_title, context.getString(R.string.app_name));
        // 通知栏内容
        customView.setTextViewText(R.id.notification_text, context.getString(R.string.notification_come_in_content));
        builder.setContent(customView)
                .setAutoCancel(true)
                .setTicker(context.getString(R.string.notification_come_in_ticker))
                .setDefaults(Notification.DEFAULT_ALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconRes = R.mipmap.ic_small_icon;
            builder.setSmallIcon(iconRes);
        } else {
            iconRes = R.mipmap.logo;
            builder.setSmallIcon(iconRes);
        }


        // Carries no extras, unlike the push intents.
        Intent intent = new Intent(context, PandaMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across every app
        // notification.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pi);
        Notification notification = builder.build();
        // Like the push path, the custom view is set after build. The flags are left as build
        // produced them, and setAutoCancel handles dismissal.
        notification.contentView = customView;
        return notification;
    }
}
