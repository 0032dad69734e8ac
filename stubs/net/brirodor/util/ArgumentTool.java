package net.brirodor.util;

/**
 * Stand-in for the framework's argument helpers.
 */
public final class ArgumentTool {
    /** the text itself, or null when it is null, empty or only white space */
    public static String nonEmptyWhenTrimmedOrNull(String text) {
        return ((text == null) || text.trim().isEmpty()) ? null : text;
    }
}
