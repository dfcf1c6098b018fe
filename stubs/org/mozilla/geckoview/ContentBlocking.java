/* Stand-in for GeckoView (see GeckoRuntime): the runtime's tracking protection settings. */
package org.mozilla.geckoview;

/**
 * Settings are only stored here; unlike GeckoView, nothing is blocked.
 */
public class ContentBlocking {

    public static class Settings {
        private int antiTracking;
        private int level;

        public Settings setAntiTracking(int categories) {
            antiTracking = categories;
            return this;
        }

        public Settings setEnhancedTrackingProtectionLevel(int level) {
            this.level = level;
            return this;
        }

        public int getAntiTrackingCategories() {
            return antiTracking;
        }

        public int getEnhancedTrackingProtectionLevel() {
            return level;
        }
    }
}
