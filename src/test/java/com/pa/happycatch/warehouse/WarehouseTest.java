/*
 * Robolectric tests that drive the app's doll warehouse through its real screens: sign in, win
 * dolls through Phone, list them, request shipping, fill in an address, confirm, and then check
 * the server's state through Phone.api. Each test starts with signIn, which creates the Host kept
 * in the host field; every helper that clicks or waits for the next screen uses that field, so
 * none of them works before signIn. The helpers find the dialogs by fragment tag: "express" for
 * the confirm dialog and "categoryShow" for the colour picker. Activities are taken one by one
 * with host.next, so each step must wait for the screen its click opens.
 */
package com.pa.happycatch.warehouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pa.happycatch.Host;
import com.pa.happycatch.Phone;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.activity.PandaAddressActivity;
import com.pa.happycatch.ui.activity.PandaGameHistoryActivity;
import com.pa.happycatch.ui.activity.PandaMainActivity;
import com.pa.happycatch.ui.activity.PandaMyDollDetailActivity;
import com.pa.happycatch.ui.activity.PandaRequestExpressActivity;
import com.pa.happycatch.ui.adapter.MyDollAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ActiveInputMethod.class)
public class WarehouseTest {

    /**
     * Set only by signIn and shared by the helpers; it stays null until a test signs in.
     */
    private Host host;

    @Test
    public void wonDollsAreListedAndShippedToTheSavedAddress() {
        PandaMainActivity main = signIn();
        Phone.win("4");                                     // 黄色小鸭, shipped by SF only
        Phone.win("1");
        Phone.win("1");
        Host.settle(1000);                            // the win news reaches the home tab while it shows

        openWarehouseTab(main);
        RecyclerView dolls = main.findViewById(R.id.toys_list);
        // The test waits for four rows after three wins before it taps row 3.
        Host.waitFor(() -> dolls.getAdapter().getItemCount() == 4, 10000);
        row(dolls, 3).performClick();
        assertEquals("顺丰发货的娃娃请在申请发货页与其他娃娃一起发货", Host.lastToast());
        // A null from nextOrNull means the tap on the SF-only doll opened no screen within one
        // second; it only showed the toast.
        assertNull(host.nextOrNull(1000));

        host.click("tv_game_history");
        Activity history = host.next(5000);
        assertTrue(history instanceof PandaGameHistoryActivity);
        // One "抓中了" entry is expected for each of the three wins.
        Host.waitFor(() -> Host.texts(history).stream().filter("抓中了"::equals).count() == 3, 10000);

        row(dolls, 1).performClick();
        Activity detail = host.next(5000);
        assertTrue(detail instanceof PandaMyDollDetailActivity);
        // The detail screen turns its send button visible only after it loads, so clicking before
        // this wait could hit a hidden view.
        Host.waitFor(() -> detail.findViewById(R.id.tv_doll_detail_btn_send).getVisibility() == View.VISIBLE, 10000);

        host.click("tv_doll_detail_btn_send");
        Activity request = host.next(5000);
        assertTrue(request instanceof PandaRequestExpressActivity);
        RecyclerView shippable = request.findViewById(R.id.dolls_list);
        Host.waitFor(() -> shippable.getAdapter().getItemCount() == 3, 10000);

        host.click("express_address_layout");
        Activity address = host.next(5000);
        fillAddress(address, "张三", "13800138000", "人民南路1号");
        saveAddressAndReturn(address);
        // fillAddress confirms the area picker without turning a wheel, so the area prefix is
        // whatever the picker starts on. The expected line is that area plus the detail, a
        // newline, the name, four spaces and the phone.
        assertEquals("四川省成都市武侯区人民南路1号\n张三    13800138000", text(request, R.id.express_address_info_text));

        host.click("select_all_layout");
        host.click("confirm");
        // The dialog's "retry" view is the button that sends the request; confirm alone only opens
        // the dialog.
        confirmDialog(request).findViewById(R.id.retry).performClick();
        Host.waitFor(request::isFinishing, 10000);
        assertEquals("申请发货成功", Host.lastToast());

        JsonObject info = Phone.api("api/express/info");
        // After shipping, nothing is left to list, and the saved phone has reached the server's
        // express record.
        assertEquals(0, info.getAsJsonArray("listArr").size());
        assertEquals("13800138000", info.getAsJsonObject("expressArr").get("tel").getAsString());
        // the doll's detail now shows the shipment's courier and tracking number
        Intent again = new Intent(Host.app(), PandaMyDollDetailActivity.class)
                .putExtra("my_toy_info", ((MyDollAdapter) dolls.getAdapter()).getDolls().get(0));
        // The doll taken from the warehouse adapter was listed before shipping, and the reopened
        // detail screen is expected to show its new shipment.
        Activity tracked = host.open(again);
        Host.waitFor(() -> tracked.findViewById(R.id.layout_doll_detail_express_number).getVisibility() == View.VISIBLE, 10000);
        // The tracking number is expected to begin with "E"; the send button is gone once the doll
        // has shipped.
        assertTrue(text(tracked, R.id.iv_doll_detail_express_number).startsWith("E"));
        assertEquals(View.GONE, tracked.findViewById(R.id.tv_doll_detail_btn_send).getVisibility());
    }

