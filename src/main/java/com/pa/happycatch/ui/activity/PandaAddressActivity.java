/*
 * Edits one saved delivery address. On setup, loadAddress parses the JSON stored in AppPreferences
 * into expressInfo and fills the form, or starts from an empty bean when nothing is stored.
 * Tapping the area text hides the keyboard and opens a CityPicker, whose selection is written
 * straight into expressInfo. Tapping save runs validateInput, which copies the text fields into
 * the same bean, then stores its JSON back in AppPreferences and finishes with result 0.
 */
package com.pa.happycatch.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.ExpressInfoEntity;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.utils.PhoneUtils;

public class PandaAddressActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_address_area)
    TextView mArea;
    @Bind(R.id.et_address_name)
    EditText mName;
    @Bind(R.id.et_address_phone)
    EditText mPhone;
    @Bind(R.id.et_address_detail)
    EditText mAddress;
    @Bind(R.id.et_address_remark)
    EditText mRemark;
    @Bind(R.id.rl_address_area)
    RelativeLayout btnArea;
    @Bind(R.id.tv_sava_address)
    TextView tvSave;

    /**
     * The address being edited, shared by loading, the area picker and saving. It is set in
     * loadAddress, so the click handlers depend on setupViews having run first.
     */
    private ExpressInfoEntity.ExpressArrBean expressInfo;

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_address;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setupViews();
    }


    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    private void setupViews(){
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        mArea.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        loadAddress();
    }

    private void loadAddress(){
        String json = AppPreferences.getInstance().getAddress();
        if(!TextUtils.isEmpty(json)){
            // Parsed only when the stored string is non-empty; its fields fill the form so the
            // user edits the previous address.
            expressInfo = new Gson().fromJson(json, ExpressInfoEntity.ExpressArrBean.class);
            mName.setText(expressInfo.getContact_person());
            mPhone.setText(expressInfo.getTel());
            // Joins the three parts with hyphens: province P, city C and area A give "P-C-A". The
            // picker callback uses address_area_format instead.
            mArea.setText(expressInfo.getProvince()+"-"+expressInfo.getCity()+"-"+expressInfo.getArea());
            mAddress.setText(expressInfo.getAddress());
            mRemark.setText(expressInfo.getRemark());

        }else {
           // With nothing stored, an empty bean lets the getters in showCityPicker and
           // validateInput run. Its empty province makes validation fail until an area is picked.
           expressInfo = new ExpressInfoEntity.ExpressArrBean();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the area text and the save text are matched by id. Any other click that reaches
        // here, which in setupViews is the toolbar navigation, goes back.
        switch (v.getId()){
            case R.id.tv_address_area:
                chooseArea(mArea);
                break;
            case R.id.tv_sava_address:
                if(validateInput()){
                    // validateInput has already copied name, phone, address and remark into
                    // expressInfo, so the saved JSON holds the current form plus the picked area.
                    AppPreferences.getInstance().setAddress(expressInfo.toJson());
                    Toast.makeText(getApplicationContext(),"保存成功", Toast.LENGTH_SHORT).show();
                    setResult(0);
                    finish();
                }
                break;
            default:
                onBackPressed();

        }
    }

    public void chooseArea(View view) {
        // The picker opens only when the input method manager reports active; otherwise the tap
        // does nothing.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            showCityPicker();
        }
    }

    private void showCityPicker(){
        // All three starting wheels depend on the province check alone. An empty province gives
        // fixed defaults; otherwise the stored province, city and area are used, even if city or
        // area is empty.
        CityPicker cityPicker = new CityPicker.Builder(this).
                title(getString(R.string.address_title_select)).
                titleBackgroundColor("#1587D0").
                titleTextColor("#FFFFFF").
                confirTextColor("#FFFFFF").
                cancelTextColor("#FFFFFF").
                province(TextUtils.isEmpty(expressInfo.getProvince()) ? "四川省" : expressInfo.getProvince()).
                city(TextUtils.isEmpty(expressInfo.getProvince()) ? "成都市" : expressInfo.getCity()).
                district(TextUtils.isEmpty(expressInfo.getProvince()) ? "武侯区": expressInfo.getArea()).
                textColor(Color.parseColor("#000000")).
                provinceCyclic(true). //省份滚轮是否循环
                cityCyclic(false). //城市滚轮是否循环
                districtCyclic(false). //地区滚轮是否循环
                visibleItemsCount(7).
                itemPadding(10).
                onlyShowProvinceAndCity(false).
                build();
        cityPicker.show();
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县
                String district = citySelected[2];
                //城市编码
                String code = citySelected[3];
                //为TextView赋值
                mArea.setText(String.format(getString(R.string.address_area_format), province.trim(), city.trim(), district.trim()));
                // The bean keeps the values as received, untrimmed, while the label above uses
                // trimmed copies. These stored values become the picker's start position the next
                // time it opens.
                expressInfo.setProvince(citySelected[0]);
                expressInfo.setCity(citySelected[1]);
                expressInfo.setArea(citySelected[2]);
                expressInfo.setCity_code(citySelected[3]);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 验证地址输入
     */
    private boolean validateInput(){
        // All four checks are computed before they are combined, so every failing field gets its
        // error or toast at once, not just the first one. Remark is never checked and may be
        // empty.
        boolean ret = true;
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String address = mAddress.getText().toString().trim();
        String remark = mRemark.getText().toString().trim();
        boolean isHasName = !TextUtils.isEmpty(name);
        boolean isPhoneValid = PhoneUtils.isValidPhone(phone);
        boolean isHasAddress = !TextUtils.isEmpty(address);
        boolean isHasArea = !TextUtils.isEmpty(expressInfo.getProvince());

        ret = isHasName && isPhoneValid && isHasAddress && isHasArea;
        if(ret){
            // The bean changes only on success, so a failed attempt leaves its text fields as they
            // were.
            expressInfo.setContact_person(name);
            expressInfo.setAddress(address);
            expressInfo.setTel(phone);
            expressInfo.setRemark(remark);
        }else{
            if(!isHasName){
                mName.setError("请输入收货人姓名");
            }
            if(!isPhoneValid){
                mPhone.setError("请输入正确的手机号");
            }
            if(!isHasArea){
                Toast.makeText(getApplicationContext(), "请选择所在区域", Toast.LENGTH_SHORT).show();
            }
            if(!isHasAddress){
                mAddress.setError("请输入详细地址");
            }
        }
        return ret;
    }
}
