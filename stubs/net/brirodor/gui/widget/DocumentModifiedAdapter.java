package net.brirodor.gui.widget;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Stand-in for the framework's document listener that reports every change as one.
 */
public abstract class DocumentModifiedAdapter implements DocumentListener {
    public abstract void modifiedUpdate();

    @Override
    public void insertUpdate(DocumentEvent e) {
        modifiedUpdate();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        modifiedUpdate();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        modifiedUpdate();
    }
}
