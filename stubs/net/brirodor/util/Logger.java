package net.brirodor.util;

import java.util.logging.Level;

/**
 * Stand-in for the framework's logger: hands on to java.util.logging.
 */
public final class Logger {
    private final java.util.logging.Logger mLogger;

    public static Logger getLogger(Class<?> owner) {
        return new Logger(java.util.logging.Logger.getLogger(owner.getName()));
    }

    private Logger(java.util.logging.Logger logger) {
        mLogger = logger;
    }

    public void warn(String message, Throwable cause) {
        mLogger.log(Level.WARNING, message, cause);
    }
}
