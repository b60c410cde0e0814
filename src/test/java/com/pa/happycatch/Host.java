package com.pa.happycatch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.callback.ForegroundTracker;
import com.pa.happycatch.modle.manager.ActivityManager2;
import com.pa.happycatch.modle.manager.NotificationHelper;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.manager.WakeLockManager;
import com.pa.happycatch.modle.manager.WebSocketManager;
import com.pa.happycatch.modle.manager.WxApiHolder;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for tests and the start example: starts the stand-in servers, creates the
 * launcher activity from the launcher intent, creates each activity the app starts, runs the main
 * looper while the app waits for its servers, and reads what a screen shows.
 */
public class Host {
    public Activity current;
    /** Set by the start: while the host waits, the app's clock keeps pace with the wall clock. */
    public static boolean wallClock;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** The screens started for a result, each with the intent that started it. */
    private final Map<Activity, Intent> startedForResult = new HashMap<>();

    /**
     * The device's part: a form whose text field has the focus is served by the input method, so
     * InputMethodManager.isActive() holds there (Robolectric's own answer is always false).
     */
    @Implements(InputMethodManager.class)
    public static class ActiveInputMethod extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean isActive() {
            return true;
        }
    }

    /** Runs the step while the app's server is out of reach (its API setting on a closed port), then puts the setting back. */
    public static void offline(Runnable step) {
        String base = serverUrl("http://127.0.0.1:" + closedPort() + "/");
        try {
            step.run();
        } finally {
            serverUrl(base);
        }
    }

    /** Points the app's API setting at url (dropping the built client); returns the setting before. */
    public static String serverUrl(String url) {
        Bundle metaData = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
        String before = metaData.getString("API_BASE_URL");
        metaData.putString("API_BASE_URL", url);
        ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
        return before;
    }

    public static int closedPort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the stand-ins and grants the storage permission the start screen asks for. Each test
     * is a new process of the app: the singletons an earlier test left in this JVM are dropped.
     */
    public Host() {
        GameServer.start();
        freshProcess();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void freshProcess() {
        try {
            Field socket = WebSocketManager.class.getDeclaredField("instance");
            socket.setAccessible(true);
            if (socket.get(null) != null) {
                WebSocketManager.getInstance().disconnect();
            }
            WebSocketManager.lastSentMessage = null;
            clear(WebSocketManager.class, "instance");
            clear(UserManager.class, "instance");
            clear(WxApiHolder.class, "wxApi", "wxApiByAppId");
            clear(ActivityManager2.class, "instance");
            clear(NotificationHelper.class, "instance");
            clear(WakeLockManager.class, "instance");
            clear(ForegroundTracker.class, "instance");
            clear(EventBus.class, "defaultInstance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> cls, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        return open(intent);
    }

    /** Creates, starts and resumes the activity an intent names, pausing the one before it. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (current != null && !current.isFinishing()) {
                controllers.get(controllers.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            current = controller.get();
            idle();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs a new user in as the user would: launcher, login screen, the login button, WeChat's
     * answer, and returns the main screen.
     */
    public Activity signIn() {
        launch();
        next(10000);
        click("login");
        next(10000);
        return next(10000);
    }

    /** Waits (in app time and real time) until the app starts another activity, and opens it. */
    public Activity next(long timeoutMs) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
        IntentForResult started;
        do {    // passes the starts that were not opened through here
            started = current == null ? null : shadowOf(current).getNextStartedActivityForResult();
        } while (started != null && started.intent != found[0]);
        Activity opened = open(found[0]);
        if (started != null && started.requestCode >= 0) {
            startedForResult.put(opened, found[0]);
        }
        return opened;
    }

    /** The next activity the app starts within timeoutMs, opened, or null. */
    public Activity nextOrNull(long timeoutMs) {
        try {
            return next(timeoutMs);
        } catch (AssertionError timedOut) {
            return null;
        }
    }

    /** Lets the app run for ms of real time (server answers arrive meanwhile). */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end, ms + 5000);
    }

    /** Runs the services the app started, as the platform would; returns their class names. */
    @SuppressWarnings("unchecked")
    public static List<String> runStartedServices() {
        List<String> ran = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                ran.add(cls.getSimpleName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return ran;
    }

    /** The back key; when the screen closes, the one beneath it comes back. */
    public void back() {
        current.onBackPressed();
        idle();
        returnToBeneath();
    }

    /**
     * Destroys the screens that finished on top, and resumes the one beneath them; a screen started
     * for a result hands the one beneath its result code and data.
     */
    public void returnToBeneath() {
        while (current.isFinishing() && controllers.size() > 1) {
            Activity finished = current;
            controllers.remove(controllers.size() - 1).pause().stop().destroy();
            ActivityController<? extends Activity> beneath = controllers.get(controllers.size() - 1);
            current = beneath.get();
            Intent asked = startedForResult.remove(finished);
            if (asked != null) {
                shadowOf(current).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            if (!current.isFinishing()) {
                beneath.resume();
            }
        }
        idle();
    }

    /**
     * A tap on the view with that id name ("name#k": the k-th such view on screen, the dialogs
     * shown over it first, the top one first), as the user would: a finger goes down on the view
     * and up again a moment later; the touch goes to the view, or, when the view does not take
     * it, to the nearest ancestor that takes taps. When no view has that id, the name is the text
     * the view shows. "name=text" types: the tap, then the text replaces what the field held.
     */
    public void click(String idName) {
        String[] typed = idName.split("=", 2);
        String[] parts = typed[0].split("#");
        int id = current.getResources().getIdentifier(parts[0], "id", current.getPackageName());
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = shownDialogs(current);
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.add(current.getWindow().getDecorView());
        List<View> found = new ArrayList<>();
        for (View root : roots) {
            find(root, id, null, found);
        }
        if (found.isEmpty()) {
            for (View root : roots) {
                find(root, 0, parts[0], found);
            }
        }
        int k = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
        if (found.size() < k) {
            throw new AssertionError("no view " + typed[0] + " on " + describe(current));
        }
        View view = found.get(k - 1);
        View target = view;
        long downTime = SystemClock.uptimeMillis();
        if (!touch(target, view, MotionEvent.ACTION_DOWN, downTime)) {
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            touch(target, view, MotionEvent.ACTION_DOWN, downTime);
        }
        sleep(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        touch(target, view, MotionEvent.ACTION_UP, downTime);
        idle();
        if (typed.length > 1) {
            ((TextView) view).setText(typed[1]);
            idle();
        }
    }

    /** A finger's touch event given to target (the view or an ancestor of it), over the view's middle. */
    private static boolean touch(View target, View view, int action, long downTime) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        target.getLocationInWindow(origin);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f, 0);
        boolean taken = target.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    /** The views with that id, or when text is given, the shown text views that show it. */
    private static void find(View view, int id, String text, List<View> out) {
        if (text == null ? id != 0 && view.getId() == id
                : view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, text, out);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper and lets app time pass until cond holds, or fails after timeoutMs:
     * 100 ms a turn, or with wallClock the real time gone by.
     */
    public static void waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wallClock ? now - last : 100));
            last = now;
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + " " + texts(activity);
    }

    /** The dialogs shown over the screen, bottom first: its DialogFragment's class (or its own), its texts. */
    public static List<String> dialogs(Activity activity) {
        List<String> out = new ArrayList<>();
        for (Dialog dialog : shownDialogs(activity)) {
            List<Object> fragments = new ArrayList<>(activity.getFragmentManager().getFragments());
            if (activity instanceof FragmentActivity) {
                fragments.addAll(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
            }
            String name = dialog.getClass().getSimpleName();
            for (Object f : fragments) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == dialog
                        || f instanceof android.app.DialogFragment && ((android.app.DialogFragment) f).getDialog() == dialog) {
                    name = f.getClass().getSimpleName();
                }
            }
            List<String> texts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), texts);
            out.add(name + " " + texts);
        }
        return out;
    }

    /** The dialogs showing over that activity, in the order they were shown. */
    private static List<Dialog> shownDialogs(Activity activity) {
        List<Dialog> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity && dialog.isShowing() && !out.contains(dialog)) {
                out.add(dialog);
            }
        }
        return out;
    }
}
