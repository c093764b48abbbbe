/*
 * Builds an animation in steps. animate() makes a fresh ViewAnimator and an AnimationBuilder for
 * one view, and each property call adds an ObjectAnimator to a list. accelerate() finishes the
 * build: it sets an accelerate interpolator, hands the list to the AnimatorSet to play together,
 * and returns the ViewAnimator for start, pause, resume and cancel. Animators added after
 * accelerate() are not played, since playTogether takes the list as it is at that call. duration()
 * can come before or after accelerate().
 */
package com.example.lyricsapp.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;

// Animates one view with Android's property animators: ViewAnimator.animate(view)...accelerate().start()
public class ViewAnimator {

    AnimatorSet animatorSet = new AnimatorSet();

    public static AnimationBuilder animate(View view) {
        return new AnimationBuilder(new ViewAnimator(), view);
    }

    public void start() {
        animatorSet.start();
    }

    public void pause() {
        animatorSet.pause();
    }

    public void resume() {
        animatorSet.resume();
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public static class AnimationBuilder {

        ViewAnimator viewAnimator;
        View view;
        ArrayList<Animator> animators = new ArrayList<>();
        /**
         * dp() converts only translationX values given after it; alpha and scale values are never
         * converted.
         */
        boolean dp = false;

        AnimationBuilder(ViewAnimator viewAnimator, View view) {
            this.viewAnimator = viewAnimator;
            this.view = view;
        }

        // the values given after dp() are in dp
        public AnimationBuilder dp() {
            dp = true;
            return this;
        }

        float[] pixels(float... values) {
            // Example: on a density 2 screen, translationX(0, 50) after dp() animates from 0 to
            // 100 pixels.
            float density = dp ? view.getResources().getDisplayMetrics().density : 1;
            float[] result = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                result[i] = values[i] * density;
            }
            return result;
        }

        AnimationBuilder property(String name, float... values) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
            return this;
        }

        public AnimationBuilder translationX(float... x) {
            return property("translationX", pixels(x));
        }

        public AnimationBuilder alpha(float... alpha) {
            return property("alpha", alpha);
        }

        public AnimationBuilder scale(float... scale) {
            // Both axes get the same values, so the view scales evenly about its pivot.
            property("scaleX", scale);
            return property("scaleY", scale);
        }

        public AnimationBuilder flipHorizontal() {
            // Rotates from 90 degrees, edge-on, back to 0, so the view appears to flip into place.
            return property("rotationY", 90, 0);
        }

        public AnimationBuilder flipVertical() {
            return property("rotationX", 90, 0);
        }

        public AnimationBuilder duration(long duration) {
            // A duration on the set applies to every child animator, overriding any of their own.
            viewAnimator.animatorSet.setDuration(duration);
            return this;
        }

        public ViewAnimator accelerate() {
            viewAnimator.animatorSet.setInterpolator(new AccelerateInterpolator());
            viewAnimator.animatorSet.playTogether(animators);
            return viewAnimator;
        }
    }
}
