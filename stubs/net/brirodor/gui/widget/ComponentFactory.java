package net.brirodor.gui.widget;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the framework's component factory: components with texts from the resource
 * bundle of the owner class.
 */
public class ComponentFactory {
    private final ResourceBundle mBundle;

    public ComponentFactory(Class<?> owner) {
        mBundle = ResourceBundle.getBundle(owner.getName());
    }

    /** the string of key; the plug-in passes no args */
    public String getResourceString(String key, Object[] args) {
        return mBundle.getString(key);
    }

    public JLabel createLabel(String key, Object[] args) {
        return new JLabel(getResourceString(key, args));
    }

    /** a label column and a field column that takes the width; the rows share the height if stretchRows */
    public JPanel createGridPanel(Component[] labels, Component[] fields, boolean stretchRows) {
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        c.weighty = stretchRows ? 1 : 0;
        c.fill = GridBagConstraints.BOTH;
        for (int i = 0; i < labels.length; i++) {
            c.gridy = i;
            c.gridx = 0;
            c.weightx = 0;
            panel.add(labels[i], c);
            c.gridx = 1;
            c.weightx = 1;
            panel.add(fields[i], c);
        }
        return panel;
    }
}
