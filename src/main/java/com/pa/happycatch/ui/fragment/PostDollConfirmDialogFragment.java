/*
 * Confirmation dialog with retry and cancel buttons. The caller sets an OnConfirmListener after
 * newInstance. Retry forwards to the listener and leaves the dialog open, while cancel only
 * dismisses it.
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
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PostDollConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    @Bind(R.id.retry)
    Button mRetry;
    @Bind(R.id.cancel)
    Button mCancel;

    /**
     * Held only in this field, not in the arguments; retry does nothing while it is null.
     */
    private OnConfirmListener listener;

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public static PostDollConfirmDialogFragment newInstance() {
        return new PostDollConfirmDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.panda_dialog_confirm_post, container);
        ButterKnife.bind(this, layout);

        // Transparent window background, so only the layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Both buttons share onClick, which tells them apart by view id.
        mRetry.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                if (listener != null) {
                    // The dialog stays shown; closing it after a retry is left to the listener.
                    listener.onRetry();
                }
                break;
            case R.id.cancel:
                this.dismissAllowingStateLoss();
                break;
        }
    }

    public interface OnConfirmListener {
        void onRetry();
    }
}
