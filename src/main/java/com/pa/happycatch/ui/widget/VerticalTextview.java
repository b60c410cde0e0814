/*
 * Shows a list of strings one at a time in a TextSwitcher; each slides upward into place while a
 * Handler steps through the list. Call setTextStyle before setAnimTime: setAnimTime registers this
 * class as the factory, and ViewSwitcher builds its TextViews then, using the style current at
 * that moment. Call setTextStillTime before any addText call that finds finished set, because that
 * call uses the handler. A rotation runs from the current index to the last text and stops there
 * without wrapping.
 */
package com.pa.happycatch.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory{
    private float textSize = 16;
    private int padding = 5;
    private int textColor = Color.BLACK;

    private Context context;
    private ArrayList<String> texts;//要显示的文字的集合
    /**
     * -1 means nothing has been shown yet. Message 0 increments the index before reading, so the
     * first handled message shows texts.get(0).
     */
    private int currentIndex = -1;//正在显示的黑板报文字集合索引

    /**
     * Set once the last text has been shown or the list has been cleared.
     */
    private boolean finished;

    private Handler handler;

    public void setTextStyle(float sp, int padding, int color){
        this.textSize = sp;
        this.padding = padding;
        this.textColor = color;
    }

    public VerticalTextview(Context context) {
        this(context,null);
        this.context = context;
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        texts = new ArrayList<>();
    }

    public void setAnimTime(long animDuration){
        //设置Factory,从factory中获取Textview
        setFactory(this);

        //动画向上移入
        TranslateAnimation  inAnimation = new TranslateAnimation(0, 0, animDuration, 0);
        // animDuration serves both as the duration in ms and as the vertical travel in pixels.
        // With 300, new text enters from 300 px below its place and the old text leaves to 300 px
        // above.
        inAnimation.setDuration(animDuration);
        inAnimation.setInterpolator(new AccelerateInterpolator());

        //动画向上移动
        TranslateAnimation outAnimation = new TranslateAnimation(0, 0, 0, -animDuration);
        outAnimation.setDuration(animDuration);
        outAnimation.setInterpolator(new AccelerateInterpolator());

        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * 设置停留时间
     * @param stillTime
     */
    public void setTextStillTime(final long stillTime){
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case 0:
                        // Each message 0 shows the next text and, until the last index is reached,
                        // schedules another after stillTime. With three texts, starting from -1,
                        // the messages show indices 0, 1 and 2; then finished becomes true and no
                        // more are sent.
                        if (texts.size() > 0 && currentIndex < texts.size()-1) {
                            finished = false;
                            currentIndex ++;
                            setText(texts.get(currentIndex));

                            if(currentIndex < texts.size()-1){
                                handler.sendEmptyMessageDelayed(0, stillTime);
                            }else{
                                finished = true;
                            }
                        }
                        break;
                    case 1:
                        // Message 1 stops the rotation by dropping any pending advance and leaves
                        // currentIndex where it is.
                        finished = false;
                        handler.removeMessages(0);
                        break;
                }
            };
        };
    }

    public void addText(String text){
        texts.add(text);
        // finished starts false, so adding text only starts the rotation after clearTexts or after
        // the last entry has been reached, once: a rotation cut off by clearTexts stops, and the
        // texts added before the start is handled wait their turn.
        if (finished) {
            finished = false;
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    public void clearTexts(){
        texts.clear();
        // Back to -1 so the restarted rotation begins with the first new text.
        currentIndex = -1;
        finished = true;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        textView.setPadding(padding,padding,padding,padding);//控制上下左右移动时的样式
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        textView.setClickable(true);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The currentIndex != -1 check ignores clicks before any text has been shown and
                // right after clearTexts.
                if (onItemClickListener != null && texts.size() > 0 && currentIndex != -1) {
                    onItemClickListener.onItemClick(currentIndex % texts.size());
                }
            }
        });
        return textView;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public static interface OnItemClickListener{
        public void onItemClick(int position);
    }
}
