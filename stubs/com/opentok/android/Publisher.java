/*
 * Stand-in for OpenTok's Publisher (com.opentok.android): a camera publisher built with its
 * Builder. It keeps the requested capture settings and which camera faces; no camera is opened.
 */
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public enum CameraCaptureResolution { LOW, MEDIUM, HIGH }

    public enum CameraCaptureFrameRate { FPS_1, FPS_7, FPS_15, FPS_30 }

    private final CameraCaptureResolution resolution;
    private final CameraCaptureFrameRate frameRate;
    private boolean frontCamera = true;

    private Publisher(Builder builder) {
        super(builder.context, builder.name);
        resolution = builder.resolution;
        frameRate = builder.frameRate;
    }

    /** Switches between the front and the back camera. */
    public void swapCamera() {
        frontCamera = !frontCamera;
    }

    public static class Builder {
        private final Context context;
        private String name;
        private CameraCaptureResolution resolution = CameraCaptureResolution.MEDIUM;
        private CameraCaptureFrameRate frameRate = CameraCaptureFrameRate.FPS_30;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder resolution(CameraCaptureResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder frameRate(CameraCaptureFrameRate frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Publisher build() {
            return new Publisher(this);
        }
    }
}
