package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

/**
 * The two-minute quick relax: a shape that grows on the in-breath and shrinks on the out-breath,
 * and a hand that goes round once in the two minutes. Opened with a "session" (from DayView or a
 * reminder), its completion marks that session of today completed.
 */
public class PressureValve extends Activity {

    static final long DURATION = 2 * 60 * 1000;
    // One in-breath or one out-breath: twelve breaths in the two minutes.
    static final long HALF_BREATH = 5000;

    PausableAnimation breathAnimation;
    PausableRotate handAnimation;
    CountDownTimer timer;
    long remaining = DURATION;
    ImageButton pauseButton;

    Program program;
    Day currentDay;
    Constants.session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressure_valve);

        Intent intent = getIntent();
        if (intent.hasExtra("session")) {
            session = (Constants.session) intent.getSerializableExtra("session");
            program = Program.getInstance(this);
            currentDay = DayView.today(program);
        }

        breathAnimation = new PausableAnimation(0.6f, 1.0f, 0.6f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        breathAnimation.setDuration(HALF_BREATH);
        breathAnimation.setRepeatMode(Animation.REVERSE);
        breathAnimation.setRepeatCount((int) (DURATION / HALF_BREATH) - 1);
        handAnimation = new PausableRotate(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        handAnimation.setDuration(DURATION);
        findViewById(R.id.bubbleView).startAnimation(breathAnimation);
        findViewById(R.id.handView).startAnimation(handAnimation);

        pauseButton = (ImageButton) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handAnimation.mPaused) {
                    resume();
                } else {
                    pause();
                }
            }
        });
        startTimer();
    }

    private void pause() {
        timer.cancel();
        breathAnimation.pause();
        handAnimation.pause();
        pauseButton.setImageResource(R.drawable.playbutton);
    }

    private void resume() {
        breathAnimation.resume();
        handAnimation.resume();
        pauseButton.setImageResource(R.drawable.pausebutton);
        startTimer();
    }

    /**
     * Counts down only the time still to go, so a pause holds the end back as long as it lasts.
     */
    private void startTimer() {
        timer = new CountDownTimer(remaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                remaining = 0;
                markAsFinished();
            }
        };
        timer.start();
    }

    private void markAsFinished() {
        findViewById(R.id.bubbleView).clearAnimation();
        findViewById(R.id.handView).clearAnimation();
        View completed = findViewById(R.id.completedLayout);
        completed.setVisibility(View.VISIBLE);
        completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // As in PlayScreen, only a program session changes the program.
        if (program != null && currentDay != null) {
            Constants.changeStatus(this, program, session, Constants.sessionStatus.sessionStatusCompleted, currentDay.dayCount);
            program.createNotifications(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
