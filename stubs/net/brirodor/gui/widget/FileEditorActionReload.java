package net.brirodor.gui.widget;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stand-in for the framework's toolbar action that reads the file again, discarding the changes.
 */
public class FileEditorActionReload extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private final FileEditorHelperBase mHelper;

    public FileEditorActionReload(FileEditorHelperBase helper) {
        super("Reload");
        putValue(LONG_DESCRIPTION, "Read the file again and discard the changes");
        mHelper = helper;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mHelper.saveOrReload(false);
    }
}
