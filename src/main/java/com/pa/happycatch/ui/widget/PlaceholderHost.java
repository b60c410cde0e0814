/*
 * Contract ErrorMessageView uses to inflate a placeholder, show it, and restore content.
 */
package com.pa.happycatch.ui.widget;

import android.content.Context;
import android.view.View;

public interface PlaceholderHost {
    View inflate(int layoutId);

    Context getContext();

    void setContentView(View view);

    void restore();
}
