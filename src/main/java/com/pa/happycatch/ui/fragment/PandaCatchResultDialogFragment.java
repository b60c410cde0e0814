/*
 * Shows the outcome of a catch in a dialog that the user can't dismiss directly and that has a
 * transparent window. The type code and the RoomInfoEntity travel through newInstance's arguments.
 * onViewCreated reads them, builds a countdown from the room's wait time and calls showResult,
 * which sets the title, background and click handlers, and for results 1 and 2 starts the
 * countdown. When the countdown ends, or share or cancel is tapped, submitResult reports the catch
 * to the server. Retry only notifies the ResultListener. Every click handled by onClick cancels
 * the countdown and closes the dialog.
 */
package com.pa.happycatch.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.entity.RoomInfoEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.activity.BaseActivity;

import io.reactivex.schedulers.Schedulers;

public class PandaCatchResultDialogFragment extends DialogFragment implements View.OnClickListener {

    @Bind(R.id.retry)
    Button mRetry;
    @Bind(R.id.cancel)
    ImageView mCancel;
    @Bind(R.id.share)
    Button mShare;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.result)
    RelativeLayout mResultLayout;
    private int type;
    private RoomInfoEntity roomInfo;

    /**
     * Optional callback target, set with setListener; while it is null, retry and share taps just
     * close the dialog.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Created in onViewCreated, before showResult registers any click handler, so onClick always
     * finds it set.
     */
    private CountDownTimer countDownTimer;

    /**
     * Keeping type and room in the arguments Bundle lets them survive the fragment being
     * re-created; RoomInfoEntity must be Parcelable for putParcelable.
     */
    public static PandaCatchResultDialogFragment newInstance(int type, RoomInfoEntity roomInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelable("room_info",roomInfo);
        PandaCatchResultDialogFragment resultDialogFragment = new PandaCatchResultDialogFragment();
        resultDialogFragment.setArguments(bundle);
        return resultDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.panda_dialog_catch_result, container);
        ButterKnife.bind(this, convertView);
        // Back presses and outside taps can't close the dialog, so it ends only through a button
        // or the countdown.
        setCancelable(false);
        // The transparent window background lets only the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return convertView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        roomInfo = getArguments().getParcelable("room_info");
        // Length is the room's wait_user seconds times 1000, ticking every 100 ms; for example, 10
        // gives a 10000 ms countdown.
        countDownTimer = new CountDownTimer(Integer.valueOf(roomInfo.getGameInfo().getWait_user()) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer runs on its own, so once the host is gone or finishing it cancels
                // itself instead of touching views or resources.
                if (getActivity() == null || getActivity().isFinishing() || ((BaseActivity) getActivity()).isDestroyed()) {
                    countDownTimer.cancel();
                    return;
                }
                // Integer division floors the seconds: with 9950 ms left the label ends in "(9)",
                // so the number changes about once per second despite 100 ms ticks.
                String label = getString(R.string.result_btn_retry) + "(" + millisUntilFinished/1000L + ")";
                mRetry.setText(Html.fromHtml(label));
            }

            @Override
            public void onFinish() {
                // When time runs out the result is reported and the dialog closes without calling
                // the listener; dismissAllowingStateLoss allows this even after the activity has
                // saved its state.
                submitResult();
                dismissAllowingStateLoss();
            }
        };
        showResult(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Share and cancel report the result. Retry does not, and only notifies the
                // listener. On the error and busy results (3, 4) the button reads OK and only
                // closes the dialog.
                submitResult();
                if (listener != null && type != 3 && type != 4) {
                    listener.onShare();
                }
                break;
            case R.id.retry:
                if (listener != null) {
                    listener.onRetry();
                }
                break;
            case R.id.cancel:
                submitResult();
                break;
            default:
                break;
        }
        // Cancelling before dismissing stops onFinish from reporting a second time after a button
        // has already closed the dialog; cancel also works on the 3 and 4 results, where the timer
        // never started.
        countDownTimer.cancel();
        dismissAllowingStateLoss();
    }

    /**
     * @param type 1 抓中了,2没抓中
     */
    public void showResult(int type) {
        // Types 3 and 4 hide retry, never start the countdown and wire the cancel icon and the OK
        // button. Any other type leaves the views untouched.
        switch (type) {
            // Win and miss differ only in title and background: both wire all three buttons and
            // start the countdown that relabels retry.
            case 1:
                mTitle.setText(getString(R.string.catch_result_win));
                mResultLayout.setBackground(getResources().getDrawable(R.drawable.catch_result_suc_bg));
                mRetry.setOnClickListener(this);
                mCancel.setOnClickListener(this);
                mShare.setOnClickListener(this);
                countDownTimer.start();
                break;
            case 2:
                mTitle.setText(getString(R.string.catch_result_fail));
                mResultLayout.setBackground(getResources().getDrawable(R.drawable.catch_result_fail_bg));
                mRetry.setOnClickListener(this);
                mCancel.setOnClickListener(this);
                mShare.setOnClickListener(this);
                countDownTimer.start();
                break;
            // Error and busy hide retry and relabel share as OK, so share only reports and closes
            // here.
            case 3:
                mTitle.setText(getString(R.string.catch_result_error));
                mRetry.setVisibility(View.GONE);
                mShare.setText(getString(R.string.catch_result_error_ok));
                mCancel.setOnClickListener(this);
                mShare.setOnClickListener(this);
                break;
            case 4:
                mTitle.setText(getString(R.string.machine_busy));
                mRetry.setVisibility(View.GONE);
                mShare.setText(getString(R.string.catch_result_error_ok));
                mCancel.setOnClickListener(this);
                mShare.setOnClickListener(this);
                break;
            default:
                break;
        }

    }

    /**
     * Reads roomInfo, so it works only after onViewCreated has loaded the arguments, and it needs
     * a logged-in user from UserManager.
     */
    public void submitResult() {
        // Sends the token, room id and user id on an io thread; the reply is also observed on io,
        // so handlers here must not touch views, and both are empty, so the dialog doesn't wait
        // for or depend on the reply.
        ApiClient.getInstance().create(ApiService.class)
                .reportCatchResult(UserManager.getInstance().getToken(), roomInfo.getRoomInfo().getId(),UserManager.getInstance().getUser().id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<RoomInfoEntity.RoomInfoBean.RoomStatBean>() {
                    @Override
                    protected void onSuccess(RoomInfoEntity.RoomInfoBean.RoomStatBean toysResult) {
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * Host callbacks: onRetry for the retry tap, onShare for the share tap on results other than 3
     * and 4.
     */
    public interface ResultListener {
        void onRetry();

        void onShare();
    }
}
