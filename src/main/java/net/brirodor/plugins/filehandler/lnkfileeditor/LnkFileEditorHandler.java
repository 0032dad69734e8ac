/*
 * Plugs the shortcut editor into the file handler framework. It builds an LnkFileEditor when the
 * user interface is requested, keeps its editable flag in step with the handler's read-only flag,
 * and loads files into it. Load failures are logged and rethrown as
 * FileHandlerNotSupportedException. Until buildUserInterface runs there is no editor, so
 * isModified reports false.
 */
package net.brirodor.plugins.filehandler.lnkfileeditor;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import net.brirodor.gui.widget.FileHandlerBase;
import net.brirodor.gui.widget.FileHandlerNotSupportedException;
import net.brirodor.gui.widget.FileType;
import net.brirodor.util.Logger;

/**
 * handling of lnk shortcut files
 */
public final class LnkFileEditorHandler extends FileHandlerBase {
    private static final Logger LOG = Logger.getLogger(LnkFileEditorHandler.class);

    private LnkFileEditor editor;

    public LnkFileEditorHandler() {
        super(false);
    }

    @Override
    public final boolean isModified() {
        return (editor != null) && editor.isModified();
    }

    @Override
    protected void notifyReadOnlyChanged() {
        // The read-only flag may change before the user interface exists, so a missing editor is
        // skipped.
        if (editor != null) {
            editor.setEditable(!isReadOnly());
        }
    }

    @Override
    protected Component buildUserInterface() {
        editor = new LnkFileEditor();
        // The new editor starts with the current read-only setting, since earlier notifications
        // found no editor.
        editor.setEditable(!isReadOnly());
        return editor;
    }

    @Override
    protected void setFileIntoControls(File file, FileType type) throws FileHandlerNotSupportedException {
        try {
            // Relies on buildUserInterface having created the editor first.
            editor.setFile(file);
        } catch (IOException e) {
            // Logs the IOException with its cause, then wraps it so callers see it as unsupported.
            LOG.warn("error loading file into controls: " + e, e);
            throw new FileHandlerNotSupportedException(e);
        }
    }
}
