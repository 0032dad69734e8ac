/*
 * Checks the lnk file editor plug-in on a sample shortcut that is copied into a temporary folder
 * before each test. Each test opens the file through a new LnkFileEditorHandler and flattens its
 * Swing tree into a list of controls. It then types or clicks in that list and checks the values,
 * the handler's state or the bytes written. Controls are found only by their position, so the
 * tests depend on the order in which the editor adds its fields and buttons.
 */
package net.brirodor.plugins.filehandler.lnkfileeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.brirodor.gui.widget.FileHandlerNotSupportedException;
import net.brirodor.gui.widget.FileType;

/** the plug-in's jobs, through the handler as the host joins it: component, then file */
public class LnkFileEditorHandlerTest {
    /**
     * The fifth value must be an Integer so that it equals the spinner's getValue result.
     */
    private static final List<Object> SAMPLE = Arrays.asList("C:\\Windows\\notepad.exe", "C:\\Windows", "/A notes.txt",
            "%SystemRoot%\\system32\\shell32.dll", 3, "Edit the notes");

    @Rule
    public final TemporaryFolder mFolder = new TemporaryFolder();
    private File mFile;
    private LnkFileEditorHandler mHandler;
    /** the six fields in the order of the form, then the toolbar's save and reload buttons */
    private final List<Component> mControls = new ArrayList<Component>();

    /**
     * Each test starts from the same resource bytes, and tests that need other contents overwrite
     * mFile before calling open.
     */
    @Before
    public void copySample() throws IOException {
        mFile = new File(mFolder.getRoot(), "notepad.lnk");
        Files.write(mFile.toPath(), getClass().getResourceAsStream("/notepad.lnk").readAllBytes());
    }

    private void open(boolean readOnly) throws FileHandlerNotSupportedException {
        mHandler = new LnkFileEditorHandler();
        mHandler.setReadOnly(readOnly);
        // The component is built before the file is set, in the same order the host uses.
        mHandler.getComponent();
        mHandler.setFile(mFile, new FileType());
        // Some tests open twice, and without clearing, the indices would still point at the first
        // handler's controls.
        mControls.clear();
        collect(mHandler.getComponent());
    }

    private void collect(Component c) {
        // A spinner holds a text field inside it, so stopping at the spinner keeps that field out
        // of the list and the indices in place.
        if ((c instanceof JTextField) || (c instanceof JSpinner) || (c instanceof JButton)) {
            mControls.add(c);
        } else {
            for (Component child : ((Container) c).getComponents()) {
                collect(child);
            }
        }
    }

    private List<Object> values() {
        final List<Object> values = new ArrayList<Object>();
        for (Component c : mControls.subList(0, 6)) {
            values.add((c instanceof JSpinner) ? ((JSpinner) c).getValue() : ((JTextField) c).getText());
        }
        return values;
    }

    private void type(int field, String text) {
        ((JTextField) mControls.get(field)).setText(text);
    }

    private JButton save() {
        // The save button follows the six fields, and reload is at index 7.
        return (JButton) mControls.get(6);
    }

    @Test
    public void opensTheShortcut() throws Exception {
        open(false);
        assertEquals(SAMPLE, values());
    }

    @Test
    public void savesTheEditsFromTheToolbar() throws Exception {
        open(false);
        // The reload button's text gains " *" while edits are unsaved and loses it after a save.
        final JButton reload = (JButton) mControls.get(7);
        final String reloadText = reload.getText();
        assertFalse(save().isEnabled());
        // Blank arguments come back as "" after reopening, with HasArguments, bit 0x20 of the
        // LinkFlags at offset 0x14, cleared.
        type(2, " ");
        type(5, "Edited");
        assertTrue(save().isEnabled());
        assertEquals(reloadText + " *", reload.getText());
        save().doClick();
        assertFalse(save().isEnabled());
        assertEquals(reloadText, reload.getText());
        open(false);
        assertEquals(Arrays.asList(SAMPLE.get(0), SAMPLE.get(1), "", SAMPLE.get(3), 3, "Edited"), values());
        final byte[] saved = Files.readAllBytes(mFile.toPath());
        assertEquals("no arguments", 0, saved[0x14] & 0x20);
        // Header bytes that no field edits must survive the save: the show command at 0x3C, and
        // the hot key at 0x40 with key 0x4E ('N') and modifiers 0x06, which is Ctrl 0x02 plus Alt
        // 0x04.
        assertEquals("show command", 3, saved[0x3C]);
        assertArrayEquals("hot key Ctrl+Alt+N", new byte[] { 0x4E, 0x06 }, Arrays.copyOfRange(saved, 0x40, 0x42));
    }

    @Test
    public void refusesInvalidData() throws Exception {
        final byte[] before = Files.readAllBytes(mFile.toPath());
        open(false);
        // A blank target counts as no target, and saveTo is called directly so that its
        // IOException reaches the test.
        type(0, " ");
        try {
            ((LnkFileEditor) mHandler.getComponent()).saveTo(mFile);
            fail();
        } catch (IOException e) {
            assertEquals("The shortcut is not valid: it needs a target.", e.getMessage());
        }
        assertArrayEquals(before, Files.readAllBytes(mFile.toPath()));
    }

    @Test
    public void reloadDiscardsTheEdits() throws Exception {
        open(false);
        type(0, "C:\\Other.exe");
        ((JButton) mControls.get(7)).doClick();
        assertEquals(SAMPLE, values());
        assertFalse(mHandler.isModified());
        // a failed reload keeps the loaded shortcut for the next save
        Files.write(mFile.toPath(), new byte[1]);
        try {
            ((LnkFileEditor) mHandler.getComponent()).setFile(mFile);
        } catch (IOException e) {
            type(5, "Edited");
            save().doClick();
        }
        // 3 is the sample's show command, so the save used the header that was loaded before the
        // failed reload.
        assertEquals(3, Files.readAllBytes(mFile.toPath())[0x3C]);
    }

    @Test
    public void readOnlyKeepsSaveDisabled() throws Exception {
        open(true);
        // Clearing read-only afterwards enables save because the edit is still pending.
        type(5, "Edited");
        assertFalse(save().isEnabled());
        mHandler.setReadOnly(false);
        assertTrue(save().isEnabled());
    }

    @Test
    public void savesAnEmptyNewFileWithARelativeTarget() throws Exception {
        Files.write(mFile.toPath(), new byte[0]);
        open(false);
        assertEquals(Arrays.asList("", "", "", "", 0, ""), values());
        // A relative target is saved resolved against the shortcut's folder.
        type(0, "tool.exe");
        save().doClick();
        open(false);
        assertEquals(new File(mFolder.getRoot(), "tool.exe").getPath(), values().get(0));
    }

    @Test(expected = FileHandlerNotSupportedException.class)
    public void refusesAFileThatIsNoShortcut() throws Exception {
        // 256 zero bytes lack the shell link header size and class id, so the handler must refuse
        // the file.
        Files.write(mFile.toPath(), new byte[0x100]);
        open(false);
    }

    @Test
    public void versionCommandPrintsTheVersion() {
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured to check what main prints, then restored before the assertion.
        System.setOut(new PrintStream(printed));
        VersionInfo.main(new String[0]);
        System.setOut(out);
        assertTrue(printed.toString().contains("0.16.645"));
    }
}
