package net.brirodor.gui.widget;

/**
 * Stand-in for the host's refusal of a file by a file handler.
 */
public class FileHandlerNotSupportedException extends Exception {
    private static final long serialVersionUID = 1L;

    public FileHandlerNotSupportedException(Throwable cause) {
        super(cause);
    }
}
