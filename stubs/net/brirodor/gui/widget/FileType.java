package net.brirodor.gui.widget;

/**
 * Stand-in for the host's file type, handed to a file handler with the file; the lnk file
 * editor does not read it.
 */
public final class FileType {
}
