/*
 * Builds a Swing editor window for a sprite definition stored as XML. It holds a settings form
 * (direction, step index, X, Y, movable), four image panels with the animation frames for up,
 * down, left and right, and a preview that animates the sprite. Opening reads a file through
 * XmlFormatter into a Sprite, then copies its fields and absolute image paths into the form.
 * Saving reads the form back, checks it, makes the image paths relative to the sprite file's
 * folder and writes a new Sprite through XmlFormatter. A Swing timer redraws previewSprite on each
 * tick; open and save set that field and new clears it, while lastOpenPath, absoluteDir and the
 * sprite-file text field carry location state between open, save and save-as.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.LaunchBrowser;
import com.oblarix.PathResolver;
import com.oblarix.fileFilter.XmlFileFilter;
import com.oblarix.serialization.XmlFormatter;
import com.oblarix.tiamat.graphics.Sprite;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/*
	TODO: remove copy/pasted code
*/
public class SpriteEditorFrame extends JFrame {
	/**
	 * One image panel per direction; openSprite fills each from the Sprite path row of the same
	 * direction, and saveSprite reads each back as that row.
	 */
	private SpriteImagePanel leftImagePanel;
	private SpriteImagePanel rightImagePanel;
	private SpriteImagePanel upImagePanel;
	private SpriteImagePanel downImagePanel;
	/**
	 * Folder a chooser starts in when no sprite file is set; it is set at construction and updated
	 * by saveAs to the parent of the chosen file.
	 */
	private String lastOpenPath;
	
	/**
	 * Drives onTimer; its delay in milliseconds is the preview frame interval that scrollBarSpeed
	 * changes.
	 */
	Timer timer;
	/**
	 * Sprite shown in the preview, or null when nothing is loaded or saved yet, in which case
	 * onTimer draws nothing.
	 */
	private Sprite previewSprite;
	/**
	 * Folder of the current sprite file; saveSprite resolves image paths relative to it and passes
	 * it to the new Sprite. saveAs stores it with a trailing separator, openSprite takes it from
	 * the file's parent as returned.
	 */
	private String absoluteDir;
	
	/**
	 * Toggle buttons that pick which direction the preview animates; their handlers keep at most
	 * one selected, and onTimer reads them in up, right, left, down order.
	 */
	private JToggleButton buttonDown;
	private JToggleButton buttonLeft;
	private JButton buttonNew;
	private JButton buttonOpen;
	private JToggleButton buttonRight;
	private JButton buttonSave;
	private JButton buttonSaveAs;
	private JToggleButton buttonUp;
	
	private JCheckBox checkBoxMovable;
	/**
	 * Holds the four fixed direction items; the item index equals the direction number, and
	 * saveSprite reads the number back from the item's first character.
	 */
	private JComboBox comboBoxDirection;
	
	private JSeparator jSeparator1;
	
	private JLabel labelDirection;
	private JLabel labelFaster;
	private JLabel labelSlower;
	private JLabel labelSpriteFile;
	private JLabel labelStepIndex;
	private JLabel labelX;
	private JLabel labelY;

	private JMenuBar menu;
	private JMenu menuFile;
	private JMenuItem menuFileExit;
	private JMenuItem menuFileNew;
	private JMenuItem menuFileOpen;
	private JMenuItem menuFileSave;
	private JMenuItem menuFileSaveAs;
	private JMenu menuHelp;
	private JMenuItem menuHelpHomepage;
	private JMenu menuView;
	private JMenuItem menuViewXml;
	private JPanel panelBaseImagePath;
	private JPanel panelDirectionStepIndex;
	private JPanel panelDirections;
	private JPanel panelLeftRightImages;
	private JPanel panelMainContent;
	private JPanel panelMovable;
	private JPanel panelPreview;
	private JPanel panelPreviewDirection;
	private JPanel panelPreviewImage;
	private JPanel panelSettings;
	private JPanel panelSettingsAndPreview;
	private JPanel panelSlowerFaster;
	private JPanel panelSpriteFile;
	private JPanel panelToolbar;
	private JPanel panelUpDownImages;
	private JPanel panelXY;
	/**
	 * Speed control whose value becomes the timer delay, so a smaller value means faster
	 * animation; the "Faster" label sits on its low end.
	 */
	private JScrollBar scrollBarSpeed;
	/**
	 * Read-only path of the sprite file; an empty text means the sprite has no file yet, which
	 * makes saveSprite fall through to saveAs and makes the choosers start from lastOpenPath.
	 */
	private JTextField textFieldSpriteFile;
	private JTextField textFieldStepIndex;
	private JTextField textFieldX;
	private JTextField textFieldY;
	private JToolBar toolbar;

