/*
 * Drives the home flow under Robolectric: each test builds a Host, signs a user in and then reads
 * views and the activities that get started. Helpers find the home category fragment, then its
 * child doll list for a category id, then a row by its label text. Taps go through the row's
 * item_layout click, the same path a user takes. Failure cases run inside Host.offline or point
 * the server URL at a closed port and restore it afterwards. The ticker test plays a winning game
 * over its own WebSocket so that the index channel's win message reaches the VerticalTextview.
 */
package com.pa.happycatch.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.pa.happycatch.Host;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.entity.RoomInfoEntity;
import com.pa.happycatch.modle.entity.UserEntitiy;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.receiver.PandaPushReceiver;
import com.pa.happycatch.ui.activity.PandaDollsRoomActivity;
import com.pa.happycatch.ui.activity.PandaMainActivity;
import com.pa.happycatch.ui.activity.PandaPlayActivity;
import com.pa.happycatch.ui.fragment.PandaHomeCategoryFragment;
import com.pa.happycatch.ui.fragment.PandaHomeDollListFragment;
import com.pa.happycatch.ui.widget.VerticalTextview;
import com.pa.happycatch.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home job (J5-J9): from the main screen to a category's dolls, a doll's rooms and a room's
 * play screen, on the stand-in server's seed (categories 1 热门, 2 萌宠, 3 卡通; doll 1 棕色小熊 has
 * rooms 1 and 2, doll 2 粉色兔子 room 3, doll 3 黄色小鸭 room 4, doll 4 蓝色海豚 only the closed
 * room 5). Each test signs a fresh user in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsBannersCategoriesAndTheDollsOfEachCategory() {
        Host host = new Host();
        Activity main = host.signIn();
        ViewPager banner = main.findViewById(R.id.banner);
        // Waits until both banner pages have arrived before checking the category tabs below them.
        Host.waitFor(() -> banner.getAdapter().getCount() == 2, 10000);

        TabLayout tabs = main.findViewById(R.id.tablayout_home_page);
        Host.waitFor(() -> tabs.getTabCount() == 3, 10000);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("卡通", tabs.getTabAt(2).getText().toString());
        // The first category's page is created with the screen, so its three dolls show without
        // selecting a tab.
        Host.waitFor(() -> dollsShown(main, 1).size() == 3, 10000);
        assertEquals(Arrays.asList("棕色小熊", "粉色兔子", "黄色小鸭"), dollsShown(main, 1));

        tabs.getTabAt(2).select();
        // Selecting the third tab creates that page, whose list holds only the two dolls of
        // category 3.
        Host.waitFor(() -> dollsShown(main, 3).size() == 2, 10000);
        assertEquals(Arrays.asList("黄色小鸭", "蓝色海豚"), dollsShown(main, 3));
    }

    @Test
    public void dollWithSeveralRoomsListsThemAndARoomOpensThePlayScreenOrSaysWhyNot() {
        Host host = new Host();
        Activity main = host.signIn();
        tapDoll(main, 1, "棕色小熊");
        Activity rooms = host.next(10000);
        assertTrue(rooms instanceof PandaDollsRoomActivity);
        // Both room rows must be on screen before the doll's name is checked among the screen's
        // texts.
        Host.waitFor(() -> Host.texts(rooms).containsAll(Arrays.asList("1号机", "2号机")), 10000);
        assertTrue(Host.texts(rooms).contains("棕色小熊"));

        // with the server out of reach, the tap says why and takes the loading down
        Host.offline(() -> {
            int toasts = ShadowToast.shownToastCount();
            tapRow(rooms.findViewById(R.id.toys_list), R.id.item_time_name, "2号机");
            Host.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000);
            // Lets the posted dismissal of the loading dialog run before checking that no
            // "waiting" fragment is left.
            Host.idle();
            assertNull(((FragmentActivity) rooms).getSupportFragmentManager().findFragmentByTag("waiting"));
        });
        // Back online, the same row now opens the play screen.
        tapRow(rooms.findViewById(R.id.toys_list), R.id.item_time_name, "2号机");
        Activity play = host.next(10000);
        assertTrue(play instanceof PandaPlayActivity);
        // The room carried in the intent's room_info extra shows that the 2号机 row maps to room 2.
        RoomInfoEntity info = play.getIntent().getParcelableExtra("room_info");
        assertEquals("2", info.getRoomInfo().getId());
    }

    @Test
    public void homeTabComesBackWithItsContentAfterTheMineTab() {
        Host host = new Host();
        Activity main = host.signIn();
        Host.waitFor(() -> dollsShown(main, 1).size() == 3, 10000);
        // Switches to the mine tab and back to the home tab.
        host.click("tab_main_text#4");
        host.click("tab_main_text#1");
        TabLayout tabs = main.findViewById(R.id.tablayout_home_page);
        // The category tabs are still all there after the round trip, not reloaded empty.
        assertEquals(3, tabs.getTabCount());
        tapDoll(main, 1, "棕色小熊");
        assertTrue(host.next(10000) instanceof PandaDollsRoomActivity);
    }

    @Test
    public void dollWithOneRoomEntersItDirectlyAndAClosedOneIsRefused() {
        Host host = new Host();
        Activity main = host.signIn();
        TabLayout tabs = main.findViewById(R.id.tablayout_home_page);
        Host.waitFor(() -> tabs.getTabCount() == 3, 10000);
        tabs.getTabAt(2).select();

        // 蓝色海豚's only room (5) is closed
        tapDoll(main, 3, "蓝色海豚");
        // The refusal is a toast, with no activity started and the loading dialog taken down.
        Host.waitFor(() -> "房间暂不可用".equals(Host.lastToast()), 10000);
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        Host.idle();
        assertNull(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("waiting"));

        // 黄色小鸭 has room 4 only: straight into its play screen
        tapDoll(main, 3, "黄色小鸭");
        Activity play = host.next(10000);
        assertTrue(play instanceof PandaPlayActivity);
        RoomInfoEntity info = play.getIntent().getParcelableExtra("room_info");
        assertEquals("4", info.getRoomInfo().getId());
    }

    @Test
    public void cachedBannersAreShownWhenTheServerFailsAndRetryLoadsTheCategoriesAndBanners() {
        Host host = new Host();
        Activity main = host.signIn();
        ViewPager banner = main.findViewById(R.id.banner);
        Host.waitFor(() -> banner.getAdapter().getCount() == 2, 10000);

        // an older cache: one banner whose image the server no longer has
        AppPreferences.getInstance().setCachedBanner("[{\"image\":\"http://127.0.0.1:18080/files/gone.png\",\"toCode\":1}]");
        // serverUrl returns the previous base URL, which is restored in finally; nothing listens
        // on closedPort, so every request fails.
        String base = Host.serverUrl("http://127.0.0.1:" + Host.closedPort() + "/");
        try {
            Activity again = host.open(new Intent(Host.app(), PandaMainActivity.class));
            // A longer limit than elsewhere, since every call has to fail before the retry message
            // shows.
            Host.waitFor(() -> Host.texts(again).contains("网络连接失败，点击重试"), 20000);
            ViewPager cached = again.findViewById(R.id.banner);
            // Only the single cached banner is shown, and no tabs exist because the categories
            // never loaded.
            assertEquals(1, cached.getAdapter().getCount());
            assertEquals(0, ((TabLayout) again.findViewById(R.id.tablayout_home_page)).getTabCount());

            // The server is restored before the retry tap, so the retry itself succeeds.
            Host.serverUrl(base);
            View message = again.findViewById(R.id.message_info);
            ((View) message.getParent()).performClick();
            TabLayout tabs = again.findViewById(R.id.tablayout_home_page);
            Host.waitFor(() -> tabs.getTabCount() == 3, 10000);
            assertFalse(Host.texts(again).contains("网络连接失败，点击重试"));
            // the server's banners replace the cached one, images too
            Host.waitFor(() -> cached.getAdapter().getCount() == 2, 10000);
            // The first page's image view gets a drawable only once the server's image has loaded.
            Host.waitFor(() -> ((ImageView) cached.findViewWithTag(0).findViewById(R.id.banner_image_view)).getDrawable() != null, 10000);
        } finally {
            // Always restores the base URL, so a failed assertion does not leave later tests
            // pointed at the closed port.
            Host.serverUrl(base);
        }
    }

    @Test
    public void backTwiceInTimeLeavesTheAppAndSendsTheReminder() {
        Host host = new Host();
        Activity main = host.signIn();
        String reminder = "com.panda.catchtoy.COME_NI_NOTIFICATION";

        main.onBackPressed();
        // The first press only warns and opens the 2 s window for a second press.
        assertEquals("再按一次退出程序", Host.lastToast());
        // a second press after the 2 s window (wall-clock time) only asks again
        Host.settle(2200);
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        // Exactly one more toast: the late press counts as a first press again.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        assertTrue(broadcasts(reminder).isEmpty());

        // Within the window opened by the previous press, so this press finishes the activity and
        // sends one reminder.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        List<Intent> sent = broadcasts(reminder);
        assertEquals(1, sent.size());
        boolean reachesReceiver = false;
        // Checks that the reminder would be delivered to a registered PandaPushReceiver, not
        // merely broadcast.
        for (BroadcastReceiver r : shadowOf(Host.app()).getReceiversForIntent(sent.get(0))) {
            reachesReceiver |= r instanceof PandaPushReceiver;
        }
        assertTrue(reachesReceiver);
    }

    @Test
    public void aWinBroadcastOnTheIndexChannelReachesTheTicker() throws Exception {
        // WebSocketManager keeps one weakly held listener per class name: an earlier test's home
        // presenter, not yet collected, would keep this one out
        System.gc();
        Host host = new Host();
        Activity main = host.signIn();
        UserEntitiy user = UserManager.getInstance().getUser();
        VerticalTextview ticker = main.findViewById(R.id.tv_notification);
        TabLayout tabs = main.findViewById(R.id.tablayout_home_page);
        Host.waitFor(() -> tabs.getTabCount() == 3, 10000);
        // the user is on the mine tab, where the home page's view is gone
        host.click("tab_main_text#4");

        // the same user wins on another device, in room 1 (棕色小熊) or, if that is busy, room 4 (黄色小鸭)
        String doll = winInIdleRoom(user);
        // live, or among the recent wins the channel sends on joining
        String win = "恭喜" + user.nickname + "抓中了" + doll;
        // Polls both child views; the win line must also end with the full-width exclamation mark.
        Host.waitFor(() -> tickerTexts(ticker).stream().anyMatch(t -> t.contains(win) && t.endsWith("！")), 10000);
    }

    @Test
    public void tickerShowsTextsAddedTogetherOneAtATime() {
        Host host = new Host();
        Activity main = host.signIn();
        VerticalTextview ticker = main.findViewById(R.id.tv_notification);
        // Clears the screen's own texts so that only the two added here are in rotation.
        ticker.clearTexts();
        ticker.addText("第一条");
        ticker.addText("第二条");
        Host.idle();
        // After one idle pass only the first text is shown; the second appears only when the
        // ticker moves on.
        assertTrue(tickerTexts(ticker).contains("第一条"));
        assertFalse(tickerTexts(ticker).contains("第二条"));
        Host.waitFor(() -> tickerTexts(ticker).contains("第二条"), 10000);
    }

    // ------------------------------------------------------------------ helpers

    private static PandaHomeCategoryFragment home(Activity main) {
        // Returns the first PandaHomeCategoryFragment attached to the activity, or fails the test.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof PandaHomeCategoryFragment) return (PandaHomeCategoryFragment) f;
        }
        throw new AssertionError("no home fragment");
    }

    /** The doll list of a category, once its page exists. */
    private static RecyclerView dollList(Activity main, int categoryId) {
        // Pages may exist without a view yet; a page counts only once its view exists and its
        // argument matches the category id.
        for (Fragment f : home(main).getChildFragmentManager().getFragments()) {
            if (f instanceof PandaHomeDollListFragment && f.getView() != null
                    && f.getArguments().getInt("DOLL_FRAGEMENT_TYPE") == categoryId) {
                return f.getView().findViewById(R.id.toys_list);
            }
        }
        // Null while the page is not created, which makes dollsShown return an empty list so
        // callers keep waiting.
        return null;
    }

    private static List<String> dollsShown(Activity main, int categoryId) {
        List<String> names = new ArrayList<>();
        RecyclerView list = dollList(main, categoryId);
        if (list == null) return names;
        // Reads only the rows currently attached to the RecyclerView, so rows scrolled off screen
        // are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }

    private static void tapDoll(Activity main, int categoryId, String name) {
        // Waits for the doll's row before tapping, since the list fills asynchronously.
        Host.waitFor(() -> dollsShown(main, categoryId).contains(name), 10000);
        tapRow(dollList(main, categoryId), R.id.item_name, name);
    }

    /** Taps the row (its item_layout) whose text view labelId shows text. */
    private static void tapRow(ViewGroup list, int labelId, String text) {
        // Looks the row up again after the wait because the row found inside the condition is not
        // kept.
        Host.waitFor(() -> row(list, labelId, text) != null, 10000);
        row(list, labelId, text).findViewById(R.id.item_layout).performClick();
        // Runs the main-thread work posted by the click before the caller checks its effects.
        Host.idle();
    }

    private static View row(ViewGroup list, int labelId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a view for labelId are skipped rather than failing.
            TextView label = list.getChildAt(i).findViewById(labelId);
            if (label != null && text.equals(label.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        // Filters every broadcast the application has sent so far by action; callers count the
        // matches.
        for (Intent intent : shadowOf(Host.app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }

    /**
     * The texts of the ticker's two text views (under Robolectric a TextSwitcher's displayed child
     * is not the one setText fills, so both are read).
     */
    private static List<String> tickerTexts(VerticalTextview ticker) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ticker.getChildCount(); i++) {
            // Each child is cast to TextView, so the ticker is expected to hold only text views.
            texts.add(((TextView) ticker.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Plays one won game as the user through its own WebSocket connection (the claw starts over
     * the doll in rooms 1 and 4), waiting while both rooms are busy; returns the doll's name.
     */
    private static String winInIdleRoom(UserEntitiy user) throws Exception {
        ApiService api = ApiClient.getInstance().create(ApiService.class);
        String token = UserManager.getInstance().getToken();
        String roomId = null;
        long end = System.currentTimeMillis() + 60000;
        while (roomId == null) {
            // Tries room 1 first and then room 4, stopping at the first room where the user is at
            // the head of the queue.
            for (String candidate : new String[]{"1", "4"}) {
                if (roomId == null) {
                    // Index 0 means the user holds the machine now; any other index means someone
                    // is ahead, so the user leaves that queue again.
                    if (api.joinQueue(token, user.id, candidate).blockingFirst().getData().getMyQueuingIndex() == 0) {
                        roomId = candidate;
                    } else {
                        api.cancelQueue(token, candidate, user.id).blockingFirst();
                    }
                }
            }
            if (roomId == null) {
                // Retries once a second and fails the test once 60 000 ms have passed without a
                // free room.
                assertTrue("rooms 1 and 4 stay busy", System.currentTimeMillis() < end);
                Thread.sleep(1000);
            }
        }
        BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        // Connects to the URL from the manifest meta-data WEB_SOCKET_URL, with a 5000 ms connect
        // timeout.
        WebSocket socket = new WebSocketFactory().createSocket(CommonUtils.getMetaData(Host.app(), "WEB_SOCKET_URL"), 5000);
        socket.addListener(new WebSocketAdapter() {
            @Override
            public void onTextMessage(WebSocket websocket, String text) {
                // Runs on the socket's thread; the queue hands each parsed message to the test
                // thread, which polls it.
                received.add(new JsonParser().parse(text).getAsJsonObject());
            }
        });
        socket.connect();
        try {
            JsonObject data = new JsonObject();
            data.addProperty("userId", user.id);
            data.addProperty("roomId", roomId);
            socket.sendText(envelope("gameInit", data));
            JsonObject answer;
            // Skips other messages until gameInitOK; each poll waits up to 10 s, and a null result
            // fails the test.
            do {
                answer = received.poll(10, TimeUnit.SECONDS);
                assertNotNull("no gameInitOK", answer);
            } while (!"gameInitOK".equals(answer.get("action").getAsString()));
            // The gameInitOK token is added to the same data object, so userId and roomId go along
            // with the control command.
            data.addProperty("token", answer.getAsJsonObject("data").get("token").getAsString());
            data.addProperty("control", "go");
            socket.sendText(envelope("gameControl", data));
            // Waits for the first message whose action starts with "prize"; it has to be the win,
            // not a loss.
            do {
                answer = received.poll(10, TimeUnit.SECONDS);
                assertNotNull("no result", answer);
            } while (!answer.get("action").getAsString().startsWith("prize"));
            assertEquals("prizeYes", answer.get("action").getAsString());
            return answer.getAsJsonObject("data").get("goodsName").getAsString();
        } finally {
            // Disconnects whatever the outcome, so a failed game does not leave the second client
            // connected.
            socket.disconnect();
        }
    }

    /**
     * Wraps data in the message shape sent to the game server: action, sender, receiver and a zero
     * code.
     */
    private static String envelope(String action, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("action", action);
        message.addProperty("from", "androidClient");
        message.addProperty("to", "appServer");
        message.addProperty("code", 0);
        message.add("data", data);
        return message.toString();
    }
}
