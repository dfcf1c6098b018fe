package common;

/** Video sniffing on pages: on in this build. */
public class SniffFeatureCheck {

    public static boolean isEnabled() {
        return true;
    }
}
