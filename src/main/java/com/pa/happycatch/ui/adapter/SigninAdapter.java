/*
 * Renders sign-in reward entries. Each row shows the entry id, its coin count prefixed with "x",
 * and a background chosen by whether that entry has been signed. The list grows only through
 * appendSignins, which adds the entries and redraws everything.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.SigninCoinEntitiy;

import java.util.ArrayList;
import java.util.List;

public class SigninAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty and only grows; entries are never removed here.
     */
    private List<SigninCoinEntitiy> signins;

    public SigninAdapter(Context context) {
        super();
        this.context = context;
        signins = new ArrayList<>();
    }

    static class SigninViewHolder extends RecyclerView.ViewHolder {
        TextView coinCountView;
        TextView idView;
        RelativeLayout itemLayout;

        public SigninViewHolder(View view) {
            super(view);
            coinCountView = view.findViewById(R.id.text_siginin_coin_count);
            idView = view.findViewById(R.id.text_siginin_id);
            itemLayout = view.findViewById(R.id.rl_siginin_itemlayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SigninViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_signin, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SigninViewHolder viewHolder = (SigninViewHolder) holder;
        SigninCoinEntitiy entitiy = signins.get(position);
        // Concatenating with an empty string turns the id into text, so the id itself is what is
        // shown.
        viewHolder.idView.setText(entitiy.getId() + "");
        // A coin count of 5 is shown as "x5".
        viewHolder.coinCountView.setText("x" + entitiy.getCoinCount());
        // Both branches set a background, so a recycled row never keeps the signed or unsigned
        // look of the entry it showed before.
        if (entitiy.isSigned()) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.signin_item_signed);
        } else {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.signin_item_unsign);
        }

    }

    @Override
    public int getItemCount() {
        return signins.size();
    }

    /**
     * Repeated calls accumulate, so passing the same list twice shows its entries twice;
     * notifyDataSetChanged redraws every row instead of only the new ones.
     */
    public void appendSignins(List<SigninCoinEntitiy> list) {
        signins.addAll(list);
        notifyDataSetChanged();
    }

}
