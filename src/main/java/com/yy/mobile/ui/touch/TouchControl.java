package com.yy.mobile.ui.touch;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Swipe controls of the player screen: a vertical drag changes the media volume (right half) or
 * the window brightness (left half). A drag is told apart from the next by the y of its down
 * point: the setters read the start level when a new drag begins and move it by the drag's share
 * of the full range (-1..1), keeping the result within 0..1.
 */
public final class TouchControl {

    private TouchControl() {
    }

    private static float clamp(float value) {
        // Keeps any level within 0..1.
        return Math.max(0f, Math.min(1f, value));
    }

    /** Moves the music stream's volume. */
    public static class VolumeSetter {
        private final AudioManager audioManager;
        /**
         * Because NaN equals nothing, the first call always reads the start level.
         */
        private float downY = Float.NaN;
        private float startLevel;

        public VolumeSetter(Context context) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        /**
         * Sets the volume to the start level of this drag plus {@code delta} of the full range.
         *
         * @param yDown the y of the drag's down point; a new value starts a new drag
         * @param delta the drag's share of the full range, -1..1 (up is positive)
         * @return the volume now set, 0..1
         */
        public float changeVolume(float yDown, float delta) {
            if (audioManager == null) {
                return 0f;
            }
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // A max of zero would make the division below meaningless, so nothing is set.
            if (max <= 0) {
                return 0f;
            }
            if (yDown != downY) {
                downY = yDown;
                // The start level is read once per drag. Each move sets start plus the full delta,
                // so moves never add up on each other.
                startLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
            }
            float level = clamp(startLevel + delta);
            // With a max of 15, a start of 7/15 ≈ 0.47 and a delta of 0.2 give 0.67, which is set
            // as 10. Flag 0 shows no system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(level * max), 0);
            return level;
        }
    }

    /** Moves the brightness of the activity's window (the system setting is left alone). */
    public static class BrightnessSetter {
        private final Activity activity;
        private float downY = Float.NaN;
        private float startLevel;

        public BrightnessSetter(Activity activity) {
            this.activity = activity;
        }

        /**
         * Sets the window brightness to the start level of this drag plus {@code delta} of the
         * full range.
         *
         * @param yDown the y of the drag's down point; a new value starts a new drag
         * @param delta the drag's share of the full range, -1..1 (up is positive)
         * @return the brightness now set, 0..1
         */
        public float changeBrightness(float yDown, float delta) {
            if (activity == null || activity.getWindow() == null) {
                return 0f;
            }
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            if (yDown != downY) {
                downY = yDown;
                // A negative window brightness means the window follows the system, so the drag
                // starts from the system setting.
                startLevel = attrs.screenBrightness >= 0 ? attrs.screenBrightness : systemBrightness();
            }
            float level = clamp(startLevel + delta);
            // Only this window's attribute changes.
            attrs.screenBrightness = level;
            activity.getWindow().setAttributes(attrs);
            return level;
        }

        /** The system brightness (0..255) as a share of the full range. */
        private float systemBrightness() {
            // 127 is used when the setting cannot be read, which gives a share of about 0.5.
            int value = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 127);
            // The clamp keeps a setting above 255 at 1.
            return clamp(value / 255f);
        }
    }
}
