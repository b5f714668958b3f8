/*
 * Draws a horizontal row of dots, one drawn in white and the rest in light gray, centred in the
 * view's width. A Handler-posted ticker moves the highlighted index every 300 ms, bouncing between
 * the first and last dot, and redraws. The animation starts at construction and again when the
 * view is attached, and stops when it is detached or stop() is called.
 */
package com.norrovo.djnamemixer.mixmyname.Module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norrovo.djnamemixer.mixmyname.R;

public class ProgressView extends View {

    private float mRadius;
    private Paint mPaintFill;
    private Paint mPaint;
    private int widthSize;
    private int heightSize;
    /**
     * Gap in dp between the edges of neighbouring dots; init converts it to pixels.
     */
    private float margin = 2f;
    public int mDotCount = 5;

    /**
     * Created on the constructing thread, so ticks run on that thread's looper.
     */
    public Handler mHandler = new Handler();
    public Runnable mRunnable = new AnimationTicker();

    public int mIndex = 0;
    public int step = 1;

    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        float density = getResources().getDisplayMetrics().density;
        mRadius = 5f * density;
        margin = margin * density;
        mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(ContextCompat.getColor(context, R.color.white));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.lighter_gray));
        start();
    }

    /**
     * 設定圓點數量
     */
    public void setDotsCount(int count) {
        // Not redrawn here; the next tick uses the new count, and an index past the new end
        // bounces back on that tick.
        mDotCount = count;
    }

    /**
     * 動畫開始
     */
    public void start() {
        // Set to -1 so the first tick advances it to 0, the first dot.
        mIndex = -1;
        step = 1;
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    /**
     * 動畫結束
     */
    public void stop() {
        mHandler.removeCallbacks(mRunnable);
    }

    // The dots run only while the view is in a window.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height is one dot diameter plus vertical padding; the cast truncates the radius first,
        // so 7.5 px (density 1.5) gives 14, not 15.
        heightSize = (int) mRadius * 2 + getPaddingBottom() + getPaddingTop();

        setMeasuredDimension(widthSize, heightSize);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centres the row: with width 100, 5 dots, radius 5 and margin 2, the centres span 4 × 12
        // = 48, so the first one is at (100 − 48) / 2 = 26.
        float startX = (widthSize - (mDotCount - 1f) * mRadius * 2 - (mDotCount - 1) * margin) / 2;
        float cy = heightSize / 2;

        for (int i = 0; i < mDotCount; i++) {

            if (i == mIndex)
                canvas.drawCircle(startX, cy, mRadius, mPaintFill);
            else {
                canvas.drawCircle(startX, cy, mRadius, mPaint);
            }
            startX += mRadius * 2 + margin;

        }
    }

    class AnimationTicker implements Runnable {

        @Override
        public void run() {

            // With 5 dots the index runs 0, 1, 2, 3, 4, 3, 2, 1, 0, 1 and so on; passing an end
            // flips step.
            mIndex += step;

            if (mIndex < 0) {
                mIndex = 1;
                step = 1;
            } else if (mIndex > mDotCount - 1) {
                // With one dot the index stays 0; with zero dots it stays 0 and nothing is drawn.
                if (mDotCount - 2 >= 0) {
                    mIndex = mDotCount - 2;
                    step = -1;
                } else {
                    mIndex = 0;
                    step = 1;
                }
            }

            invalidate();
            // Reposts itself every time; only stop(), start() or leaving the window removes the
            // pending tick.
            mHandler.postDelayed(mRunnable, 300);

        }
    }
}
