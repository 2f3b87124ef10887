/*
 * A row of dots marking pages, with the dot for the current page highlighted, centred horizontally
 * and vertically in the view. The default radius and spacing are given in dp and converted to
 * pixels in each constructor. setNumber and setIndex store the dot count and current position, and
 * selectIndex also calls invalidate so onDraw repaints. On each draw all dots are painted grey
 * first, and then the current one is painted in the highlight colour on top.
 */
package com.taltalia.ubell.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.ubell.publico.util.ScreenUtil;
import com.thomson.smartconnect.R;

/**
 * viewpager 集合原点指示器
 */
public class ViewPagerIndicatorView extends View {

    private Paint selectedPaint = new Paint();
    private Paint unselectedPaint = new Paint();
    /**
     * Distance between dot centres; a dp value until the constructor converts it to pixels.
     */
    private float dotSpacing = 20;
    private int count = 0;
    private int index = 0;
    /**
     * Dot radius; also a dp value until it is converted.
     */
    private float radius = 3;

    public ViewPagerIndicatorView(Context context) {
        super(context);
        selectedPaint = new Paint();
        unselectedPaint = new Paint();
        radius = ScreenUtil.dpToPx(context, radius);
        dotSpacing = ScreenUtil.dpToPx(context, dotSpacing);
    }

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint = new Paint();
        unselectedPaint = new Paint();
        radius = ScreenUtil.dpToPx(context, radius);
        dotSpacing = ScreenUtil.dpToPx(context, dotSpacing);
    }

    public ViewPagerIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedPaint = new Paint();
        unselectedPaint = new Paint();
        radius = ScreenUtil.dpToPx(context, radius);
        dotSpacing = ScreenUtil.dpToPx(context, dotSpacing);
    }

    public int getNumber() {
        return count;
    }

    public void setNumber(int number) {
        this.count = number;
    }

    /**
     * Stores the position without redrawing. The index is not clamped, so it must be between 0 and
     * count - 1 to land on a dot.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void selectIndex(int index) {
        setIndex(index);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        selectedPaint.setAntiAlias(true);
        unselectedPaint.setAntiAlias(true);
        selectedPaint.setColor(getResources().getColor(R.color.guide_blue_tv));
        unselectedPaint.setColor(Color.GRAY);

        int width = getWidth();//画布的宽度
        int height = getHeight();//画布的高度

        // Both branches put the first dot at width / 2 - (count - 1) / 2 spacings, which centres
        // the row. The even case subtracts count / 2 spacings and adds back half a spacing, which
        // comes to the same offset. With width 200 and spacing 20, four dots start at 100 + 10 -
        // 40 = 70, giving 70, 90, 110, 130; three dots start at 100 - 20 = 80, giving 80, 100,
        // 120.
        if (count % 2 == 0) {
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(width / 2 + dotSpacing / 2 - (count / 2) * dotSpacing + i * dotSpacing, height / 2, radius, unselectedPaint);
            }
            // The selected dot is drawn last, at its index position, so it covers the grey dot
            // there.
            canvas.drawCircle(width / 2 + dotSpacing / 2 - (count / 2) * dotSpacing + index * dotSpacing, height / 2, radius, selectedPaint);
        } else if ((1 == count % 2)) {
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(width / 2 - (count / 2) * dotSpacing + i * dotSpacing, height / 2, radius, unselectedPaint);
            }
            canvas.drawCircle(width / 2 - (count / 2) * dotSpacing + index * dotSpacing, height / 2, radius, selectedPaint);
        }
    }
}
