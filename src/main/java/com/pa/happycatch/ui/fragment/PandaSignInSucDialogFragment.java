/*
 * Shows the sign-in success dialog: it reads a SigninSuccessEntity from the "info" argument, fills
 * three text views with its coin, day and reward numbers, and wires a back button that dismisses
 * and a share button. Sharing makes sure UserManager has share info and then adds a
 * PandaShareSelectDialogFragment. The dialog listens on EventBus between onCreateView and
 * onDestroyView; a WeixinEventEntity named "signin_suc" with code 1 submits the share to the
 * server, any other code shows a failure toast, and both close the dialog.
 */
package com.pa.happycatch.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber2;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.callback.ResultCallback;
import com.pa.happycatch.modle.entity.SigninSuccessEntity;
import com.pa.happycatch.modle.entity.WeixinEventEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.utils.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签到成功弹窗
 */

public class PandaSignInSucDialogFragment extends DialogFragment {

    @Bind(R.id.text_siginin_add_coin_count)
    TextView tvSigninSucCoin;
    @Bind(R.id.text_siginin_suc_day)
    TextView tvSigninSucDay;
    @Bind(R.id.text_siginin_suc_coin)
    TextView tvSigninShareCoin;
    @Bind(R.id.btn_no_need_coin)
    TextView btnBack;
    @Bind(R.id.btn_need_share)
    ImageView btnShare;

    /**
     * Replaced by a new instance each time showShareDialog runs.
     */
    PandaShareSelectDialogFragment shareFragment;

    /**
     * Read from the arguments in bindData; submitShareReward uses its sid, so bindData must have
     * run before a share result arrives.
     */
    SigninSuccessEntity signinInfo;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.panda_dialog_signin_success,container);
        ButterKnife.bind(this,layout);
        setCancelable(true);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Paired with the unregister in onDestroyView, so handleWeixinRsp only receives events
        // while this view exists.
        EventBus.getDefault().register(this);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog!=null){
            // Width is fixed at 250 dp converted to pixels by CommonUtils; height follows the
            // content.
            dialog.getWindow().setLayout(CommonUtils.dpToPxApp(250),WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    public void bindData(){
        // The arguments must carry a SigninSuccessEntity under "info", since the three setText
        // calls below dereference it.
        signinInfo = (SigninSuccessEntity) getArguments().getSerializable("info");
        // The coin count is turned into a string and placed into the sign_suc_get_coin format
        // string.
        tvSigninSucCoin.setText(String.format(getActivity().getResources().getString(R.string.sign_suc_get_coin),signinInfo.getCoin()+""));
        tvSigninSucDay.setText(signinInfo.getDay_num()+"");
        tvSigninShareCoin.setText(signinInfo.getReward_coin()+"");

        //点击回退按钮
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //点击分享按钮
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }
    /**
     * Share info is fetched first when none is cached. On a fetch error its message is shown and
     * no share dialog appears.
     */
    public void share(){
        if(UserManager.getInstance().getShareEntity() == null){
            UserManager.getInstance().fetchShareInfo(new ResultCallback() {
                @Override
                public void onResult(int result, String data) {
                    // The dialog may have been closed while the share info was fetched.
                    if (isAdded()) {
                        showShareDialog();
                    }
                }
                @Override
                public void onError(int errorCode, String message) {
                    // The toast uses the application context, so it does not depend on this dialog
                    // still being attached.
                    Toast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            showShareDialog();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeixinRsp(WeixinEventEntity eventData){
        // Events with any other name are ignored here.
        if(!eventData.getEventName().equals("signin_suc"))return;
        int code = eventData.getCode();
        // Stops before any toast or dismiss once the host activity is destroyed.
        if(getActivity().isDestroyed())return;
        switch (code){
            // Code 1 counts as a successful share: the reward is claimed and the dialog closed.
            case 1:
                submitShareReward();
                // Allowing state loss lets the dialog close even if the activity has already saved
                // its state.
                dismissAllowingStateLoss();
                break;
            default:
                Toast.makeText(getActivity(), R.string.share_failed, Toast.LENGTH_SHORT).show();
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * 提交分享信息
     */
    public void submitShareReward(){
        // Sends the user's token and the sign-in sid as a string; the request runs on the io
        // scheduler and its result comes back on the main thread, where the success message or the
        // server's message is toasted.
        ApiClient.getInstance().create(InviteApi.class).submitShare( UserManager.getInstance().getToken(),signinInfo.getSid()+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber2() {
                    @Override
                    protected void onSuccess() {
                        Toast.makeText(MainApplication.getInstance(), R.string.share_success_tosignin, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onFailure(String message) {
                        Toast.makeText(MainApplication.getInstance(),message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Added as a tagged fragment with commitAllowingStateLoss, so it can also be shown from the
     * async fetch callback after state has been saved.
     */
    private void showShareDialog() {
        shareFragment = new PandaShareSelectDialogFragment();
        if(!shareFragment.isAdded()){
            getFragmentManager().beginTransaction().add(shareFragment,"share").commitAllowingStateLoss();
        }
    }
}
