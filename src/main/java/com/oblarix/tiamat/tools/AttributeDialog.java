/*
 * Shows an Attribute's name, description, base value and current value in a modal Swing form, and
 * builds a new Attribute from whatever the fields hold. Each constructor builds the widgets,
 * optionally fills them from an existing Attribute, then centers the packed dialog on the screen
 * or on its parent. OK, Cancel and the window's close button all end in closeDialog, with a flag
 * that is true unless OK was pressed. The base closeDialog disposes the dialog and ends the JVM.
 * Subclasses override it to act on the flag, and getAttribute reads the fields at the moment it is
 * called.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.tiamat.Attribute;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AttributeDialog extends JDialog {

    /**
     * Fields are filled after initComponents because the text fields exist only from then on; the
     * numeric values are shown through String.valueOf, so 10 appears as "10".
     */
    public AttributeDialog(Frame parent, Attribute a) {
        super(parent, true);
        initComponents();
        textFieldName.setText(a.getName());
        textFieldDescription.setText(a.getDescription());
        textFieldBaseValue.setText(String.valueOf(a.getBaseValue()));
        textFieldCurrentValue.setText(String.valueOf(a.getCurrentValue()));
        // Centering comes last because both helpers read getBounds, which holds the packed size
        // only after initComponents has called pack.
        if (parent == null) {
            centerWindow();
        } else {
            centerToParent(parent);
        }
    }

    /**
     * Blank form: name and description start empty, while both value fields keep the "0" set in
     * initComponents.
     */
    public AttributeDialog(Frame parent) {
        super(parent, true);
        initComponents();
        if (parent == null) {
            centerWindow();
        } else {
            centerToParent(parent);
        }
    }

    /**
     * Places the dialog's top-left corner so the dialog sits mid-screen, e.g. a 1920x1080 screen
     * and a 300x150 dialog give (810, 465).
     */
    private void centerWindow() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle bounds = getBounds();
        this.setLocation((screen.width - bounds.width) / 2, (screen.height - bounds.height) / 2);
    }

    /**
     * Offsets from the parent's own position, e.g. a parent at (100, 50) sized 800x600 and a
     * 300x150 dialog give (350, 275); a dialog larger than its parent gets a position left of or
     * above the parent's corner.
     */
    private void centerToParent(Frame parent) {
        Rectangle bounds = parent.getBounds();
        Rectangle dialogBounds = getBounds();
        this.setLocation(bounds.x + (bounds.width - dialogBounds.width) / 2, bounds.y + (bounds.height - dialogBounds.height) / 2);
    }

    /**
     * Stacks one row per panel in a vertical box; each row is a horizontal box with a 90-pixel
     * right-aligned label followed by a text field.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        panelName = new javax.swing.JPanel();
        labelName = new javax.swing.JLabel();
        textFieldName = new javax.swing.JTextField();
        panelDescription = new javax.swing.JPanel();
        labelDescription = new javax.swing.JLabel();
        textFieldDescription = new javax.swing.JTextField();
        panelBaseValue = new javax.swing.JPanel();
        labelBaseValue = new javax.swing.JLabel();
        textFieldBaseValue = new javax.swing.JTextField();
        labelCurrentValue = new javax.swing.JLabel();
        textFieldCurrentValue = new javax.swing.JTextField();
        panelCurrentValue = new javax.swing.JPanel();
        panelButtons = new javax.swing.JPanel();
        buttonOk = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        // The close button does nothing on its own; the listener below sends it through
        // closeDialog(true), so closing the window counts the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Attribute");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                formWindowClosing(e);
            }
        });

        panelName.setLayout(new javax.swing.BoxLayout(panelName, javax.swing.BoxLayout.X_AXIS));

        labelName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelName.setText("Name: ");
        labelName.setMaximumSize(new java.awt.Dimension(90, 15));
        labelName.setMinimumSize(new java.awt.Dimension(90, 15));
        labelName.setPreferredSize(new java.awt.Dimension(90, 15));
        panelName.add(labelName);

        textFieldName.setToolTipText("Name of this Attribute");
        // An unbounded maximum width lets the field take all spare width in its row, while the
        // label's equal minimum, preferred and maximum sizes hold it at 90 pixels.
        textFieldName.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 21));
        textFieldName.setMinimumSize(new java.awt.Dimension(180, 21));
        textFieldName.setPreferredSize(new java.awt.Dimension(180, 21));
        panelName.add(textFieldName);

        getContentPane().add(panelName);

        panelDescription.setLayout(new javax.swing.BoxLayout(panelDescription, javax.swing.BoxLayout.X_AXIS));

        labelDescription.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelDescription.setText("Description: ");
        labelDescription.setMaximumSize(new java.awt.Dimension(90, 15));
        labelDescription.setMinimumSize(new java.awt.Dimension(90, 15));
        labelDescription.setPreferredSize(new java.awt.Dimension(90, 15));
        panelDescription.add(labelDescription);

        textFieldDescription.setToolTipText("Description of this Attribute");
        textFieldDescription.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 21));
        textFieldDescription.setMinimumSize(new java.awt.Dimension(180, 21));
        textFieldDescription.setPreferredSize(new java.awt.Dimension(180, 21));
        panelDescription.add(textFieldDescription);

        getContentPane().add(panelDescription);

        panelBaseValue.setLayout(new javax.swing.BoxLayout(panelBaseValue, javax.swing.BoxLayout.X_AXIS));

        labelBaseValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelBaseValue.setText("Base Value: ");
        labelBaseValue.setMaximumSize(new java.awt.Dimension(90, 15));
        labelBaseValue.setMinimumSize(new java.awt.Dimension(90, 15));
        labelBaseValue.setPreferredSize(new java.awt.Dimension(90, 15));
        panelBaseValue.add(labelBaseValue);

        // A default of "0" keeps getAttribute able to parse this field when the form is opened
        // blank.
        textFieldBaseValue.setText("0");
        textFieldBaseValue.setToolTipText("Base value of this Attribute");
        textFieldBaseValue.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 21));
        textFieldBaseValue.setMinimumSize(new java.awt.Dimension(60, 21));
        textFieldBaseValue.setPreferredSize(new java.awt.Dimension(60, 21));
        panelBaseValue.add(textFieldBaseValue);

        labelCurrentValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelCurrentValue.setText("Current Value: ");
        labelCurrentValue.setMaximumSize(new java.awt.Dimension(90, 15));
        labelCurrentValue.setMinimumSize(new java.awt.Dimension(90, 15));
        labelCurrentValue.setPreferredSize(new java.awt.Dimension(90, 15));
        // The current-value label and field are added to panelBaseValue, so both values share one
        // row.
        panelBaseValue.add(labelCurrentValue);

        textFieldCurrentValue.setText("0");
        textFieldCurrentValue.setToolTipText("Current value of this Attribute");
        textFieldCurrentValue.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 21));
        textFieldCurrentValue.setMinimumSize(new java.awt.Dimension(60, 21));
        textFieldCurrentValue.setPreferredSize(new java.awt.Dimension(60, 21));
        panelBaseValue.add(textFieldCurrentValue);

        getContentPane().add(panelBaseValue);

        // panelCurrentValue gets no children, so it adds an empty row to the vertical box.
        panelCurrentValue.setLayout(new javax.swing.BoxLayout(panelCurrentValue, javax.swing.BoxLayout.X_AXIS));

        getContentPane().add(panelCurrentValue);

        panelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonOk.setText("OK");
        buttonOk.setToolTipText("Save this Attribute");
        buttonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                buttonOkActionPerformed(e);
            }
        });

        panelButtons.add(buttonOk);

        buttonCancel.setText("Cancel");
        buttonCancel.setToolTipText("Cancel without saving");
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                buttonCancelActionPerformed(e);
            }
        });

        panelButtons.add(buttonCancel);

        getContentPane().add(panelButtons);

        // Sizes the dialog to the preferred sizes above; setResizable(false) then keeps that size.
        pack();
    }//GEN-END:initComponents

    /**
     * Cancel reports true, meaning nothing should be saved.
     */
    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonCancelActionPerformed
        closeDialog(true);
    }//GEN-LAST:event_buttonCancelActionPerformed

    /**
     * OK is the only path that reports false.
     */
    private void buttonOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonOkActionPerformed
        closeDialog(false);
    }//GEN-LAST:event_buttonOkActionPerformed

	/** Closes the dialog */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        closeDialog(true);
    }//GEN-LAST:event_formWindowClosing

    /**
     * Builds a fresh Attribute from the current text on every call. The base value is parsed
     * before the current value, so a failed parse keeps what was already parsed and leaves the
     * rest at 0. For example, "5" and "x" give 5 and 0, while "abc" and "7" give 0 and 0. The
     * stack trace is printed and an Attribute is still returned, because the return sits in
     * finally.
     */
    public Attribute getAttribute() {
        String name = textFieldName.getText();
        String description = textFieldDescription.getText();
        long baseValue = 0;
        long currentValue = 0;
        try {
            baseValue = Long.parseLong(textFieldBaseValue.getText());
            currentValue = Long.parseLong(textFieldCurrentValue.getText());
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } finally {
            return (new Attribute(name, description, baseValue, currentValue));
        }
    }

    /** Closes the dialog */
    public void closeDialog(boolean wasCancelled) {
        // Disposes the window first, then ends the whole JVM; subclasses that must keep the
        // program running replace this method.
        this.dispose();
        System.exit(0);
    }

    /**
     * Standalone preview: the new JFrame is a non-null parent, so centerToParent decides the
     * position.
     */
    public static void main(String[] args) {
        new AttributeDialog(new JFrame()).setVisible(true);
    }

    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonOk;
    private javax.swing.JLabel labelBaseValue;
    private javax.swing.JLabel labelDescription;
    private javax.swing.JLabel labelName;
    private javax.swing.JLabel labelCurrentValue;
    private javax.swing.JPanel panelBaseValue;
    private javax.swing.JPanel panelButtons;
    private javax.swing.JPanel panelCurrentValue;
    private javax.swing.JPanel panelDescription;
    private javax.swing.JPanel panelName;
    private javax.swing.JTextField textFieldDescription;
    private javax.swing.JTextField textFieldName;
    private javax.swing.JTextField textFieldBaseValue;
    private javax.swing.JTextField textFieldCurrentValue;
}
