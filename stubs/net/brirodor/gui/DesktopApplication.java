package net.brirodor.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import net.brirodor.gui.widget.FileHandlerNotSupportedException;
import net.brirodor.gui.widget.FileType;
import net.brirodor.plugins.filehandler.lnkfileeditor.LnkFileEditorHandler;

/**
 * Stand-in for the host application that loads file handler plug-ins. The start opens the .lnk
 * file named on the command line through the lnk file editor plug-in.
 */
public final class DesktopApplication {
    private static DesktopApplication sInstance;

    private final JLabel mStatusBar = new JLabel(" ");

    public static synchronized DesktopApplication getDesktopInstance() {
        if (sInstance == null) {
            sInstance = new DesktopApplication();
        }
        return sInstance;
    }

    /** the status bar shows the help text of a button's action while the pointer is over it */
    public void displayHelpTextInStatusbarForActionItemsOf(JToolBar toolBar) {
        for (Component item : toolBar.getComponents()) {
            final Action action = (item instanceof AbstractButton) ? ((AbstractButton) item).getAction() : null;
            if (action != null) {
                item.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseEntered(MouseEvent e) {
                        mStatusBar.setText((String) action.getValue(Action.LONG_DESCRIPTION));
                    }

                    @Override
                    public void mouseExited(MouseEvent e) {
                        mStatusBar.setText(" ");
                    }
                });
            }
        }
    }

    public static void main(String[] args) {
        final File file = new File(args[0]).getAbsoluteFile();
        SwingUtilities.invokeLater(() -> getDesktopInstance().open(file, new LnkFileEditorHandler()));
    }

    /** the host's part: read-only state, the handler's component in a window, then the file */
    private void open(File file, LnkFileEditorHandler handler) {
        handler.setReadOnly(!file.canWrite());
        final JFrame frame = new JFrame(file.getName());
        frame.add(handler.getComponent(), BorderLayout.CENTER);
        frame.add(mStatusBar, BorderLayout.SOUTH);
        try {
            handler.setFile(file, new FileType());
        } catch (FileHandlerNotSupportedException e) {
            System.err.println("cannot open " + file + ": " + e.getCause());
            System.exit(1);
        }
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (!handler.isModified() || (JOptionPane.showConfirmDialog(frame, "Discard the changes?", file.getName(),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)) {
                    System.exit(0);
                }
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}
