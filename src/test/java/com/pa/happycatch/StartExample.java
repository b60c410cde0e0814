package com.pa.happycatch;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * README's start command: starts the stand-in servers, has Robolectric (the host) create the
 * launcher activity from the launcher intent, and lets the app run, printing each screen it
 * reaches and the texts it shows, the dialogs shown over it and the toasts shown meanwhile; the
 * app's clock keeps pace with the wall clock, and the input method answers active, as on a phone
 * with a focused field. -Dclick=id1,id2#k taps those views (#k: the k-th view with that id, a
 * shown dialog's first; a name no view has as id: the view showing that text; "back": the back
 * key; id=text: types the text into that field), in order, whenever the app stops on a screen
 * (the user's part); a tap is a finger's touch, down and up. The screen is printed again after
 * each tap. When the shown screen has closed itself, the start returns to the one beneath, which
 * gets its result. Not run by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ActiveInputMethod.class)
public class StartExample {

    @Test
    public void start() {
        Host host = new Host();
        String[] clicks = System.getProperty("click", "").split(",");
        int nextClick = 0;
        int toasts = 0;
        Host.wallClock = true;
        host.launch();
        while (true) {
            Host.settle(1500);
            System.out.println("SCREEN " + Host.describe(host.current));
            for (String dialog : Host.dialogs(host.current)) {
                System.out.println("DIALOG " + dialog);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("TOAST " + Host.lastToast());
            }
            for (String service : Host.runStartedServices()) {
                System.out.println("SERVICE " + service);
            }
            if (host.nextOrNull(6000) != null) {
                continue;
            }
            Activity shown = host.current;
            host.returnToBeneath();
            if (host.current != shown) {
                continue;
            }
            if (nextClick >= clicks.length || clicks[nextClick].isEmpty()) {
                break;
            }
            System.out.println("CLICK " + clicks[nextClick]);
            if (clicks[nextClick].equals("back")) {
                host.back();
                nextClick++;
            } else {
                host.click(clicks[nextClick++]);
            }
            host.nextOrNull(1000);
        }
    }
}
