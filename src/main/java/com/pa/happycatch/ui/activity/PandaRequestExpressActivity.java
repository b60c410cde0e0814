/*
 * Lets the user choose which dolls to ship, shows the delivery address and any coupon, and submits
 * the shipping request. onViewReady sets up the list and click handlers, then loadExpressInfo
 * fetches the dolls, address and coupon and fills the adapter and both info rows. Each selection
 * change in the adapter calls onSelectionChanged, which rebuilds the id strings and counts that
 * validateAndSubmit checks and postExpressRequest sends. Submitting goes through a confirm dialog.
 * On success the locally saved remark is cleared and the screen finishes.
 */
package com.pa.happycatch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.entity.ExpressDollEntity;
import com.pa.happycatch.modle.entity.ExpressInfoEntity;
import com.pa.happycatch.modle.entity.RequestSucEntity;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.adapter.ExpressDollAdapter;
import com.pa.happycatch.ui.fragment.PostDollConfirmDialogFragment;
import com.pa.happycatch.utils.JsonUtils;
import com.pa.happycatch.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请发货页
 */
public class PandaRequestExpressActivity extends BaseActivity implements View.OnClickListener, ExpressDollAdapter.SelectionChangeListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.dolls_list)
    RecyclerView mToysRecyclerView;
    @Bind(R.id.express_address_layout)
    RelativeLayout btnExpress;
    @Bind(R.id.express_address_info_text)
    TextView tvAddressInfo;
    @Bind(R.id.checkbox)
    ImageView mAllCheckBox;
    @Bind(R.id.count)
    TextView mCount;
    @Bind(R.id.select_all_layout)
    RelativeLayout mSelectAllLayout;
    @Bind(R.id.confirm)
    Button mConfirmButton;
    @Bind(R.id.mail_tips)
    RelativeLayout TipLayout;
    @Bind(R.id.mail_coupon)
    RelativeLayout CouponLayout;
    @Bind(R.id.coupon_name)
    TextView tvCouponName;
    @Bind(R.id.coupon_date)
    TextView tvCouponDate;

    private ExpressDollAdapter dollAdapter;
    /**
     * Mirrors the select-all icon and decides which way the select-all row toggles. Only initViews
     * and setAllChecked change it.
     */
    private boolean allSelected;
    /**
     * Null until loadExpressInfo succeeds, which is why onActivityResult checks it before
     * re-rendering the address.
     */
    private ExpressInfoEntity expressInfo;
    PostDollConfirmDialogFragment confirmDialog;
    /**
     * selectedIds through selectInfoIds are rebuilt together on each onSelectionChanged call and
     * stay null until the first call. Example: selecting id 5 (sf 1) plus ids 7 and 9 (other sf)
     * gives selectedIds "5,7,9", sfIds "5", nonSfIds "7,9" and nonSfCount 2.
     */
    private String selectedIds;//选中的娃娃id,逗号分隔
    private int selectedCount;//选中的娃娃数量
    private int nonSfCount;
    private String nonSfIds;//选中的普通快递娃娃ids
    private String sfIds;//顺丰娃娃ids
    /**
     * Holds "dollId;specId" entries joined by commas, for example "7;3,9;4".
     */
    private String selectInfoIds;
    /**
     * An empty string means no coupon. showCoupon sets it, and postExpressRequest sends it
     * unchanged.
     */
    private String couponId = "";
    private boolean specsValid;//已选娃娃是否都设置了规格

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_request_express;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    /**
     * initViews must run before loadExpressInfo, because the load's success callback fills
     * dollAdapter, which initViews creates.
     */
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        initViews();
        loadExpressInfo();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Starts the counter at 0 and the select-all icon unchecked, because nothing is selected until
     * the adapter reports a selection.
     */
    private void initViews() {
        mToolbar.setTitle("");
        mToolbar.setNavigationOnClickListener(this);
        btnExpress.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mToysRecyclerView.setLayoutManager(layoutManager);
        dollAdapter = new ExpressDollAdapter(this, this);
        mToysRecyclerView.setAdapter(dollAdapter);

        mSelectAllLayout.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);

        mAllCheckBox.setImageResource(R.drawable.btn_check_unselect);
        allSelected = false;
        mCount.setText(String.format(getString(R.string.count_format), String.valueOf(0)));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the shipping info with the user's token on an io thread and handles the result on
     * the main thread.
     */
    private void loadExpressInfo() {
        ApiClient.getInstance().create(ApiService.class)
                .getExpressInfo(UserManager.getInstance().getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ExpressInfoEntity>() {
                    @Override
                    protected void onSuccess(ExpressInfoEntity expressInfo) {
                        // Skips all view updates if the screen was closed while the request was
                        // running.
                        if (PandaRequestExpressActivity.this.isDestroyed() || PandaRequestExpressActivity.this.isFinishing())
                            return;
                        PandaRequestExpressActivity.this.expressInfo = expressInfo;
                        List<ExpressDollEntity> dolls = new ArrayList<>();
                        // Wraps each server list entry in an ExpressDollEntity. Clearing first
                        // makes the new list replace the old one instead of adding to it.
                        for (ExpressInfoEntity.ListArrBean dollEntity : expressInfo.getListArr()) {
                            dolls.add(new ExpressDollEntity(dollEntity));
                        }
                        dollAdapter.clear();
                        dollAdapter.addItems(dolls);

                        showAddress(expressInfo);
                        showCoupon(PandaRequestExpressActivity.this.expressInfo);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (PandaRequestExpressActivity.this.isDestroyed() || PandaRequestExpressActivity.this.isFinishing())
                            return;
                        showToast(msg);
                    }
                });
    }
    /**
     * With no coupon, or a coupon with an empty id, the tip row shows and couponId resets to "".
     * Otherwise the coupon row shows its name and formatted expiry, and its id is kept for
     * submission.
     */
    private void showCoupon(ExpressInfoEntity expressInfo) {
        if (expressInfo.getCoupon() == null || TextUtils.isEmpty(expressInfo.getCoupon().getId())) {
            TipLayout.setVisibility(View.VISIBLE);
            CouponLayout.setVisibility(View.GONE);
            couponId = "";
        } else {
            TipLayout.setVisibility(View.GONE);
            CouponLayout.setVisibility(View.VISIBLE);
            tvCouponName.setText(expressInfo.getCoupon().getName());
            tvCouponDate.setText(String.format(getString(R.string.coupon_date), expressInfo.getCoupon().getExpired_at()));
            couponId = expressInfo.getCoupon().getId();
        }

    }

    /**
     * 显示收货地址
     */
    private void showAddress(ExpressInfoEntity expressInfo) {
        // The locally saved address takes priority over the server's. If one is saved, it replaces
        // expressInfo's ExpressArr, so the phone check and the request both use it. If none is
        // saved and the server contact is empty, a placeholder is shown. Otherwise the server
        // address is shown and saved locally, so later calls take the first branch. The text joins
        // province, city, area and street with no separator, then a newline, then contact, four
        // spaces and phone.
        boolean hasSavedAddress = !TextUtils.isEmpty(AppPreferences.getInstance().getAddress());
        // Computed from the server's ExpressArr before the first branch can replace it.
        boolean addressEmpty = TextUtils.isEmpty(expressInfo.getExpressArr().getContact_person());
        if (hasSavedAddress){//以本地保存的为准
            expressInfo.setExpressArr(new Gson().fromJson(AppPreferences.getInstance().getAddress(), ExpressInfoEntity.ExpressArrBean.class));
            String address = expressInfo.getExpressArr().getProvince() + expressInfo.getExpressArr().getCity() + expressInfo.getExpressArr().getArea() + expressInfo.getExpressArr().getAddress();
            String username = expressInfo.getExpressArr().getContact_person() + "    " + expressInfo.getExpressArr().getTel();
            tvAddressInfo.setText(address + "\n" + username);
            // Each of the three branches registers the same click listener, so the address row
            // stays tappable whatever is shown.
            btnExpress.setOnClickListener(this);
        } else if(addressEmpty) {
            tvAddressInfo.setText(R.string.title_express_address);
            btnExpress.setOnClickListener(this);
        } else {
            String address = expressInfo.getExpressArr().getProvince() + expressInfo.getExpressArr().getCity() + expressInfo.getExpressArr().getArea() + expressInfo.getExpressArr().getAddress();
            String username = expressInfo.getExpressArr().getContact_person() + "    " + expressInfo.getExpressArr().getTel();
            tvAddressInfo.setText(address + "\n" + username);
            AppPreferences.getInstance().setAddress(expressInfo.getExpressArr().toJson());
            btnExpress.setOnClickListener(this);
        }
    }

    /**
     * Any view not listed, including the toolbar navigation button registered in initViews, goes
     * back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                validateAndSubmit();
                break;
            case R.id.express_address_layout:
                openActivityForResult(PandaAddressActivity.class, 1000);
                break;
            // Only asks the adapter to select or clear every item. allSelected itself changes only
            // through onSelectionChanged and setAllChecked.
            case R.id.select_all_layout:
                LogUtils.debugDefaultTag("isChecked==========="+"1"+allSelected);
                if (allSelected){
                    dollAdapter.selectAll(false);
                }else {
                    dollAdapter.selectAll(true);
                }
                break;
            default:
                onBackPressed();
                break;
        }
    }

    /**
     * Checks run in this order: nothing selected; only SF dolls selected; no coupon and fewer than
     * two regular dolls; no phone, which also opens the address screen; a doll missing its spec.
     * Example: without a coupon, one regular doll stops at the third check, while two pass it.
     * Only when every check passes does the confirm dialog appear.
     */
    private void validateAndSubmit() {
        if (TextUtils.isEmpty(selectedIds)) {
            showToastResId(R.string.express_tip1);
        } else if (selectedCount > 0 && nonSfIds.isEmpty()) {
            showToastResId(R.string.express_tip2);
        } else if (TextUtils.isEmpty(couponId) && nonSfCount<2){
            Toast.makeText(getApplicationContext(), R.string.express_no_two_tip, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(expressInfo.getExpressArr().getTel())) {
            showToastResId(R.string.express_tip3);
            openActivityForResult(PandaAddressActivity.class, 1000);
        } else if (!specsValid) {
            Toast.makeText(getApplicationContext(), "请设置已选商品的规格(类别)", Toast.LENGTH_SHORT).show();
        } else {
            confirmDialog = PostDollConfirmDialogFragment.newInstance();
            // The dialog's onRetry callback is the only path that reaches postExpressRequest.
            confirmDialog.setListener(new PostDollConfirmDialogFragment.OnConfirmListener() {
                @Override
                public void onRetry() {
                    postExpressRequest();
                }
            });
            if (!confirmDialog.isAdded()) {
                confirmDialog.show(getSupportFragmentManager(), "express");
            }
        }
    }

    /**
     * Reads the saved address JSON, blanks only the remark and writes it back, so the other
     * address fields stay saved.
     */
    public void clearRemark() {
        //申请发货成功后，清除本地保存的remark
        ExpressInfoEntity.ExpressArrBean address = JsonUtils.fromJson2(AppPreferences.getInstance().getAddress(), ExpressInfoEntity.ExpressArrBean.class);
        address.setRemark("");
        AppPreferences.getInstance().setAddress(JsonUtils.toJson2(address));
    }

    /**
     * Sends the regular-doll ids, a fixed "0", the address fields, the remark (empty if unset),
     * the SF ids, the spec pairs and the coupon id. The address comes from expressInfo, which
     * showAddress may have replaced with the saved copy.
     */
    private void postExpressRequest() {
        ExpressInfoEntity.ExpressArrBean address = expressInfo.getExpressArr();
        ApiClient.getInstance().create(ApiService.class)
                .requestExpress(UserManager.getInstance().getToken(),
                        nonSfIds,"0",address.getContact_person(),address.getTel(),address.getProvince(),address.getCity(),address.getArea(),address.getAddress(),
                        TextUtils.isEmpty(address.getRemark()) ? "" : address.getRemark(),sfIds,selectInfoIds,couponId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RequestSucEntity>() {
                    @Override
                    protected void onSuccess(RequestSucEntity entity) {
                        if (PandaRequestExpressActivity.this.isDestroyed() || PandaRequestExpressActivity.this.isFinishing())
                            return;
                        // The remark is cleared before finishing, so the next shipping request
                        // starts without it. A jump URL, if the server returns one, opens in a web
                        // page before this screen closes.
                        clearRemark();//清除本地保存的备注
                        Toast.makeText(getApplicationContext(), R.string.express_suc_tip, Toast.LENGTH_SHORT).show();
                        confirmDialog.dismiss();
                        if (!TextUtils.isEmpty(entity.getJumpUrl())) {
                            PandaWebActivity.start(context, 0, "申请发货成功", entity.getJumpUrl());
                        }
                        PandaRequestExpressActivity.this.finish();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (PandaRequestExpressActivity.this.isDestroyed() || PandaRequestExpressActivity.this.isFinishing())
                            return;
                        // On failure the dialog closes but the selection is kept, so the user can
                        // submit again.
                        showToast(msg);
                        confirmDialog.dismiss();
                    }
                });
    }

    /**
     * 设置全选图标
     */
    private void setAllChecked(boolean allChecked) {
        if (allChecked) {
            mAllCheckBox.setImageResource(R.drawable.btn_check_selected);
            allSelected = true;
        } else {
            mAllCheckBox.setImageResource(R.drawable.btn_check_unselect);
            allSelected = false;
        }
    }

    /**
     * Resets every derived field and then rebuilds them in one pass over the adapter's dolls.
     * specsValid starts true and can only be turned false.
     */
    @Override
    public void onSelectionChanged(List<ExpressDollEntity> dolls) {
        selectedIds = "";
        nonSfIds = "";
        sfIds = "";
        nonSfCount = 0;
        selectInfoIds = "";
        specsValid = true;

        int selectedNum = 0;
        for (ExpressDollEntity doll : dolls) {
            if (doll.getSelected()) {
                selectedNum++;
                // The first selected id is written without a leading comma. Each later id is
                // appended after ",".
                if (selectedNum ==1){
                    selectedIds = doll.getId();
                }else {
                    selectedIds = selectedIds + "," + doll.getId();
                }

                if (doll.getSf()==1) {
                    if (sfIds.isEmpty()){
                        sfIds = doll.getId();
                    } else {
                        sfIds = sfIds + "," + doll.getId();
                    }
                } else {
                    if (nonSfIds.isEmpty()){
                        nonSfIds = doll.getId();
                    } else {
                        nonSfIds = nonSfIds + "," + doll.getId();
                    }
                    nonSfCount++;
                }

                //检查已选抓娃娃是否配置了规格
                if (doll.getAttribute() != null && doll.getAttribute().size()>0 && doll.getSelectInfo() == null ) {
                    specsValid = false;
                }

                // A chosen spec is recorded even when the doll's attribute list is empty.
                if (doll.getSelectInfo() != null ) {
                    if (TextUtils.isEmpty(selectInfoIds)) {
                        selectInfoIds = doll.getId()+";"+doll.getSelectInfo().getId();
                    } else {
                        selectInfoIds = selectInfoIds + "," + doll.getId()+";"+doll.getSelectInfo().getId();
                    }
                }
            }
        }

        mCount.setText(String.format(getString(R.string.count_format), String.valueOf(selectedNum)));
        // With an empty list, 0 equals 0, so the select-all icon shows as checked.
        if (selectedNum == dolls.size()) {
            setAllChecked(true);
        } else {
            setAllChecked(false);
        }
        this.selectedCount = selectedNum;
    }

    /**
     * For request 1000, re-renders the address whatever the result code. The first branch of
     * showAddress picks up whatever address is now saved in preferences.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && expressInfo != null) {
            showAddress(expressInfo);
        }
    }

}
