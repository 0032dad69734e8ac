package net.brirodor.plugins.filehandler.lnkfileeditor;

import net.brirodor.util.VersionInfoBase;

/**
 * version information of this plugin
 */
public final class VersionInfo extends VersionInfoBase {
    /** singleton access */
    public static final VersionInfo INSTANCE = new VersionInfo();

    public static final String COMPANY = "Sample Maker (private), Switzerland";
    public static final String VERSION = "0.16.645";
    public static final String STATUS = "alpha";
    public static final String CREATED = "2016-07-10 04:12:26";

    /** main method to enable command line display */
    public static void main(String[] args) {
        INSTANCE.doMain(args);
    }

    private VersionInfo() {
        super(COMPANY, VERSION, STATUS, CREATED);
    }
}
