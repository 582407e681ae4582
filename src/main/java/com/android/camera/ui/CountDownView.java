/*
 * Timer overlay that counts down in one-second steps. startCountDown shows the first number, and
 * each step posts tick, which calls remainingSecondsChanged with one less; at zero the view hides
 * and reports the end. remainingSeconds is the only count state, and it is above zero exactly
 * while a countdown runs, which isCountingDown and cancelCountDown rely on.
 */
package com.android.camera.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.camera.R;

/**
 * Timer countdown over the preview: shows the seconds left, beeps each second when asked, and
 * tells the listener when it reaches zero.
 */
public class CountDownView extends FrameLayout {

    public interface Listener {
        void onCountDownFinished();

        void onCountDownRunning(boolean running);
    }

    private Listener listener;
    private TextView remainingView;
    private int remainingSeconds;
    private boolean playSound;
    private ToneGenerator toneGenerator;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingSecondsChanged(remainingSeconds - 1);
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        remainingView = (TextView) findViewById(R.id.count_down_remaining);
    }

    public void setCountDownFinishedListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isCountingDown() {
        return remainingSeconds > 0;
    }

    public void startCountDown(int seconds, boolean playSound) {
        if (seconds <= 0) {
            return;
        }
        this.playSound = playSound;
        // A pending tick from an earlier countdown is removed, so a restart does not run two
        // chains at once.
        removeCallbacks(tick);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onCountDownRunning(true);
        }
        remainingSecondsChanged(seconds);
    }

    private void remainingSecondsChanged(int seconds) {
        remainingSeconds = seconds;
        // Starting at 3 shows 3, 2 and 1 a second apart, and the step after 1 lands here. The
        // listener hears running false before finished.
        if (seconds <= 0) {
            setVisibility(INVISIBLE);
            if (listener != null) {
                listener.onCountDownRunning(false);
                listener.onCountDownFinished();
            }
            return;
        }
        remainingView.setText(String.valueOf(seconds));
        if (playSound) {
            playSound();
        }
        postDelayed(tick, 1000);
    }

    /**
     * Cancelling stops the chain and reports running false, but never calls onCountDownFinished.
     */
    public void cancelCountDown() {
        if (remainingSeconds > 0) {
            remainingSeconds = 0;
            removeCallbacks(tick);
            setVisibility(INVISIBLE);
            if (listener != null) {
                listener.onCountDownRunning(false);
            }
        }
    }

    /**
     * The tone generator is made on first use and kept for later beeps, each 150 ms long, until
     * releaseSound frees it. A beep after that makes a new one.
     */
    public void playSound() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public void releaseSound() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
