package net.brirodor.gui.widget;

import java.awt.Component;
import java.io.File;

/**
 * Stand-in for the host's base of file handler plug-ins: the host asks for the component, then
 * sets the file into it, and sets the read-only state.
 */
public abstract class FileHandlerBase {
    private boolean mReadOnly;
    private Component mComponent;

    protected FileHandlerBase(boolean readOnly) {
        mReadOnly = readOnly;
    }

    public abstract boolean isModified();

    public boolean isReadOnly() {
        return mReadOnly;
    }

    /** a change is passed on through notifyReadOnlyChanged */
    public void setReadOnly(boolean value) {
        if (mReadOnly != value) {
            mReadOnly = value;
            notifyReadOnlyChanged();
        }
    }

    public Component getComponent() {
        if (mComponent == null) {
            mComponent = buildUserInterface();
        }
        return mComponent;
    }

    public void setFile(File file, FileType type) throws FileHandlerNotSupportedException {
        setFileIntoControls(file, type);
    }

    protected abstract void notifyReadOnlyChanged();

    protected abstract Component buildUserInterface();

    protected abstract void setFileIntoControls(File file, FileType type) throws FileHandlerNotSupportedException;
}
