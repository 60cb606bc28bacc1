/*
 * ScaleAnimation whose progress can be frozen: while paused, each frame moves the start time
 * forward so the elapsed time stays the same, and resume lets time run on from that point.
 */
package com.RaltaVan.addressstress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/**
 * A ScaleAnimation that can be paused and resumed.
 */
public class PausableAnimation extends ScaleAnimation {

    private long mElapsedAtPause = 0;
    public boolean mPaused = false;

    public PausableAnimation(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
    }

    public PausableAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        // The first frame after pause records the elapsed time. Example: start at 1000 and first
        // paused frame at 1600 give 600; at 2000 the start moves to 1400, so the scale stays at
        // its 600 ms point.
        if (mPaused && mElapsedAtPause == 0)
            mElapsedAtPause = currentTime - this.getStartTime();
        if (mPaused)
            this.setStartTime(currentTime - mElapsedAtPause);
        return super.getTransformation(currentTime, outTransformation);
    }

    public void pause() {
        mElapsedAtPause = 0;
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }
}
