/*
 * Shows the user's profile tab: nickname and id, avatar, coin balance, invite code, an optional
 * menu list from the share entity, and links to settings, recharge, coin history and the two
 * invite-code screens. User data comes from the shared UserManager. The fragment registers as its
 * listener in initView and removes itself in onDestroy. Changes reported to onUserInfoChanged
 * either redraw the tab through refreshUserInfo or, for a null user, send the user to login.
 * Pull-to-refresh and first visibility only ask UserManager to refresh.
 */
package com.pa.happycatch.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.CustomMenu;
import com.pa.happycatch.modle.entity.ShareEntity;
import com.pa.happycatch.modle.entity.UserEntitiy;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.activity.PandaInputInviteCodeActivity;
import com.pa.happycatch.ui.activity.PandaLoginActivity;
import com.pa.happycatch.ui.activity.PandaMyCoinHistoryActivity;
import com.pa.happycatch.ui.activity.PandaMyInviteCodeActivity;
import com.pa.happycatch.ui.activity.PandaSettingActivity;
import com.pa.happycatch.ui.adapter.MenuListAdapter;
import com.pa.happycatch.utils.JumpUtils;

import java.util.List;

public class PandaMineFragment extends BaseFragment2 implements View.OnClickListener, UserManager.UserInfoListener
{
    @Bind(R.id.item_invite_code)
    RelativeLayout btnBindInviteCode;
    @Bind(R.id.item_my_invite_code)
    RelativeLayout btnMyInviteCode;
    @Bind(R.id.item_coin_record)
    RelativeLayout btnCoinRecord;
    @Bind(R.id.mine_info_btn_pay)
    RelativeLayout btnPay;
    @Bind(R.id.iv_mine_setting)
    ImageView ivSetting;
    @Bind(R.id.toolbar_mine)
    Toolbar mToolbar;
    @Bind(R.id.user_icon)
    ImageView ivIcon;
    @Bind(R.id.nick_name)
    TextView tvName;
    @Bind(R.id.tv_mine_info_money)
    TextView tvMoney;
    @Bind(R.id.mine_my_invite_code_tv)
    TextView tvInviteCode;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.rv_custom_menu)
    RecyclerView rvMenu;
    /**
     * Created in bindListeners and used by refreshUserInfo, so bindListeners must run before
     * refreshUserInfo.
     */
    private MenuListAdapter menuAdapter;
    private LinearLayoutManager menuLayoutManager;

    @Override protected void initView()
    {

        // Order matters: bindListeners builds menuAdapter, which refreshUserInfo needs when the
        // share entity carries menus.
        setupToolbar();
        bindListeners();
        refreshUserInfo();
        UserManager.getInstance().addListener(this);
    }

    @Override protected int getLayoutId()
    {
        return R.layout.panda_fragment_mine;
    }

    @Override protected void initData()
    {
    }

    @Override
    protected void onFirstUserVisible()
    {
        UserManager.getInstance().refreshUserInfo();
    }

    @Override
    protected void onFirstUserInvisible()
    {

    }

    @Override
    protected void onUserInvisible()
    {

    }

    @Override
    protected View getLoadingTargetView()
    {
        // This tab gives the base class no loading target view.
        return null;
    }

    @Override
    protected boolean isLazyLoadEnabled()
    {
        return false;
    }

    @Override public void onResume()
    {
        super.onResume();
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        // Unregisters so UserManager stops calling back into this fragment after it is destroyed.
        UserManager.getInstance().removeListener(this);
    }

    private void refreshUserInfo()
    {
        UserEntitiy user = UserManager.getInstance().getUser();

        // With no cached user, the text fields keep their previous values and a refresh is
        // requested instead.
        if (user != null)
        {
            // text_my_name is formatted with the nickname, then the id. The invite code shown
            // below is the user id itself.
            tvName.setText(String.format(activity.getResources().getString(R.string.text_my_name), user.nickname, user.id));
            Glide.with(this)
                    .load(user.avatar)
                    .into(ivIcon);
            tvMoney.setText(String.format(getString(R.string.recharge_count), user.total_coin));
            tvInviteCode.setText(String.valueOf(user.id));
        } else
        {
            UserManager.getInstance().refreshUserInfo();
        }

        ShareEntity shareEntity = UserManager.getInstance().getShareEntity();
        // A null share entity leaves rvMenu's visibility as it was, and a null or empty menu list
        // hides it. For example, zero menus gives GONE, while two menus gives VISIBLE with both
        // passed to the adapter.
        if (shareEntity != null)
        {
            List<CustomMenu> menus = shareEntity.getMenu();
            if (menus != null && menus.size() > 0)
            {
                rvMenu.setVisibility(View.VISIBLE);
                menuAdapter.setMenus(menus);
            } else
            {
                rvMenu.setVisibility(View.GONE);
            }
        }
    }

    private void setupToolbar()
    {
        mToolbar.setTitle("");
        setHasOptionsMenu(true);
    }

    private void bindListeners()
    {
        // All five views share this fragment as their click listener, and onClick tells them apart
        // by view id.
        btnBindInviteCode.setOnClickListener(this);
        btnMyInviteCode.setOnClickListener(this);
        btnCoinRecord.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        ivSetting.setOnClickListener(this);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override public void onRefresh()
            {
                UserManager.getInstance().refreshUserInfo();
                // The spinner stops after a fixed 1000 ms, whether or not the user refresh has
                // finished. The Handler binds to the looper of the thread running onRefresh, and
                // the alive check keeps it away from the views of a finishing activity.
                new Handler().postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        if (activity.isDestroyed() || activity.isFinishing())
                            return;
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        menuLayoutManager = new LinearLayoutManager(activity);
        rvMenu.setLayoutManager(menuLayoutManager);
        menuAdapter = new MenuListAdapter(activity);
        rvMenu.setAdapter(menuAdapter);
    }

    @Override public void onClick(View v)
    {
        // Ids not listed fall through and do nothing.
        switch (v.getId())
        {
            case R.id.iv_mine_setting:
                startActivityOf(PandaSettingActivity.class);
                break;
            case R.id.mine_info_btn_pay:
                JumpUtils.openRecharge(getActivity());
                break;
            case R.id.item_coin_record:
                startActivityOf(PandaMyCoinHistoryActivity.class);
                break;
            case R.id.item_my_invite_code:
                startActivityOf(PandaMyInviteCodeActivity.class);
                break;
            case R.id.item_invite_code:
                startActivityOf(PandaInputInviteCodeActivity.class);
                break;
        }
    }

    @Override
    public void onUserInfoChanged(UserEntitiy user)
    {
        // Callbacks arriving while the host is finishing or destroyed are dropped.
        if (activity.isDestroyed() || activity.isFinishing())
        {
            return;
        }
        if (user != null)
        {
            refreshUserInfo();
        } else
        {
            // A null user is treated as logged out: open the login screen, finish the host
            // activity, then show the logout toast.
            startActivity(new Intent(getActivity(), PandaLoginActivity.class));
            getActivity().finish();
            showToast(R.string.logout_success);
        }
    }

}
