/*
 * Inflates a three-button sheet and handles every tap in one onClick: either WeChat button calls
 * JumpUtils.shareSuccess with its scene and the fixed TRANSACTION tag, and the cancel button does
 * nothing but close. This uses the framework DialogFragment, not the support library one, so it
 * must be shown with the activity's framework FragmentManager.
 */
package com.pa.happycatch.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pa.happycatch.R;
import com.pa.happycatch.utils.JumpUtils;

/**
 * 分享选择: the catch result (success page) to a WeChat chat or to WeChat moments, or cancel.
 * Each choice closes the dialog.
 */
public class PandaShareSelectDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * What is shared, as JumpUtils.shareSuccess names it.
     */
    private static final String TRANSACTION = "catch_result";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same listener is set on all three buttons, and onClick tells them apart by id.
        View view = inflater.inflate(R.layout.panda_dialog_share_select, container, false);
        view.findViewById(R.id.share_weixin_friend).setOnClickListener(this);
        view.findViewById(R.id.share_weixin_circle).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The activity is passed because the share call needs a context.
        switch (v.getId()) {
            case R.id.share_weixin_friend:
                JumpUtils.shareSuccess(getActivity(), JumpUtils.SCENE_SESSION, TRANSACTION);
                break;
            case R.id.share_weixin_circle:
                JumpUtils.shareSuccess(getActivity(), JumpUtils.SCENE_TIMELINE, TRANSACTION);
                break;
            // The cancel button lands here and only closes the dialog.
            default:
                break;
        }
        // The state-loss variant does not throw when the tap comes after the activity saved its
        // state; the dialog closes after every tap, whether or not sharing started.
        dismissAllowingStateLoss();
    }
}
