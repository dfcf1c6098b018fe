package custom;

/** Constants of this build: the one full build, with nothing restricted. */
public class BuildFlags {

    public static boolean isRestricted() {
        return false;
    }

    /** Where the full page work is left out, the end of a load is still reported. */
    public static boolean isFallbackEnabled() {
        return true;
    }
}
