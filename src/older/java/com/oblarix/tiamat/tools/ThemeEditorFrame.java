/*
 * Builds a non-resizable Swing editor for a theme file made of four colors and two radio-button
 * images, with a live preview panel. The background colors of the four color buttons are the
 * edited color values, and the two image panels hold the chosen images; updatePreview reads both
 * and restyles the preview. Loading goes through XmlFormatter into a Theme whose colors and
 * absolute image paths are copied into those controls. Saving rebuilds a Theme from the controls,
 * with image paths resolved against the theme's directory. Save and the XML view stay disabled
 * until Save As or a successful load sets a file path.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.LaunchBrowser;
import com.oblarix.PathResolver;
import com.oblarix.fileFilter.XmlFileFilter;
import com.oblarix.serialization.XmlFormatter;
import com.oblarix.tiamat.graphics.ColorScheme;
import com.oblarix.tiamat.graphics.Theme;
import com.oblarix.ui.FileBrowsePanel;
import com.oblarix.ui.ImageBrowsePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * The Swing controls hold all of the frame's state and there are no separate model fields, so
 * reading a color means reading a button's background.
 */
public class ThemeEditorFrame extends JFrame{

	private JMenuBar menu;
	private JMenu menuFile;
		private JMenuItem menuItemNew;
		private JMenuItem menuItemOpen;
		private JMenuItem menuItemSave;
		private JMenuItem menuItemSaveAs;
		private JSeparator jSeparator1;
		private JMenuItem menuItemExit;
	private JMenu menuView;
		private JMenuItem menuViewXml;
	private JMenu menuHelp;
		private JMenuItem menuHelpHomepage;
	private JPanel panelMainContent;
		private JPanel panelLeft;
			private JPanel panelThemeFile;
			private JPanel panelColors;
				private JPanel panelColorsInner;
					private JPanel panelForeColorBackColor;
						private JLabel labelForeColor;
						private JButton buttonForeColor;
						private JLabel labelBackColor;
						private JButton buttonBackColor;
					private JPanel panelBorderColorBorderInsetColor;
						private JLabel labelBorderColor;
						private JButton buttonBorderColor;
						private JLabel labelBorderInsetColor;
						private JButton buttonBorderInsetColor;
			private JPanel panelRadioButtonImage;
			private JPanel panelRadioButtonSelectedImage;
		private JPanel panelRight;
			private JPanel panelPreview;
				private JPanel panelContent;
					private JLabel labelPreview1;
					private JRadioButton radioButtonPreview1;
					private JRadioButton radioButtonPreview2;
					private JRadioButton radioButtonPreview3;
	private JToolBar toolBar;
		private JButton buttonNew;
		private JButton buttonOpen;
		private JButton buttonSave;
		private JButton buttonSaveAs;
	
	/**
	 * Groups the three preview radio buttons so at most one is selected at a time, which lets the
	 * preview show the selected image on one button and the normal image on the other two.
	 */
	private ButtonGroup buttonGroupPreview;
	/**
	 * Package-visible and typed as ImageBrowsePanel, but addPanels fills both with subclasses
	 * whose onBrowseComplete calls back into updatePreview.
	 */
	ImageBrowsePanel imagePanelRadioButton;
	ImageBrowsePanel imagePanelRadioButtonSelected;
	/**
	 * Holds the current theme file path: saveTheme writes to it, the XML view opens it, and the
	 * Open action compares it before and after browsing.
	 */
	FileBrowsePanel browsePanelTheme;
	
	/**
	 * Order matters: initComponents creates the containers and menu items that addPanels fills and
	 * disables, pack must run before centerWindow so the real size is centered, and updatePreview
	 * paints the default colors once every control exists.
	 */
	public ThemeEditorFrame(){
		initComponents();
		addPanels();
		pack();
		centerWindow();
		updatePreview();
	}

