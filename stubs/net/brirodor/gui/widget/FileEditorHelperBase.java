package net.brirodor.gui.widget;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Stand-in for the framework's base of file editor helpers: holds the editor's state, and saves
 * and reloads for the toolbar actions through doSaveTo and doLoadFrom.
 */
public abstract class FileEditorHelperBase {
    public static final class State {
        private boolean mEditable;
        private boolean mModified;
        private File mFile;

        public boolean isEditable() {
            return mEditable;
        }

        public void setEditable(boolean value) {
            mEditable = value;
        }

        public boolean isModified() {
            return mModified;
        }

        public void setModified(boolean value) {
            mModified = value;
        }

        public File getFile() {
            return mFile;
        }

        public void setFile(File value) {
            mFile = value;
        }

        /** the host would watch the file for outside changes from this time */
        public void setTimeOfLoadedVersion(long value) {
        }
    }

    private final Component mEditor;
    private final State mState = new State();

    protected FileEditorHelperBase(Component editor) {
        mEditor = editor;
    }

    public State getState() {
        return mState;
    }

    public State getWriteableState() {
        return mState;
    }

    protected abstract void doSaveTo(File targetFile) throws IOException;

    protected abstract void doLoadFrom(File sourceFile) throws IOException;

    /** saves to or reloads from the state's file; a failure is shown over the editor */
    void saveOrReload(boolean save) {
        try {
            if (save) {
                doSaveTo(mState.getFile());
            } else {
                doLoadFrom(mState.getFile());
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(mEditor, e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
        }
    }
}