	/**
	 * Widgets must exist before the image panels, combo items and timer are added, and the frame
	 * must be packed before centerWindow reads its bounds, which is why centering comes last.
	 */
	public SpriteEditorFrame() {
		initComponents();
		this.addSpriteImagePanels();
		//add direction options
		this.comboBoxDirection.addItem("0 (UP)");
		// The leading digit of each item is what saveSprite parses, so any new text must keep the
		// direction number as its first character.
		this.comboBoxDirection.addItem("1 (DOWN)");
		this.comboBoxDirection.addItem("2 (LEFT)");
		this.comboBoxDirection.addItem("3 (RIGHT)");
		//where to open files from
		this.lastOpenPath = System.getProperty("last-open-path");
        // Falls back to the working directory when the last-open-path system property is not given
        // on the command line.
        if(this.lastOpenPath==null){this.lastOpenPath=System.getProperty("user.dir");}
		//start timer
		ActionListener listener =  new ActionListener(){
											public void actionPerformed(ActionEvent e) {onTimer();}
										};
        // Starts at 500 ms, which is not the scroll bar's starting value; the delay only follows
        // the bar once the user moves it.
        this.timer = new Timer(500,listener);
        this.timer.start();
        this.previewSprite=null;
        // Uses the packed size, so it has to stay after addSpriteImagePanels and its pack call.
        this.centerWindow();
	}
	
	/**
	 * Adds the four direction panels into the two row panels that initComponents created empty,
	 * then repacks so the frame grows to hold them.
	 */
	private void addSpriteImagePanels(){
		this.leftImagePanel = new SpriteImagePanel("Left");
		this.panelLeftRightImages.add(this.leftImagePanel);
		this.rightImagePanel = new SpriteImagePanel("Right");
		this.panelLeftRightImages.add(this.rightImagePanel);
		this.upImagePanel = new SpriteImagePanel("Up");
		this.panelUpDownImages.add(this.upImagePanel);
		this.downImagePanel = new SpriteImagePanel("Down");
		this.panelUpDownImages.add(this.downImagePanel);
		this.pack();
		// A fresh editor has no file, so Save and View XML start disabled until an open or save-as
		// gives it one.
		this.disableSave();
	}

