/*
 * Shows a small launcher window whose vertical toolbar holds four buttons, a help label and a
 * clickable link label that opens a web page in a browser. Each button hides the launcher and
 * starts one editor. Each launch handler builds an anonymous editor subclass whose exitHandler
 * calls childFrameClosed, so the launcher reappears when that editor ends instead of the process
 * exiting. Closing the launcher itself goes from exitForm to onWindowClose, which disposes the
 * frame and can be overridden.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.LaunchBrowser;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class QuicklaunchFrame extends JFrame {
  /**
   * Replaces the welcome text that initComponents puts in the help label; the constructor sets it
   * after the form is built.
   */
  private final String defaultMessage="<html><b>Tiamat Role-Playing Game Framework</b><br>Please select an editor to run</html>";
  /**
   * Used both as the href in the link label's markup and as the address handed to the browser
   * launcher, so one value drives both.
   */
  private final String homepageLink="http://www.rpgframework.example/tiamat.html";
  private JButton buttonAreaEditor;
  private JButton buttonCharacterEditor;
  private JButton buttonSpriteEditor;
  private JButton buttonThemeEditor;
  private JLabel labelHelp;
  private JLabel labelLink;
  private JToolBar toolBar;
  
  /**
   * Builds the form, then overwrites the help text and wraps the existing link caption in anchor
   * markup. Pack runs again because those texts change the preferred sizes, and centering comes
   * last because it reads the packed bounds.
   */
  public QuicklaunchFrame() {
    super();
    initComponents();
    this.labelHelp.setText(this.defaultMessage);
    this.labelLink.setText("<html><a href=\""+this.homepageLink+"\">"+this.labelLink.getText()+"</a><html>");
    this.pack();
    this.labelHelp.requestFocus();
    centerWindow();
  }
  
  /**
   * Places the frame in the middle of the primary screen from its current size, so it must run
   * after pack; e.g. a 1280x1024 screen and a 240x420 frame give location (520, 302).
   */
  private void centerWindow(){
    Dimension screenDims=Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle frameRect=this.getBounds();
    setLocation((screenDims.width-frameRect.width)/2,(screenDims.height-frameRect.height)/2);
  }
  
  /** This method is called from within the constructor to
    * initialize the form.
    */
  private void initComponents() {//GEN-BEGIN:initComponents
    toolBar=new JToolBar();
    buttonSpriteEditor=new JButton();
    buttonCharacterEditor=new JButton();
    buttonAreaEditor=new JButton();
    buttonThemeEditor=new JButton();
    labelHelp=new JLabel();
    labelLink=new JLabel();

    // Stacks the toolbar, help label and link label top to bottom in the order they are added
    // below.
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

    setTitle("Tiamat Quicklaunch");
    // Every image is loaded from the classpath; if a resource is missing, getResource returns null
    // and the ImageIcon constructor fails, so building the frame fails with it.
    setIconImage(new javax.swing.ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/icon.gif")).getImage());
    setResizable(false);
    // Routes the close button through exitForm so that onWindowClose decides what closing does.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    });

    toolBar.setBorder(new EtchedBorder());
    toolBar.setFloatable(false);
    // Vertical orientation puts the buttons in one column; rollover mode lets the rollover icons
    // set on each button show while the pointer is over it.
    toolBar.setOrientation(JToolBar.VERTICAL);
    toolBar.setRollover(true);
    // Each button uses the _bw image at rest and when disabled, and the other image of its pair on
    // rollover or selection; all four buttons repeat this pattern with their own images.
    buttonSpriteEditor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_spriteeditor_bw.gif")));
    buttonSpriteEditor.setText("Sprite Editor");
    buttonSpriteEditor.setToolTipText("Launch the Sprite Editor. Create and edit Sprites supported by the Tiamat RPG Framework.");
    buttonSpriteEditor.setDisabledIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_spriteeditor_bw.gif")));
    buttonSpriteEditor.setDisabledSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_spriteeditor_bw.gif")));
    buttonSpriteEditor.setHorizontalAlignment(SwingConstants.LEFT);
    buttonSpriteEditor.setHorizontalTextPosition(SwingConstants.RIGHT);
    buttonSpriteEditor.setIconTextGap(8);
    // Equal minimum and maximum sizes give every button the same 220x75 cell in the vertical
    // toolbar, so the left-aligned icons and labels line up.
    buttonSpriteEditor.setMaximumSize(new Dimension(220, 75));
    buttonSpriteEditor.setMinimumSize(new Dimension(220, 75));
    buttonSpriteEditor.setRolloverIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_spriteeditor.gif")));
    buttonSpriteEditor.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_spriteeditor.gif")));
    buttonSpriteEditor.setSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_spriteeditor.gif")));
    buttonSpriteEditor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonSpriteEditorActionPerformed(evt);
      }
    });

    toolBar.add(buttonSpriteEditor);

    buttonCharacterEditor.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_charactereditor_bw.gif")));
    buttonCharacterEditor.setText("<html>Character Editor</html>");
    buttonCharacterEditor.setToolTipText("Launch the Character Editor. Create and edit Characters supported by the Tiamat RPG Framework.");
    buttonCharacterEditor.setDisabledIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_charactereditor_bw.gif")));
    buttonCharacterEditor.setDisabledSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_charactereditor_bw.gif")));
    buttonCharacterEditor.setHorizontalAlignment(SwingConstants.LEFT);
    buttonCharacterEditor.setHorizontalTextPosition(SwingConstants.RIGHT);
    buttonCharacterEditor.setIconTextGap(8);
    buttonCharacterEditor.setMaximumSize(new Dimension(220, 75));
    buttonCharacterEditor.setMinimumSize(new Dimension(220, 75));
    buttonCharacterEditor.setRolloverIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_charactereditor.gif")));
    buttonCharacterEditor.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_charactereditor.gif")));
    buttonCharacterEditor.setSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_charactereditor.gif")));
    buttonCharacterEditor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonCharacterEditorActionPerformed(evt);
      }
    });

    toolBar.add(buttonCharacterEditor);

    buttonAreaEditor.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_areaeditor_bw.gif")));
    buttonAreaEditor.setText("Area Editor");
    buttonAreaEditor.setToolTipText("Launch the Area Editor. Create and edit Areas supported by the Tiamat RPG Framework.");
    buttonAreaEditor.setDisabledIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_areaeditor_bw.gif")));
    buttonAreaEditor.setDisabledSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_areaeditor_bw.gif")));
    buttonAreaEditor.setHorizontalAlignment(SwingConstants.LEFT);
    buttonAreaEditor.setHorizontalTextPosition(SwingConstants.RIGHT);
    buttonAreaEditor.setIconTextGap(8);
    buttonAreaEditor.setMaximumSize(new Dimension(220, 75));
    buttonAreaEditor.setMinimumSize(new Dimension(220, 75));
    buttonAreaEditor.setRolloverIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_areaeditor.gif")));
    buttonAreaEditor.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_areaeditor.gif")));
    buttonAreaEditor.setSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_areaeditor.gif")));
    buttonAreaEditor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonAreaEditorActionPerformed(evt);
      }
    });

    toolBar.add(buttonAreaEditor);

    buttonThemeEditor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_themeeditor_bw.gif")));
    buttonThemeEditor.setText("Theme Editor");
    buttonThemeEditor.setToolTipText("Launch the Theme Editor. Create and edit Themes supported by the Tiamat RPG Framework.");
    buttonThemeEditor.setDisabledIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_themeeditor_bw.gif")));
    buttonThemeEditor.setDisabledSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_themeeditor_bw.gif")));
    buttonThemeEditor.setHorizontalAlignment(SwingConstants.LEFT);
    buttonThemeEditor.setHorizontalTextPosition(SwingConstants.RIGHT);
    buttonThemeEditor.setIconTextGap(8);
    buttonThemeEditor.setMaximumSize(new Dimension(220, 75));
    buttonThemeEditor.setMinimumSize(new Dimension(220, 75));
    buttonThemeEditor.setRolloverIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_themeeditor.gif")));
    buttonThemeEditor.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_themeeditor.gif")));
    buttonThemeEditor.setSelectedIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/qlbutton_themeeditor.gif")));
    buttonThemeEditor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonThemeEditorActionPerformed(evt);
      }
    });

    toolBar.add(buttonThemeEditor);

    getContentPane().add(toolBar);

    // Placeholder text; the constructor replaces it with defaultMessage before the frame is shown.
    labelHelp.setText("<html>\nWelcome to the Tiamat Quicklaunch.\n</html>");
    getContentPane().add(labelHelp);

    // The constructor reads this caption back and wraps it in anchor markup, so it must be set
    // here first.
    labelLink.setText("Tiamat Homepage");
    labelLink.setToolTipText("Click here to go to the Tiamat homepage..");
    // A mouse listener is used because a JLabel fires no action events; any click on the label
    // opens the link.
    labelLink.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        labelLinkMouseClicked(evt);
      }
    });

    getContentPane().add(labelLink);

    // This first pack sizes the form with the placeholder texts; the constructor packs again after
    // changing them.
    pack();
  }//GEN-END:initComponents

  /**
   * Hides the launcher before starting the editor; the overridden exitHandler brings it back
   * through childFrameClosed. The other three launch handlers follow the same steps.
   */
  private void buttonThemeEditorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonThemeEditorActionPerformed
    setVisible(false);
    new ThemeEditor(){
      public void exitHandler(){
        childFrameClosed();
      }
    };
  }//GEN-LAST:event_buttonThemeEditorActionPerformed

  final void labelLinkMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labelLinkMouseClicked
    // A new launcher object is made on each click and handed homepageLink.
    LaunchBrowser launcher=new LaunchBrowser();
    launcher.launch(this.homepageLink);
  }//GEN-LAST:event_labelLinkMouseClicked

  private void buttonAreaEditorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonAreaEditorActionPerformed
    setVisible(false);
    new AreaEditor(){
      public void exitHandler(){
        childFrameClosed();
      }
    };
  }//GEN-LAST:event_buttonAreaEditorActionPerformed

  private void buttonCharacterEditorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonCharacterEditorActionPerformed
    setVisible(false);
    new CharacterEditor(){
      public void exitHandler(){
        childFrameClosed();
      }
    };
  }//GEN-LAST:event_buttonCharacterEditorActionPerformed

  /**
   * For this editor the overridden exitHandler runs when the SpriteEditorFrame window is closed,
   * because SpriteEditor routes that frame's onWindowClose to exitHandler; the default exitHandler
   * would exit the process instead.
   */
  private void buttonSpriteEditorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonSpriteEditorActionPerformed
    setVisible(false);
    new SpriteEditor(){
      public void exitHandler(){
        childFrameClosed();
      }
    };
  }//GEN-LAST:event_buttonSpriteEditorActionPerformed
    
  /** Exit the Application */
  final void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    onWindowClose();
  }//GEN-LAST:event_exitForm

  /**
   * Counterpart of the launch handlers' setVisible(false): shows the launcher again and puts focus
   * on the help label, as the constructor does.
   */
  final void childFrameClosed(){
    this.setVisible(true);
    this.labelHelp.requestFocus();
  }
  
  /**
   * The default close action only disposes this frame; it is public and not final, so a subclass
   * can replace what closing the launcher does.
   */
  public void onWindowClose(){
    this.dispose();
  }
  
  /**
   * Builds the launcher on the calling thread and shows it; the constructor has already packed and
   * centered it.
   */
  public static void main(String[] args) {
    new QuicklaunchFrame().setVisible(true);
  }
}
