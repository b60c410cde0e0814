/*
 * Builds its dialog on the first show and reuses it after that, so Builder values are read only
 * once. The wheels cascade: fillCities reads the province wheel and refills the cities, then
 * fillDistricts refills the districts. Turning a wheel refills the wheels below it, each starting
 * on its first entry. DATA is parsed into the shared static areas map on first use and keeps its
 * line order.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for CityPicker (com.lljjcoder:citypickerview, not served here): a dialog with three
 * wheels (province, city, district) over the small data set in DATA below, and cancel/confirm
 * buttons. Confirm calls OnCityItemClickListener.onSelected(province, city, district, code), where
 * code is the district's postcode from DATA; cancel (button or back) calls onCancel(). The wheels
 * start on the Builder's province/city/district when DATA has them, else on the first entries.
 * The data set holds a few provinces, including 四川省/成都市/武侯区.
 */
public class CityPicker {

    /** One line per district: province|city|district|postcode. */
    private static final String DATA = """
            北京市|北京市|东城区|100010
            北京市|北京市|西城区|100032
            北京市|北京市|朝阳区|100020
            北京市|北京市|海淀区|100080
            上海市|上海市|黄浦区|200001
            上海市|上海市|徐汇区|200030
            上海市|上海市|浦东新区|200120
            广东省|广州市|越秀区|510030
            广东省|广州市|天河区|510630
            广东省|深圳市|福田区|518048
            广东省|深圳市|南山区|518051
            浙江省|杭州市|上城区|310002
            浙江省|杭州市|西湖区|310013
            四川省|成都市|锦江区|610021
            四川省|成都市|青羊区|610031
            四川省|成都市|金牛区|610036
            四川省|成都市|武侯区|610041
            四川省|成都市|成华区|610051
            四川省|绵阳市|涪城区|621000
            四川省|绵阳市|游仙区|621022
            """;

    /** province -> city -> district -> postcode, in DATA's order. */
    private static Map<String, Map<String, Map<String, String>>> areas;

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    private final Builder builder;
    private OnCityItemClickListener listener;
    private Dialog dialog;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker districtPicker;
    private String[] provinces;
    private String[] cities;
    private String[] districts;

    private CityPicker(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private Dialog createDialog() {
        Context context = builder.context;
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(builder.titleBackgroundColor);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(builder.cancelTextColor);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextColor(builder.titleTextColor);
        title.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setTextColor(builder.confirmTextColor);
        confirm.setBackgroundColor(Color.TRANSPARENT);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provincePicker = newWheel(context, wheels, builder.provinceCyclic);
        cityPicker = newWheel(context, wheels, builder.cityCyclic);
        districtPicker = newWheel(context, wheels, builder.districtCyclic);
        if (builder.onlyShowProvinceAndCity) {
            districtPicker.setVisibility(View.GONE);
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        provinces = data().keySet().toArray(new String[0]);
        setValues(provincePicker, provinces, builder.province);
        fillCities(builder.city, builder.district);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(null);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                if (listener != null) {
                    String province = provinces[provincePicker.getValue()];
                    String city = cities[cityPicker.getValue()];
                    String district = districts[districtPicker.getValue()];
                    String code = data().get(province).get(city).get(district);
                    listener.onSelected(province, city,
                            builder.onlyShowProvinceAndCity ? "" : district, code);
                }
            }
        });
        d.setContentView(root);
        return d;
    }

    private NumberPicker newWheel(Context context, LinearLayout parent, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setPadding(builder.itemPadding, builder.itemPadding, builder.itemPadding, builder.itemPadding);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(builder.textColor);
        }
        picker.setTag(cyclic);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void fillCities(String city, String district) {
        String province = provinces[provincePicker.getValue()];
        cities = data().get(province).keySet().toArray(new String[0]);
        setValues(cityPicker, cities, city);
        fillDistricts(district);
    }

    private void fillDistricts(String district) {
        String province = provinces[provincePicker.getValue()];
        String city = cities[cityPicker.getValue()];
        districts = data().get(province).get(city).keySet().toArray(new String[0]);
        setValues(districtPicker, districts, district);
    }

    /** Shows the names on the wheel and selects the given one, or the first when it is absent. */
    private static void setValues(NumberPicker picker, String[] names, String selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(Boolean.TRUE.equals(picker.getTag()));
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(selected)) {
                index = i;
                break;
            }
        }
        picker.setValue(index);
    }

    private static synchronized Map<String, Map<String, Map<String, String>>> data() {
        if (areas == null) {
            Map<String, Map<String, Map<String, String>>> map = new LinkedHashMap<>();
            for (String line : DATA.split("\n")) {
                String[] parts = line.trim().split("\\|");
                if (parts.length != 4) {
                    continue;
                }
                Map<String, Map<String, String>> cityMap = map.get(parts[0]);
                if (cityMap == null) {
                    cityMap = new LinkedHashMap<>();
                    map.put(parts[0], cityMap);
                }
                Map<String, String> districtMap = cityMap.get(parts[1]);
                if (districtMap == null) {
                    districtMap = new LinkedHashMap<>();
                    cityMap.put(parts[1], districtMap);
                }
                districtMap.put(parts[2], parts[3]);
            }
            areas = map;
        }
        return areas;
    }

    public static class Builder {
        private final Context context;
        private String title = "";
        private int titleBackgroundColor = Color.parseColor("#1587D0");
        private int titleTextColor = Color.WHITE;
        private int confirmTextColor = Color.WHITE;
        private int cancelTextColor = Color.WHITE;
        private int textColor = Color.BLACK;
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic;
        private boolean cityCyclic;
        private boolean districtCyclic;
        private int visibleItemsCount = 5;
        private int itemPadding;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = Color.parseColor(color);
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = Color.parseColor(color);
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = Color.parseColor(color);
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = Color.parseColor(color);
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        /** The platform wheel used here always shows three rows; the count is kept only. */
        public Builder visibleItemsCount(int count) {
            this.visibleItemsCount = count;
            return this;
        }

        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
