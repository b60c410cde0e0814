/*
 * Settings screen that toggles game music and sound effects, logs the user out, and shows the
 * channel and version on a quick double tap of the title. onViewReady wires the toolbar, registers
 * this class as the click listener for two rows, the back-out image and the title, and sets both
 * switches from AppPreferences. The switches are only ever set from stored values; a row tap flips
 * the stored preference and writes the returned value back to its switch.
 */
package com.pa.happycatch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.LogUtils;
import com.pa.happycatch.utils.umeng.UmengUtils;

public class PandaSettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar_setting)
    Toolbar mToolbar;

    @Bind(R.id.item_my_music)
    RelativeLayout btnChangeMusic;
    @Bind(R.id.item_my_effect)
    RelativeLayout btnChangeEffect;
    @Bind(R.id.btn_safe_back)
    ImageView ivSafeBack;

    @Bind(R.id.game_music_switch)
    Switch mBgMusicSwitch;

    @Bind(R.id.game_effect_switch)
    Switch mGameEffectSwitch;

    @Bind(R.id.title_setting)
    TextView tvTitle;
    /**
     * Time in ms of the last title tap that did not show the toast; it starts at 0, so the first
     * tap always just records its time.
     */
    private long lastClickTime = 0;
    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_fragment_mine_setting;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setupToolbar();
        setupListeners();
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    private void setupToolbar() {
        mToolbar.setTitle("");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupListeners() {
        btnChangeMusic.setOnClickListener(this);
        btnChangeEffect.setOnClickListener(this);
        ivSafeBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        // The switches start from the stored preferences so they match the saved settings when the
        // screen opens.
        mBgMusicSwitch.setChecked(AppPreferences.getInstance().isGameMusicOn());
        mGameEffectSwitch.setChecked(AppPreferences.getInstance().isGameEffectOn());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_setting:
                onTitleClick();
                break;
            case R.id.item_my_music:
                // The boolean returned by the toggle becomes the switch position, so the switch
                // tracks the stored value rather than flipping by itself.
                mBgMusicSwitch.setChecked(AppPreferences.getInstance().toggleGameMusic());
                break;
            case R.id.item_my_effect:
                mGameEffectSwitch.setChecked(AppPreferences.getInstance().toggleGameEffect());
                break;

            case R.id.btn_safe_back:
                LogUtils.debugDefaultTag("click back!!!!!!!!!!!!!");
                logout(this);
                break;

            default:
                break;
        }
    }

    /**
     * Clears the stored user and opens the login screen. finishAffinity then closes this activity
     * and those below it in the task, so back from login cannot return to signed-in screens. The
     * toast uses the application context because this activity is already finishing.
     */
    public void logout(Activity act) {
        UserManager.getInstance().clearUserInfo();
        Intent i = new Intent(PandaSettingActivity.this, PandaLoginActivity.class);
        startActivity(i);
        finishAffinity();
        Toast.makeText(MainApplication.getInstance(), R.string.logout_success, Toast.LENGTH_SHORT).show();
    }

    public void onTitleClick() {
        // Two taps less than 800 ms apart show the channel followed by the version name. For
        // example, taps at t=1000 and t=1500 toast on the second tap. The time is only stored on a
        // slow tap, so a third tap at t=1700 also toasts, because 700 ms have passed since 1000.
        if ((System.currentTimeMillis() - lastClickTime) < 800) {
            showToast(UmengUtils.getChannel()+ CommonUtils.getVersionName(PandaSettingActivity.this));
        } else {
            lastClickTime = System.currentTimeMillis();
        }
    }


}
