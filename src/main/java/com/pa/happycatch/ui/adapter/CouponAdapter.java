/*
 * Fills coupon rows from a list of coupon entities for one coupon kind, fixed at construction.
 * couponType decides how the big title is styled in onBindViewHolder and what onCouponClick does,
 * either opening recharge or showing a tips toast. Each coupon's status picks the row background
 * and can replace the VIP tag text. Every branch sets the title, tag and background again, so a
 * recycled row keeps nothing from the coupon it showed before.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.CouponEntitiy;
import com.pa.happycatch.ui.activity.PandaMyCouponActivity;
import com.pa.happycatch.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CouponEntitiy> coupons;
    /**
     * Compared with PandaMyCouponActivity.TYPE_COUPON; any other value takes the plain-title path
     * and the toast on click.
     */
    private int couponType;
    /**
     * Used for the text appearance spans, for string resources and for the click actions.
     */
    private Context context;

    public CouponAdapter(int couponType, Context context) {
        coupons = new ArrayList<>();
        this.couponType = couponType;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_my_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder coupon = (CouponViewHolder) holder;
        final CouponEntitiy data = coupons.get(position);

        if (couponType == PandaMyCouponActivity.TYPE_COUPON) {
            // the last character is the unit and gets its own style
            SpannableString styledText = new SpannableString(data.getTitle_big());
            // Needs a title of at least one character; a 3-character title gets the number style
            // on characters 0 and 1 and the unit style on character 2, since span ends are
            // exclusive.
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style_coupon_number), 0, styledText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style_coupon_nuit), styledText.length() - 1, styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            coupon.title.setText(styledText, TextView.BufferType.SPANNABLE);
        } else {
            coupon.title.setText(data.getTitle_big());
        }

        // A new listener replaces the old one on every bind, so a click always uses the status of
        // the coupon the row currently shows.
        coupon.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCouponClick(data.getStatus());
            }
        });

        coupon.info.setText(data.getTitle_small());
        coupon.titleForm.setText(data.getFrom());
        // The format string receives the start time and the end time as its two arguments, in that
        // order.
        coupon.time.setText(String.format(context.getResources().getString(R.string.text_my_coupon_time), data.getStart_time(), data.getEnd_time()));
        // An is_vip of 0 gives the not-VIP tag and any other value the VIP tag; the status check
        // below can still overwrite this text.
        if (data.getIs_vip() == 0) {
            coupon.vipTag.setText(R.string.text_my_coupon_not_vip);
        } else {
            coupon.vipTag.setText(R.string.text_my_coupon_vip);
        }

        // 20: used, 0: expired
        if (data.getStatus() == 20) {
            coupon.vipTag.setText(R.string.text_my_coupon_used);
            coupon.background.setBackgroundResource(R.drawable.coupon_outdata);
        } else if (data.getStatus() == 0) {
            coupon.vipTag.setText(R.string.text_my_coupon_outdata);
            coupon.background.setBackgroundResource(R.drawable.coupon_outdata);
        } else {
            coupon.background.setBackgroundResource(R.drawable.coupon_use);
        }

    }

    /**
     * Expired coupons (status 0) do nothing on click; every other status opens recharge or shows
     * the tips toast, depending on couponType.
     */
    public void onCouponClick(int status) {
        if (status == 0) {
            return;
        }
        if(couponType == PandaMyCouponActivity.TYPE_COUPON) {
            JumpUtils.openRecharge(context);
        } else {
            Toast.makeText(context, R.string.title_my_coupon_express_tips, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    public void addCoupons(List<CouponEntitiy> coupons) {
        // Appends to the coupons already held instead of replacing them, then refreshes the whole
        // list.
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    public void clearCoupons() {
        // Keeps the same list object, so later addCoupons calls append to it.
        if (coupons != null) {
            coupons.clear();
        }
    }

    /**
     * Holds the row's views, looked up once when the row is created, so binding does not repeat
     * the findViewById calls.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView info;
        TextView titleForm;
        TextView time;
        TextView vipTag;
        RelativeLayout background;

        public CouponViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.my_coupon_title);
            info = itemView.findViewById(R.id.my_coupon_info);
            titleForm = itemView.findViewById(R.id.my_coupon_title_form);
            time = itemView.findViewById(R.id.my_coupon_time);
            vipTag = itemView.findViewById(R.id.my_coupon_title_vip);
            background = itemView.findViewById(R.id.my_coupon_bg);
        }
    }

}
