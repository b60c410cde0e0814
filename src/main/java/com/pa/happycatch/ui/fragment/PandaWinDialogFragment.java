/*
 * Shows a non-cancelable win dialog whose image is loaded with Glide from the LotteryEntity passed
 * to newInstance. Tapping the image is the only way out: it closes the dialog and then notifies
 * the OnWinListener, if one was set.
 */
package com.pa.happycatch.ui.fragment;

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
import com.pa.happycatch.modle.entity.LotteryEntity;

public class PandaWinDialogFragment extends DialogFragment implements View.OnClickListener {

    @Bind(R.id.win_bg)
    ImageView mWinIcon;
    private OnWinListener listener;

    /**
     * Stores the entity under "item_info" in the arguments, so it is still there when the fragment
     * is recreated from them.
     */
    public static PandaWinDialogFragment newInstance(LotteryEntity lotteryEntity){
        Bundle arguments = new Bundle();
        arguments.putSerializable("item_info",lotteryEntity);

        PandaWinDialogFragment fragment = new PandaWinDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.panda_dialog_win,container);
        ButterKnife.bind(this,layout);

        // Back presses and outside taps cannot close the dialog, so the image click handler must
        // stay wired.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return layout;
    }
    public interface OnWinListener{
        void onWin();
    }

    /**
     * The listener is kept only in a field, not in the arguments, so a recreated fragment has none
     * until it is set again.
     */
    public void setOnWinListener(OnWinListener listener){
        this.listener = listener;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LotteryEntity lotteryEntity = (LotteryEntity)getArguments().getSerializable("item_info");
        // A null entity leaves the image empty, but the click handler is still attached.
        if(lotteryEntity!=null){
            Glide.with(getActivity()).load(lotteryEntity.getImage1()).into(mWinIcon);
        }
        mWinIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.win_bg:
                dismissAllowingStateLoss();
                if(listener!=null){
                    listener.onWin();
                }
                break;
        }
    }
}
