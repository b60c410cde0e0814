/*
 * Shows a cancelable dialog whose title, content and button text come from a VipDialogEntity
 * passed in through the fragment arguments. newInstance stores the entity under the "info" key.
 * onCreateView inflates the layout, binds the widgets and makes the window background transparent.
 * onViewCreated then calls bindData, which reads the entity back and fills the views. The close
 * icon dismisses the dialog, and the button runs whatever listener was supplied beforehand.
 */
package com.pa.happycatch.ui.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.VipDialogEntity;

public class PandaBuyVipDialogFragment extends DialogFragment {

    @Bind(R.id.buy_vip_dialog_title)
    TextView tvTitle;
    @Bind(R.id.buy_vip_dialog_content)
    TextView tvContent;
    @Bind(R.id.buy_vip_dialog_btn)
    TextView tvBtn;
    @Bind(R.id.buy_vip_dialog_close)
    ImageView ivClose;

    private VipDialogEntity dialogEntity;
    private View.OnClickListener clickListener;
    /**
     * Call this before the view is created, because bindData hands the button the listener stored
     * at that moment, and later calls do not reach the button.
     */
    public void setButtonClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static PandaBuyVipDialogFragment newInstance(VipDialogEntity info) {
        PandaBuyVipDialogFragment fragment = new PandaBuyVipDialogFragment();
        Bundle bundle = new Bundle();
        // Keeping the entity in the arguments rather than in a field lets it come back when the
        // fragment is recreated.
        bundle.putSerializable("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.panda_dialog_buy_vip,container);
        ButterKnife.bind(this,view);
        setCancelable(true);
        // Clears the dialog window's default background so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindData();
    }

    public void bindData() {
        // Relies on the fragment having been built through newInstance, since the entity is read
        // only from the arguments.
        dialogEntity = (VipDialogEntity) getArguments().getSerializable("info");

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PandaBuyVipDialogFragment.this.dismiss();
            }
        });

        // The entity supplies string resource ids, so setText resolves them from resources rather
        // than showing literal text.
        tvTitle.setText(dialogEntity.getTitleResId());
        tvContent.setText(dialogEntity.getContentResId());
        tvBtn.setText(dialogEntity.getBtnResId());
        // If setButtonClickListener was never called, null is passed and tapping the button does
        // nothing.
        tvBtn.setOnClickListener(clickListener);
    }

}
