package common;

public class ScriptUtils {

    /** 1 when version a is newer than b, -1 when older, 0 when the same; missing parts count as 0. */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("[.-]");
        String[] y = b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int cmp = Long.compare(part(x, i), part(y, i));
            if (cmp != 0) {
                return cmp > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*$", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** The address on a user script's "@icon" header line. */
    public static String getIconUrl(String headerLine) {
        int at = headerLine.indexOf("@icon");
        return at < 0 ? "" : headerLine.substring(at + "@icon".length()).trim();
    }
}
