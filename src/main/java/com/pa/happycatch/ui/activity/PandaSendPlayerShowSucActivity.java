/*
 * Shows a fixed success screen from its layout, with a blank-titled toolbar whose navigation
 * button goes back; it reads no intent extras, shows no loading view and skips the event bus.
 */
package com.pa.happycatch.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.pa.happycatch.R;

public class PandaSendPlayerShowSucActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;


    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_send_playershow_suc;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        mToolbar.setTitle("");
        mToolbar.setNavigationOnClickListener(this);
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

    /**
     * The toolbar navigation is the only view this class registers as a listener, so every click
     * takes the default branch and acts like the back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                onBackPressed();
                return;
        }
    }
}
