/*
 * A Swing panel for editing a Windows shortcut. It shows the target, working directory, command
 * line, icon file, icon index and description as editable controls, with a toolbar that holds save
 * and reload actions. setFile reads a file into a Shortcut and copies its values into the
 * controls. saveTo copies the controls back into the held Shortcut, checks it and writes it out.
 * The editable and modified flags live in the helper's state, and each change to either flag
 * re-runs updateButtonState. The helper calls back into setFile and saveTo for its load and save
 * actions.
 */
package net.brirodor.plugins.filehandler.lnkfileeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

import net.brirodor.gui.DesktopApplication;
import net.brirodor.gui.widget.ComponentFactory;
import net.brirodor.gui.widget.DocumentModifiedAdapter;
import net.brirodor.gui.widget.FileEditorActionReload;
import net.brirodor.gui.widget.FileEditorActionSave;
import net.brirodor.install.shortcut.Shortcut;
import net.brirodor.install.shortcut.ShortcutFactory;
import net.brirodor.util.ArgumentTool;

/**
 * user interface for editing lnk Windows shortcut files
 */
public class LnkFileEditor extends JPanel {
    private static final long serialVersionUID = -2228605762086472599L;

    /**
     * Owns the editor state (editable, modified, file, load time). This class reads it through
     * getState and changes it through getWriteableState.
     */
    private final LnkFileEditorHelper mHelper;
    /**
     * Created for this class and used for every label, the grid panel and the "invalid_data"
     * message text.
     */
    private final ComponentFactory mFactory;
    /** the shortcut data */
    private Shortcut mData;

    /* single fields: read-write */
    private final JTextField mTargetEdit;
    private final JTextField mWorkDirEdit;
    private final JTextField mCmdLineEdit;
    private final JTextField mIconFileEdit;
    /**
     * The spinner's model rather than the spinner itself, limited to 0..500 in steps of 1.
     */
    private final SpinnerNumberModel mIconNumberEdit;
    private final JTextField mDescriptionEdit;

    private final JButton mSaveBtn;
    private final JButton mReloadBtn;
    /**
     * The Reload label as first created, kept so updateButtonState can add " *" to the base text
     * each time instead of stacking markers.
     */
    private final String mReloadBtnText;

