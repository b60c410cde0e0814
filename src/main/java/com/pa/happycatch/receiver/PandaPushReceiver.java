/*
 * Drives a repeating "come in" reminder through AlarmManager. An alarm broadcast with the COME_NI
 * action shows a notification, but only when the network is connected and the app is not in the
 * foreground. It then broadcasts the SCHEDULE action, which this receiver handles by arming the
 * next alarm. Any other action also arms the alarm. The context field holds the current
 * broadcast's context for the helper methods, and a wake lock is held for the duration of
 * onReceive.
 */
package com.pa.happycatch.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.NotificationHelper;
import com.pa.happycatch.modle.manager.WakeLockManager;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.LogUtils;
import com.pa.happycatch.utils.NetworkUtils;
import com.pa.happycatch.utils.UpdateUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PandaPushReceiver extends BroadcastReceiver {
    private static final String TAG = PandaPushReceiver.class.getSimpleName();
    /**
     * Set at the start of each onReceive; scheduleTask, buildPendingIntent and
     * showComeInNotification all read it, so they must only run after it is set.
     */
    private Context context;

    @Override public void onReceive(Context context, Intent intent) {
        this.context = context;
        WakeLockManager.getInstance().acquireWakeLock();
        switch (intent.getAction()) {
            case "com.panda.catchtoy.COME_NI_NOTIFICATION":
                if (NetworkUtils.isConnected()) {
                    // When offline, no notification is shown and this path does not re-arm the
                    // alarm.
                    showComeInNotification();
                }
                break;
            case "com.panda.catchtoy.SCHEDULE_COME_NI_NOTIFICATION":
                scheduleTask("com.panda.catchtoy.COME_NI_NOTIFICATION");
                break;
            default:
                scheduleTask("com.panda.catchtoy.COME_NI_NOTIFICATION");
                break;
        }
        WakeLockManager.getInstance().releaseWakeLock();
    }

    private void showComeInNotification() {
        // Only observeOn is applied, so the body of subscribe runs synchronously on the calling
        // thread. The foreground check and notification therefore finish before onReceive releases
        // the wake lock.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                if (!UpdateUtils.isAppInForeground(context)) {
                    NotificationHelper.getInstance(context).showNotification(1, null);
                    LogUtils.info(TAG, "do task Notification--->Come in_left!" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                    CommonUtils.scheduleNotification("com.panda.catchtoy.COME_NI_NOTIFICATION");
                    // This broadcast comes back to this receiver as the SCHEDULE action, which
                    // calls scheduleTask and keeps the reminder cycle going.
                    CommonUtils.sendBroadcastAction("com.panda.catchtoy.SCHEDULE_COME_NI_NOTIFICATION");
                } else {
                    // In the foreground branch nothing is rescheduled from here.
                    LogUtils.info(TAG, "Our activity is front, not need to execute!" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                }
            }
        }).observeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String value) {
                onResult(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void onResult(String result) {
            }
        });
    }

    private void scheduleTask(String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = buildPendingIntent(action);
        // The absolute wall-clock trigger time in milliseconds, as RTC alarm types require. That is
        // also why the log formats it as a date.
        long triggerTime = getTriggerTime(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The same alarm type as the older branch. setExact keeps the time
            // exact, whereas set may be batched from KitKat on.
            am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        }
        LogUtils.info(TAG, "scheduleTask(" + action + ")--->" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(triggerTime));
    }


    private PendingIntent buildPendingIntent(String action) {
        // The intent targets this receiver explicitly, so the alarm is delivered back to onReceive
        // with the given action.
        Intent intent = new Intent(context, PandaPushReceiver.class);
        intent.setAction(action);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Pending intents that differ in action are distinct, so each action gets its own alarm.
        // Scheduling the same action again matches the existing pending intent, updates it, and
        // AlarmManager replaces that alarm rather than adding a second one.
        return PendingIntent.getBroadcast(context, R.string.app_name, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private long getTriggerTime(String action) {
        // The time comes from preferences, keyed by the action string.
        return AppPreferences.getRemindTime(action);
    }
}
