/*
 * Lets the user choose a character file path in a modal dialog through a FileBrowsePanel limited
 * to XML files. Each constructor runs initComponents, then addBrowsePanel, which adds the chooser
 * and packs again. Some constructors then preset the path. Centering runs after that second pack
 * so it sees the final size. OK, Cancel and the close button route to closeDialog, whose base
 * version ends the JVM, and getCharacterPath reads the chosen path. A hidden Edit button would
 * launch a CharacterEditor whose exit only disposes this dialog.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.fileFilter.XmlFileFilter;
import com.oblarix.ui.FileBrowsePanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

public class CharacterDialog extends JDialog {
    
    /**
     * The modal argument has no effect in the end, because initComponents calls setModal(true)
     * after super; the same holds for the other constructor that takes a flag.
     */
    public CharacterDialog(Frame parent, boolean modal) {
        super(parent,modal);
        initComponents();
        addBrowsePanel();
        if (parent == null) {
            centerWindow();
        } else {
            centerToParent(parent);
        }
    }
    
    public CharacterDialog(Frame parent) {
        super(parent, true);
        initComponents();
        addBrowsePanel();
        if (parent == null) {
            centerWindow();
        } else {
            centerToParent(parent);
        }
    }
    
    /**
     * The path is set after addBrowsePanel because browsePanel is null until then.
     */
    public CharacterDialog(Frame parent, String path,boolean modal) {
        super(parent,modal);
        initComponents();
        addBrowsePanel();
        browsePanel.setFilePath(path);
        if (parent == null) {
            centerWindow();
        } else {
            centerToParent(parent);
        }
    }
    
    public CharacterDialog(Frame parent, String path) {
        super(parent, true);
        initComponents();
        addBrowsePanel();
        browsePanel.setFilePath(path);
        if (parent == null) {
            centerWindow();
        } else {
            centerToParent(parent);
        }
    }

    /**
     * Centers on the screen, e.g. a 1920x1080 screen and a 400x120 dialog give (760, 480).
     */
    private void centerWindow() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle bounds = getBounds();
        this.setLocation((screen.width - bounds.width) / 2, (screen.height - bounds.height) / 2);
    }

    /**
     * Centers within the parent, e.g. a parent at (0, 0) sized 800x600 and a 400x120 dialog give
     * (200, 240).
     */
    private void centerToParent(Frame parent) {
        Rectangle bounds = parent.getBounds();
        Rectangle dialogBounds = getBounds();
        this.setLocation(bounds.x + (bounds.width - dialogBounds.width) / 2, bounds.y + (bounds.height - dialogBounds.height) / 2);
    }

    private FileBrowsePanel browsePanel;
    /**
     * The chooser gets a single filter, an XmlFileFilter, and pack is called again so the dialog
     * grows to fit the panel added after initComponents.
     */
    private void addBrowsePanel() {
        FileFilter[] filters = new FileFilter[1];
        filters[0] = new XmlFileFilter();
        browsePanel = new FileBrowsePanel("Character File Path", filters);             
        panelPath.add(browsePanel);
        pack();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        panelPath = new javax.swing.JPanel();
        panelButtons = new javax.swing.JPanel();
        buttonEdit = new javax.swing.JButton();
        // The Edit button starts hidden, so its handler runs only if other code makes it visible.
        buttonEdit.setVisible(false);
        buttonOk = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        // The close button is routed through formWindowClosing to closeDialog(true), the same as
        // Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Character");
        setModal(true);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                formWindowClosing(e);
            }
        });

        getContentPane().add(panelPath);

        panelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonEdit.setText("Edit..");
        buttonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                buttonEditActionPerformed(e);
            }
        });

        panelButtons.add(buttonEdit);

        buttonOk.setText("OK");
        buttonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                buttonOkActionPerformed(e);
            }
        });

        panelButtons.add(buttonOk);

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                buttonCancelActionPerformed(e);
            }
        });

        panelButtons.add(buttonCancel);

        getContentPane().add(panelButtons);

        pack();
    }//GEN-END:initComponents

    private void buttonEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonEditActionPerformed
        runCharacterEditor();
    }//GEN-LAST:event_buttonEditActionPerformed
    
    private void buttonOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonOkActionPerformed
        closeDialog(false);
    }//GEN-LAST:event_buttonOkActionPerformed
    
    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonCancelActionPerformed
        closeDialog(true);
    }//GEN-LAST:event_buttonCancelActionPerformed
    
	/** Closes the dialog */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        closeDialog(true);
    }//GEN-LAST:event_formWindowClosing
    
    /**
     * Returns the chooser's current path; a caller can read it after the dialog closes, since the
     * panel stays referenced.
     */
    public String getCharacterPath() {
        return(browsePanel.getFilePath());
    }
    
    /**
     * CharacterEditor starts its own thread in its constructor; the override makes closing the
     * editor dispose this dialog instead of ending the JVM.
     */
    private void runCharacterEditor() {
        new CharacterEditor() {
            public void exitHandler() {
                CharacterDialog.this.dispose();
            }
        };
    }    
    
    public static void main(String[] args) {
        new CharacterDialog(new JFrame(),true).setVisible(true);
    }    
    
    /** Closes the dialog */
    public void closeDialog(boolean wasCancelled) {
        // Ends the JVM after disposing; subclasses that need to read getCharacterPath and keep
        // running must override this.
        this.dispose();
        System.exit(0);
    }
    
    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonEdit;
    private javax.swing.JButton buttonOk;
    private javax.swing.JPanel panelButtons;
    private javax.swing.JPanel panelPath;
}
