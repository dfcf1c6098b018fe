package common;

public class ScriptUtils {

    /** The address on a user script's "@icon" header line. */
    public static String getIconUrl(String headerLine) {
        int at = headerLine.indexOf("@icon");
        return at < 0 ? "" : headerLine.substring(at + "@icon".length()).trim();
    }
}
