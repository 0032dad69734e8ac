package net.brirodor.gui.widget;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stand-in for the framework's toolbar action that saves the edited file.
 */
public class FileEditorActionSave extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private final FileEditorHelperBase mHelper;

    public FileEditorActionSave(FileEditorHelperBase helper) {
        super("Save");
        putValue(LONG_DESCRIPTION, "Write the changes to the file");
        mHelper = helper;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mHelper.saveOrReload(true);
    }
}
