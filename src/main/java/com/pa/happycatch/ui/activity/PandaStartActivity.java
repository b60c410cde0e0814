/*
 * Launch screen driven by a VersionCheckPresenter: onViewReady asks it to connect the web socket,
 * and every onResume asks it to check for updates. installUpdate and openNextScreen are the
 * SwitchView callbacks this class offers that presenter. Each callback posts a delayed task on the
 * background image that either installs the package or routes to the main or login screen, and
 * then finishes this activity. A push_data extra from the launch intent is kept and forwarded on
 * the logged-in path of openNextScreen. A storage-permission result with code 120 starts the
 * version check service and then routes the same way.
 */
package com.pa.happycatch.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.contract.SwitchContract;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.pa.happycatch.modle.presenter.VersionCheckPresenter;
import com.pa.happycatch.service.PandaCheckNewVersionService;
import com.pa.happycatch.utils.LogUtils;
import com.pa.happycatch.utils.UpdateUtils;

public class PandaStartActivity extends BasePresenterActivity implements
        SwitchContract.SwitchView {
    /**
     * Delegates to createSwitchPresenter, so the presenter the base class holds can be cast to
     * SwitchPresenter in onViewReady and onResume.
     */
    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return createSwitchPresenter();
    }

    @Bind(R.id.start_bg)
    ImageView mStartBg;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    /**
     * Stays null when the launch intent has no push_data extra; TextUtils.isEmpty treats null as
     * empty, so openNextScreen then sends no extras.
     */
    private  String pushData;

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_start;
    }

    /**
     * The cast below only holds because createPresenter returns a SwitchPresenter.
     */
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        ( (SwitchContract.SwitchPresenter) getPresenter()).connectWebSocket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @NonNull
    public SwitchContract.SwitchPresenter createSwitchPresenter() {
        return new VersionCheckPresenter(this);
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // This is kept until openNextScreen, which forwards it to the main screen.
        pushData = extras.getString("push_data");
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {

        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locks slide-to-dismiss so the launch screen cannot be swiped away. The update check then
        // runs on every resume, not only the first.
        slidrInterface.lock();
        ( (SwitchContract.SwitchPresenter) getPresenter()).checkUpdate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 120://文件存储权限返回
                // Only the first grant result is checked. An empty array, as when the request is
                // cancelled, counts as a denial, shows the permission tip and closes this screen.
                if(grantResults.length > 0 && grantResults[0] ==  PackageManager.PERMISSION_GRANTED ){
                    startService(new Intent(this, PandaCheckNewVersionService.class));
                    // After 3000 ms this opens the main screen if the user is logged in, else the
                    // login screen. Unlike openNextScreen, it never forwards push_data.
                    mStartBg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (UserManager.getInstance().isLoggedIn()) {
                                startActivity(new Intent(PandaStartActivity.this, PandaMainActivity.class));
                            } else {
                                startActivity(new Intent(PandaStartActivity.this, PandaLoginActivity.class));
                            }
                            finish();
                        }
                    }, 3000);

                }else{
                    showToastResId(R.string.start_tip_file_permission);
                    finish();
                }
                break;
        }
    }
    //安装APK并提示需要更新
    @Override
    public void installUpdate() {
        // After 1000 ms this starts the package install, shows the need-update tip and finishes,
        // so this screen never routes onward.
        mStartBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                UpdateUtils.installApk(PandaStartActivity.this);
                showToastResId(R.string.start_tip_need_update);
                finish();
            }
        }, 1000);
    }
    //切换状态通知
    @Override
    public void openNextScreen(final boolean isFro) {
        mStartBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(PandaStartActivity.this, PandaMainActivity.class);
                    // The payload goes along only when it is non-empty and isFro is true. For
                    // example, a payload with isFro false still opens the main screen, but with no
                    // extras.
                    if(!TextUtils.isEmpty(pushData) && isFro){
                        LogUtils.error("Push data",pushData);
                        Bundle bundle = new Bundle();
                        bundle.putString("push_data", pushData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(PandaStartActivity.this, PandaLoginActivity.class));
                }
                // finish runs after the next screen starts in both branches, so back from that
                // screen does not return to this launch screen.
                finish();
            }
        }, 3000);
    }

}
