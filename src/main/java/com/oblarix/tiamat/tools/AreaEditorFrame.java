/*
 * Builds the Swing window for editing an area: a file field above a character list and a layer
 * list, driven by a toolbar and menus. Loading parses an XML file into an Area and copies its
 * character paths and layers into the two lists; saving builds a new Area from the lists and
 * writes it to the path held by the file panel. That path is the shared state: Save and View XML
 * are enabled after a successful load or Save As and disabled by New. Closing and Exit both go
 * through onWindowClose, which subclasses may override.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.LaunchBrowser;
import com.oblarix.fileFilter.XmlFileFilter;
import com.oblarix.serialization.XmlFormatter;
import com.oblarix.tiamat.Area;
import com.oblarix.tiamat.graphics.Layer;
import com.oblarix.ui.FileBrowsePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

/**
 * The GUI for the area editor.
 */
public class AreaEditorFrame extends JFrame
	{
	/**
	 * Holds the current area file path; saving writes there and View XML opens it, so it is the
	 * one piece of state the save and view actions share.
	 */
	private FileBrowsePanel browsePanel;
	/**
	 * The character list and layer list panels are created in addPanels, not initComponents, so
	 * they are null until the constructor has run addPanels.
	 */
	private CharacterListPanel characterListPanel;
	private LayerListPanel layerListPanel;
        private JButton buttonNew;
        private JButton buttonOpen;
        private JButton buttonSave;
        private JButton buttonSaveAs;
        private JSeparator jSeparator1;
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
        private JPanel panelAreaFile;
        private JPanel panelCharacterList;
        private JPanel panelCharacterListLayerList;
        private JPanel panelContent;
        private JPanel panelLayerList;
        private JToolBar toolBar;

	//constructors
	/**
	 * Constructor
	 * Launches Area Editor with a blank project
	 */
	public AreaEditorFrame()
		{
		// Order matters: initComponents creates the empty container panels that addPanels fills,
		// and centerWindow needs the final packed size that addPanels produces.
		super();
		initComponents();
		this.addPanels();
		this.centerWindow();
		}
	
	/**
	 * Constructor
	 * Launches Area Editor with the given Area
	 */
	public AreaEditorFrame(String areaFilePath)
		{
		// Same setup as the no-argument constructor, then loads the given file; Save and View XML
		// are enabled only if the load succeeds, otherwise loadArea has shown an error and they
		// stay disabled from addPanels.
		super();
		initComponents();
		this.addPanels();
		this.centerWindow();
		//load file
		if(this.loadArea(areaFilePath)){this.enableSave();}
		}

	//private methods
	
	private void centerWindow()
		{
		//Center the window
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		// Uses the frame bounds after packing; for example a 1920x1080 screen and a 600x400 frame
		// give a location of (660, 340), centring the window.
		Rectangle frameSize=this.getBounds();
		this.setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);
		}
	
	private void addPanels()
		{
		// The file panel is given a single XML filter, and each custom panel goes into the
		// matching empty container built by initComponents.
		FileFilter[] filters=new FileFilter[]{new XmlFileFilter()};
		browsePanel=new FileBrowsePanel("Area File",filters,false);
		panelAreaFile.add(browsePanel);		
		characterListPanel=new CharacterListPanel();
		panelCharacterList.add(characterListPanel);
		layerListPanel=new LayerListPanel();
		panelLayerList.add(layerListPanel);
		// Packs again because the added panels change the preferred size, and disables save
		// afterwards since the save controls only exist once initComponents has run.
		this.pack();
		//disable save buttons on startup
		this.disableSave();
		}
	
        private void initComponents()//GEN-BEGIN:initComponents
        {
                // Creates every widget first, then configures the frame, arranges panels, toolbar
                // and menus, and packs; addPanels later fills panelAreaFile, panelCharacterList
                // and panelLayerList.
                panelContent = new JPanel();
                panelAreaFile = new JPanel();
                panelCharacterListLayerList = new JPanel();
                panelCharacterList = new JPanel();
                panelLayerList = new JPanel();
                toolBar = new JToolBar();
                buttonNew = new JButton();
                buttonOpen = new JButton();
                buttonSave = new JButton();
                buttonSaveAs = new JButton();
                menu = new JMenuBar();
                menuFile = new JMenu();
                menuFileNew = new JMenuItem();
                menuFileOpen = new JMenuItem();
                menuFileSave = new JMenuItem();
                menuFileSaveAs = new JMenuItem();
                jSeparator1 = new JSeparator();
                menuFileExit = new JMenuItem();
                menuView = new JMenu();
                menuViewXml = new JMenuItem();
                menuHelp = new JMenu();
                menuHelpHomepage = new JMenuItem();

                setTitle("Tiamat Area Editor");
                setIconImage(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/icon.gif")).getImage());
                // The frame is fixed-size, so its layout is whatever pack computes from the
                // panels' preferred sizes.
                setResizable(false);
                // Window closing is routed through exitForm to onWindowClose, so a subclass
                // override decides what closing the window does.
                addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent evt) {
                                exitForm(evt);
                        }
                });

                // Content is stacked vertically: the file panel on top, then a row holding the
                // character list beside the layer list.
                panelContent.setLayout(new BoxLayout(panelContent, BoxLayout.Y_AXIS));

                panelAreaFile.setLayout(new BorderLayout());

                panelContent.add(panelAreaFile);

                panelCharacterListLayerList.setLayout(new BoxLayout(panelCharacterListLayerList, BoxLayout.X_AXIS));

                panelCharacterListLayerList.add(panelCharacterList);

                panelCharacterListLayerList.add(panelLayerList);

                panelContent.add(panelCharacterListLayerList);

                getContentPane().add(panelContent, BorderLayout.CENTER);

                // Toolbar buttons and File menu items call the same private actions, so behaviour
                // changes belong in those shared methods, not in the listeners.
                toolBar.setFloatable(false);
                toolBar.setRollover(true);
                buttonNew.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/new.gif")));
                buttonNew.setToolTipText("Create a new Area");
                buttonNew.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                buttonNewActionPerformed(evt);
                        }
                });

                toolBar.add(buttonNew);

                buttonOpen.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/open.gif")));
                buttonOpen.setToolTipText("Open a saved Area");
                buttonOpen.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                buttonOpenActionPerformed(evt);
                        }
                });

                toolBar.add(buttonOpen);

                buttonSave.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save.gif")));
                buttonSave.setToolTipText("Save this Area");
                buttonSave.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                buttonSaveActionPerformed(evt);
                        }
                });

                toolBar.add(buttonSave);

                buttonSaveAs.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save_as.gif")));
                buttonSaveAs.setToolTipText("Save this Area as");
                buttonSaveAs.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                buttonSaveAsActionPerformed(evt);
                        }
                });

                toolBar.add(buttonSaveAs);

                getContentPane().add(toolBar, BorderLayout.NORTH);

                menuFile.setMnemonic('F');
                menuFile.setText("File");
                menuFileNew.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/new.gif")));
                menuFileNew.setMnemonic('N');
                menuFileNew.setText("New");
                menuFileNew.setToolTipText("Create a new Area");
                menuFileNew.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                menuFileNewActionPerformed(evt);
                        }
                });

                menuFile.add(menuFileNew);

                menuFileOpen.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/open.gif")));
                menuFileOpen.setMnemonic('O');
                menuFileOpen.setText("Open..");
                menuFileOpen.setToolTipText("Open a saved Area");
                menuFileOpen.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                menuFileOpenActionPerformed(evt);
                        }
                });

                menuFile.add(menuFileOpen);

                menuFileSave.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save.gif")));
                menuFileSave.setMnemonic('S');
                menuFileSave.setText("Save");
                menuFileSave.setToolTipText("Save this Area");
                menuFileSave.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                menuFileSaveActionPerformed(evt);
                        }
                });

                menuFile.add(menuFileSave);

                menuFileSaveAs.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/save_as.gif")));
                menuFileSaveAs.setMnemonic('A');
                menuFileSaveAs.setText("Save As..");
                menuFileSaveAs.setToolTipText("Save this Area as");
                menuFileSaveAs.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                menuFileSaveAsActionPerformed(evt);
                        }
                });

                menuFile.add(menuFileSaveAs);

                menuFile.add(jSeparator1);

                menuFileExit.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/exit.gif")));
                menuFileExit.setMnemonic('X');
                menuFileExit.setText("Exit");
                menuFileExit.setToolTipText("Exit this program");
                menuFileExit.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                menuFileExitActionPerformed(evt);
                        }
                });

                menuFile.add(menuFileExit);

                menu.add(menuFile);

                menuView.setMnemonic('V');
                menuView.setText("View");
                menuViewXml.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/file.gif")));
                // X is also the Exit mnemonic, but the two items sit in different menus, so they
                // do not clash.
                menuViewXml.setMnemonic('X');
                menuViewXml.setText("XML..");
                menuViewXml.setToolTipText("View XML file (read-only)");
                menuViewXml.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                menuViewXmlActionPerformed(evt);
                        }
                });

                menuView.add(menuViewXml);

                menu.add(menuView);

                menuHelp.setMnemonic('H');
                menuHelp.setText("Help");
                menuHelpHomepage.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/icon.gif")));
                menuHelpHomepage.setMnemonic('T');
                menuHelpHomepage.setText("Tiamat Homepage..");
                menuHelpHomepage.setToolTipText("Go to the Tiamat Homepage");
                menuHelpHomepage.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                menuHelpHomepageActionPerformed(evt);
                        }
                });

                menuHelp.add(menuHelpHomepage);

                menu.add(menuHelp);

                setJMenuBar(menu);

                pack();
        }//GEN-END:initComponents

    private void menuViewXmlActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuViewXmlActionPerformed
        {//GEN-HEADEREND:event_menuViewXmlActionPerformed        
	// Prefixes the file panel's path to form a file URL for the browser; this item is enabled only
	// alongside Save, so a path is normally set when it runs.
	String url="file:///"+browsePanel.getFilePath();
	LaunchBrowser launcher=new LaunchBrowser();
	// LaunchBrowser reports failure as a message string; an empty result counts as success and
	// anything else is shown in an error dialog.
	String error=launcher.launch(url);
	if(error.length()>0)
		{
		JOptionPane.showMessageDialog(this,error,"Error",JOptionPane.ERROR_MESSAGE);
		}
    }//GEN-LAST:event_menuViewXmlActionPerformed

    private void menuHelpHomepageActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuHelpHomepageActionPerformed
        {//GEN-HEADEREND:event_menuHelpHomepageActionPerformed
	// Same launch and error handling as View XML, but with the fixed homepage address.
	String url="http://www.game-tools.example/tiamat.html";
	LaunchBrowser launcher=new LaunchBrowser();
	String error=launcher.launch(url);
	if(error.length()>0)
		{
		JOptionPane.showMessageDialog(this,error,"Error",JOptionPane.ERROR_MESSAGE);
		}
    }//GEN-LAST:event_menuHelpHomepageActionPerformed

    private void buttonSaveAsActionPerformed(ActionEvent evt)//GEN-FIRST:event_buttonSaveAsActionPerformed
        {//GEN-HEADEREND:event_buttonSaveAsActionPerformed
	saveAreaAs();
    }//GEN-LAST:event_buttonSaveAsActionPerformed

    private void menuFileSaveAsActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuFileSaveAsActionPerformed
        {//GEN-HEADEREND:event_menuFileSaveAsActionPerformed
	saveAreaAs();
    }//GEN-LAST:event_menuFileSaveAsActionPerformed

    private void buttonSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_buttonSaveActionPerformed
        {//GEN-HEADEREND:event_buttonSaveActionPerformed
	this.saveArea();
    }//GEN-LAST:event_buttonSaveActionPerformed

    private void buttonOpenActionPerformed(ActionEvent evt)//GEN-FIRST:event_buttonOpenActionPerformed
        {//GEN-HEADEREND:event_buttonOpenActionPerformed
	this.openArea();
    }//GEN-LAST:event_buttonOpenActionPerformed

    private void buttonNewActionPerformed(ActionEvent evt)//GEN-FIRST:event_buttonNewActionPerformed
        {//GEN-HEADEREND:event_buttonNewActionPerformed
	// New clears the file path first so a later Save has no target; Save stays disabled until Save
	// As picks a path.
	browsePanel.clear();
	this.newArea();
    }//GEN-LAST:event_buttonNewActionPerformed

    private void menuFileExitActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuFileExitActionPerformed
        {//GEN-HEADEREND:event_menuFileExitActionPerformed
	// Hides the frame before delegating, so the window disappears even if an override of
	// onWindowClose does not exit.
	this.setVisible(false);
	this.onWindowClose();
    }//GEN-LAST:event_menuFileExitActionPerformed

    private void menuFileSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuFileSaveActionPerformed
        {//GEN-HEADEREND:event_menuFileSaveActionPerformed
	this.saveArea();
    }//GEN-LAST:event_menuFileSaveActionPerformed

    private void menuFileOpenActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuFileOpenActionPerformed
        {//GEN-HEADEREND:event_menuFileOpenActionPerformed        
	this.openArea();
    }//GEN-LAST:event_menuFileOpenActionPerformed

    private void menuFileNewActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuFileNewActionPerformed
        {//GEN-HEADEREND:event_menuFileNewActionPerformed        
	browsePanel.clear();
	this.newArea();
    }//GEN-LAST:event_menuFileNewActionPerformed

        /** Exit the Application */
        final void exitForm(WindowEvent evt)//GEN-FIRST:event_exitForm
                {
                // Delegates closing to onWindowClose; with the default implementation the process
                // exits here.
                this.onWindowClose();
        }//GEN-LAST:event_exitForm

	private void newArea()
		{
		// Clears only the two lists and the save controls; the file path is left to the caller,
		// which either clears it (New) or sets it right after (loadArea).
		characterListPanel.clear();
		layerListPanel.clear();
		this.disableSave();
		}
	
	private boolean openArea()
		{
		boolean flagOK=true;
		// Remembered so that a failed load can put the field back to the file whose content is
		// still displayed.
		String originalPath=browsePanel.getFilePath();
		// When browse returns false nothing is loaded, flagOK stays true and Save stays as it was.
		if(browsePanel.browse())
			{
			// A successful load enables Save; a failed one has already shown an error, and Save
			// keeps its previous state.
			flagOK=this.loadArea(browsePanel.getFilePath());
			if(!flagOK)
				{
				//reset to original file path
				browsePanel.setFilePath(originalPath);
				}
			if(flagOK==true)
				{
				this.enableSave();
				}
			}
		return flagOK;
		}
	
	private boolean loadArea(String filePath)
		{
		boolean flagOK=true;
		try
			{
			XmlFormatter formatter=new XmlFormatter();
			// Parsing and the cast happen before anything is cleared, so a file that fails to load
			// or is not an Area leaves the current lists untouched, and openArea restores the
			// path.
			Area area=(Area)formatter.loadFrom(filePath);
			//everything loaded ok - clear the panels and set the file path
			this.newArea();
			browsePanel.setFilePath(filePath);
			//load character list
			String[] allCharacterPaths=area.getCharacterPaths();
			// Null arrays from the Area are treated as empty, adding nothing.
			if(allCharacterPaths!=null)
				{
				for(String s:allCharacterPaths)
					{
					characterListPanel.addCharacter(s);
					}
				}
			//load layers
			Layer[] allLayers=area.getLayers();
			if(allLayers!=null)
				{
				for(Layer l:allLayers)
					{
					layerListPanel.addLayer(l);
					}
				}
			}
		catch(Exception ex)
			{
			// Any exception, including a failed cast, is reported in a dialog and turns into a
			// false return rather than propagating.
			flagOK=false;
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this,"Error loading Area: "+ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
			}
		return flagOK;
		}
	
	private void saveAreaAs()
		{
		//browse for the file name
		if(browsePanel.browse())
			{
			//save the area and enable buttons
			this.saveArea();
			// Runs only when browse returns true; Save is then enabled whether or not the write
			// succeeded, since saveArea reports errors through its own dialog and returns nothing.
			this.enableSave();
			}
		}
	
	private void saveArea()
		{
		String filePath=browsePanel.getFilePath();
		XmlFormatter formatter=new XmlFormatter();
		// An empty or null path means no file has been chosen yet, and the method then does
		// nothing, without a message.
		if(filePath!=null && filePath.length()>0)
			{
			// Builds a fresh Area from the panels each time, so the saved file reflects exactly
			// the lists' current contents; the directory comes from the browse panel and is set
			// before characters and layers are added.
			Area area=new Area();
			area.setAbsoluteDir(browsePanel.getDirectory());
			//add all characters
			String[] allCharacterPaths=characterListPanel.getAllCharacterPaths();
			if(allCharacterPaths!=null)
				{
				for(String s:allCharacterPaths)
					{
					// Each character path is added with the shared formatter, the same instance
					// that later writes the file.
					area.addCharacter(s,formatter);
					}
				}
			//add all layers
			Layer[] allLayers=layerListPanel.getAllLayers();
			if(allLayers!=null)
				{
				for(Layer l:allLayers)
					{
					area.addLayer(l);
					}
				}
			//write the area to XML
			try
				{
				// Write errors are caught here and shown in a dialog; callers cannot tell whether
				// the save succeeded.
				formatter.saveTo(area,filePath);
				}
			catch(Exception ex)
				{
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this,"Error saving Area: "+ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	
	/**
	 * Disables all save menu items and buttons.
	 */
	private void disableSave()
		{
		// Touches only Save, View XML and the Save toolbar button; Save As stays enabled
		// throughout so a new area can always be given a path.
		this.menuFileSave.setEnabled(false);
		this.menuViewXml.setEnabled(false);
		this.buttonSave.setEnabled(false);
		}
			
	/**
	 * Enables all save menu items and buttons.
	 */
	private void enableSave()
		{
		// Called after a successful load (from the constructor or Open) or after Save As, the
		// points where the file panel holds a path the save methods can use.
		this.menuFileSave.setEnabled(true);
		this.menuViewXml.setEnabled(true);
		this.buttonSave.setEnabled(true);
		}

	/**
	 * This method is called by the <code>windowClosing</code> event handler.
	 * By default it exits the program - override as desired.
	 */
	public void onWindowClose()
		{
		// AreaEditor overrides this to call its own exitHandler; both Exit and the window-closing
		// handler end up here.
		System.exit(0);
		}
	
	public static void main(String args[])
		{
		// Runs the frame directly with a blank area and the default exit-on-close behaviour,
		// without the AreaEditor wrapper.
		new AreaEditorFrame().setVisible(true);
		}
	}
