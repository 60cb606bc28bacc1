/*
 * RotateAnimation that can be paused and resumed by the same start-time shifting as
 * PausableAnimation: the next frame after pause records the elapsed time, and later paused frames
 * keep it constant.
 */
package com.RaltaVan.addressstress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public class PausableRotate extends RotateAnimation {

    private long mElapsedAtPause = 0;
    public boolean mPaused = false;

    public PausableRotate(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromDegrees,toDegrees,pivotXType,pivotXValue,pivotYType,pivotYValue);
    }

    public PausableRotate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        if (mPaused && mElapsedAtPause == 0)
            mElapsedAtPause = currentTime - this.getStartTime();
        if (mPaused)
            this.setStartTime(currentTime - mElapsedAtPause);
        return super.getTransformation(currentTime, outTransformation);
    }

    /**
     * Clearing mElapsedAtPause makes the next frame measure a fresh elapsed time. resume only
     * drops the flag, and the shifted start time carries the rotation on from where it stopped.
     */
    public void pause() {
        mElapsedAtPause = 0;
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }



}