    @Test
    public void aNewUserSeesAnEmptyWarehouseAndAnEmptyHistory() {
        PandaMainActivity main = signIn();
        openWarehouseTab(main);
        // "暂无数据" is the placeholder shown for an empty list, here for both the warehouse and the
        // game history.
        Host.waitFor(() -> Host.texts(main).contains("暂无数据"), 10000);
        host.click("tv_game_history");
        Activity history = host.next(5000);
        Host.waitFor(() -> Host.texts(history).contains("暂无数据"), 10000);
    }

    @Test
    public void confirmRefusesUntilEachRuleHolds() {
        signIn();
        Phone.win("4");                                     // 黄色小鸭, shipped by SF only
        Phone.win("1");                                     // 棕色小熊
        Phone.win("3", "right", "up", "up", "up", "go2");   // 粉色兔子, comes in two colours
        Activity request = host.open(new Intent(Host.app(), PandaRequestExpressActivity.class));
        RecyclerView list = request.findViewById(R.id.dolls_list);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 3, 10000);
        // These indices assume the newest win is listed first: the rabbit, won last, is row 0 and
        // the duck, won first, is row 2.
        int rabbit = 0, bear = 1, duck = 2;

        // Each refusal below checks one rule, in the order the screen checks them: nothing
        // selected, only an SF-only doll, no phone, no colour for the rabbit.
        refused(request, "请选择要发货的娃娃");
        row(list, duck).performClick();
        refused(request, "所选娃娃不能单独发货，请至少选择一个可发货的娃娃");
        row(list, bear).performClick();                     // one doll is enough with the new user's express coupon
        row(list, rabbit).performClick();
        refused(request, "请先填写收货人手机号码");
        // With no address saved, the refusal itself opens the address screen, so host.next returns
        // it.
        fillAddress(host.next(5000), "李四", "13900139000", "春熙路2号");   // the address screen the refusal opened
        saveAddressAndReturn(host.current);
        refused(request, "请设置已选商品的规格(类别)");
        // Tapping an out-of-stock colour changes nothing, so the same refusal repeats.
        pickSpec(row(list, rabbit), "白色");                    // out of stock: cannot be picked
        refused(request, "请设置已选商品的规格(类别)");
        pickSpec(row(list, rabbit), "粉色");
        // An empty title matches no colour, so pickSpec taps none and only confirms; the earlier
        // choice must survive.
        pickSpec(row(list, rabbit), "");                    // reopened and confirmed without a tap: 粉色 stays
        host.click("confirm");
        confirmDialog(request).findViewById(R.id.retry).performClick();
        Host.waitFor(request::isFinishing, 10000);

