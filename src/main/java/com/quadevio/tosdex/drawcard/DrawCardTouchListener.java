/*
 * Runs the card-draw gesture. Dragging moves the new card down and turns three groups of icons.
 * Releasing after enough travel plays the draw sequence; otherwise everything snaps back. All
 * position state lives on the activity, and each event animates from the stored lastDragY pose to
 * the new one before storing it, so the animations chain without jumps. ACTION_DOWN clears
 * activity.touchEnabled to block a second gesture. Only the snap-back path posts EnableTouchTask.
 * Later steps run as Handler tasks that hold this listener.
 */
package com.quadevio.tosdex.drawcard;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Drags the new card downward with the finger, tracking position as a fraction of the view height.
 * touchDownY holds the touch-down position, lastDragY the last applied drag position, and
 * lastTickY the position where the last tick sound played.
 */
class DrawCardTouchListener implements View.OnTouchListener {
    /**
     * The activity that owns the views, the sound ids, the speed and rotation factors, and the
     * drag positions that this listener reads and writes.
     */
    final DrawCardActivity activity;

    DrawCardTouchListener(DrawCardActivity activity) {
        this.activity = activity;
    }

    // 將卡片及圖示以動畫移回原位
    private void animateCardReturn(float releaseY) {
        int i;
        // tickCount truncates drag / 0.1. A drag of 0.35 gives 3 ticks, posted at 0, 166 and 332
        // ms, because 500 / 3 is integer division. A drag under 0.1 gives 0, so the loop never
        // runs and no division by zero happens.
        int tickCount = (int) ((activity.lastDragY - activity.touchDownY) / 0.1d);
        for (i = 0; i < tickCount; i++) {
            new Handler().postDelayed(new PlayDidiSoundTask(this), (long) ((500 / tickCount) * i));
        }

        // Type 1 is relative to the card's own size. The card moves from its dragged offset (drag
        // minus OFFSET_RATIO) to -OFFSET_RATIO, which is the pose a zero drag gives in onTouch.
        // fillAfter keeps that end pose.
        Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, (activity.lastDragY - activity.touchDownY) - DrawCardActivity.OFFSET_RATIO, 1, 0.0f - DrawCardActivity.OFFSET_RATIO);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(500);
        activity.cardLayout.startAnimation(translateAnimation);
        // Each icon group starts at the angle the last move left it at (drag times its factor,
        // negated for the second group) and turns back to 0 about its own centre.
        Animation rotateAnimation = new RotateAnimation((activity.lastDragY - activity.touchDownY) * activity.firstRotation, 0.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        activity.iconLeftUpper.startAnimation(rotateAnimation);
        activity.iconRightUpper.startAnimation(rotateAnimation);
        activity.iconRightBottom.startAnimation(rotateAnimation);
        rotateAnimation = new RotateAnimation((-(activity.lastDragY - activity.touchDownY)) * activity.firstRotation, 0.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        activity.iconLeftLower.startAnimation(rotateAnimation);
        activity.iconRightLower.startAnimation(rotateAnimation);
        activity.iconCenterBottom.startAnimation(rotateAnimation);
        rotateAnimation = new RotateAnimation((activity.lastDragY - activity.touchDownY) * activity.thirdRotation, 0.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        activity.rotatingIconTopLeft.startAnimation(rotateAnimation);
        // The new card image fades from its current alphaFor value to fully transparent.
        Animation alphaAnimation = new AlphaAnimation(alphaFor(activity.lastDragY), 0.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setStartOffset(0);
        alphaAnimation.setDuration(500);
        activity.cardNewImage.startAnimation(alphaAnimation);
        // The 300 ms delay ends before the 500 ms return animations do.
        new Handler().postDelayed(new EnableTouchTask(this), 300);
    }

    // 透明度 = (位置 - 起始位置 - 偏移) * 3，限制於 0 到 1 之間
    private float alphaFor(float f) {
        // Alpha stays 0 until the drag passes OFFSET_RATIO and reaches 1 a third of a view height
        // later. A drag of OFFSET_RATIO + 0.1 gives 0.3 unchanged. A drag of OFFSET_RATIO + 0.5
        // gives 1.5, which clamps to 1.
        f = (f - activity.touchDownY - DrawCardActivity.OFFSET_RATIO) * 3.0f;
        if (f > 1.0f) {
            f = 1.0f;
        } else if (f < 0.0f) {
            f = 0.0f;
        }
        return f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Positions are fractions of the view height, so 0.5 means halfway down. Points above the
        // view clamp to 0, while points below it can exceed 1 until ACTION_MOVE limits the drag.
        float y = motionEvent.getY() / ((float) view.getHeight());
        if (y < 0.0f) {
            y = 0.0f;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Rect rect = new Rect();
                activity.cardNewImage.getGlobalVisibleRect(rect);
                // The gesture is taken only inside the new card's on-screen rectangle, and only
                // while touchEnabled is set. Here the bottom limit is the rectangle's bottom times
                // 1 - OFFSET_RATIO. Returning false stops the rest of this gesture from reaching
                // this listener, so move and up events only follow an accepted down.
                if (motionEvent.getRawX() < ((float) rect.left) || motionEvent.getRawX() > ((float) rect.right) || motionEvent.getRawY() < ((float) rect.top) || motionEvent.getRawY() > ((float) rect.bottom) * (1.0f - DrawCardActivity.OFFSET_RATIO) || !activity.touchEnabled) {
                    return false;
                }
                // Clearing touchEnabled rejects new gestures until it is set again. The three
                // positions start out equal, so the first move animates from rest.
                activity.touchEnabled = false;
                activity.touchDownY = y;
                activity.lastDragY = y;
                activity.lastTickY = y;
                break;
            case MotionEvent.ACTION_UP:
                // An upward release counts as no drag.
                if (y - activity.touchDownY < 0.0f) {
                    y = activity.touchDownY;
                }
                // Less than half a view height of travel snaps back; 0.5 or more draws the card.
                // The animations start from lastDragY, the last pose ACTION_MOVE applied, not from
                // this release y.
                if (y - activity.touchDownY < 0.5d) {
                    animateCardReturn(y);
                    break;
                }
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // Volume is the media stream's level as a fraction of its maximum, so 6 of 15
                // plays at 0.4. The playback rate is animationSpeed.
                float streamVolume = ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / ((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                activity.soundPool.play(activity.getCardSoundId, streamVolume, streamVolume, 1, 0, activity.animationSpeed);
                // The card slides from its dragged offset to one full card height down while the
                // image fades to opaque. The reveal layout then rises from one height below at 600
                // / animationSpeed, and the overlay fades in at 1200 / animationSpeed. Every delay
                // and duration is divided by animationSpeed, so doubling it halves the whole
                // sequence.
                Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, (activity.lastDragY - activity.touchDownY) - DrawCardActivity.OFFSET_RATIO, 1, 1.0f);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(600 / activity.animationSpeed);
                activity.cardLayout.startAnimation(translateAnimation);
                Animation alphaAnimation = new AlphaAnimation(alphaFor(activity.lastDragY), 1.0f);
                alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(300 / activity.animationSpeed);
                activity.cardNewImage.startAnimation(alphaAnimation);
                Animation translateAnimation2 = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
                translateAnimation2.setInterpolator(new DecelerateInterpolator());
                translateAnimation2.setFillAfter(true);
                translateAnimation2.setStartOffset(600 / activity.animationSpeed);
                translateAnimation2.setDuration(600 / activity.animationSpeed);
                activity.revealLayout.startAnimation(translateAnimation2);
                Animation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimation2.setFillAfter(true);
                alphaAnimation2.setStartOffset(1200 / activity.animationSpeed);
                alphaAnimation2.setDuration(300 / activity.animationSpeed);
                activity.overlayImage.startAnimation(alphaAnimation2);
                // The two tasks start at 1500 and 2100 divided by animationSpeed; the first lands
                // as the overlay fade ends. No EnableTouchTask is posted on this path.
                new Handler().postDelayed(new RevealFadeTask(this), 1500 / activity.animationSpeed);
                new Handler().postDelayed(new ShowCardTask(this), 2100 / activity.animationSpeed);
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is limited so that (y - touchDownY) + 0.556 - 0.2 never exceeds 1, which
                // means a maximum drag of 0.644. That still passes the 0.5 release threshold.
                if (y - activity.touchDownY < 0.0f) {
                    y = activity.touchDownY;
                } else if ((y - activity.touchDownY) + 0.556f - 0.2f > 1.0f) {
                    y = 1.0f - (((-activity.touchDownY) + 0.556f) - 0.2f);
                }
                // A tick plays each time the finger moves more than 0.1 from the last ticked
                // position. lastTickY only moves when a tick plays.
                if (Math.abs(y - activity.lastTickY) > 0.1d) {
                    AudioManager audioManager2 = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    float streamVolume2 = ((float) audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC)) / ((float) audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    activity.soundPool.play(activity.didiSoundId, streamVolume2, streamVolume2, 1, 0, 1.0f);
                    activity.lastTickY = y;
                }
                // Each move restarts a 200 ms slide from the previous pose to the new one, so the
                // card follows the finger with a short lag.
                Animation translateAnimation3 = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, (activity.lastDragY - activity.touchDownY) - DrawCardActivity.OFFSET_RATIO, 1, (y - activity.touchDownY) - DrawCardActivity.OFFSET_RATIO);
                translateAnimation3.setInterpolator(new DecelerateInterpolator());
                translateAnimation3.setFillAfter(true);
                translateAnimation3.setDuration(200);
                activity.cardLayout.startAnimation(translateAnimation3);
                // These animations turn the icons from the angle for the previous position lastDragY
                // to the angle for the new position y.
                Animation rotateAnimation = new RotateAnimation((activity.lastDragY - activity.touchDownY) * activity.firstRotation, (y - activity.touchDownY) * activity.firstRotation, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(200);
                activity.iconLeftUpper.startAnimation(rotateAnimation);
                activity.iconRightUpper.startAnimation(rotateAnimation);
                activity.iconRightBottom.startAnimation(rotateAnimation);
                rotateAnimation = new RotateAnimation((-(activity.lastDragY - activity.touchDownY)) * activity.firstRotation, (-(y - activity.touchDownY)) * activity.firstRotation, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(200);
                activity.iconLeftLower.startAnimation(rotateAnimation);
                activity.iconRightLower.startAnimation(rotateAnimation);
                activity.iconCenterBottom.startAnimation(rotateAnimation);
                rotateAnimation = new RotateAnimation((activity.lastDragY - activity.touchDownY) * activity.thirdRotation, (y - activity.touchDownY) * activity.thirdRotation, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(200);
                activity.rotatingIconTopLeft.startAnimation(rotateAnimation);
                // Both ends are computed from absolute positions, because alphaFor subtracts
                // touchDownY itself.
                alphaAnimation = new AlphaAnimation(alphaFor(activity.lastDragY), alphaFor(y));
                alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setStartOffset(0);
                alphaAnimation.setDuration(500);
                activity.cardNewImage.startAnimation(alphaAnimation);
                // This is stored only after every animation above has used the old value as its
                // start. Storing it earlier would make each animation start and end at the same
                // pose.
                activity.lastDragY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back whatever the drag distance.
                animateCardReturn(y);
                break;
        }
        // An accepted gesture consumes every event, including actions not handled above.
        return true;
    }
}
