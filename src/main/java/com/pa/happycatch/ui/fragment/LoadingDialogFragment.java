/*
 * Builds the spinner in code with no layout file and clears the dialog window's background, so
 * only the circle shows over the screen.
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
import android.widget.ProgressBar;

/**
 * The waiting spinner of BaseActivity.showLoading/hideLoading: a progress circle on a transparent
 * dialog window. The activity sets it not cancelable.
 */
public class LoadingDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog can be null when the fragment is not shown as a dialog, and the window can be
        // null before it is attached.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Without this the default dialog frame would show around the spinner.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ProgressBar progressBar = new ProgressBar(getActivity());
        // Indeterminate, because there is no progress value to report.
        progressBar.setIndeterminate(true);
        return progressBar;
    }
}