        JsonObject mine = Phone.api("api/dolls/mine?page=1&page_size=10");
        // All three dolls, the duck included, are expected to have status 1. Only the first listed
        // doll, the rabbit, carries the colour 粉色.
        for (int i = 0; i < 3; i++) {
            JsonObject doll = mine.getAsJsonArray("wawaList").get(i).getAsJsonObject();
            JsonObject express = Phone.api("api/dolls/mine/detail?id=" + doll.get("id").getAsString()).getAsJsonObject("expressArr");
            assertEquals(1, express.get("status").getAsInt());
            assertEquals(i == 0 ? "粉色" : "", express.get("attribute").getAsString());
        }
    }

    @Test
    public void oneDollShipsWithTheExpressCouponOnce() {
        signIn();
        Phone.win("1");
        Activity request = host.open(new Intent(Host.app(), PandaRequestExpressActivity.class));
        RecyclerView list = request.findViewById(R.id.dolls_list);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000);
        // A new user's express coupon is shown on the request screen, which lets a single doll
        // ship.
        assertEquals(View.VISIBLE, request.findViewById(R.id.mail_coupon).getVisibility());
        assertEquals("包邮券", text(request, R.id.coupon_name));
        row(list, 0).performClick();
        host.click("express_address_layout");
        fillAddress(host.next(5000), "赵六", "13700137000", "锦里4号");
        saveAddressAndReturn(host.current);
        host.click("confirm");
        confirmDialog(request).findViewById(R.id.retry).performClick();
        Host.waitFor(request::isFinishing, 10000);
        assertEquals("申请发货成功", Host.lastToast());

        // the coupon is used: the next doll alone is refused
        Phone.win("1");
        Activity again = host.open(new Intent(Host.app(), PandaRequestExpressActivity.class));
        RecyclerView next = again.findViewById(R.id.dolls_list);
        Host.waitFor(() -> next.getAdapter().getItemCount() == 1, 10000);
        // Once the coupon is spent, the coupon row is hidden and a single doll is refused.
        assertEquals(View.GONE, again.findViewById(R.id.mail_coupon).getVisibility());
        row(next, 0).performClick();
        refused(again, "满两个娃娃才能包邮发货");
    }

    @Test
    public void addressFormRefusesBadInputAndTheRequestScreenShowsTheSavedAddress() {
        signIn();
        Activity request = host.open(new Intent(Host.app(), PandaRequestExpressActivity.class));
        Host.settle(1000);
        // Before any address is saved, the request screen shows this prompt.
        assertEquals("请填写收货地址", text(request, R.id.express_address_info_text));
        host.click("express_address_layout");
        Activity address = host.next(5000);
        EditText name = address.findViewById(R.id.et_address_name);
        EditText phone = address.findViewById(R.id.et_address_phone);
        EditText detail = address.findViewById(R.id.et_address_detail);

        host.click("tv_sava_address");
        // Saving an empty form toasts about the area first and also marks name, phone and detail
        // with errors.
        assertEquals("请选择所在区域", Host.lastToast());
        assertTrue(name.getError() != null && phone.getError() != null && detail.getError() != null);
        // The phone number has ten digits, one short of a valid number.
        fillAddress(address, "王五", "1380013800", "天府大道3号");
        // The error is cleared here so that the next assertion proves the second save set a new
        // one.
        phone.setError(null);
        host.click("tv_sava_address");
        assertTrue(phone.getError() != null);
        // A refused save keeps the screen open and stores no address.
        assertTrue(!address.isFinishing() && AppPreferences.getInstance().getAddress().isEmpty());

        phone.setText("13800138000");
        saveAddressAndReturn(address);
        assertEquals("四川省成都市武侯区天府大道3号\n王五    13800138000", text(request, R.id.express_address_info_text));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs a new user in through the launcher, the login screen and the WeChat stand-in. */
    private PandaMainActivity signIn() {
        // A new Host each time replaces any earlier one in the field.
        host = new Host();
        host.launch();
        host.next(10000);
        host.click("login");
        host.next(10000);
        // Three screens are taken in turn: the first after launch, the next after the login click,
        // and then the main screen, which the cast requires.
        return (PandaMainActivity) host.next(10000);
    }

    /** A tap on the main screen's third tab. */
    private static void openWarehouseTab(PandaMainActivity main) {
        // A TabLayout's first child holds the tab views, so child 2 of it is the third tab.
        TabLayout tabs = main.findViewById(R.id.tab_home_bottom);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
    }

    private void fillAddress(Activity address, String name, String phone, String detail) {
        // The type check fails the test at once if the click led somewhere other than the address
        // form.
        assertTrue(address instanceof PandaAddressActivity);
        ((EditText) address.findViewById(R.id.et_address_name)).setText(name);
        ((EditText) address.findViewById(R.id.et_address_phone)).setText(phone);
        ((EditText) address.findViewById(R.id.et_address_detail)).setText(detail);
        host.click("tv_address_area");
        Dialog picker = ShadowDialog.getLatestDialog();
        // The area picker is found as the latest dialog, and its "确定" button is tapped, which
        // confirms the wheels as they start.
        button(picker.getWindow().getDecorView(), "确定").performClick();
        // Idling lets the picker's selection callback reach the address screen before the caller
        // goes on.
        Host.idle();
    }

    /** Taps save; the saved screen closes and its result goes back to the screen that asked for it. */
    private void saveAddressAndReturn(Activity address) {
        host.click("tv_sava_address");
        // A save that passes validation finishes the address screen; returnToBeneath then brings
        // the screen that opened it back to the front.
        assertTrue(address.isFinishing());
        host.returnToBeneath();
    }

    /** A tap on confirm that only toasts why, and opens no confirm dialog. */
    private void refused(Activity request, String why) {
        // Toasts are cleared first, so lastToast can only be the one this click shows.
        ShadowToast.reset();
        host.click("confirm");
        assertEquals(why, Host.lastToast());
        // No fragment tagged "express" means the confirm dialog was not opened.
        assertNull(((FragmentActivity) request).getSupportFragmentManager().findFragmentByTag("express"));
    }

    /** The row of a list position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView creates views only for rows on screen, so the row is scrolled into view and
        // waited for before its view holder is read.
        list.scrollToPosition(position);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the doll's colour picker, taps the colour and confirms. */
    private static void pickSpec(View row, String title) {
        row.findViewById(R.id.order_iv_category_layout).performClick();
        Host.idle();
        FragmentActivity activity = (FragmentActivity) row.getContext();
        // The colour picker is the dialog fragment tagged "categoryShow"; it must be showing after
        // the idle above, or this throws.
        View picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("categoryShow")).getView();
        RecyclerView specs = picker.findViewById(R.id.rv_player_list);
        // Reading the rows by position needs every colour laid out, so this waits until the child
        // count equals the item count.
        Host.waitFor(() -> specs.getChildCount() == specs.getAdapter().getItemCount(), 5000);
        for (int i = 0; i < specs.getAdapter().getItemCount(); i++) {
            TextView spec = (TextView) specs.findViewHolderForAdapterPosition(i).itemView;
            // Only the first colour whose text equals the title is tapped; with no match, nothing
            // is tapped and the current choice stays.
            if (title.contentEquals(spec.getText())) {
                spec.performClick();
                break;
            }
        }
        picker.findViewById(R.id.request_category_sure).performClick();
        Host.idle();
    }

    private static View confirmDialog(Activity request) {
        // Idling first lets the dialog's fragment transaction finish; if no "express" dialog was
        // shown, the lookup gives null and getView throws.
        Host.idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) request).getSupportFragmentManager().findFragmentByTag("express");
        return dialog.getView();
    }

    private static Button button(View root, String label) {
        // A depth-first search of the view tree; it returns the first Button whose text equals the
        // label, or null when none does.
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