	/**
	 * Centers the frame from its current bounds; for a 1920x1080 screen and a 600x500 frame the
	 * location is ((1920-600)/2, (1080-500)/2) = (660, 290).
	 */
	private void centerWindow(){
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle frameSize = this.getBounds();
		this.setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);
	}

	/**
	 * Creates every widget, sets sizes, borders, icons and listeners, and nests the panels:
	 * settings and preview side by side, then the up/down row, then the left/right row, with the
	 * toolbar above them.
	 */
	private void initComponents() {
		this.panelMainContent = new JPanel();
		this.panelSettingsAndPreview = new JPanel();
		this.panelSettings = new JPanel();
		this.panelSpriteFile = new JPanel();
		this.labelSpriteFile = new JLabel();
		this.textFieldSpriteFile = new JTextField();
		this.panelBaseImagePath = new JPanel();
		this.panelDirectionStepIndex = new JPanel();
		this.labelDirection = new JLabel();
		this.comboBoxDirection = new JComboBox<>();
		this.labelStepIndex = new JLabel();
		this.textFieldStepIndex = new JTextField();
		this.panelXY = new JPanel();
		this.labelX = new JLabel();
		this.textFieldX = new JTextField();
		this.labelY = new JLabel();
		this.textFieldY = new JTextField();
		this.panelMovable = new JPanel();
		this.checkBoxMovable = new JCheckBox();
		this.panelPreview = new JPanel();
		this.panelPreviewDirection = new JPanel();
		this.panelPreviewImage = new JPanel();
		this.panelDirections = new JPanel();
		this.buttonLeft = new JToggleButton();
		this.buttonUp = new JToggleButton();
		this.buttonDown = new JToggleButton();
		this.buttonRight = new JToggleButton();
		this.panelSlowerFaster = new JPanel();
		this.labelFaster = new JLabel();
		this.scrollBarSpeed = new JScrollBar();
		this.labelSlower = new JLabel();
		this.panelUpDownImages = new JPanel();
		this.panelLeftRightImages = new JPanel();
		this.panelToolbar = new JPanel();
		this.toolbar = new JToolBar();
		this.buttonNew = new JButton();
		this.buttonOpen = new JButton();
		this.buttonSave = new JButton();
		this.buttonSaveAs = new JButton();
		this.menu = new JMenuBar();
		this.menuFile = new JMenu();
		this.menuFileNew = new JMenuItem();
		this.menuFileOpen = new JMenuItem();
		this.menuFileSave = new JMenuItem();
		this.menuFileSaveAs = new JMenuItem();
		this.jSeparator1 = new JSeparator();
		this.menuFileExit = new JMenuItem();
		this.menuView = new JMenu();
		this.menuViewXml = new JMenuItem();
		this.menuHelp = new JMenu();
		this.menuHelpHomepage = new JMenuItem();

		this.setTitle("Tiamat Sprite Editor");
		// Icons are loaded from the classpath, so each image resource must be packaged under this
		// folder for the frame to build.
		this.setIconImage(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/icon.gif")).getImage());
		this.setResizable(false);
		// Closing the window goes through exitForm and ends the process rather than just hiding
		// the frame.
		this.addWindowListener(new WindowAdapter() {
																public void windowClosing(WindowEvent evt) {exitForm(evt);}
															});
		this.panelMainContent.setLayout(new BoxLayout(this.panelMainContent,BoxLayout.Y_AXIS));
		this.panelSettingsAndPreview.setLayout(new BoxLayout(this.panelSettingsAndPreview,BoxLayout.X_AXIS));
		this.panelSettings.setLayout(new BoxLayout(this.panelSettings,BoxLayout.Y_AXIS));
		this.panelSettings.setBorder(new TitledBorder("Settings"));
		// The settings box may stretch in width but not past 205 pixels in height, which keeps the
		// image rows below it from being pushed down.
		this.panelSettings.setMaximumSize(new Dimension(Integer.MAX_VALUE,205));
		this.panelSettings.setMinimumSize(new Dimension(180, 205));
		this.panelSpriteFile.setLayout(new BoxLayout(this.panelSpriteFile,BoxLayout.X_AXIS));
		this.labelSpriteFile.setHorizontalAlignment(SwingConstants.RIGHT);
		this.labelSpriteFile.setText("Sprite File:  ");
		// Labels in the first column are fixed at 110 pixels and those in the middle column at 78,
		// so the fields line up across the rows.
		this.labelSpriteFile.setMaximumSize(new Dimension(110, 15));
		this.labelSpriteFile.setMinimumSize(new Dimension(110, 15));
		this.labelSpriteFile.setPreferredSize(new Dimension(110, 15));
		this.panelSpriteFile.add(this.labelSpriteFile);
		// Only newSprite, openSprite and saveAs change this field, which keeps its text a path the
		// code itself chose.
		this.textFieldSpriteFile.setEditable(false);
		this.textFieldSpriteFile.setMaximumSize(new Dimension(Integer.MAX_VALUE,21));
		this.panelSpriteFile.add(this.textFieldSpriteFile);
		this.panelSettings.add(this.panelSpriteFile);
		this.panelBaseImagePath.setLayout(new BoxLayout(this.panelBaseImagePath,BoxLayout.X_AXIS));
		this.panelSettings.add(this.panelBaseImagePath);
		this.panelDirectionStepIndex.setLayout(new BoxLayout(this.panelDirectionStepIndex,BoxLayout.X_AXIS));
		this.labelDirection.setHorizontalAlignment(SwingConstants.RIGHT);
		this.labelDirection.setText("Direction:  ");
		this.labelDirection.setMaximumSize(new Dimension(110, 15));
		this.labelDirection.setMinimumSize(new Dimension(110, 15));
		this.labelDirection.setPreferredSize(new Dimension(110, 15));
		this.panelDirectionStepIndex.add(this.labelDirection);
		this.comboBoxDirection.setToolTipText("Which direction the Sprite is facing");
		this.comboBoxDirection.setMaximumSize(new Dimension(32767, 21));
		this.comboBoxDirection.setMinimumSize(new Dimension(120, 21));
		this.comboBoxDirection.setPreferredSize(new Dimension(120, 21));
		this.panelDirectionStepIndex.add(this.comboBoxDirection);
		this.labelStepIndex.setHorizontalAlignment(SwingConstants.RIGHT);
		this.labelStepIndex.setText("Step Index:  ");
		this.labelStepIndex.setMaximumSize(new Dimension(78, 15));
		this.labelStepIndex.setMinimumSize(new Dimension(78, 15));
		this.labelStepIndex.setPreferredSize(new Dimension(78, 15));
		this.panelDirectionStepIndex.add(this.labelStepIndex);
		this.textFieldStepIndex.setToolTipText("Animation step");
		this.textFieldStepIndex.setMaximumSize(new Dimension(Integer.MAX_VALUE,21));
		this.panelDirectionStepIndex.add(this.textFieldStepIndex);
		this.panelSettings.add(this.panelDirectionStepIndex);
		this.panelXY.setLayout(new BoxLayout(this.panelXY,BoxLayout.X_AXIS));
		this.labelX.setHorizontalAlignment(SwingConstants.RIGHT);
		this.labelX.setText("X:  ");
		this.labelX.setMaximumSize(new Dimension(110, 15));
		this.labelX.setMinimumSize(new Dimension(110, 15));
		this.labelX.setPreferredSize(new Dimension(110, 15));
		this.panelXY.add(this.labelX);
		this.textFieldX.setToolTipText("X coordinate");
		this.textFieldX.setMaximumSize(new Dimension(120, 21));
		this.textFieldX.setMinimumSize(new Dimension(120, 21));
		this.textFieldX.setPreferredSize(new Dimension(120, 21));
		this.panelXY.add(this.textFieldX);
		this.labelY.setHorizontalAlignment(SwingConstants.RIGHT);
		this.labelY.setText("Y:  ");
		this.labelY.setMaximumSize(new Dimension(78, 15));
		this.labelY.setMinimumSize(new Dimension(78, 15));
		this.labelY.setPreferredSize(new Dimension(78, 15));
		this.panelXY.add(this.labelY);
		this.textFieldY.setToolTipText("Y coordinate");
		this.textFieldY.setMaximumSize(new Dimension(Integer.MAX_VALUE,21));
		this.panelXY.add(this.textFieldY);
		this.panelSettings.add(this.panelXY);
		this.panelMovable.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.panelMovable.setMaximumSize(new Dimension(32767, 23));
		this.panelMovable.setMinimumSize(new Dimension(93, 23));
		this.checkBoxMovable.setText("Movable");
		this.checkBoxMovable.setToolTipText("Whether this Sprite can be moved");
		this.checkBoxMovable.setMaximumSize(new Dimension(83, 23));
		this.checkBoxMovable.setMinimumSize(new Dimension(83, 23));
		this.panelMovable.add(this.checkBoxMovable);
		this.panelSettings.add(this.panelMovable);
		this.panelSettingsAndPreview.add(this.panelSettings);
		this.panelPreview.setLayout(new BoxLayout(this.panelPreview,BoxLayout.Y_AXIS));
		this.panelPreview.setBorder(new TitledBorder("Preview"));
		// This panel is the canvas the Sprite draws on; 48 by 48 pixels is the area onTimer clears
		// on each tick.
		this.panelPreviewImage.setFont(new Font("MS Sans Serif",Font.PLAIN,8));
		this.panelPreviewImage.setMinimumSize(new Dimension(48, 48));
		this.panelPreviewImage.setPreferredSize(new Dimension(48, 48));
		this.panelPreviewDirection.add(this.panelPreviewImage);
		this.panelDirections.setLayout(new BorderLayout());
		this.buttonLeft.setText("Left");
		this.buttonLeft.setToolTipText("Preview left animation");
		// Each direction button's handler selects itself and clears the other three, giving
		// radio-group behavior from plain toggle buttons.
		this.buttonLeft.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {buttonLeftActionPerformed(evt);}
																});
		this.panelDirections.add(this.buttonLeft,BorderLayout.CENTER);
		this.buttonUp.setText("Up");
		this.buttonUp.setToolTipText("Preview up animation");
		this.buttonUp.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {buttonUpActionPerformed(evt);}
																});
		this.panelDirections.add(this.buttonUp,BorderLayout.NORTH);
		this.buttonDown.setText("Down");
		this.buttonDown.setToolTipText("Preview down animation");
		this.buttonDown.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {buttonDownActionPerformed(evt);}
																});
		this.panelDirections.add(this.buttonDown,BorderLayout.SOUTH);
		this.buttonRight.setText("Right");
		this.buttonRight.setToolTipText("Preview right animation");
		this.buttonRight.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {buttonRightActionPerformed(evt);}
																});
		this.panelDirections.add(this.buttonRight,BorderLayout.EAST);
		this.panelPreviewDirection.add(this.panelDirections);
		this.panelPreview.add(this.panelPreviewDirection);
		this.panelSlowerFaster.setLayout(new BoxLayout(this.panelSlowerFaster,BoxLayout.X_AXIS));
		this.panelSlowerFaster.setMaximumSize(new Dimension(32767, 32));
		this.panelSlowerFaster.setPreferredSize(new Dimension(100, 32));
		this.labelFaster.setText("Faster");
		this.panelSlowerFaster.add(this.labelFaster);
		// The range is 300 to 1500; with the default visible amount of 10 the greatest reachable
		// value is 1490, and each arrow click moves it by 150.
		this.scrollBarSpeed.setBlockIncrement(500);
		this.scrollBarSpeed.setMaximum(1500);
		this.scrollBarSpeed.setMinimum(300);
		this.scrollBarSpeed.setOrientation(JScrollBar.HORIZONTAL);
		this.scrollBarSpeed.setToolTipText("Control the speed of the Sprite preview");
		this.scrollBarSpeed.setUnitIncrement(150);
		this.scrollBarSpeed.setMinimumSize(new Dimension(100, 16));
		this.scrollBarSpeed.setPreferredSize(new Dimension(100, 16));
		// The listener only applies a value once dragging ends, so the timer is not reset on every
		// intermediate step.
		this.scrollBarSpeed.addAdjustmentListener(new AdjustmentListener() {
																	public void adjustmentValueChanged(AdjustmentEvent evt) {scrollBarSpeedAdjustmentValueChanged(evt);}
																});
		this.panelSlowerFaster.add(this.scrollBarSpeed);
		this.labelSlower.setText("Slower");
		this.panelSlowerFaster.add(this.labelSlower);
		this.panelPreview.add(this.panelSlowerFaster);
		this.panelSettingsAndPreview.add(this.panelPreview);
		this.panelMainContent.add(this.panelSettingsAndPreview);
		this.panelUpDownImages.setLayout(new BoxLayout(this.panelUpDownImages,BoxLayout.X_AXIS));
		this.panelMainContent.add(this.panelUpDownImages);
		this.panelLeftRightImages.setLayout(new BoxLayout(this.panelLeftRightImages,BoxLayout.X_AXIS));
		this.panelMainContent.add(this.panelLeftRightImages);
		this.getContentPane().add(this.panelMainContent,BorderLayout.CENTER);
		this.panelToolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.panelToolbar.setBorder(new CompoundBorder());
		this.panelToolbar.setMinimumSize(new Dimension(99, 16));
		// A fixed toolbar with rollover buttons; its four buttons call the same helpers as the
		// matching File menu items.
		this.toolbar.setFloatable(false);
		this.toolbar.setRollover(true);
		this.buttonNew.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/new.gif")));
		this.buttonNew.setToolTipText("Create a new Sprite");
		this.buttonNew.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {buttonNewActionPerformed(evt);}
																});
		this.toolbar.add(this.buttonNew);
		this.buttonOpen.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/open.gif")));
		this.buttonOpen.setToolTipText("Open a saved Sprite");
		this.buttonOpen.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {buttonOpenActionPerformed(evt);}
																});
		this.toolbar.add(this.buttonOpen);
		this.buttonSave.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/save.gif")));
		this.buttonSave.setToolTipText("Save the current Sprite");
		this.buttonSave.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {buttonSaveActionPerformed(evt);}
																});
		this.toolbar.add(this.buttonSave);
		this.buttonSaveAs.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/save_as.gif")));
		this.buttonSaveAs.setToolTipText("Save this Sprite as..");
		this.buttonSaveAs.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {buttonSaveAsActionPerformed(evt);}
																});
		this.toolbar.add(this.buttonSaveAs);
		this.panelToolbar.add(this.toolbar);
		this.getContentPane().add(this.panelToolbar,BorderLayout.NORTH);
		this.menuFile.setMnemonic('F');
		this.menuFile.setText("File");
		// An action on the File menu itself runs openSprite, the same as the Open item.
		this.menuFile.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {menuFileActionPerformed(evt);}
																});
		this.menuFileNew.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/new.gif")));
		this.menuFileNew.setMnemonic('N');
		this.menuFileNew.setText("New");
		this.menuFileNew.setToolTipText("Create a new Sprite");
		this.menuFileNew.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {menuFileNewActionPerformed(evt);}
																});
		this.menuFile.add(this.menuFileNew);
		this.menuFileOpen.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/open.gif")));
		this.menuFileOpen.setMnemonic('O');
		this.menuFileOpen.setText("Open..");
		this.menuFileOpen.setToolTipText("Open an existing Sprite");
		this.menuFileOpen.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {menuFileOpenActionPerformed(evt);}
																});
		this.menuFile.add(this.menuFileOpen);
		this.menuFileSave.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/save.gif")));
		this.menuFileSave.setMnemonic('S');
		this.menuFileSave.setText("Save");
		this.menuFileSave.setToolTipText("Save the current Sprite");
		this.menuFileSave.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {menuFileSaveActionPerformed(evt);}
																});
		this.menuFile.add(this.menuFileSave);
		this.menuFileSaveAs.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/save_as.gif")));
		this.menuFileSaveAs.setMnemonic('A');
		this.menuFileSaveAs.setText("Save as..");
		this.menuFileSaveAs.setToolTipText("Save this Sprite as");
		this.menuFileSaveAs.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {menuFileSaveAsActionPerformed(evt);}
																});
		this.menuFile.add(this.menuFileSaveAs);
		this.menuFile.add(this.jSeparator1);
		this.menuFileExit.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/exit.gif")));
		this.menuFileExit.setMnemonic('X');
		this.menuFileExit.setText("Exit");
		this.menuFileExit.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {menuFileExitActionPerformed(evt);}
																});
		this.menuFile.add(this.menuFileExit);
		this.menu.add(this.menuFile);
		this.menuView.setMnemonic('V');
		this.menuView.setText("View");
		this.menuViewXml.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/file.gif")));
		this.menuViewXml.setMnemonic('X');
		this.menuViewXml.setText("XML..");
		this.menuViewXml.setToolTipText("View XML file (read-only)");
		this.menuViewXml.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {menuViewXmlActionPerformed(evt);}
																});
		this.menuView.add(this.menuViewXml);
		this.menu.add(this.menuView);
		this.menuHelp.setMnemonic('H');
		this.menuHelp.setText("Help");
		this.menuHelpHomepage.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/tools/images/icon.gif")));
		this.menuHelpHomepage.setMnemonic('H');
		this.menuHelpHomepage.setText("Tiamat Homepage..");
		this.menuHelpHomepage.setToolTipText("Go to the Tiamat homepage");
		this.menuHelpHomepage.addActionListener(new ActionListener() {
																	public void actionPerformed(ActionEvent evt) {menuHelpHomepageActionPerformed(evt);}
																});
		this.menuHelp.add(this.menuHelpHomepage);
		this.menu.add(this.menuHelp);
		// The second pack sizes the frame to the finished layout before addSpriteImagePanels adds
		// the image rows and packs again.
		this.setJMenuBar(this.menu);
		this.pack();
	}

	/**
	 * Opens the sprite file in the system browser as a file URL; only reachable once enableSave
	 * has run, when a file path is set.
	 */
	private void menuViewXmlActionPerformed(ActionEvent evt) {
		String url = "file:///"+this.textFieldSpriteFile.getText();
		String error = new LaunchBrowser().launch(url);
		// LaunchBrowser reports failure as a returned message; a non-empty string is shown in an
		// error dialog.
		if(error.length()>0){JOptionPane.showMessageDialog(this,error,"Error",JOptionPane.ERROR_MESSAGE);}
	}

	/**
	 * Delay changes wait until the user releases the thumb; a value of 300 gives one preview frame
	 * every 300 ms.
	 */
	private void scrollBarSpeedAdjustmentValueChanged(AdjustmentEvent evt) {
		if((this.scrollBarSpeed.getValueIsAdjusting()==false)){this.timer.setDelay(this.scrollBarSpeed.getValue());}
	}
	 
	/**
	 * Same launch-and-report pattern as the XML view, pointing at the fixed homepage.
	 */
	private void menuHelpHomepageActionPerformed(ActionEvent evt) {
		String error  = new LaunchBrowser().launch("http://www.sprite-tools.example/tiamat.html");
		if(error.length()>0){JOptionPane.showMessageDialog(this,error,"Error",JOptionPane.ERROR_MESSAGE);}
	}

	private void menuFileSaveAsActionPerformed(ActionEvent evt) {
		this.saveAs();
	}

	private void buttonSaveAsActionPerformed(ActionEvent evt) {
		this.saveAs();
	}

	/**
	 * Selecting one direction deselects the rest, so onTimer sees exactly one selected button
	 * after any click.
	 */
	private void buttonDownActionPerformed(ActionEvent evt) {
		this.buttonDown.setSelected(true);
		this.buttonUp.setSelected(false);
		this.buttonRight.setSelected(false);
		this.buttonLeft.setSelected(false);
	}

	private void buttonRightActionPerformed(ActionEvent evt) {
		this.buttonRight.setSelected(true);
		this.buttonUp.setSelected(false);
		this.buttonDown.setSelected(false);
		this.buttonLeft.setSelected(false);
	}

	private void buttonLeftActionPerformed(ActionEvent evt) {
		this.buttonLeft.setSelected(true);
		this.buttonUp.setSelected(false);
		this.buttonRight.setSelected(false);
		this.buttonDown.setSelected(false);
	}

	private void buttonUpActionPerformed(ActionEvent evt) {
		this.buttonUp.setSelected(true);
		this.buttonDown.setSelected(false);
		this.buttonRight.setSelected(false);
		this.buttonLeft.setSelected(false);
	}

	private void buttonSaveActionPerformed(ActionEvent evt) {
		this.saveSprite();
	}

	private void buttonOpenActionPerformed(ActionEvent evt) {
		this.openSprite();
	}

	private void menuFileSaveActionPerformed(ActionEvent evt) {
		this.saveSprite();
	}

	private void buttonNewActionPerformed(ActionEvent evt) {
		this.newSprite();
	}

	/**
	 * Hides the frame before exiting, so the window disappears even if exit takes a moment.
	 */
	private void menuFileExitActionPerformed(ActionEvent evt) {
		this.setVisible(false);
		this.onWindowClose();
	}

	private void menuFileOpenActionPerformed(ActionEvent evt) {
		this.openSprite();
	}

	private void menuFileActionPerformed(ActionEvent evt) {
		this.openSprite();
	}

	private void menuFileNewActionPerformed(ActionEvent evt) {
		this.newSprite();
	}

	/**
	 * Called from the window listener on close and only forwards to onWindowClose.
	 */
	final void exitForm(WindowEvent evt) {
		onWindowClose();
	}

	/**
	 * Ends the JVM with status 0 and does not prompt to save unsaved edits.
	 */
	public void onWindowClose(){
		//it'd be nice to check to save first
		System.exit(0);
	}

	/**
	 * Save and View XML need an existing file path, so they are turned off while the sprite has
	 * none; Save As stays enabled because it picks a path.
	 */
	private void disableSave(){
		this.menuFileSave.setEnabled(false);
		this.menuViewXml.setEnabled(false);
		this.buttonSave.setEnabled(false);
	}

	/**
	 * Counterpart of disableSave, called after a successful open and after a save-as has set a
	 * file path.
	 */
	private void enableSave(){
		this.menuFileSave.setEnabled(true);
		this.menuViewXml.setEnabled(true);
		this.buttonSave.setEnabled(true);
	}

	/**
	 * Asks for a target file, records its folder and path, then saves through saveSprite, which
	 * now sees a non-empty path and writes instead of calling back here.
	 */
	private void saveAs(){
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(false);
		chooser.setAcceptAllFileFilterUsed(false);
		String spriteFile = this.textFieldSpriteFile.getText();
		// When the field holds a file path, JFileChooser opens in that file's parent folder,
		// because a non-folder passed as current directory is replaced by its parent.
		if(spriteFile.length()>0){
			chooser.setCurrentDirectory(new File(spriteFile));
		}else{
			chooser.setCurrentDirectory(new File(this.lastOpenPath));
		}
		chooser.setFileFilter(new XmlFileFilter());
		// Cancelling the dialog leaves the path, folders and save buttons untouched.
		if(chooser.showSaveDialog(this)==JFileChooser.APPROVE_OPTION){
			this.absoluteDir = chooser.getCurrentDirectory().getPath();
			// Ensures a trailing separator, for example "/home/u/sprites" becomes
			// "/home/u/sprites/" on a system whose separator is "/".
			if(this.absoluteDir.endsWith(File.separator)==false){this.absoluteDir=this.absoluteDir+File.separator;}
			this.textFieldSpriteFile.setText(chooser.getSelectedFile().getPath());
			this.lastOpenPath=chooser.getSelectedFile().getParent();
			// If saveSprite's checks fail here, it returns without writing, though the path field
			// and save buttons are already updated.
			this.saveSprite();
			this.enableSave();
		}		
	}

	/**
	 * Clears the preview sprite, path, step, coordinates and all four image lists; direction and
	 * movable keep their current values.
	 */
	private void newSprite(){
		this.previewSprite=null;
		this.textFieldSpriteFile.setText("");
		this.textFieldStepIndex.setText("");
		this.textFieldX.setText("");
		this.textFieldY.setText("");
		this.upImagePanel.removeAllImages();
		this.downImagePanel.removeAllImages();
		this.leftImagePanel.removeAllImages();
		this.rightImagePanel.removeAllImages();
		this.disableSave();
	}

	/**
	 * Picks an XML file, clears the editor, then loads the file and copies its values into the
	 * form; the chooser start folder follows the same rule as saveAs.
	 */
	private void openSprite(){
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(false);
		chooser.setAcceptAllFileFilterUsed(false);
		String spriteFile = this.textFieldSpriteFile.getText();
		if(spriteFile.length()>0){
			chooser.setCurrentDirectory(new File(spriteFile));
		}else{
			chooser.setCurrentDirectory(new File(this.lastOpenPath));
		}
		chooser.setFileFilter(new XmlFileFilter());
		// The form is reset before loading, so if loading fails the editor is left empty apart
		// from absoluteDir and any fields set before the failure.
		if(chooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION){
			//reset
			this.newSprite();
			//load the sprite
			this.absoluteDir=chooser.getSelectedFile().getParent().toString();
			String spriteXml = chooser.getSelectedFile().getPath();
			try{
				// XmlFormatter returns an Object; a file holding another type fails this cast, and
				// the exception lands in the catch below.
				Sprite previewSprite = (Sprite)new XmlFormatter().loadFrom(spriteXml);
				previewSprite.setCanvas(this.panelPreviewImage);
				this.textFieldSpriteFile.setText(spriteXml);
				// The stored direction is used as the combo index, so it must be 0 to 3; any other
				// value makes JComboBox throw and the load is reported as an error.
				this.comboBoxDirection.setSelectedIndex(previewSprite.getDirection());
				this.textFieldStepIndex.setText(String.valueOf(previewSprite.getStepIndex()));
				this.textFieldX.setText(String.valueOf(previewSprite.getX()));
				this.textFieldY.setText(String.valueOf(previewSprite.getY()));
				this.checkBoxMovable.setSelected(previewSprite.getMovable());
				//add paths to the UI
				String[][] images = previewSprite.getImagePathsAbsolute();
				//up
				int upLength = images[Sprite.DIRECTION_UP].length;
				// The rows of the absolute image paths are indexed by direction. Each row fills the
				// panel with the same name.
				for(int i=0;i<upLength;i++){this.upImagePanel.addImage(images[Sprite.DIRECTION_UP][i]);}
				//down
				int downLength = images[Sprite.DIRECTION_DOWN].length;
				// Same per-direction copy as the up row, for down, left and right in turn.
				for(int i=0;i<downLength;i++){this.downImagePanel.addImage(images[Sprite.DIRECTION_DOWN][i]);}
				//left
				int leftLength = images[Sprite.DIRECTION_LEFT].length;
				for(int i=0;i<leftLength;i++){this.leftImagePanel.addImage(images[Sprite.DIRECTION_LEFT][i]);}
				//right
				int rightLength = images[Sprite.DIRECTION_RIGHT].length;
				for(int i=0;i<rightLength;i++){this.rightImagePanel.addImage(images[Sprite.DIRECTION_RIGHT][i]);}
				// The sprite is published to the preview only after every field and panel is
				// filled, so the timer never draws a half-loaded sprite.
				this.previewSprite=previewSprite;
				this.previewSprite.setCanvas(this.panelPreviewImage);
				this.enableSave();
			}catch(Exception e){
				e.printStackTrace();
				JOptionPane.showMessageDialog(this,"Error loading Sprite: "+e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Validates the form in a fixed order (direction, X, Y, then up, down, left, right images);
	 * the first failing check shows one dialog and the isValid flag skips all later steps.
	 */
	private void saveSprite(){
		boolean isValid = true;
		//direction
		int direction=0;
		if(isValid){
			try{
				// Takes the first character of the selected item, so "2 (LEFT)" gives 2.
				direction = Integer.parseInt(((String)this.comboBoxDirection.getSelectedItem()).substring(0,1));
			}catch(NumberFormatException nfe){
				isValid=false;
				JOptionPane.showMessageDialog(this,nfe.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
			}
		}
		//x
		int x=0;
		// An empty field gets its own message; text such as "12a" reaches parseInt and gets the
		// not-a-number message instead.
		if(isValid){
			try{
				String tmp = this.textFieldX.getText();
				if(tmp.length()<1){
					JOptionPane.showMessageDialog(this,"Enter a value for 'X'","Error",JOptionPane.ERROR_MESSAGE);
					isValid=false;
				}else{
					x = Integer.parseInt(tmp);
				}
			}catch(NumberFormatException nfe){
				isValid=false;
				JOptionPane.showMessageDialog(this,"The value for 'X' is not a valid number","Error",JOptionPane.ERROR_MESSAGE);
			}
		}
		//y
		int y=0;
		if(isValid){
			try{
				String tmp = this.textFieldY.getText();
				if(tmp.length()<1){
					JOptionPane.showMessageDialog(this,"Enter a value for 'Y'","Error",JOptionPane.ERROR_MESSAGE);
					isValid=false;
				}else{
					y = Integer.parseInt(tmp);
				}
			}catch(NumberFormatException nfe){
				isValid=false;
				JOptionPane.showMessageDialog(this,"The value for 'Y' is not a valid number","Error",JOptionPane.ERROR_MESSAGE);
			}
		}		
		//movable
		boolean movable = this.checkBoxMovable.isSelected();
		//paths for the images
		String[][] imagePaths = new String[Sprite.MAX_DIRECTION][];	
		//up
		if(isValid){
			// Each direction needs at least one frame; an empty panel stops the save with a
			// message naming that direction.
			imagePaths[Sprite.DIRECTION_UP] = this.upImagePanel.getImagePaths();
			if(imagePaths[Sprite.DIRECTION_UP].length<1){
				JOptionPane.showMessageDialog(this,"Please select some 'Up' animation images","Error",JOptionPane.ERROR_MESSAGE);
				isValid = false;
			}
		}
		//down
		if(isValid){
			imagePaths[Sprite.DIRECTION_DOWN] = this.downImagePanel.getImagePaths();
			if(imagePaths[Sprite.DIRECTION_DOWN].length<1){
				JOptionPane.showMessageDialog(this,"Please select some 'Down' animation images","Error",JOptionPane.ERROR_MESSAGE);
				isValid = false;
			}
		}	
		//left
		if(isValid){
			imagePaths[Sprite.DIRECTION_LEFT] = this.leftImagePanel.getImagePaths();
			if(imagePaths[Sprite.DIRECTION_LEFT].length<1){
				JOptionPane.showMessageDialog(this,"Please select some 'Left' animation images","Error",JOptionPane.ERROR_MESSAGE);
				isValid = false;
			}
		}
		//right
		if(isValid){
			imagePaths[Sprite.DIRECTION_RIGHT] = this.rightImagePanel.getImagePaths();
			if(imagePaths[Sprite.DIRECTION_RIGHT].length<1){
				JOptionPane.showMessageDialog(this,"Please select some 'Right' animation images","Error",JOptionPane.ERROR_MESSAGE);
				isValid = false;
			}
		}
		//relative paths
		if(isValid){
			// Rewrites every absolute image path as a path relative to absoluteDir, in place in
			// the same array.
			for(int i=0;i<imagePaths.length;i++){
				for(int j=0;j<imagePaths[i].length;j++){
					imagePaths[i][j] = PathResolver.getRelativePath(this.absoluteDir,imagePaths[i][j]);
					// A result like "./walk1.png" on a "/" system loses its first two characters
					// and is stored as "walk1.png".
					String chopper = "."+File.separator;
					if(imagePaths[i][j].startsWith(chopper)){imagePaths[i][j]=imagePaths[i][j].substring(chopper.length());}	
				}
			}
		}
		//save to disk
		if(isValid){
			//image paths are stored relative to the sprite file's directory
			Sprite sprite = new Sprite(direction,x,y,this.absoluteDir,imagePaths,this.panelPreviewImage);
			sprite.setMovable(movable);
			//save or save as..
			String spriteXml = this.textFieldSpriteFile.getText();
			// With a path present the file is written and the new sprite becomes the preview; with
			// no path the user is sent to saveAs, which then calls back here.
			if(spriteXml.length()>0){
				try{
					new XmlFormatter().saveTo(sprite,spriteXml);
					this.previewSprite=sprite;
				}catch(Exception e){
					e.printStackTrace();
					JOptionPane.showMessageDialog(this,"Error occured saving sprite: "+e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
				}
			}else{
				// Reached only for a sprite that has no file yet; saveAs fills the path before
				// saving again.
				this.saveAs();
			}
		}
	}

	/**
	 * Runs on each timer tick: advances the preview sprite one step in the chosen direction,
	 * clears the preview canvas and draws the current image at the top left.
	 */
	private void onTimer() {
		if(this.previewSprite!=null){
			// If no button is selected, the final branch selects Down and uses it, so the first
			// tick after loading shows the down animation.
			int direction=Sprite.DIRECTION_UP;
			// The Sprite direction numbers are the same as the combo items and the image path rows.
			if(this.buttonUp.isSelected()){
				direction=Sprite.DIRECTION_UP;
			}else if(this.buttonRight.isSelected()){
				direction=Sprite.DIRECTION_RIGHT;
			}else if(this.buttonLeft.isSelected()){
				direction=Sprite.DIRECTION_LEFT;
			}else if(this.buttonDown.isSelected()){
				direction=Sprite.DIRECTION_DOWN;
			}else{
				// Selecting the button here makes the choice visible and keeps it on later ticks.
				this.buttonDown.setSelected(true);
				direction=Sprite.DIRECTION_DOWN;
			}
			// move runs before the image check, so the sprite advances even on ticks when nothing
			// is drawn.
			previewSprite.move(direction);
			// A sprite with no current image is skipped, leaving the previous frame on screen.
			if(this.previewSprite.getCurrentImage()!=null){
				int spriteWidth = this.previewSprite.getCurrentImage().getWidth();
				int spriteHeight = this.previewSprite.getCurrentImage().getHeight();
				int maxWidth = this.panelPreviewImage.getWidth();
				int maxHeight = this.panelPreviewImage.getHeight();
				//clear
				Graphics2D g = (Graphics2D)this.panelPreviewImage.getGraphics();
				// Paints the background over the whole panel, erasing the last frame before the
				// new one is drawn.
				g.setColor(this.panelPreviewImage.getBackground());
				g.fillRect(0,0,maxWidth,maxHeight);
				g.dispose();
				//draw in the top left corner of the preview
				int x = 0;
				// The coordinates are reset to 0,0 on each tick, so the preview does not drift
				// however move changes the position.
				int y = 0;
				this.previewSprite.setX(x);
				this.previewSprite.setY(y);
				//actually draw
				this.previewSprite.draw();
			}
		}
	}

	/**
	 * Builds and shows the editor; the constructor already starts the preview timer and centers
	 * the window.
	 */
	public static void main(String args[]) {
		new SpriteEditorFrame().setVisible(true);
	}
}
