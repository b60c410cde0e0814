/*
 * Puts an inflated error panel in place of a content view and puts the content back on hide, doing
 * all swapping through a PlaceholderHost. Each show call inflates a fresh panda_error_message
 * layout and fills its message text and icon. When a listener is given, the whole panel becomes
 * clickable. The panel then goes to host.setContentView, and hide calls host.restore.
 */
package com.pa.happycatch.ui.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pa.happycatch.R;

public class ErrorMessageView {

    private PlaceholderHost host;

    //接收一个主布局的view
    public ErrorMessageView(View view) {
        // A plain view is wrapped in a ViewReplacer, which swaps panels into that view's slot in
        // its parent.
        this(new ViewReplacer(view));
    }

    public ErrorMessageView(PlaceholderHost host) {
        this.host = host;
    }

    public void showNetworkError(View.OnClickListener listener) {
        View errorView = host.inflate(R.layout.panda_error_message);
        TextView messageInfoView = errorView.findViewById(R.id.message_info);
        messageInfoView.setText(host.getContext().getResources().getString(R.string.common_no_network_msg));
        ImageView iconView = errorView.findViewById(R.id.message_icon);
        iconView.setImageResource(R.drawable.ic_exception);
        if (listener != null) {
            errorView.setOnClickListener(listener);
        }
        host.setContentView(errorView);
    }

    public void showError(String msg, View.OnClickListener listener){
        View errorView = host.inflate(R.layout.panda_error_message);
        TextView messageInfoView=  errorView.findViewById(R.id.message_info);
        // A null or empty msg falls back to the common_empty_msg string, and this variant hides
        // the icon instead of setting one.
        if(!TextUtils.isEmpty(msg)) {
            messageInfoView.setText(msg);
        }else{
            messageInfoView.setText(host.getContext().getResources().getString(R.string.common_empty_msg));
        }
        ImageView iconView = errorView.findViewById(R.id.message_icon);
        iconView.setVisibility(View.GONE);
        if(listener!=null) {
            errorView.setOnClickListener(listener);
        }
        host.setContentView(errorView);
    }

    public void hide(){
        host.restore();
    }
}
