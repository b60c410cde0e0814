/*
 * Shows a promotional image for an ActivityInfoEntity in a dialog with a close button. newInstance
 * parcels the entity into the arguments. onCreateView inflates and binds the layout and makes the
 * window background transparent. onViewCreated reads the entity back, loads its image with Glide,
 * and wires both views to onClick. Tapping the image jumps to the target the entity describes and
 * then dismisses; tapping close only dismisses.
 */
package com.pa.happycatch.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.utils.JumpUtils;

public class PandaHomeActivityDialogFragment extends DialogFragment implements View.OnClickListener {


    public static PandaHomeActivityDialogFragment newInstance(ActivityInfoEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", entity);
        PandaHomeActivityDialogFragment fragment = new PandaHomeActivityDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ActivityInfoEntity activityInfo;

    @Bind(R.id.activity_img)
    ImageView mActivityImg;
    @Bind(R.id.close_activity)
    ImageView mCloseActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.panda_dialog_home_activity, container);
        ButterKnife.bind(this, rootView);
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close the dialog, so the user must tap the image
        // or the close button.
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activityInfo is set here, before any click can reach onClick, which reads it.
        activityInfo = getArguments().getParcelable("info");
        Glide.with(getActivity())
                .load(activityInfo.getImage())
                .into(mActivityImg);
        mActivityImg.setOnClickListener(this);
        mCloseActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_img:
                JumpUtils.jumpByCode(getActivity(), activityInfo);
                // dismissAllowingStateLoss still dismisses after the state has been saved, where
                // dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.close_activity:
                dismissAllowingStateLoss();
                break;
        }
    }
}