	/**
	 * Same setup as the no-argument constructor, but it ends with loadTheme, which calls newTheme
	 * and so paints the default preview even if reading the file fails.
	 */
	public ThemeEditorFrame(String themePath){
		initComponents();
		addPanels();
		pack();
		centerWindow();
		loadTheme(themePath);
	}

	/**
	 * Centers using the packed size, so for a 1920x1080 screen and an 800x600 frame the location
	 * is ((1920-800)/2, (1080-600)/2) = (560, 240); a frame larger than the screen gets a negative
	 * offset.
	 */
	private void centerWindow(){
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle bounds=getBounds();
        setLocation((screenSize.width-bounds.width)/2,(screenSize.height-bounds.height)/2);
	}
	
	/**
	 * Adds the three browse panels into placeholder panels made by initComponents, so it must run
	 * after that method, and then disables the Save controls until a file is known.
	 */
	private void addPanels(){
		//theme file
		XmlFileFilter tf=new XmlFileFilter();
		this.browsePanelTheme=new FileBrowsePanel("Theme File",tf,false);
		this.panelThemeFile.add(this.browsePanelTheme);
		//radio button image
		this.imagePanelRadioButton=new RadioButtonImagePanel(this,"Radio Button Image");
		// Both image panels receive this frame, so finishing a browse in either one redraws the
		// preview immediately.
		this.panelRadioButtonImage.add(this.imagePanelRadioButton);
		//radio button selected image
		this.imagePanelRadioButtonSelected=new RadioButtonSelectedImagePanel(this,"Radio Button Selected Image");
		this.panelRadioButtonSelectedImage.add(this.imagePanelRadioButtonSelected);
		//clear interface
		disableSave();
	}
	
