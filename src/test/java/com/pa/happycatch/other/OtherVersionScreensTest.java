/*
 * Opens four screens by the routes their callers use: coupons through JumpUtils.jumpByCode, the
 * lottery through PandaWinActivity.start, the catch ranking as a fragment added to the main
 * screen, and the native recharge screen by a direct Intent. All but the recharge test sign in
 * through Host first. Each waits for server data to land before asserting. The lottery and ranking
 * tests set up the server's state with Phone helpers, which create users and play winning games.
 */
package com.pa.happycatch.other;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pa.happycatch.Host;
import com.pa.happycatch.Phone;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.ui.activity.PandaWinActivity;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.ui.activity.PandaMyCouponActivity;
import com.pa.happycatch.ui.activity.PandaRechargeActivity;
import com.pa.happycatch.ui.activity.PandaWebActivity;
import com.pa.happycatch.ui.fragment.PandaRankingFragment;
import com.pa.happycatch.utils.JumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens of other versions that stay in the build, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Test
    public void couponsReachedThroughJumpByCodeShowTheirStatesAndAUsableOneOpensRecharge() {
        Host host = new Host();
        Activity main = host.signIn();
        ActivityInfoEntity info = new ActivityInfoEntity();
        info.setToCode(7);
        info.setToData("1");
        // Code 7 with data "1" sends jumpByCode to the coupon list, as the next assertion checks.
        JumpUtils.jumpByCode(main, info);
        Activity coupons = host.next(5000);
        assertTrue(coupons instanceof PandaMyCouponActivity);
        assertTrue(Host.texts(coupons).contains(coupons.getString(R.string.title_my_coupon)));
        // a new user's coupons on the stand-in: each row's amount and its tag (VIP or state)
        RecyclerView list = coupons.findViewById(R.id.coupon_list);
        // A new user's account holds four coupons; the wait lasts until all four are loaded.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 4, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // A RecyclerView binds only rows near the viewport, so each row is scrolled into view
            // and idled before its holder is read; otherwise findViewHolderForAdapterPosition
            // could return null.
            list.scrollToPosition(i);
            Host.idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.my_coupon_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.my_coupon_title_vip)).getText());
        }
        // Order and texts are those the server returns for a new user: two usable coupons, then a
        // used one and an expired one.
        assertEquals(Arrays.asList("10元 通用", "20元 VIP专享", "5元 已使用", "8元 已过期"), rows);
        list.scrollToPosition(0);
        Host.idle();
        // Tapping the usable first coupon opens the web recharge screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.my_coupon_bg).performClick();
        assertTrue(host.next(5000) instanceof PandaWebActivity);
    }

    @Test
    public void lotteryAfterAWonGameDrawsItsPrizeOnce() {
        Host host = new Host();
        host.signIn();
        // what the play screen saves on prizeYes
        AppPreferences.getInstance().setLastSuccessGameToken(Phone.win("1"));
        // The token of a winning room-1 game from Phone.win is saved as the play screen saves it,
        // and the lottery screen reads it from there.
        PandaWinActivity.start(host.current);
        Activity win = host.next(5000);
        GridView grid = win.findViewById(R.id.grid_win);
        // The draw starts only after the grid has all nine cells from the server.
        Host.waitFor(() -> grid.getAdapter().getCount() == 9, 10000);
        host.click("go");
        // The draw's result shows as the fragment tagged "win", which may take up to 15000 ms.
        Host.waitFor(() -> ((FragmentActivity) win).getSupportFragmentManager().findFragmentByTag("win") != null, 15000);
        Host.settle(500);
        // the server took the draw: the same game has no lottery left
        PandaWinActivity.start(win);
        // Started again with the same saved token, the screen finishes itself, because the server
        // no longer offers a lottery for that game.
        Activity again = host.next(5000);
        Host.waitFor(again::isFinishing, 10000);
    }

    @Test
    public void catchRankingTabShowsTheCatchRanking() {
        Host host = new Host();
        FragmentActivity main = (FragmentActivity) host.signIn();
        // three users who won a doll: the catch ranking fills the header's three places
        Phone.win("1");
        // Together with the win in room 1 above, two new users win in rooms 4 and 3 with the moves
        // given, so three users have catches.
        String second = Phone.newUser(), third = Phone.newUser();
        Phone.winAs(second, Phone.serverUser(second).get("id").getAsString(), "4");
        Phone.winAs(third, Phone.serverUser(third).get("id").getAsString(), "3", "right", "up", "up", "up", "go2");
        PandaRankingFragment catches = PandaRankingFragment.newInstance(0);
        // Index 0 makes this the catch ranking; commitAllowingStateLoss commits even if the
        // activity has already saved its state.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, catches).commitAllowingStateLoss();
        // The third place's name is filled only once the ranking has at least three entries.
        Host.waitFor(() -> catches.getView() != null
                && ((TextView) catches.getView().findViewById(R.id.tv_ranking_third_name)).getText().length() > 0, 10000);
    }

    @Test
    public void nativeRechargeScreenOpensWithItsTitleAndTabs() {
        Host host = new Host();
        // Opened straight by Intent, with no sign-in first.
        Activity recharge = host.open(new Intent(Host.app(), PandaRechargeActivity.class));
        assertEquals(recharge.getString(R.string.title_recharge),
                ((android.support.v7.widget.Toolbar) recharge.findViewById(R.id.toolbar)).getTitle().toString());
        android.support.design.widget.TabLayout tabs = recharge.findViewById(R.id.tab_balance);
        assertEquals(2, tabs.getTabCount());
        assertEquals("普通充值", tabs.getTabAt(0).getText().toString());
        assertEquals("VIP充值", tabs.getTabAt(1).getText().toString());
    }
}
