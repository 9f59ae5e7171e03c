// Stand-in for UCrop of the uCrop image-cropping library (not served here): only the crop
// options that the app builds, kept in a Bundle.
package com.yalantis.ucrop;

import android.os.Bundle;

public class UCrop {

    public static class Options {
        /**
         * No getter gives this bundle out, so nothing reads these options back, unlike uCrop's
         * Options, whose getOptionBundle hands them to the crop screen.
         */
        private final Bundle optionBundle = new Bundle();

        public void setHideBottomControls(boolean hide) {
            optionBundle.putBoolean("hideBottomControls", hide);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            optionBundle.putBoolean("freeStyleCrop", enabled);
        }

        public void setShowCropFrame(boolean show) {
            optionBundle.putBoolean("showCropFrame", show);
        }

        public void setShowCropGrid(boolean show) {
            optionBundle.putBoolean("showCropGrid", show);
        }

        public void setCircleDimmedLayer(boolean isCircle) {
            optionBundle.putBoolean("circleDimmedLayer", isCircle);
        }

        public void withAspectRatio(float x, float y) {
            optionBundle.putFloat("aspectRatioX", x);
            optionBundle.putFloat("aspectRatioY", y);
        }

        public void setMaxScaleMultiplier(float maxScaleMultiplier) {
            optionBundle.putFloat("maxScaleMultiplier", maxScaleMultiplier);
        }
    }
}
