package com.pa.happycatch.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pa.happycatch.Host;
import com.pa.happycatch.Phone;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.manager.WxApiHolder;
import com.pa.happycatch.ui.activity.PandaMainActivity;
import com.pa.happycatch.ui.activity.PandaSendPlayerShowActvitiy;
import com.pa.happycatch.ui.activity.PandaSendPlayerShowSucActivity;
import com.pa.happycatch.ui.fragment.PandaCircleFragment;
import com.pa.happycatch.ui.fragment.PlayerShowDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import me.iwf.photopicker.PhotoPickerActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The circle tab of the main screen (feed, like, comment, reply) and posting a player show, from
 * the launcher against the stand-in server, each test as a fresh user.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /** Lists the feed, likes the first show (and the second across a refresh), comments on it and replies to that comment. */
    @Test
    public void feedListsLikesCommentsAndReplies() throws Exception {
        Host host = new Host();
        PandaMainActivity main = (PandaMainActivity) host.signIn();
        PandaCircleFragment circle = openCircleTab(main);
        RecyclerView list = feed(circle);
        Host.waitFor(() -> list.getAdapter().getItemCount() >= 2, 10000);

        // like: the count goes up by one, and the server keeps it
        int likes = Integer.parseInt(text(item(list, 0), R.id.tv_player_show_like_num));
        item(list, 0).findViewById(R.id.iv_player_show_like).performClick();
        Host.waitFor(() -> text(item(list, 0), R.id.tv_player_show_like_num).equals(String.valueOf(likes + 1)), 10000);
        // a like that comes back after a refresh of the feed counts once, on its own show, and
        // ends nothing (on a phone an exception left on the main thread ends the app)
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        int second = Integer.parseInt(text(item(list, 1), R.id.tv_player_show_like_num));
        item(list, 1).findViewById(R.id.iv_player_show_like).performClick();
        while (Phone.api("api/circle/shows").getAsJsonArray("showList").get(1).getAsJsonObject()
                .get("praiseNum").getAsInt() == second) {
            Thread.sleep(20);
        }
        refresh(circle, list);
        Host.settle(500);
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertTrue(crashes.toString(), crashes.isEmpty());
        assertEquals(String.valueOf(second + 1), text(item(list, 1), R.id.tv_player_show_like_num));

        // a comment on the show
        int comments = Integer.parseInt(text(item(list, 0), R.id.tv_player_show_commit_num));
        item(list, 0).findViewById(R.id.iv_player_show_commit).performClick();
        send(circle, "小熊真可爱");
        refresh(circle, list);
        assertEquals(String.valueOf(likes + 1), text(item(list, 0), R.id.tv_player_show_like_num));
        assertEquals(String.valueOf(comments + 1), text(item(list, 0), R.id.tv_player_show_commit_num));

        // a reply to that comment names whom it answers
        View comment = comment(item(list, 0), comments);
        String mine = ((TextView) comment.findViewById(R.id.comment_content)).getText().toString();
        assertTrue(mine, mine.endsWith("小熊真可爱"));
        String nickname = mine.substring(0, mine.indexOf(':'));
        comment.performClick();
        EditText box = circle.getView().findViewById(R.id.et_player_show_comment);
        assertEquals("回复" + nickname + "：", box.getHint().toString());
        send(circle, "谢谢");
        refresh(circle, list);
        String reply = ((TextView) comment(item(list, 0), comments + 1).findViewById(R.id.comment_content)).getText().toString();
        assertTrue(reply, reply.startsWith(nickname + " 回复 " + nickname + "："));
        assertTrue(reply, reply.endsWith("谢谢"));
    }

    /** A fresh user (no doll won) posts two photos; the success screen opens and the feed shows the post. */
    @Test
    public void postWithTwoPhotosReachesServerAndAppearsInFeed() throws Exception {
        Host host = new Host();
        PandaMainActivity main = (PandaMainActivity) host.signIn();
        PandaCircleFragment circle = openCircleTab(main);
        RecyclerView list = feed(circle);
        Host.waitFor(() -> list.getAdapter().getItemCount() >= 2, 10000);

        Activity send = openSendScreen(host);
        pickTwoPhotos(host, send);
        ((EditText) send.findViewById(R.id.tv_player_show_content)).setText("两张照片的玩家秀");
        assertEquals("还可以输入132字", ((TextView) send.findViewById(R.id.tv_player_show_content_length)).getText().toString());
        TestScheduler io = new TestScheduler();   // holds the background work until triggered
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        send.findViewById(R.id.tv_send_playershow_btn).performClick();
        RxJavaPlugins.setIoSchedulerHandler(null);
        assertFalse(new File(send.getCacheDir(), "compressed").exists());   // nothing compressed on the main thread
        io.triggerActions();
        Activity done = host.next(15000);
        assertTrue(Host.describe(done) + " " + Host.lastToast(), done instanceof PandaSendPlayerShowSucActivity);
        assertTrue(send.isFinishing());

        refresh(circle, list);
        assertEquals("两张照片的玩家秀", text(item(list, 0), R.id.tv_playershow_content));
        RecyclerView photos = item(list, 0).findViewById(R.id.rv_player_show_photo);
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    /** Sending with no photo asks for one; with photos but no text it asks for the text and posts nothing. */
    @Test
    public void sendingWithoutPhotoOrTextIsRefused() throws Exception {
        Host host = new Host();
        host.signIn();
        Activity send = openSendScreen(host);

        send.findViewById(R.id.tv_send_playershow_btn).performClick();
        assertEquals("请至少选择一张照片", Host.lastToast());

        pickTwoPhotos(host, send);
        send.findViewById(R.id.tv_send_playershow_btn).performClick();
        assertEquals("请输入内容", Host.lastToast());
        assertNull(host.nextOrNull(2000));
        assertTrue(!send.isFinishing());
    }

    /**
     * A load-more that fails with no network gives its page back: the next scroll to the end loads
     * that page, in the circle feed and in a doll's show list (the play room's 玩家秀).
     */
    @Test
    public void failedLoadMoreIsAskedForAgain() {
        Host host = new Host();
        PandaMainActivity main = (PandaMainActivity) host.signIn();
        Phone.win("1");                                     // the user's shows are of doll 1
        for (int i = 0; i < 11; i++) {
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("t", Phone.token()).addFormDataPart("content", "第" + i + "条")
                    .addFormDataPart("image0", "doll.png", RequestBody.create(MediaType.parse("image/png"),
                            new byte[]{(byte) 0x89, 'P', 'N', 'G'})).build();
            ApiClient.getInstance().create(InviteApi.class).sendPlayerShow(body.parts()).blockingFirst();
        }
        PandaCircleFragment circle = openCircleTab(main);
        RecyclerView list = feed(circle);
        refresh(circle, list);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 10, 10000);
        loadMoreOffline(circle::onLoadMore);
        circle.onLoadMore();
        Host.waitFor(() -> list.getAdapter().getItemCount() > 10, 10000);

        PlayerShowDialogFragment shows = PlayerShowDialogFragment.newInstance("1");
        main.getSupportFragmentManager().beginTransaction().add(shows, "show").commitAllowingStateLoss();
        Host.idle();
        RecyclerView dollShows = shows.getView().findViewById(R.id.rv_player_list);
        Host.waitFor(() -> dollShows.getAdapter().getItemCount() == 10, 10000);
        loadMoreOffline(shows::onLoadMore);
        shows.onLoadMore();
        Host.waitFor(() -> dollShows.getAdapter().getItemCount() > 10, 10000);
    }

    // ------------------------------------------------------------------ helpers

    /** A scroll to the end while the server is out of reach: the load fails with its toast. */
    private static void loadMoreOffline(Runnable loadMore) {
        int toasts = ShadowToast.shownToastCount();
        Host.offline(() -> {
            loadMore.run();
            Host.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000);
        });
    }

    /**
     * Signs in a fresh user through the WeChat stand-in. WxApiHolder keeps its IWXAPI in a static
     * field, which would still hold the previous test's application; it is cleared first.
     */
    /** Taps the second tab of the bottom bar, as the user would. */
    private static PandaCircleFragment openCircleTab(PandaMainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tab_home_bottom);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Host.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PandaCircleFragment) {
                assertTrue(f.getUserVisibleHint());
                return (PandaCircleFragment) f;
            }
        }
        throw new AssertionError("no circle fragment");
    }

    private static RecyclerView feed(PandaCircleFragment circle) {
        return circle.getView().findViewById(R.id.rv_player_list);
    }

    private static View item(RecyclerView list, int position) {
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View comment(View item, int position) {
        RecyclerView comments = item.findViewById(R.id.rv_player_show_commit);
        Host.waitFor(() -> comments.findViewHolderForAdapterPosition(position) != null, 5000);
        return comments.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** Types into the open comment box and sends; the fragment confirms with its toast. */
    private static void send(PandaCircleFragment circle, String text) {
        View box = circle.getView().findViewById(R.id.rl_comment_layout);
        assertEquals(View.VISIBLE, box.getVisibility());
        ((EditText) circle.getView().findViewById(R.id.et_player_show_comment)).setText(text);
        int toasts = ShadowToast.shownToastCount();
        circle.getView().findViewById(R.id.tv_player_show_btn).performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000);
        assertEquals("评论成功", Host.lastToast());
        assertEquals(View.GONE, box.getVisibility());
    }

    /** The pull-to-refresh of the feed (SwipeRefreshLayout → LoadDataScrollController → onRefresh). */
    private static void refresh(PandaCircleFragment circle, RecyclerView list) {
        circle.onRefresh();
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0, 10000);
    }

    private static Activity openSendScreen(Host host) {
        host.click("btn_circle_send");
        Activity send = host.next(5000);
        assertTrue(send instanceof PandaSendPlayerShowActvitiy);
        return send;
    }

    /**
     * Puts two small PNG files in the public Pictures folder, where the PhotoPicker stand-in looks,
     * taps the "add photo" slot, selects both in the picker, taps 完成 and hands its result back.
     */
    private static void pickTwoPhotos(Host host, Activity send) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        for (int i = 0; i < 2; i++) {
            BufferedImage image = new BufferedImage(40 + i * 10, 30, BufferedImage.TYPE_INT_RGB);
            image.setRGB(1, 1, 0xff0000 + i);
            assertTrue(ImageIO.write(image, "png", new File(dir, "doll" + i + ".png")));
        }
        RecyclerView grid = send.findViewById(R.id.rv_send_playershow);
        Host.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null, 5000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_photo_item).performClick();
        Activity picker = host.next(5000);
        assertTrue(picker instanceof PhotoPickerActivity);
        GridView photos = find(picker.getWindow().getDecorView(), GridView.class, null);
        Host.waitFor(() -> photos.getAdapter().getCount() == 3, 5000);
        photos.performItemClick(null, 1, 1);
        photos.performItemClick(null, 2, 2);
        find(picker.getWindow().getDecorView(), Button.class, "完成").performClick();
        assertTrue(picker.isFinishing());
        host.returnToBeneath();
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
