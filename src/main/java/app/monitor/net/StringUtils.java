package app.monitor.net;

/** Text helpers of the monitoring SDK. */
public class StringUtils {

    public static int countOf(String text, String part) {
        int count = 0;
        // Matches do not overlap: countOf("aaa", "aa") is 1, since the search resumes after each
        // match.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }

    /** The number, or null when the text is not one. */
    public static Double parseDouble(String text) {
        try {
            // Double.valueOf trims spaces, so " 1.5 " gives 1.5.
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The number, or null when the text is not one. */
    public static Long parseLong(String text) {
        // Long.valueOf does not trim, so " 5" gives null.
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
