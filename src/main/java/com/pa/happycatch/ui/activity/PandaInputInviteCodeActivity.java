/*
 * Lets the signed-in user enter and submit an invite code, or shows the code already bound and
 * locks the input. updateInviteState draws the screen from the cached user held by UserManager,
 * where an invite_id of "0" means no code is bound yet. A code can be submitted from the submit
 * button or from the keyboard's search or done action. Both paths read the trimmed text into the
 * inviteCode field before submitInviteCode sends it. After a successful bind the cached user is
 * updated first and then a refresh is requested. User changes reported by UserManager redraw the
 * screen, or close it when the user becomes null.
 */
package com.pa.happycatch.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.api.ApiSubscriber2;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.entity.AppCopywriting;
import com.pa.happycatch.modle.entity.UserEntitiy;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PandaInputInviteCodeActivity extends BaseActivity implements View.OnClickListener, UserManager.UserInfoListener {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.btn_submit)
    ImageView mConfirm;
    @Bind(R.id.et_invite_code)
    EditText mInviteCode;
    @Bind(R.id.tv_bind_invitecode_tip)
    TextView tvTips;
    @Bind(R.id.tv_bind_invitecode_input)
    TextView tvBind;
    @Bind(R.id.user_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_bind_invite_info_tips)
    TextView tvInviteTips;
    /**
     * Last trimmed code read from the input; submitInviteCode sends this field, so it must be set
     * just before each submit.
     */
    private String inviteCode;

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_bind_invite_code;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        initViews();
        // Runs after initViews so the views are set up before the cached user state is drawn into
        // them.
        updateInviteState();
    }

    @Override
    protected void handleIntentExtras(Bundle intentExtras) {

    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    private void initViews() {
        mToolbar.setTitle("");
        // The activity itself handles navigation clicks; its onClick treats any id other than the
        // submit button as back.
        mToolbar.setNavigationOnClickListener(this);
        mInviteCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                LogUtils.debugDefaultTag("actionId==" + actionId);
                // Only search and done actions are consumed; returning false for other actions
                // leaves them to default handling. Empty input is consumed without sending
                // anything.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    inviteCode = mInviteCode.getText().toString().trim();
                    if (!TextUtils.isEmpty(inviteCode)) {
                        submitInviteCode();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Fetches the explanatory text for the bind section; a failure leaves the tip text as it
        // was.
        ApiClient.getInstance().create(InviteApi.class).getInviteCopywriting(UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AppCopywriting>() {
                    @Override
                    protected void onSuccess(AppCopywriting appCopywriting) {
                        if (!isFinishingOrDestroyed())
                            tvInviteTips.setText(appCopywriting.getBind().getCopywriting());
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onDestroy, so user changes reach this screen from its
        // first resume until it is destroyed.
        UserManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeListener(this);
    }

    private void updateInviteState() {
        // Nothing is drawn without a cached user, or once the activity is finishing or destroyed.
        if (UserManager.getInstance().getUser() == null || isDestroyed() || isFinishing()) {
            return;
        }
        Glide.with(this).load(UserManager.getInstance().getUser().avatar).into(ivIcon);
        // An invite_id of "0" marks an unbound user, so the submit button is shown and wired. Any
        // other value is the bound code, which is shown in a read-only field with the button
        // hidden.
        if (UserManager.getInstance().getUser().invite_id.equals("0")) {
            mConfirm.setOnClickListener(this);
            tvTips.setText(R.string.text_bind_invite_tips);
            tvBind.setText(R.string.text_bind_invite_input_tips);
            mConfirm.setVisibility(View.VISIBLE);
        } else {
            mInviteCode.setText(UserManager.getInstance().getUser().invite_id);
            mInviteCode.setCursorVisible(false);
            // Turning off the cursor and both focus modes keeps the bound code from being edited.
            mInviteCode.setFocusable(false);
            mInviteCode.setFocusableInTouchMode(false);
            mConfirm.setVisibility(View.GONE);
            tvTips.setText("");
            tvBind.setText(R.string.text_bond_invite_input_tips);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                inviteCode = mInviteCode.getText().toString().trim();
                // Empty or whitespace-only input gets a toast and sends no request.
                if (TextUtils.isEmpty(inviteCode)) {
                    Toast.makeText(getApplicationContext(), "请输入邀请码", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitInviteCode();
                break;
            // Covers the toolbar navigation click, which has no case of its own.
            default:
                onBackPressed();
                break;
        }

    }

    private void submitInviteCode() {
        ApiClient.getInstance().create(InviteApi.class).bindInviteCode(UserManager.getInstance().getToken(), inviteCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber2() {
                    @Override
                    protected void onSuccess() {
                        if (!isFinishingOrDestroyed()) {
                            showToastResId(R.string.text_bond_invite_success);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mInviteCode.getWindowToken(), 0);
                            // Writing the code into the cached user first lets updateInviteState
                            // switch to the bound layout at once, before the refresh returns.
                            UserManager.getInstance().getUser().invite_id = inviteCode;
                            updateInviteState();
                            UserManager.getInstance().refreshUserInfo();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // The failure message from the subscriber is shown as a toast.
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onUserInfoChanged(UserEntitiy userEntitiy) {
        // A null user closes the screen; otherwise the bind state is redrawn from the cached user.
        if (userEntitiy != null) {
            updateInviteState();
        } else {
            finish();
        }
    }
}
