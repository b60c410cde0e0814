/*
 * Shows a cancelable sign-in dialog built from a SigninInfoEntity passed as the serializable
 * argument "info". Days one to six go into a three-column grid, each marked reached when the
 * stored day count is at least that day's number. Day seven's coin count is shown as text. The
 * sign-in button runs whatever click listener the caller set, and the dialog itself makes no
 * request.
 */
package com.pa.happycatch.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.SigninCoinEntitiy;
import com.pa.happycatch.modle.entity.SigninInfoEntity;
import com.pa.happycatch.ui.adapter.SigninAdapter;
import com.pa.happycatch.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PandaSignInDialogFragment extends DialogFragment{

	@Bind(R.id.recycleview_signin)
	RecyclerView rvSigninDayCoins;
	@Bind(R.id.btn_signin)
	ImageView ivSignin;
	@Bind(R.id.text_siginin_seven_coin_count)
	TextView tvSevenCoinCount;

	private GridLayoutManager gridLayoutManager;
	private SigninAdapter signInAdapter;
	private SigninInfoEntity signInInfo;
	private View.OnClickListener signClickListener;

	public void setSignClickListener(View.OnClickListener signClickListener){
		this.signClickListener = signClickListener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.panda_dialog_signin, container);
		ButterKnife.bind(this, view);
		// Unlike the queue dialog, this one closes on back presses and outside taps.
		setCancelable(true);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return view;
	}

	@Override public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// The width is fixed at 250 dp converted to pixels, and the height wraps the content.
			// Setting the layout in onStart works because the window exists by then.
			dialog.getWindow().setLayout(CommonUtils.dpToPxApp(250.0F), WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		showSignInInfo();
	}

	public void showSignInInfo(){
		// A missing "info" argument or a null sign_list throws below, so callers must supply both.
		signInInfo = (SigninInfoEntity) getArguments().getSerializable("info");
		// Three columns lay the six day cells out in two rows.
		gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		rvSigninDayCoins.setLayoutManager(gridLayoutManager);

		signInAdapter = new SigninAdapter(getActivity());
		rvSigninDayCoins.setAdapter(signInAdapter);

		List<SigninCoinEntitiy> list = new ArrayList<>();
		tvSevenCoinCount.setText("x" + signInInfo.getSign_list().day7);
		// For example, day_num 4 marks days one to four as reached and days five and six as not,
		// while day_num 0 marks none.
		list.add(new SigninCoinEntitiy(1, signInInfo.getSign_list().day1, signInInfo.getDay_num() >= 1));
		list.add(new SigninCoinEntitiy(2, signInInfo.getSign_list().day2, signInInfo.getDay_num() >= 2));
		list.add(new SigninCoinEntitiy(3, signInInfo.getSign_list().day3, signInInfo.getDay_num() >= 3));
		list.add(new SigninCoinEntitiy(4, signInInfo.getSign_list().day4, signInInfo.getDay_num() >= 4));
		list.add(new SigninCoinEntitiy(5, signInInfo.getSign_list().day5, signInInfo.getDay_num() >= 5));
		list.add(new SigninCoinEntitiy(6, signInInfo.getSign_list().day6, signInInfo.getDay_num() >= 6));
		signInAdapter.appendSignins(list);
		// The listener is read once here, so the caller sets it before the dialog is shown.
		ivSignin.setOnClickListener(signClickListener);
	}
}
