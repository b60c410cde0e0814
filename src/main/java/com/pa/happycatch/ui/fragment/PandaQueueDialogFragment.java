/*
 * Shows a queue dialog for a room that counts down from the queue info's wait value and closes
 * itself when the count ends. The info arrives as a parcelable argument from newInstance and is
 * read in onViewCreated, and the countdown starts in onResume. Cancel sends a cancel-queue request
 * and closes at once without waiting for the reply. Play, when the contest id is "0", requests
 * room entry. On success it either hands control back to the host through QueueCallback or
 * launches the play activity with the returned room info.
 */
package com.pa.happycatch.ui.fragment;

import android.content.Intent;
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

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.api.ApiSubscriber2;
import com.pa.happycatch.modle.entity.QueueOkInfoEntity;
import com.pa.happycatch.modle.entity.RoomInfoEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.activity.PandaPlayActivity;
import com.pa.happycatch.ui.widget.CountDownView;
import com.pa.happycatch.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PandaQueueDialogFragment extends DialogFragment implements View.OnClickListener, CountDownView.CountDownListener{
	private static final String TAG = PandaQueueDialogFragment.class.getSimpleName();
	@Bind(R.id.count_down)
	CountDownView mCountDownView;

	@Bind(R.id.cancel)
	Button mCancel;

	@Bind(R.id.to_play)
	Button mToPlayGame;

	private QueueOkInfoEntity queueInfo;

	/**
	 * setCancelable(false) keeps back presses and outside taps from closing the dialog, so it ends
	 * only through the two buttons or the countdown.
	 */
	public static PandaQueueDialogFragment newInstance(QueueOkInfoEntity info){
		PandaQueueDialogFragment queueDialogFragment = new PandaQueueDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable("QueueOkInfo", info);
		queueDialogFragment.setCancelable(false);
		queueDialogFragment.setArguments(args);
		return queueDialogFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.panda_dialog_queue, container);
		ButterKnife.bind(this, view);
		// A transparent window background removes the default dialog frame behind the inflated
		// layout.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return view;
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		LogUtils.debug(TAG, "onViewCreated!!");
		// The argument's data is dereferenced at once and again in onClick, so newInstance must be
		// given info whose getData() is not null.
		queueInfo = getArguments().getParcelable("QueueOkInfo");
		mCountDownView.setCountdownTime(queueInfo.getData().getWaitUser());
		mCountDownView.setCountDownListener(this);
		mCancel.setOnClickListener(this);
		mToPlayGame.setOnClickListener(this);
	}

	@Override
	public void onResume(){
		super.onResume();
		// start is called on every resume, so the countdown runs only while the dialog is in the
		// foreground.
		mCountDownView.start();
	}

	@Override
	public void onCountdownFinished(){
		// dismissAllowingStateLoss lets the dialog close even when the callback arrives after the
		// host has saved its state.
		dismissAllowingStateLoss();
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){

			case R.id.cancel:
				ApiClient.getInstance().create(ApiService.class).cancelQueue(UserManager.getInstance().getToken(), queueInfo.getData().getRoomId(), UserManager.getInstance().getUser().id)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ApiSubscriber2() {
						@Override
						protected void onSuccess() {
						}
						@Override
						protected void onFailure(String errorMsg) {
						}
					});
				// The dialog closes right away, and the empty callbacks mean the request's outcome
				// is not reported to the user.
				dismissAllowingStateLoss();
				break;

			case R.id.to_play:
				// Only a contest id of "0" enters the room; for any other id, Play just closes the
				// dialog.
				if(queueInfo.getData().getContestId().equals("0")) {
					enterRoom(queueInfo.getData().getRoomId());
				}
				// Dismissal happens before the asynchronous enterRoom reply arrives, so that reply
				// is handled after the dialog is gone.
				dismissAllowingStateLoss();
				break;

			default:
				break;
		}
	}


	/**
	 * This is an optional host callback. When it is null, a successful enterRoom always launches a
	 * new play activity.
	 */
	private QueueCallback listener;

	public void setListener(QueueCallback listener) {
		this.listener = listener;
	}
	public interface QueueCallback{

		void onCancel();

		int getCurrentRoomId();

		void resumeCurrentRoom();

		void leaveCurrentRoom();

	}
	private void enterRoom(final String roomId){
		ApiClient.getInstance().create(ApiService.class)
				.enterRoom(UserManager.getInstance().getToken(), roomId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<RoomInfoEntity>(){
					@Override
					protected void onSuccess(RoomInfoEntity data){
						// The host is asked only if it is a PandaPlayActivity. The same room id
						// resumes that activity and returns, and a different id leaves the current
						// room and falls through to the launch below.
						if (listener != null && listener instanceof PandaPlayActivity){
							if (listener.getCurrentRoomId() == Integer.valueOf(roomId)){
								listener.resumeCurrentRoom();
								return;
							}else{
								listener.leaveCurrentRoom();
							}
						}
						//进入另外一个房间
						Intent intent = new Intent(MainApplication.getInstance(), PandaPlayActivity.class);
						// NEW_TASK is needed because the start goes through the application
						// context, which has no activity task of its own.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						// For example, entering room "12" from any other host builds an intent
						// with from=2 and the returned room_info parcel.
						bundle.putInt("from",2);
						bundle.putParcelable("room_info",data);
						intent.putExtras(bundle);

						MainApplication.getInstance().startActivity(intent);
					}
					@Override
					protected void onFailure(String errorMsg){
					}
				});
	}

}