    public LnkFileEditor() {
        setLayout(new BorderLayout());
        mHelper = new LnkFileEditorHelper(this);
        // Initial state: editable and unmodified, set before updateButtonState first reads it in
        // the constructor.
        mHelper.getWriteableState().setEditable(true);
        mHelper.getWriteableState().setModified(false);

        /* user interface */
        mFactory = new ComponentFactory(LnkFileEditor.class);

        /* create the editable fields */
        final DocumentListener docListener = createDocumentListener();
        final JLabel targetLabel = mFactory.createLabel("target", null);
        mTargetEdit = new JTextField();
        // One listener is shared by all text fields, and any document change marks the editor
        // modified.
        mTargetEdit.getDocument().addDocumentListener(docListener);
        final JLabel workDirLabel = mFactory.createLabel("work_dir", null);
        mWorkDirEdit = new JTextField();
        mWorkDirEdit.getDocument().addDocumentListener(docListener);
        final JLabel cmdLineLabel = mFactory.createLabel("cmd_line", null);
        mCmdLineEdit = new JTextField();
        mCmdLineEdit.getDocument().addDocumentListener(docListener);
        final JLabel iconFileLabel = mFactory.createLabel("icon_file", null);
        mIconFileEdit = new JTextField();
        mIconFileEdit.getDocument().addDocumentListener(docListener);
        final JLabel iconNumberLabel = mFactory.createLabel("icon_number", null);
        mIconNumberEdit = new SpinnerNumberModel(0, 0, 500, 1);
        final JSpinner iconNumberSpinner = new JSpinner(mIconNumberEdit);
        iconNumberSpinner.setEditor(new JSpinner.NumberEditor(iconNumberSpinner, "0"));
        // Also fires on programmatic setValue, as done by loadShortcutIntoControls. That is why
        // setFile clears the modified flag after filling the controls.
        iconNumberSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                setModified(true);
            }
        });
        // Caps the spinner's size so the box does not stretch it. The glue added next takes the
        // remaining width.
        iconNumberSpinner.setMaximumSize(new Dimension(100, 22));

        final Box targetBox = Box.createVerticalBox();
        targetBox.add(mTargetEdit);
        targetBox.add(mFactory.createLabel("target_hint", null));

        final Box iconNumberBox = Box.createHorizontalBox();
        iconNumberBox.add(iconNumberSpinner);
        iconNumberBox.add(Box.createHorizontalGlue());

        final JLabel descriptionLabel = mFactory.createLabel("description", null);
        mDescriptionEdit = new JTextField();
        mDescriptionEdit.getDocument().addDocumentListener(docListener);

        // Labels and editors are paired by array position, so both arrays must keep the same order
        // and length.
        final JPanel middlePane = mFactory.createGridPanel(
                new Component[] { targetLabel, workDirLabel, cmdLineLabel, iconFileLabel, iconNumberLabel, descriptionLabel },
                new Component[] { targetBox, mWorkDirEdit, mCmdLineEdit, mIconFileEdit, iconNumberBox, mDescriptionEdit },
                false);
        middlePane.setBorder(new EmptyBorder(10, 10, 10, 10));
        add(middlePane, BorderLayout.CENTER);

        /* tool box */
        final JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        final FileEditorActionSave saveAction = new FileEditorActionSave(mHelper);
        final FileEditorActionReload reloadAction = new FileEditorActionReload(mHelper);

        mSaveBtn = new JButton(saveAction);
        mReloadBtn = new JButton(reloadAction);
        mReloadBtnText = mReloadBtn.getText();
        toolBar.add(mSaveBtn);
        toolBar.add(mReloadBtn);
        DesktopApplication.getDesktopInstance().displayHelpTextInStatusbarForActionItemsOf(toolBar);
        // Sets the first button state: Save starts disabled because nothing is modified yet.
        updateButtonState();
        add(toolBar, BorderLayout.NORTH);
    }

    /**
     * create and register callback listener for
     * the various editable components
     */
    private DocumentListener createDocumentListener() {
        return new DocumentModifiedAdapter() {
            @Override
            public void modifiedUpdate() {
                setModified(true);
            }
        };
    }

    /** check for editable state */
    public final boolean isEditable() {
        return mHelper.getState().isEditable();
    }

    /** set editable state. updates the buttons accordingly */
    public final void setEditable(boolean value) {
        // Returns early when nothing changes, so no redundant button updates run.
        if (isEditable() == value) {
            return;
        }
        mHelper.getWriteableState().setEditable(value);
        updateButtonState();
    }

    /** check for modification state */
    public final boolean isModified() {
        return mHelper.getState().isModified();
    }

    /** set modification state. triggers all that's needed because of modification */
    void setModified(boolean value) {
        // Returns early on an unchanged value. Each edit after the first therefore costs only a
        // state read.
        if (isModified() == value) {
            return;
        }
        mHelper.getWriteableState().setModified(value);
        updateButtonState();
    }

    void updateButtonState() {
        // Toggles the Action rather than the button, so everything bound to the save action
        // follows. Example: editable and unmodified leaves Save disabled and Reload plain; after
        // typing, Save is enabled and Reload shows its base text plus " *".
        mSaveBtn.getAction().setEnabled(isEditable() && isModified());
        mReloadBtn.setText(mReloadBtnText + (isModified() ? " *" : ""));
    }

    /** the file set in this editor */
    public final File getSourceFile() {
        return mHelper.getState().getFile();
    }

    /**
     * Each setText fires the document listener and so sets modified to true. Callers must reset
     * the flag afterwards.
     */
    private void loadShortcutIntoControls(Shortcut data) {
        mTargetEdit.setText(data.getTarget());
        mWorkDirEdit.setText(data.getWorkingDirectory());
        mCmdLineEdit.setText(data.getCommandLine());
        mIconFileEdit.setText(data.getIconFileName());
        mIconNumberEdit.setValue(data.getIconIndex());
        mDescriptionEdit.setText(data.getDescription());
    }

    /**
     * Updates the shortcut loaded by setFile in place; a new empty one is created only when none
     * is held yet. Text values pass through ArgumentTool.nonEmptyWhenTrimmedOrNull before being
     * stored.
     */
    private Shortcut buildShortcutFromControls() {
        if (mData == null) {
            mData = (new ShortcutFactory()).createShortcut("Windows");
        }
        // Needs a file to have been set through setFile, because the parent directory of the
        // state's file is passed along with the target.
        mData.setTarget(ArgumentTool.nonEmptyWhenTrimmedOrNull(mTargetEdit.getText()), mHelper.getWriteableState().getFile().getParent());
        mData.setWorkingDirectory(ArgumentTool.nonEmptyWhenTrimmedOrNull(mWorkDirEdit.getText()));
        mData.setCommandLine(ArgumentTool.nonEmptyWhenTrimmedOrNull(mCmdLineEdit.getText()));
        mData.setIconFileName(ArgumentTool.nonEmptyWhenTrimmedOrNull(mIconFileEdit.getText()));
        // Always within 0..500, as the spinner model limits it.
        mData.setIconIndex(mIconNumberEdit.getNumber().intValue());
        mData.setDescription(ArgumentTool.nonEmptyWhenTrimmedOrNull(mDescriptionEdit.getText()));
        return mData;
    }

    public void setFile(File file) throws IOException {
        /* read actual data from file */
        InputStream input = (file.length() == 0) ? null : new FileInputStream(file);
        // A zero-length file is not read at all. It loads as a fresh shortcut, so a newly created
        // empty file opens with blank fields.
        try {
            Shortcut data = (new ShortcutFactory()).createShortcut("Windows");
            if (input != null) {
                data.readFrom(input);
            }
            // Reached only if readFrom succeeded. A failed read leaves the previous data, controls
            // and state file as they were, and the finally block still closes the stream.
            mData = data;
            /* update controls with data */
            loadShortcutIntoControls(data);
            /* complete setting up the UI */
            mHelper.getWriteableState().setFile(file);
            // Records the file's timestamp as of this load in the state.
            mHelper.getWriteableState().setTimeOfLoadedVersion(file.lastModified());
            // Sets the flag directly instead of through setModified, which could skip the update.
            // The explicit updateButtonState below always runs.
            mHelper.getWriteableState().setModified(false);
            updateButtonState();
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Validates before opening the output stream, so invalid data throws without creating or
     * truncating the target file.
     */
    public void saveTo(File output) throws IOException {
        Shortcut data = buildShortcutFromControls();
        if ((data == null) || !data.isValid()) {
            throw new IOException(mFactory.getResourceString("invalid_data", null));
        }
        final FileOutputStream out = new FileOutputStream(output);
        try {
            data.writeTo(out);
        } finally {
            out.close();
        }
        // Reached only after a successful write. If writing throws, the editor stays modified.
        setModified(false);
    }
}
