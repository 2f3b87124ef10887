/*
 * A custom-drawn button with a rectangular outline and a centred label, whose outline colour shows
 * whether it is being pressed. onTouchEvent sets the pressed flag on down and clears it on up or
 * cancel. Each change goes through updatePressState, which calls invalidate so onDraw repaints
 * with the new colour. The label colour stays the same in both states.
 */
package com.taltalia.ubell.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.thomson.smartconnect.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

/**
 * 新手指引 底部 开始使用 按钮
 */
public class BtnBeginEp extends View {

    private Paint strokePaint = new Paint();
    private Paint textPaint = new Paint();
    /**
     * True between a down event and the matching up or cancel; read only by onDraw.
     */
    private boolean isPress = false;

    public BtnBeginEp(Context context) {
        super(context);
        strokePaint = new Paint();
        textPaint = new Paint();
    }

    public BtnBeginEp(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint();
        textPaint = new Paint();
    }

    public BtnBeginEp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokePaint = new Paint();
        textPaint = new Paint();
    }

    /**
     * 是否被点击
     */
    public void setIsPress(boolean isPress) {
        // Changes the flag without redrawing; updatePressState is the call that makes the change
        // visible.
        this.isPress = isPress;
    }

    public void updatePressState(boolean isPress) {
        setIsPress(isPress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();//画布的宽度
        int height = getHeight();//画布的高度
        if (isPress) {
            strokePaint.setColor(getResources().getColor(R.color.guide_blue_tv));
        } else {
            strokePaint.setColor(Color.GRAY);
        }
        textPaint.setColor(getResources().getColor(R.color.guide_blue_tv));
        strokePaint.setAntiAlias(true);
        /// 描边
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is inset 3% on each side so the stroke is not clipped at the view edges;
        // with integer division a 200 by 50 view gets a rectangle from 6,1 to 194,48.
        canvas.drawRect(3 * width / 100, 3 * height / 100, 97 * width / 100, 97 * height / 100, strokePaint);
        /// 文字
        textPaint.setAntiAlias(true);
        /// 字体大小需要转为像素
        textPaint.setTextSize(ScreenUtils.sp2px(getContext(), 15));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Centre alignment makes x the middle of the text; y is the baseline, set at 68% of the
        // height, so about 34 for a view 50 px high.
        canvas.drawText(getResources().getString(R.string.key_start_now), width / 2, 68 * height / 100, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            updatePressState(true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            updatePressState(false);
        }

        // Passing the event to View.onTouchEvent keeps click listeners working; that call returns
        // true only for a clickable view, and only then do the later up and cancel events that
        // reset the pressed state reach this method.
        return super.onTouchEvent(event);
    }
}
