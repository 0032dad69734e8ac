package net.brirodor.util;

/**
 * Stand-in for the framework's version information: the command line display of a module.
 */
public abstract class VersionInfoBase {
    private final String mText;

    protected VersionInfoBase(String company, String version, String status, String created) {
        mText = company + "\nversion " + version + " (" + status + ")\ncreated " + created;
    }

    protected void doMain(String[] args) {
        System.out.println(mText);
    }
}
