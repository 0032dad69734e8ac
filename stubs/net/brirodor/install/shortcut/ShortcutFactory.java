package net.brirodor.install.shortcut;

/**
 * Stand-in for the framework's shortcut factory: makes the shortcut of a system.
 */
public class ShortcutFactory {
    /** an empty shortcut; the stand-in knows only "Windows" shortcuts */
    public Shortcut createShortcut(String system) {
        return new Shortcut();
    }
}
