package common;

/** Feature switches of this build. */
public class FeatureGate {

    /** Pages may move to the other engine for hosts that ask for it. */
    public static boolean isCoreSwitchEnabled() {
        return true;
    }

    public static boolean isSniffBlocked() {
        return false;
    }
}
