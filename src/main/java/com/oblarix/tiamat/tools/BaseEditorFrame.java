package com.oblarix.tiamat.tools;

import com.oblarix.LaunchBrowser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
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

/**
 * The window shared by the document editors: toolbar, File/View/Help menus, a recent files
 * list kept across runs, and panelContent in the centre for the subclass to fill.
 */
public abstract class BaseEditorFrame extends JFrame
	{
	private static final int MAX_RECENT_FILES=5;
	private static final String homepageLink="http://www.tiamat-home.example/tiamat.html";
	// what the toolbar buttons and menu items do
	private static final int ACTION_NEW=0;
	private static final int ACTION_OPEN=1;
	private static final int ACTION_SAVE=2;
	private static final int ACTION_SAVE_AS=3;
	private static final int ACTION_EXIT=4;
	private static final int ACTION_VIEW_XML=5;
	private static final int ACTION_HOMEPAGE=6;

	/** The editor's own controls go here; initComponents fills it. */
	protected JPanel panelContent;
	private String documentType;
	private Preferences preferences;
	private ArrayList<String> recentFiles;
	private JButton buttonSave;
	private JMenu menuFile;
	private JMenuItem menuItemNew;
	private JMenuItem menuItemOpen;
	private JMenuItem menuItemSave;
	private JMenuItem menuItemSaveAs;
	private JMenuItem menuItemExit;
	private JMenuItem menuViewXml;

	/**
	 * @param documentType the kind of document edited, such as "Character"; it names the window,
	 * the tooltips and the recent files list
	 */
	public BaseEditorFrame(String documentType)
		{
		super();
		this.documentType=documentType;
		this.preferences=Preferences.userNodeForPackage(BaseEditorFrame.class).node(documentType);
		this.recentFiles=new ArrayList<String>();
		for(int i=0;i<MAX_RECENT_FILES;i++)
			{
			String path=this.preferences.get("recent"+i,null);
			if(path!=null){this.recentFiles.add(path);}
			}
		this.buildFrame();
		// The subclass packs, and centring needs the packed size.
		this.initComponents();
		this.centerWindow();
		}

	private void centerWindow()
		{
		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r=this.getBounds();
		this.setLocation((d.width-r.width)/2,(d.height-r.height)/2);
		}

	private void buildFrame()
		{
		this.setTitle("Tiamat "+this.documentType+" Editor");
		this.setIconImage(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/icon.gif")).getImage());
		this.setResizable(false);
		this.addWindowListener(new WindowAdapter()
			{
			public void windowClosing(WindowEvent evt)
				{exitForm(evt);}
			});
		this.panelContent=new JPanel();
		this.getContentPane().add(this.panelContent,BorderLayout.CENTER);
		//toolbar
		JToolBar toolBar=new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.add(this.action(new JButton(),"new.gif","Create a new "+this.documentType,ACTION_NEW));
		toolBar.add(this.action(new JButton(),"open.gif","Open an existing "+this.documentType,ACTION_OPEN));
		this.buttonSave=(JButton)this.action(new JButton(),"save.gif","Save this "+this.documentType,ACTION_SAVE);
		toolBar.add(this.buttonSave);
		toolBar.add(this.action(new JButton(),"save_as.gif","Save this "+this.documentType+" as",ACTION_SAVE_AS));
		this.getContentPane().add(toolBar,BorderLayout.NORTH);
		//menus
		JMenuBar menu=new JMenuBar();
		this.menuFile=new JMenu("File");
		this.menuFile.setMnemonic('F');
		this.menuItemNew=this.menuItem("New",'N',"new.gif","Create a new "+this.documentType,ACTION_NEW);
		this.menuItemOpen=this.menuItem("Open..",'O',"open.gif","Open an existing "+this.documentType,ACTION_OPEN);
		this.menuItemSave=this.menuItem("Save",'S',"save.gif","Save this "+this.documentType,ACTION_SAVE);
		this.menuItemSaveAs=this.menuItem("Save As..",'A',"save_as.gif","Save this "+this.documentType+" As..",ACTION_SAVE_AS);
		this.menuItemExit=this.menuItem("Exit",'X',"exit.gif",null,ACTION_EXIT);
		this.buildFileMenu();
		menu.add(this.menuFile);
		JMenu menuView=new JMenu("View");
		menuView.setMnemonic('V');
		this.menuViewXml=this.menuItem("XML..",'X',"file.gif","View XML file (read-only)",ACTION_VIEW_XML);
		menuView.add(this.menuViewXml);
		menu.add(menuView);
		JMenu menuHelp=new JMenu("Help");
		menuHelp.setMnemonic('H');
		menuHelp.add(this.menuItem("Tiamat Homepage..",'T',"icon.gif","Go to the Tiamat Homepage",ACTION_HOMEPAGE));
		menu.add(menuHelp);
		this.setJMenuBar(menu);
		}

	/**
	 * New, Open.., Save, Save As.., the recent files (newest first), Exit.
	 */
	private void buildFileMenu()
		{
		this.menuFile.removeAll();
		this.menuFile.add(this.menuItemNew);
		this.menuFile.add(this.menuItemOpen);
		this.menuFile.add(this.menuItemSave);
		this.menuFile.add(this.menuItemSaveAs);
		this.menuFile.add(new JSeparator());
		for(int i=0;i<this.recentFiles.size();i++)
			{
			final String path=this.recentFiles.get(i);
			JMenuItem item=new JMenuItem((i+1)+" "+path);
			item.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent evt)
					{onRecentFile(path);}
				});
			this.menuFile.add(item);
			}
		if(this.recentFiles.size()>0){this.menuFile.add(new JSeparator());}
		this.menuFile.add(this.menuItemExit);
		}

	private JMenuItem menuItem(String text,char mnemonic,String icon,String toolTip,int action)
		{
		JMenuItem item=(JMenuItem)this.action(new JMenuItem(text),icon,toolTip,action);
		item.setMnemonic(mnemonic);
		return(item);
		}

	/** Gives a toolbar button or menu item its icon and tooltip and runs the action on a click. */
	private AbstractButton action(AbstractButton button,String icon,String toolTip,final int action)
		{
		button.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/tools/images/"+icon)));
		button.setToolTipText(toolTip);
		button.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{runAction(action);}
			});
		return(button);
		}

	private void runAction(int action)
		{
		switch(action)
			{
			case ACTION_NEW: this.onNew(); break;
			case ACTION_OPEN: this.onOpen(); break;
			case ACTION_SAVE: this.onSave(); break;
			case ACTION_SAVE_AS: this.onSaveAs(); break;
			case ACTION_VIEW_XML: this.onViewXml(); break;
			case ACTION_HOMEPAGE: this.viewXml(homepageLink); break;
			default:
				// Exit: the window is hidden first, so a subclass whose onWindowClose does not
				// exit leaves no visible frame behind.
				this.setVisible(false);
				this.exitForm(null);
			}
		}

	/** Lays out panelContent and packs the frame. */
	protected abstract void initComponents();
	protected abstract void onNew();
	protected abstract void onOpen();
	protected abstract void onSave();
	protected abstract void onSaveAs();
	protected abstract void onViewXml();
	/** Opens the file chosen from the recent files list. */
	protected abstract void onRecentFile(String filePath);

	/**
	 * Opens url in the browser; a launch error is shown in a dialog.
	 */
	protected void viewXml(String url)
		{
		String errorMessage=(new LaunchBrowser()).launch(url);
		if(errorMessage.length()>0)
			{JOptionPane.showMessageDialog(this,errorMessage,"Error",JOptionPane.ERROR_MESSAGE);}
		}

	/**
	 * Puts filePath at the top of the recent files list, without repeats and with at most
	 * MAX_RECENT_FILES entries, and stores the list for the next run.
	 */
	protected void addRecentFile(String filePath)
		{
		this.recentFiles.remove(filePath);
		this.recentFiles.add(0,filePath);
		while(this.recentFiles.size()>MAX_RECENT_FILES){this.recentFiles.remove(MAX_RECENT_FILES);}
		for(int i=0;i<MAX_RECENT_FILES;i++)
			{
			if(i<this.recentFiles.size()){this.preferences.put("recent"+i,this.recentFiles.get(i));}
			else{this.preferences.remove("recent"+i);}
			}
		this.buildFileMenu();
		}

	/** Prevent the user from saving the current document; View XML needs a saved file too. */
	protected void disableSave()
		{
		this.menuItemSave.setEnabled(false);
		this.menuViewXml.setEnabled(false);
		this.buttonSave.setEnabled(false);
		}

	/** Allow the user to save the current document */
	protected void enableSave()
		{
		this.menuItemSave.setEnabled(true);
		this.menuViewXml.setEnabled(true);
		this.buttonSave.setEnabled(true);
		}

	/** Exit the Application */
	final void exitForm(WindowEvent evt)
		{
		this.onWindowClose();
		}

	/**
	 * Called when the window is closed or Exit is chosen. By default it ends the JVM; the
	 * launchers override it to hand control back.
	 */
	public void onWindowClose()
		{
		System.exit(0);
		}
	}
