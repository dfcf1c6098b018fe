package custom;

/** Constants of this build: the one full build, with nothing restricted. */
public class BuildFlags {

    public static boolean isRestricted() {
        return false;
    }
}
