/*
 * Swaps views in and out of the slot that originalView holds in its parent, keeping that slot's
 * position and layout params. The first setContentView call records the parent, index and layout
 * params. Every later swap, restore included, reuses those recorded values.
 */
package com.pa.happycatch.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewReplacer implements PlaceholderHost {
    private View originalView;
    private ViewGroup parent;
    private int index;
    private View currentView;
    private ViewGroup.LayoutParams layoutParams;

    public ViewReplacer(View view) {
        originalView = view;
    }

    private void captureOriginal() {
        layoutParams = originalView.getLayoutParams();
        if (originalView.getParent() != null) {
            parent = (ViewGroup) originalView.getParent();
        } else {
            // A detached view falls back to the activity content frame. If originalView is not
            // among that parent's children, index stays 0 and the first child is what gets
            // replaced.
            parent = originalView.getRootView().findViewById(android.R.id.content);
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (originalView == parent.getChildAt(i)) {
                index = i;
                break;
            }
        }
        currentView = originalView;
    }

    @Override

    public void restore() {
        setContentView(originalView);
    }

    @Override
    public void setContentView(View view) {
        if (parent == null) {//第一次调用的时候
            captureOriginal();
        }
        currentView = view;
        if (parent.getChildAt(index) != view) {//一般情况下都可以执行
            // A view that belongs to another parent is detached first, because addView throws when
            // the child already has one. A view that is already in the slot, as on a repeated
            // restore, is left untouched.
            ViewGroup parentForView = (ViewGroup) view.getParent();
            if (parentForView != null) {
                parentForView.removeView(view);
            }
            parent.removeViewAt(index);
            parent.addView(view, index, layoutParams);// 将一个view填充到布局（content view）中
        }

    }

    @Override
    public View inflate(int layoutId) {
        // Inflated with no root, so the layout's own root params are not applied. setContentView
        // gives the view the original's params instead.
        return LayoutInflater.from(originalView.getContext()).inflate(layoutId, null);
    }

    @Override
    public Context getContext() {
        return originalView.getContext();
    }
}
