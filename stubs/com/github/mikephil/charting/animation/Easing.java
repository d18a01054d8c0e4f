/*
 * Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation): the easing
 * curves the app passes to chart animations.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    /** Maps animation progress (0..1) to eased progress. */
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            return t < 0.5f ? 2f * t * t : 1f - (float) Math.pow(-2f * t + 2f, 2) / 2f;
        }
    };

    public static final EasingFunction EaseInOutQuart = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            return t < 0.5f ? 8f * t * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 4) / 2f;
        }
    };
}
