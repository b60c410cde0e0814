/*
 * Shows one ranking, chosen by an int argument: 0 loads the catch ranking and any other value the
 * pay ranking. initView reads the type, sets up a list that does not scroll on its own and
 * highlights the matching title tab. The data is fetched only when the first-visible callback
 * fires. A successful reply of at least three entries fills the top three header views and puts
 * the rest in the list. Tapping a title posts a RankingEventEntity on the default EventBus rather
 * than reloading here.
 */
package com.pa.happycatch.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.entity.PaySortEntity;
import com.pa.happycatch.modle.entity.RankingEventEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.adapter.RankListAdapter;
import com.pa.happycatch.ui.widget.FullyLinearLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PandaRankingFragment extends BaseFragment2 implements View.OnClickListener{

	public PandaRankingFragment(){}

	@Bind(R.id.rv_ranking)
	RecyclerView mRankRecycleview;
	@Bind(R.id.iv_ranking_first_avatar) ImageView ivAvatarFirst;
	@Bind(R.id.tv_ranking_first_name) TextView tvNameFirst;
	@Bind(R.id.tv_ranking_first_code) TextView tvCodeFirst;

	@Bind(R.id.iv_ranking_second_avatar) ImageView ivAvatarSecond;
	@Bind(R.id.tv_ranking_second_name) TextView tvNameSecond;
	@Bind(R.id.tv_ranking_second_code) TextView tvCodeSecond;

	@Bind(R.id.iv_ranking_third_avatar) ImageView ivAvatarThird;
	@Bind(R.id.tv_ranking_third_name) TextView tvNameThird;
	@Bind(R.id.tv_ranking_third_code) TextView tvCodeThird;

	@Bind(R.id.ranking_list_title_catch_tv) TextView tvCatchTitle;
	@Bind(R.id.ranking_list_title_pay_tv) TextView tvPayTitle;

	/**
	 * This is the argument key for the ranking type; newInstance writes it and initView reads it
	 * back.
	 */
	public static String typeRankKey = "type_rank";

	public static PandaRankingFragment newInstance(int type){
		Bundle args = new Bundle();
		args.putInt(typeRankKey, type);
		PandaRankingFragment fragment = new PandaRankingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	RankListAdapter adapter;
	FullyLinearLayoutManager layoutManager;
	private int rankType = 0;//0 catch 1 pay

	@Override
	protected View getLoadingTargetView(){
		return null;
	}

	@Override
	protected void initView(){
		rankType = getArguments().getInt(typeRankKey);
		layoutManager = new FullyLinearLayoutManager(activity);
		// Turning off nested scrolling hands scroll gestures to the enclosing scrolling parent.
		mRankRecycleview.setNestedScrollingEnabled(false);
		mRankRecycleview.setLayoutManager(layoutManager);

		adapter = new RankListAdapter(activity, rankType);
		mRankRecycleview.setAdapter(adapter);

		tvCatchTitle.setOnClickListener(this);
		tvPayTitle.setOnClickListener(this);
		// Only type 0 highlights the catch tab. Every other value highlights pay, matching the
		// else branch in loadRanking.
		if(rankType == 0){
			tvCatchTitle.setBackgroundResource(R.drawable.panda_ranking_list_btn_select);
			tvPayTitle.setBackgroundResource(R.drawable.panda_ranking_list_btn_normal);
		}else{
			tvCatchTitle.setBackgroundResource(R.drawable.panda_ranking_list_btn_normal);
			tvPayTitle.setBackgroundResource(R.drawable.panda_ranking_list_btn_select);
		}
	}

	@Override
	protected int getLayoutId(){
		return R.layout.panda_fragment_ranking;
	}

	@Override
	protected boolean isLoadingEnabled(){
		return false;
	}

	@Override
	protected void onUserVisible(){

	}

	@Override
	protected void onUserInvisible(){

	}

	@Override
	protected void onFirstUserInvisible(){

	}

	@Override
	protected void onFirstUserVisible(){
		// The request is made from this callback, not from initView, so building the view alone
		// never triggers a load.
		loadRanking();
	}

	/**
	 * 加载排行榜
	 */
	public void loadRanking(){
		// Both branches handle the reply the same way; only the endpoint differs by type.
		if(rankType == 0){
			ApiClient.getInstance().create(InviteApi.class).getCatchSort(UserManager.getInstance().getToken())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ApiSubscriber<List<PaySortEntity>>() {
						@Override
						protected void onSuccess(List<PaySortEntity> data) {
							// Lists of fewer than three entries leave the header and list unchanged,
							// so showRanking always gets at least three.
							if(data.size() >= 3) {
								showRanking(data);
							}
						}

						@Override
						protected void onFailure(String errorMsg) {
						}
					});
		} else {
			// The pay branch applies the same three-entry minimum as the catch branch.
			ApiClient.getInstance().create(InviteApi.class).getPaySort(UserManager.getInstance().getToken())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ApiSubscriber<List<PaySortEntity>>() {
						@Override
						protected void onSuccess(List<PaySortEntity> data) {
							if(data.size() >= 3) {
								showRanking(data);
							}
						}
						@Override
						protected void onFailure(String errorMsg) {
						}
					});
		}
	}

	public void showRanking(List<PaySortEntity> data){
		// All updates are skipped once the activity is finishing or destroyed, since Glide.with on
		// a destroyed activity throws.
		if(!activity.isDestroyed() && !activity.isFinishing()){
			Glide.with(activity).load(data.get(0).getAvatar()).into(ivAvatarFirst);
			Glide.with(activity).load(data.get(1).getAvatar()).into(ivAvatarSecond);
			Glide.with(activity).load(data.get(2).getAvatar()).into(ivAvatarThird);
			tvNameFirst.setText(data.get(0).getNickname());
			tvNameSecond.setText(data.get(1).getNickname());
			tvNameThird.setText(data.get(2).getNickname());
			tvCodeFirst.setText(data.get(0).getId());
			tvCodeSecond.setText(data.get(1).getId());
			tvCodeThird.setText(data.get(2).getId());
			// Clearing first makes each load replace the list rather than append to it. For
			// example, 10 entries put indices 0 to 2 in the header and indices 3 to 9, seven rows,
			// in the list, while exactly 3 entries leave the list empty.
			adapter.clear();
			adapter.addItems(data.subList(3, data.size()));
		}
	}

	@Override
	public void onClick(View v){
		switch(v.getId()) {
			case R.id.ranking_list_title_catch_tv:
				// The event carries the type value, 0 for catch and 1 for pay, matching the
				// argument values this fragment understands.
				EventBus.getDefault().post(new RankingEventEntity(0));
				break;
			case R.id.ranking_list_title_pay_tv:
				EventBus.getDefault().post(new RankingEventEntity(1));
				break;
			default:
				break;
		}
	}
}
