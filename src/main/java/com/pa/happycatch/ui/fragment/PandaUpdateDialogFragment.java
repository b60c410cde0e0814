/*
 * Shows an app update prompt whose text is the remark of the new version info stored in
 * AppPreferences. Confirm asks UpdateUtils to install the APK; either button, or pausing the
 * fragment, closes the dialog.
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
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.utils.UpdateUtils;

public class PandaUpdateDialogFragment extends DialogFragment implements View.OnClickListener{

    private static final String TAG = PandaUpdateDialogFragment.class.getSimpleName();
    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.confirm)
    TextView mConfirm;
    @Bind(R.id.description)
    TextView mDescription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so that the dialog, not the container, takes the returned view.
        View layout =inflater.inflate(R.layout.panda_dialog_update,container,false);
        ButterKnife.bind(this,layout);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // AppPreferences.getNewVersionInfo() must return a value, since its remark field is read
        // directly.
        mDescription.setText(AppPreferences.getNewVersionInfo().remark);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The prompt closes whenever the user leaves the screen; allowing state loss avoids a
        // failure after state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm:
                UpdateUtils.installApk(getActivity());
                break;
        }
        // Runs for any clicked view, so cancel only closes while confirm installs and then closes.
        dismissAllowingStateLoss();
    }
}