	/**
	 * Creates every control, then wires each toolbar button and menu item to a small handler that
	 * forwards to newTheme, loadTheme, saveTheme, saveThemeAs or browseColor, so a toolbar entry
	 * and the menu entry for the same command end in the same method.
	 */
	private void initComponents(){
		this.buttonGroupPreview=new ButtonGroup();
		this.toolBar=new JToolBar();
		this.buttonNew=new JButton();
		this.buttonOpen=new JButton();
		this.buttonSave=new JButton();
		this.buttonSaveAs=new JButton();
		this.panelMainContent=new JPanel();
		this.panelLeft=new JPanel();
		this.panelThemeFile=new JPanel();
		this.panelColors=new JPanel();
		this.panelColorsInner=new JPanel();
		this.panelForeColorBackColor=new JPanel();
		this.labelForeColor=new JLabel();
		this.buttonForeColor=new JButton();
		this.labelBackColor=new JLabel();
		this.buttonBackColor=new JButton();
		this.panelBorderColorBorderInsetColor=new JPanel();
		this.labelBorderColor=new JLabel();
		this.buttonBorderColor=new JButton();
		this.labelBorderInsetColor=new JLabel();
		this.buttonBorderInsetColor=new JButton();
		this.panelRadioButtonImage=new JPanel();
		this.panelRadioButtonSelectedImage=new JPanel();
		this.panelRight=new JPanel();
		this.panelPreview=new JPanel();
		this.panelContent=new JPanel();
		this.labelPreview1=new JLabel();
		this.radioButtonPreview1=new JRadioButton();
		this.radioButtonPreview2=new JRadioButton();
		this.radioButtonPreview3=new JRadioButton();
		this.menu=new JMenuBar();
		this.menuFile=new JMenu();
		this.menuItemNew=new JMenuItem();
		this.menuItemOpen=new JMenuItem();
		this.menuItemSave=new JMenuItem();
		this.menuItemSaveAs=new JMenuItem();
		this.jSeparator1=new JSeparator();
		this.menuItemExit=new JMenuItem();
		this.menuView=new JMenu();
		this.menuViewXml=new JMenuItem();
		this.menuHelp=new JMenu();
		this.menuHelpHomepage=new JMenuItem();
		
		setTitle("Tiamat Theme Editor");
		// Images are loaded from the classpath under the package's images folder, so they must be
		// packaged alongside the classes.
		setIconImage(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/icon.gif")).getImage());
		setResizable(false);
		// A title-bar close goes through ExitOnCloseAdapter to exitForm, which ends the process
		// rather than only hiding the frame.
		addWindowListener(new ExitOnCloseAdapter(this));
		this.toolBar.setFloatable(false);
		this.toolBar.setRollover(true);
		this.buttonNew.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/new.gif")));
		this.buttonNew.setToolTipText("Create a new Theme");
		this.buttonNew.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				buttonNewActionPerformed(evt);
			}
		});
		this.toolBar.add(this.buttonNew);
		this.buttonOpen.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/open.gif")));
		this.buttonOpen.setToolTipText("Open an existing Theme");
		this.buttonOpen.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				buttonOpenActionPerformed(evt);
			}
		});
		this.toolBar.add(this.buttonOpen);
		this.buttonSave.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save.gif")));
		this.buttonSave.setToolTipText("Save this Theme");
		// Save starts disabled because there is no file path yet, while Save As stays enabled
		// because it asks for a path first.
		this.buttonSave.setEnabled(false);
		this.buttonSave.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				buttonSaveActionPerformed(evt);
			}
		});
		this.toolBar.add(this.buttonSave);
		this.buttonSaveAs.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save_as.gif")));
		this.buttonSaveAs.setToolTipText("Save this Theme as");
		this.buttonSaveAs.setActionCommand("Save As");
		this.buttonSaveAs.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				buttonSaveAsActionPerformed(evt);
			}
		});
		this.toolBar.add(this.buttonSaveAs);
		getContentPane().add(this.toolBar,BorderLayout.NORTH);
		// The left column stacks the file, color and image controls vertically, and the right
		// column holds the preview.
		this.panelMainContent.setLayout(new BoxLayout(this.panelMainContent,BoxLayout.X_AXIS));
		//left panel (controls)
		this.panelLeft.setLayout(new BoxLayout(this.panelLeft,BoxLayout.Y_AXIS));
			//theme file
			this.panelThemeFile.setLayout(new GridLayout(1,0));
			this.panelLeft.add(this.panelThemeFile);
			//colors
			this.panelColors.setLayout(new BorderLayout());
			TitledBorder titleBorder1=new TitledBorder("Colors");
			this.panelColors.setBorder(titleBorder1);
			this.panelColorsInner.setLayout(new BoxLayout(this.panelColorsInner,BoxLayout.Y_AXIS));
				this.panelForeColorBackColor.setLayout(new FlowLayout(FlowLayout.LEFT));
					this.labelForeColor.setHorizontalAlignment(SwingConstants.RIGHT);
					this.labelForeColor.setText("Foreground Color:");
					this.labelForeColor.setMaximumSize(new Dimension(120, 15));
					this.labelForeColor.setMinimumSize(new Dimension(120, 15));
					this.labelForeColor.setPreferredSize(new Dimension(120, 15));
					this.panelForeColorBackColor.add(this.labelForeColor);
					// This background is the stored foreground color, not decoration:
					// updatePreview, saveTheme and browseColor all read it back from here. The
					// starting values give black text on white, with a white border and a black
					// inset.
					this.buttonForeColor.setBackground(new java.awt.Color(0, 0, 0));
					this.buttonForeColor.setMaximumSize(new Dimension(24, 24));
					this.buttonForeColor.setMinimumSize(new Dimension(24, 24));
					this.buttonForeColor.setPreferredSize(new Dimension(24, 24));
					this.buttonForeColor.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent evt){
							buttonForeColorActionPerformed(evt);
						}
					});
					this.panelForeColorBackColor.add(this.buttonForeColor);
					this.labelBackColor.setHorizontalAlignment(SwingConstants.RIGHT);
					this.labelBackColor.setText("Background Color:");
					this.labelBackColor.setMaximumSize(new Dimension(120, 15));
					this.labelBackColor.setMinimumSize(new Dimension(120, 15));
					this.labelBackColor.setPreferredSize(new Dimension(120, 15));
					this.panelForeColorBackColor.add(this.labelBackColor);
					this.buttonBackColor.setBackground(new java.awt.Color(255, 255, 255));
					this.buttonBackColor.setMaximumSize(new Dimension(24, 24));
					this.buttonBackColor.setMinimumSize(new Dimension(24, 24));
					this.buttonBackColor.setPreferredSize(new Dimension(24, 24));
					this.buttonBackColor.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent evt){
							buttonBackColorActionPerformed(evt);
						}
					});
					this.panelForeColorBackColor.add(this.buttonBackColor);
				this.panelColorsInner.add(this.panelForeColorBackColor);
				this.panelBorderColorBorderInsetColor.setLayout(new FlowLayout(FlowLayout.LEFT));
					this.labelBorderColor.setHorizontalAlignment(SwingConstants.RIGHT);
					this.labelBorderColor.setText("Border Color:");
					this.labelBorderColor.setMaximumSize(new Dimension(120, 15));
					this.labelBorderColor.setMinimumSize(new Dimension(120, 15));
					this.labelBorderColor.setPreferredSize(new Dimension(120, 15));
					this.panelBorderColorBorderInsetColor.add(this.labelBorderColor);
					this.buttonBorderColor.setBackground(new java.awt.Color(255, 255, 255));
					this.buttonBorderColor.setMaximumSize(new Dimension(24, 24));
					this.buttonBorderColor.setMinimumSize(new Dimension(24, 24));
					this.buttonBorderColor.setPreferredSize(new Dimension(24, 24));
					this.buttonBorderColor.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent evt){
							buttonBorderColorActionPerformed(evt);
						}
					});
					this.panelBorderColorBorderInsetColor.add(this.buttonBorderColor);
					this.labelBorderInsetColor.setHorizontalAlignment(SwingConstants.RIGHT);
					this.labelBorderInsetColor.setText("Border Inset Color:");
					this.labelBorderInsetColor.setMaximumSize(new Dimension(120, 15));
					this.labelBorderInsetColor.setMinimumSize(new Dimension(120, 15));
					this.labelBorderInsetColor.setPreferredSize(new Dimension(120, 15));
					this.panelBorderColorBorderInsetColor.add(this.labelBorderInsetColor);
					this.buttonBorderInsetColor.setBackground(new java.awt.Color(0, 0, 0));
					this.buttonBorderInsetColor.setMaximumSize(new Dimension(24, 24));
					this.buttonBorderInsetColor.setMinimumSize(new Dimension(24, 24));
					this.buttonBorderInsetColor.setPreferredSize(new Dimension(24, 24));
					this.buttonBorderInsetColor.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent evt){
							buttonBorderInsetColorActionPerformed(evt);
						}
					});
					this.panelBorderColorBorderInsetColor.add(this.buttonBorderInsetColor);
				this.panelColorsInner.add(this.panelBorderColorBorderInsetColor);
			this.panelColors.add(this.panelColorsInner,BorderLayout.CENTER);
			this.panelLeft.add(this.panelColors);
			//radio button image
			this.panelRadioButtonImage.setLayout(new GridLayout(1,0));
			this.panelLeft.add(this.panelRadioButtonImage);
			//radio button selected image
			this.panelRadioButtonSelectedImage.setLayout(new GridLayout(1,0));
			this.panelLeft.add(this.panelRadioButtonSelectedImage);
		this.panelMainContent.add(this.panelLeft);
		//right panel (preview)
		this.panelRight.setLayout(new GridLayout(1,0));
		this.panelPreview.setBorder(new TitledBorder("Preview"));
		this.panelContent.setLayout(new BoxLayout(this.panelContent,BoxLayout.Y_AXIS));
		this.labelPreview1.setText("Here is some text.");
		this.panelContent.add(this.labelPreview1);
		// One preview button starts selected, so the selected-state image shows alongside the
		// normal image on the other two.
		this.radioButtonPreview1.setSelected(true);
		this.radioButtonPreview1.setText("Preview radio button");
		this.buttonGroupPreview.add(this.radioButtonPreview1);
		this.panelContent.add(this.radioButtonPreview1);
		this.radioButtonPreview2.setText("Preview radio button");
		this.buttonGroupPreview.add(this.radioButtonPreview2);
		this.panelContent.add(this.radioButtonPreview2);
		this.radioButtonPreview3.setText("Preview radio button");
		this.buttonGroupPreview.add(this.radioButtonPreview3);
		this.panelContent.add(this.radioButtonPreview3);
		this.panelPreview.add(this.panelContent);
		this.panelRight.add(this.panelPreview);
		this.panelMainContent.add(this.panelRight);
		
		getContentPane().add(this.panelMainContent,BorderLayout.CENTER);
		//menu items
		this.menuFile.setMnemonic('F');
		this.menuFile.setText("File");
		this.menuItemNew.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/new.gif")));
		this.menuItemNew.setMnemonic('N');
		this.menuItemNew.setText("New");
		this.menuItemNew.setToolTipText("Create a new Theme");
		this.menuItemNew.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				menuItemNewActionPerformed(evt);
			}
		});
		this.menuFile.add(this.menuItemNew);
		this.menuItemOpen.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/open.gif")));
		this.menuItemOpen.setMnemonic('O');
		this.menuItemOpen.setText("Open..");
		this.menuItemOpen.setToolTipText("Open an existing Theme");
		this.menuItemOpen.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				menuItemOpenActionPerformed(evt);
			}
		});
		this.menuFile.add(this.menuItemOpen);
		this.menuItemSave.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save.gif")));
		this.menuItemSave.setMnemonic('S');
		this.menuItemSave.setText("Save");
		this.menuItemSave.setToolTipText("Save this Theme");
		// Mirrors the toolbar Save button, and disableSave and enableSave switch both of them
		// together with the XML view item.
		this.menuItemSave.setEnabled(false);
		this.menuItemSave.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				menuItemSaveActionPerformed(evt);
			}
		});
		this.menuFile.add(this.menuItemSave);
		this.menuItemSaveAs.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save_as.gif")));
		this.menuItemSaveAs.setMnemonic('A');
		this.menuItemSaveAs.setText("Save As..");
		this.menuItemSaveAs.setToolTipText("Save this Theme As..");
		this.menuItemSaveAs.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				menuItemSaveAsActionPerformed(evt);
			}
		});
		this.menuFile.add(this.menuItemSaveAs);
		this.menuFile.add(this.jSeparator1);
		this.menuItemExit.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/exit.gif")));
		this.menuItemExit.setMnemonic('X');
		this.menuItemExit.setText("Exit");
		this.menuItemExit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				menuItemExitActionPerformed(evt);
			}
		});
		this.menuFile.add(this.menuItemExit);
		this.menu.add(this.menuFile);
		this.menuView.setMnemonic('V');
		this.menuView.setText("View");
		this.menuViewXml.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/file.gif")));
		this.menuViewXml.setMnemonic('X');
		this.menuViewXml.setText("XML..");
		this.menuViewXml.setToolTipText("View XML file (read-only)");
		this.menuViewXml.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				menuViewXmlActionPerformed(evt);
			}
		});
		this.menuView.add(this.menuViewXml);
		this.menu.add(this.menuView);
		this.menuHelp.setMnemonic('H');
		this.menuHelp.setText("Help");
		this.menuHelpHomepage.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/icon.gif")));
		this.menuHelpHomepage.setMnemonic('T');
		this.menuHelpHomepage.setText("Tiamat Homepage..");
		this.menuHelpHomepage.setToolTipText("Go to the Tiamat Homepage");
		this.menuHelpHomepage.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				menuHelpHomepageActionPerformed(evt);
			}
		});
		this.menuHelp.add(this.menuHelpHomepage);
		this.menu.add(this.menuHelp);	
		setJMenuBar(this.menu);
		pack();
		
	}
	
	private void menuViewXmlActionPerformed(ActionEvent evt){
		String path="file:///"+this.browsePanelTheme.getFilePath();
		LaunchBrowser browser=new LaunchBrowser();
		String error=browser.launch(path);
		// A non-empty returned string is treated as an error message and shown, and an empty
		// string is taken as success.
		if(error.length()>0){
			JOptionPane.showMessageDialog(this,error,"Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	private void buttonSaveAsActionPerformed(ActionEvent evt){
		saveThemeAs();
	}

	private void buttonSaveActionPerformed(ActionEvent evt){
		saveTheme();
	}

	private void buttonOpenActionPerformed(ActionEvent evt){
		loadTheme();
	}

	private void buttonNewActionPerformed(ActionEvent evt){
		newTheme();
	}

	/**
	 * Hides the frame and then exits the process through the same onWindowClose that the
	 * window-close path uses.
	 */
	private void menuItemExitActionPerformed(java.awt.event.ActionEvent evt){
		this.setVisible(false);
		onWindowClose();
	}

	private void menuItemSaveAsActionPerformed(java.awt.event.ActionEvent evt){
		saveThemeAs();
	}

	private void menuItemSaveActionPerformed(java.awt.event.ActionEvent evt){
		saveTheme();
	}

	private void menuItemOpenActionPerformed(java.awt.event.ActionEvent evt){
		loadTheme();
	}

	private void menuItemNewActionPerformed(java.awt.event.ActionEvent evt){
		newTheme();
	}
	
	private void menuHelpHomepageActionPerformed(java.awt.event.ActionEvent evt){
		LaunchBrowser browser=new LaunchBrowser();
		String error=browser.launch("http://www.tiamat-app.example/tiamat.html");
		// Same error convention as the XML view: any non-empty message is shown in an error
		// dialog.
		if(error.length()>0){
			JOptionPane.showMessageDialog(this,error,"Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	private void buttonBorderInsetColorActionPerformed(ActionEvent evt){
		browseColor(this.buttonBorderInsetColor);
	}

	private void buttonBorderColorActionPerformed(ActionEvent evt){
		browseColor(this.buttonBorderColor);
	}

	private void buttonBackColorActionPerformed(ActionEvent evt){
		browseColor(this.buttonBackColor);
	}

	private void buttonForeColorActionPerformed(ActionEvent evt){
		browseColor(this.buttonForeColor);
	}

	/** Exit the Application */
	final void exitForm(WindowEvent evt){
		// Reached from ExitOnCloseAdapter.windowClosing; the event is not used and the call simply
		// ends the process.
		onWindowClose();
	}
	
	/**
	 * Exits the JVM with status 0, so nothing after this runs, and any prompt or cleanup step
	 * would have to come before this call.
	 */
	public void onWindowClose(){
		System.exit(0);
	}
		
	/**
	 * Save and View XML both need a known theme file path, so they are switched off together
	 * whenever that path is cleared.
	 */
	private void disableSave(){
		this.menuItemSave.setEnabled(false);
		this.menuViewXml.setEnabled(false);
		this.buttonSave.setEnabled(false);
	}
	
	/**
	 * Called only after Save As has chosen a path or a load has succeeded.
	 */
	private void enableSave(){
		this.menuItemSave.setEnabled(true);
		this.menuViewXml.setEnabled(true);
		this.buttonSave.setEnabled(true);
	}
	
	/**
	 * Uses the component's current background as the dialog's starting color and writes the choice
	 * back into that same background. showDialog returns null when the user cancels, and then
	 * neither the color nor the preview changes.
	 */
	private void browseColor(JComponent component){
		JColorChooser colorChooser=new JColorChooser();
		Color color=JColorChooser.showDialog(this,"Select a color",component.getBackground());
		if(color!=null){
			component.setBackground(color);
			updatePreview();
		}
	}
	
	
	/**
	 * Rebuilds the whole preview from the current controls, so it can be called at any time and
	 * after any single change.
	 */
	final void updatePreview(){
		//border and border inset colors
		LineBorder border=(LineBorder)BorderFactory.createLineBorder(this.buttonBorderColor.getBackground());
		LineBorder inset=(LineBorder)BorderFactory.createLineBorder(this.buttonBorderInsetColor.getBackground());
		// createCompoundBorder takes the outside border first, so the inset color draws the outer
		// one-pixel line and the border color draws the inner one.
		CompoundBorder compoundBorder=BorderFactory.createCompoundBorder(inset,border);
		this.panelContent.setBorder(compoundBorder);
		//foreground and background colors
		Color foregroundColor=this.buttonForeColor.getBackground();
		this.panelContent.setForeground(foregroundColor);
		Color backgroundColor=this.buttonBackColor.getBackground();
		this.panelContent.setBackground(backgroundColor);
		// Each child, the label and the three radio buttons, gets the same two colors explicitly
		// so the whole preview matches the panel.
		int count=this.panelContent.getComponentCount();
		for(int i=0;i<count;i++){
			Component component=this.panelContent.getComponent(i);
			component.setBackground(backgroundColor);
			component.setForeground(foregroundColor);
		}
		//radio button image
		BufferedImage radioButtonImage=this.imagePanelRadioButton.getImage();
		// A missing image leaves any icon already on the buttons untouched, which is why newTheme
		// clears the icons itself before calling here.
		if(radioButtonImage!=null){
			ImageIcon icon=new ImageIcon(radioButtonImage);
			this.radioButtonPreview1.setIcon(icon);
			this.radioButtonPreview2.setIcon(icon);
			this.radioButtonPreview3.setIcon(icon);
		}
		//radio button selected image
		BufferedImage radioButtonSelectedImage=this.imagePanelRadioButtonSelected.getImage();
		if(radioButtonSelectedImage!=null){
			ImageIcon icon=new ImageIcon(radioButtonSelectedImage);
			this.radioButtonPreview1.setSelectedIcon(icon);
			this.radioButtonPreview2.setSelectedIcon(icon);
			this.radioButtonPreview3.setSelectedIcon(icon);
		}
	}
	
	/**
	 * Resets the editor to an unnamed, empty theme: images and preview icons cleared, a white
	 * background, black border, white inset and black foreground, the file path cleared and Save
	 * disabled.
	 */
	private void newTheme(){
		//clear images
		this.imagePanelRadioButton.clear();
		this.imagePanelRadioButtonSelected.clear();
		// Cleared directly because updatePreview sets icons only when an image exists and would
		// otherwise keep the old ones.
		this.radioButtonPreview1.setIcon(null);
		this.radioButtonPreview1.setSelectedIcon(null);
		this.radioButtonPreview2.setIcon(null);
		this.radioButtonPreview2.setSelectedIcon(null);
		this.radioButtonPreview3.setIcon(null);
		this.radioButtonPreview3.setSelectedIcon(null);
		//reset colors
		this.buttonBackColor.setBackground(Color.WHITE);
		this.buttonBorderColor.setBackground(Color.BLACK);
		this.buttonBorderInsetColor.setBackground(Color.WHITE);
		this.buttonForeColor.setBackground(Color.BLACK);
		//clear file path
		this.browsePanelTheme.clear();
		disableSave();
		updatePreview();
	}
	
	/**
	 * Builds a fresh Theme from the current controls and writes it as XML to the path in the theme
	 * file panel. Errors are reported in a dialog and on the console and leave the editor state
	 * unchanged.
	 */
	private void saveTheme(){
		//get file name
		String filePath=this.browsePanelTheme.getFilePath();
		String themeDirectory=this.browsePanelTheme.getDirectory();
		//get colors
		ColorScheme scheme=new ColorScheme(this.buttonForeColor.getBackground(),this.buttonBackColor.getBackground(),
				this.buttonBorderColor.getBackground(),this.buttonBorderInsetColor.getBackground());
		//get theme
		Theme theme=new Theme();
		// The directory taken from the file panel is given to the Theme and also used as the base
		// for both image paths below.
		theme.setAbsoluteDir(themeDirectory);
		theme.setColorScheme(scheme);
		//get radio button image
		String path=this.imagePanelRadioButton.getImagePath();
		// An image path is written only when that panel has an image; otherwise the Theme's setter
		// for it is never called.
		if(path!=null){
			path=PathResolver.getRelativePath(themeDirectory,path);
			theme.setRadioButtonImagePath(path);
		}
		path=this.imagePanelRadioButtonSelected.getImagePath();
		if(path!=null){
			path=PathResolver.getRelativePath(themeDirectory,path);
			theme.setRadioButtonSelectedImagePath(path);
		}
		//save it!
		XmlFormatter formatter=new XmlFormatter();
		// Any exception from saveTo is caught here and not rethrown; its message is appended to a
		// fixed prefix in the dialog.
		try{
			formatter.saveTo(theme,filePath);
		}
		catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,"Error saving theme:"+e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Lets the user pick a file and reloads only when the chosen path differs from the current
	 * one, so cancelling the dialog or picking the same file again leaves the editor as it is.
	 */
	private void loadTheme(){
		// The path is read before browse because browse may replace it in the same panel.
		String oldPath=new String(this.browsePanelTheme.getFilePath());
		if(this.browsePanelTheme.browse()){
			String newPath=new String(this.browsePanelTheme.getFilePath());
			if(!oldPath.equals(newPath)){
				loadTheme(newPath);
			}
		}
	}

	/**
	 * Asks for a target path and, only if one is chosen, writes the theme there and turns on Save
	 * and View XML for later saves to the same file.
	 */
	private void saveThemeAs(){
		if(this.browsePanelTheme.browse()){
			saveTheme();
			enableSave();
		}
	}
	
	/**
	 * Starts from newTheme so nothing from the previous theme survives; for example, an old image
	 * stays cleared when the new file has no image path. On failure the editor is left in that
	 * reset state, with Save disabled and no file path.
	 */
	public void loadTheme(String filePath){
		newTheme();
		//load it!
		XmlFormatter formatter=new XmlFormatter();
		try{
			// The loaded object is cast to Theme, so a file holding any other type raises
			// ClassCastException and ends in the error dialog below.
			Theme theme=(Theme)formatter.loadFrom(filePath);
			//colors
			ColorScheme colorScheme=theme.getColorScheme();
			this.buttonBackColor.setBackground(colorScheme.getBackColor());
			this.buttonBorderColor.setBackground(colorScheme.getBorderColor());
			this.buttonBorderInsetColor.setBackground(colorScheme.getBorderInsetColor());
			this.buttonForeColor.setBackground(colorScheme.getForeColor());
			//radio button image
			String path=theme.getRadioButtonImagePathAbsolute();
			// The absolute-path getters are used here, and a null path leaves that image panel as
			// newTheme cleared it.
			if(path!=null)this.imagePanelRadioButton.setImage(path);
			//radio button selected image
			path=theme.getRadioButtonSelectedImagePathAbsolute();
			if(path!=null)this.imagePanelRadioButtonSelected.setImage(path);
			// Save is enabled and the path restored only after every field has loaded, because
			// newTheme cleared both at the start.
			enableSave();
			this.browsePanelTheme.setFilePath(filePath);
			updatePreview();
		}
		catch(Exception e){
			// Any failure, whether reading, casting or a missing color scheme, lands here.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,"Error loading theme:"+e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	/** @param args the command line arguments */
	public static void main(String args[]){ 
		// Starts the editor with a blank theme, and show() makes the frame visible.
		new ThemeEditorFrame().show();
	}
		
}
