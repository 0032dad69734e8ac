/*
 * Links the generic save and reload actions to the editor. The base class's save and load hooks
 * delegate to LnkFileEditor.saveTo and setFile.
 */
package net.brirodor.plugins.filehandler.lnkfileeditor;

import java.io.File;
import java.io.IOException;

import net.brirodor.gui.widget.FileEditorHelperBase;

/**
 * actions on lnk shortcut files
 */
public final class LnkFileEditorHelper extends FileEditorHelperBase {

    /**
     * Typed reference to the same editor passed to the base, kept for the two delegating hooks.
     */
    private final LnkFileEditor editor;

    public LnkFileEditorHelper(LnkFileEditor editor) {
        super(editor);
        this.editor = editor;
    }

    @Override
    protected final void doSaveTo(File targetFile) throws IOException {
        editor.saveTo(targetFile);
    }

    @Override
    protected final void doLoadFrom(File sourceFile) throws IOException {
        editor.setFile(sourceFile);
    }
}
