/*
 * Checks the mine tab and the screens opened from it (profile, invite-code binding, sound
 * settings, sign-out and coin history), each test starting from openMineTab, which signs in a new
 * user and selects tab 3. Expected texts are built from Phone.serverUser for the current token, so
 * they follow the server's record. gameSounds builds a CatchGamePresenter on the settings screen
 * and reads, through Robolectric shadows and reflected private fields, whether its background
 * music and go effect really play. This checks the switches by what the game does, not only by
 * their checked state. The coin-history test routes RxJava's io work to a TestScheduler so the
 * first page's request waits until triggered.
 */
package com.pa.happycatch.mine;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.pa.happycatch.Host;
import com.pa.happycatch.Phone;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.presenter.CatchGamePresenter;
import com.pa.happycatch.ui.activity.PandaInputInviteCodeActivity;
import com.pa.happycatch.ui.activity.PandaLoginActivity;
import com.pa.happycatch.ui.activity.PandaMainActivity;
import com.pa.happycatch.ui.activity.PandaSettingActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 14: the mine tab, its coin history, binding an invite code, the sound settings as the game reads them, and
 * signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** The user of the stand-in's seed (stubs/standin/seed.json), whose id is an invite code. */
    private static final String SEED_USER_ID = "10001";

    @Test
    public void mineTabShowsProfileAndCoinsFromTheServer() {
        Host host = new Host();
        PandaMainActivity main = openMineTab(host);

        JsonObject user = Phone.serverUser(UserManager.getInstance().getToken());
        // Built with the same format resources the tab uses, so the expected line follows the
        // resource wording.
        String profile = main.getString(R.string.text_my_name, user.get("nickname").getAsString(), user.get("id").getAsString());
        String coins = main.getString(R.string.recharge_count, user.get("total_coin").getAsString());
        // The profile line appears only after the server answers; once it is there, the coin and
        // invite-code texts are read from the same snapshot.
        Host.waitFor(() -> Host.texts(main).contains(profile), 5000);
        List<String> texts = Host.texts(main);
        assertTrue(texts.toString(), texts.contains(coins));
        // The user's own id is what the tab shows as the invite code.
        assertTrue(texts.toString(), texts.contains(user.get("id").getAsString()));   // my invite code
    }

    @Test
    public void bindsAnInviteCodeOnceAndRefusesAnEmptyOne() {
        Host host = new Host();
        PandaMainActivity main = openMineTab(host);
        String token = UserManager.getInstance().getToken();
        host.click("item_invite_code");
        Activity bind = host.next(5000);
        assertTrue(bind instanceof PandaInputInviteCodeActivity);

        // An empty field only brings a toast; the settle gives any stray request time to reach the
        // server, and invite_id still "0" shows nothing was bound.
        host.click("btn_submit");
        assertEquals("请输入邀请码", Host.lastToast());
        Host.settle(500);
        assertEquals("0", Phone.serverUser(token).get("invite_id").getAsString());

        EditText field = bind.findViewById(R.id.et_invite_code);
        // Binds to the seed user's id; success hides the submit button, which is what the wait
        // watches for.
        field.setText(SEED_USER_ID);
        host.click("btn_submit");
        Host.waitFor(() -> bind.findViewById(R.id.btn_submit).getVisibility() == View.GONE, 5000);
        assertTrue(ShadowToast.showedToast(bind.getString(R.string.text_bond_invite_success)));
        assertEquals(SEED_USER_ID, Phone.serverUser(token).get("invite_id").getAsString());
        // After a bind the field stops taking focus, so the code can no longer be edited.
        assertFalse(field.isFocusable());

        // a second bind: the screen opens read-only on the bound code, with no submit button
        bind.onBackPressed();
        // Back finishes the bind screen; host.current is set back to main by hand so the next
        // click goes to the main screen's row.
        host.current = main;
        host.click("item_invite_code");
        Activity again = host.next(5000);
        // The reopened screen reads the bound code from the server and shows it read-only.
        assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
        EditText bound = again.findViewById(R.id.et_invite_code);
        assertEquals(SEED_USER_ID, bound.getText().toString());
        assertFalse(bound.isFocusable());
    }

    @Test
    public void soundSwitchesInSettingsAreWhatTheGamePlays() throws Exception {
        Host host = new Host();
        openMineTab(host);
        host.click("iv_mine_setting");
        Activity settings = host.next(5000);
        assertTrue(settings instanceof PandaSettingActivity);
        Switch music = settings.findViewById(R.id.game_music_switch);
        Switch effect = settings.findViewById(R.id.game_effect_switch);
        assertTrue(music.isChecked() && effect.isChecked());
        // A new user starts with both switches on, and the game then starts the music and plays
        // the effect: {true, true}.
        assertArrayEquals(new boolean[]{true, true}, gameSounds(settings));

        // A tap on each row toggles the switch inside it; every gameSounds call builds a fresh
        // presenter, so it reads the saved settings.
        host.click("item_my_music");
        host.click("item_my_effect");
        assertFalse(music.isChecked() || effect.isChecked());
        assertArrayEquals(new boolean[]{false, false}, gameSounds(settings));

        host.click("item_my_music");
        assertTrue(music.isChecked());
        // With only music back on the result is {true, false}, which shows the two settings are
        // read apart.
        assertArrayEquals(new boolean[]{true, false}, gameSounds(settings));
    }

    @Test
    public void signOutInSettingsReachesLoginWithTheTokenGone() {
        Host host = new Host();
        openMineTab(host);
        host.click("iv_mine_setting");
        Activity settings = host.next(5000);
        // This button signs out.
        host.click("btn_safe_back");

        assertTrue(host.next(5000) instanceof PandaLoginActivity);
        // host.next already took the login start; any second queued start would mean two login
        // screens.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());   // one login screen, not two
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Sign-out leaves the token as an empty string, not null.
        assertEquals("", UserManager.getInstance().getToken());
        assertNull(UserManager.getInstance().getUser());
        assertTrue(ShadowToast.showedToast(settings.getString(R.string.logout_success)));
    }

    /** A pull to refresh while the first page is still on its way lists each record once. */
    @Test
    public void coinHistoryRefreshedDuringItsFirstLoadListsEachRecordOnce() throws Exception {
        Host host = new Host();
        openMineTab(host);
        // While the handler is set, every io-scheduled action waits on this scheduler until
        // triggerActions runs it.
        TestScheduler io = new TestScheduler();   // holds the first page's request until triggered
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        host.click("item_coin_record");
        Activity history = host.next(5000);
        // The layout's private listener is called directly to stand for a pull while the first
        // page's request is still held.
        SwipeRefreshLayout pull = history.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) field(pull, "mListener")).onRefresh();
        // The handler is reset before the held actions run, so later requests use the real io
        // scheduler again.
        RxJavaPlugins.setIoSchedulerHandler(null);
        io.triggerActions();
        Host.settle(1000);
        RecyclerView list = history.findViewById(R.id.coin_list);
        // A new user has exactly one coin record, so a count of 1 shows the refresh and the first
        // load did not both append the same page.
        assertEquals(1, list.getAdapter().getItemCount());   // 新用户注册赠送
    }

    /** A new user signed in, on the main screen's mine tab. */
    private static PandaMainActivity openMineTab(Host host) {
        PandaMainActivity main = (PandaMainActivity) host.signIn();
        // Tab index 3 opens the mine tab, and the 1000 ms settle lets its server loads land before
        // the caller reads the screen.
        main.selectTab(3);
        Host.settle(1000);
        return main;
    }

    /**
     * What a play room's CatchGamePresenter does with sound: {background music started, "go" effect
     * played}.
     */
    @SuppressWarnings("unchecked")
    private static boolean[] gameSounds(Activity activity) throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // An empty MediaInfo for every source lets the shadow players prepare, and the create
        // listener collects every MediaPlayer the presenter makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        CatchGamePresenter game = new CatchGamePresenter(activity);
        game.loadSounds();            // loads the effects
        game.playBackgroundMusic();   // starts the background music
        // Plays the sound id stored under key 12 in the presenter's soundIds map; the pool's
        // shadow then reports whether R.raw.go was played.
        game.playSound(((Map<Integer, Integer>) field(game, "soundIds")).get(12));
        // Cleared so players made by later code are not added to this list.
        ShadowMediaPlayer.setCreateListener(null);
        SoundPool pool = (SoundPool) field(game, "soundPool");
        // Music counts as on only if a player was created and the first one is playing; no players
        // gives false.
        return new boolean[]{!players.isEmpty() && players.get(0).isPlaying(), shadowOf(pool).wasResourcePlayed(R.raw.go)};
    }

    private static Object field(Object owner, String name) throws Exception {
        // Looks only at fields declared on the object's own class; a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
