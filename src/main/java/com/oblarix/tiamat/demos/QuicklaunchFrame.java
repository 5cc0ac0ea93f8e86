/*
 * Shows a small fixed-size launcher window with three demo buttons, a help label and a homepage
 * link, and hands control to whichever demo the user picks. Each button handler constructs its
 * demo with a subclass whose close hook calls demoClosed, then hides this frame, so the launcher
 * comes back when the demo invokes that hook. The two config-driven demos first resolve a default
 * XML path against the working directory; if no file exists there, they report the path and let
 * the user choose an XML file instead. Window closing goes through exitForm to the overridable
 * onWindowClose, which by default only disposes the frame.
 */
package com.oblarix.tiamat.demos;

import com.oblarix.LaunchBrowser;
import com.oblarix.PathResolver;
import com.oblarix.fileFilter.XmlFileFilter;
import com.oblarix.tiamat.demos.Camineet.CamineetDemo;
import com.oblarix.tiamat.demos.PS3.LandenTownDemo;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class QuicklaunchFrame extends javax.swing.JFrame
	{
	/**
	 * Replaces the placeholder text set in initComponents; the HTML tags give the label its bold
	 * title and line break.
	 */
	private final String defaultMessage="<html><b>Tiamat Role-Playing Game Framework</b><br>Please select a demo to run</html>";
	private final String homepageLink="http://www.rpg-framework.example/tiamat.html";
	/**
	 * Both default config paths are relative and start one level above the working directory. They
	 * are built with File.separator to match the platform's path syntax, and they only become
	 * usable after the button handlers resolve them against user.dir.
	 */
	private final String defaultPS3ConfigPath=".."+File.separator+"Demos"+File.separator+"PS3"+File.separator+"LandenTownDemo.config.xml";
	private final String defaultCamineetConfigPath=".."+File.separator+"Demos"+File.separator+"Camineet"+File.separator+"config.xml";
	private javax.swing.JButton buttonCamineetDemo;
	private javax.swing.JButton buttonLandenDemo;
	private javax.swing.JButton buttonSpriteWalker;
	private javax.swing.JLabel labelHelp;
	private javax.swing.JLabel labelLink;
	private javax.swing.JToolBar toolBar;
	//************************************************************************************************
	public QuicklaunchFrame()
		{
		// initComponents must come first: the next two lines overwrite the texts it sets, and the
		// link line wraps the text the label already holds inside an HTML anchor pointing at
		// homepageLink.
		this.initComponents();
		this.labelHelp.setText(this.defaultMessage);
		this.labelLink.setText("<html><a href=\""+this.homepageLink+"\">"+this.labelLink.getText()+"</a><html>");
		// Packing again sizes the frame to the longer help text. Centering after it uses the final
		// bounds rather than those from the earlier pack.
		this.pack();
		this.labelHelp.requestFocus();
		this.centerWindow();
		}
	// **************************************************************************************************
	private void centerWindow()
		{
		// Centering reads the frame's current bounds, so it must run after pack. On a 1920x1080
		// screen a 240x400 frame gets its top-left corner at ((1920-240)/2, (1080-400)/2) = (840,
		// 340); a frame larger than the screen would get a negative coordinate.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    	Rectangle frameSize = this.getBounds();
    	this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		}
	// **************************************************************************************************	
	private void initComponents() 
		{
		this.toolBar = new JToolBar();
		this.buttonSpriteWalker = new JButton();
		this.buttonCamineetDemo = new JButton();
		this.buttonLandenDemo = new JButton();
		this.labelHelp = new JLabel();
		this.labelLink = new JLabel();
		// A vertical BoxLayout stacks the toolbar, help label and link from top to bottom, in the
		// order they are added below.
		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
		this.setTitle("Tiamat Quicklaunch");
		ImageIcon ii=new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/icon.gif"));
		this.setIconImage(ii.getImage());		
		this.setResizable(false);
		// The listener only forwards to exitForm, which calls onWindowClose, so subclasses change
		// close behaviour by overriding that method. JFrame's default close operation still hides
		// the window as well.
		this.addWindowListener(new WindowAdapter() 
			{
			public void windowClosing(WindowEvent evt) 
				{
				QuicklaunchFrame.this.exitForm(evt);
				}
			});
		this.toolBar.setBorder(new EtchedBorder());
		this.toolBar.setFloatable(false);
		// The toolbar cannot be dragged off and holds the buttons in one column; rollover mode is
		// what lets the rollover icons set below appear under the pointer.
		this.toolBar.setOrientation(SwingConstants.VERTICAL);
		this.toolBar.setRollover(true);
		// Each button shows its _bw image normally and when disabled, and the other image on
		// rollover or selection; all three buttons follow the same pattern.
		this.buttonSpriteWalker.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_spritewalker_bw.gif")));
		this.buttonSpriteWalker.setText("<html>Sprite Walker</html>");
		this.buttonSpriteWalker.setToolTipText("Test window for Sprites and Sprite animation techniques.");
		this.buttonSpriteWalker.setDisabledIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_spritewalker_bw.gif")));
		this.buttonSpriteWalker.setDisabledSelectedIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_spritewalker_bw.gif")));
		this.buttonSpriteWalker.setHorizontalAlignment(SwingConstants.LEFT);
		this.buttonSpriteWalker.setHorizontalTextPosition(SwingConstants.RIGHT);
		this.buttonSpriteWalker.setIconTextGap(8);
		// Equal minimum and maximum sizes pin each button at 220 by 75 pixels, so the column stays
		// uniform.
		this.buttonSpriteWalker.setMaximumSize(new Dimension(220, 75));
		this.buttonSpriteWalker.setMinimumSize(new Dimension(220, 75));
		this.buttonSpriteWalker.setRolloverIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_spritewalker.gif")));
		this.buttonSpriteWalker.setRolloverSelectedIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_spritewalker.gif")));
		this.buttonSpriteWalker.setSelectedIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_spritewalker.gif")));
		this.buttonSpriteWalker.addActionListener(new ActionListener() 
			{
			public void actionPerformed(ActionEvent evt) 
				{
				QuicklaunchFrame.this.buttonSpriteWalkerActionPerformed(evt);
				}
			});
		this.toolBar.add(this.buttonSpriteWalker);
		this.buttonCamineetDemo.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_camineet_bw.gif")));
		this.buttonCamineetDemo.setText("<html>Camineet Demo<br>[Debug release]</html>");
		this.buttonCamineetDemo.setToolTipText("Brief adventure game set in the city of Camineet.");
		this.buttonCamineetDemo.setDisabledIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_camineet_bw.gif")));
		this.buttonCamineetDemo.setDisabledSelectedIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_camineet_bw.gif")));
		this.buttonCamineetDemo.setHorizontalAlignment(SwingConstants.LEFT);
		this.buttonCamineetDemo.setHorizontalTextPosition(SwingConstants.RIGHT);
		this.buttonCamineetDemo.setIconTextGap(8);
		this.buttonCamineetDemo.setMaximumSize(new Dimension(220, 75));
		this.buttonCamineetDemo.setMinimumSize(new Dimension(220, 75));
		this.buttonCamineetDemo.setRolloverIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_camineet.gif")));
		this.buttonCamineetDemo.setRolloverSelectedIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_camineet.gif")));
		this.buttonCamineetDemo.setSelectedIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_camineet.gif")));
		this.buttonCamineetDemo.addActionListener(new ActionListener() 
			{
			public void actionPerformed(ActionEvent evt) 
				{
				QuicklaunchFrame.this.buttonCamineetDemoActionPerformed(evt);
				}
			});
		this.toolBar.add(this.buttonCamineetDemo);
		this.buttonLandenDemo.setIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_landen_bw.gif")));
		this.buttonLandenDemo.setText("<html>Landen Town Demo<br>[Work in progress]</html>");
		this.buttonLandenDemo.setToolTipText("Launch the Landen Town Demo. This demo is used as the testbed for Tiamat Framework classes.");
		this.buttonLandenDemo.setDisabledIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_landen_bw.gif")));
		this.buttonLandenDemo.setDisabledSelectedIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_landen_bw.gif")));
		this.buttonLandenDemo.setHorizontalAlignment(SwingConstants.LEFT);
		this.buttonLandenDemo.setHorizontalTextPosition(SwingConstants.RIGHT);
		this.buttonLandenDemo.setIconTextGap(8);
		this.buttonLandenDemo.setMaximumSize(new Dimension(220, 75));
		this.buttonLandenDemo.setMinimumSize(new Dimension(220, 75));
		this.buttonLandenDemo.setRolloverIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_landen.gif")));
		this.buttonLandenDemo.setRolloverSelectedIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_landen.gif")));
		this.buttonLandenDemo.setSelectedIcon(new ImageIcon(this.getClass().getResource("/com/oblarix/tiamat/demos/qlbutton_landen.gif")));
		this.buttonLandenDemo.addActionListener(new ActionListener() 
			{
			public void actionPerformed(ActionEvent evt) 
				{
				QuicklaunchFrame.this.buttonLandenDemoActionPerformed(evt);
				}
			});
		this.toolBar.add(this.buttonLandenDemo);
		this.getContentPane().add(this.toolBar);
		this.labelHelp.setText("<html>\nWelcome to the Tiamat Quicklaunch.\n</html>");
		this.getContentPane().add(this.labelHelp);
		// The constructor reuses this text as the anchor text, so changing it here changes the
		// visible link.
		this.labelLink.setText("Tiamat Homepage");
		this.labelLink.setToolTipText("Click here to go to the Tiamat homepage..");
		// A plain JLabel does not follow HTML links, so clicks are caught with a mouse listener
		// that calls labelLinkMouseClicked.
		this.labelLink.addMouseListener(new MouseAdapter() 
			{
			public void mouseClicked(MouseEvent evt) 
				{
				QuicklaunchFrame.this.labelLinkMouseClicked(evt);
				}
			});
		this.getContentPane().add(this.labelLink);
		this.pack();
		}
	// **************************************************************************************************	
	private void buttonCamineetDemoActionPerformed(ActionEvent evt) 
		{
		// The base is the JVM working directory, forced to end with a separator before it is
		// passed to PathResolver; for example /opt/tiamat/bin becomes /opt/tiamat/bin/.
		String path=System.getProperty("user.dir");
		if(path.endsWith(File.separator)==false)
			{
			path=path+File.separator;
			}
		String absolutePath=PathResolver.getAbsolutePath(path,this.defaultCamineetConfigPath);
		// A trailing separator on the resolved path is removed so that File names the config file
		// itself; ".../config.xml/" loses only its final separator.
		if(absolutePath.endsWith(File.separator))
			{
			absolutePath=absolutePath.substring(0,absolutePath.length()-File.separator.length());
			}
		File file=new File(absolutePath);
		if(file.exists())
			{
			// The onExit override brings the launcher back when the demo closes. The launcher is
			// hidden rather than disposed so it can return.
			new CamineetDemo(absolutePath)
				{
				public void onExit()
					{
					QuicklaunchFrame.this.demoClosed();
					}
				};
			// Hiding comes after construction, so the launcher stays visible if the demo
			// constructor throws. demoClosed makes it visible again.
			QuicklaunchFrame.this.setVisible(false);				
			}
		else
			{
			// The dialog shows the resolved path that was tried; the chooser below then offers
			// another file.
			JOptionPane.showMessageDialog(this,"Unable to find configuration file:\n"+absolutePath,"Error",JOptionPane.ERROR_MESSAGE);
			JFileChooser fileChooser=new JFileChooser();
			fileChooser.setMultiSelectionEnabled(false);
			// Turning off the accept-all filter leaves XmlFileFilter as the only choice. The
			// chooser opens in the same working directory used as the resolution base.
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new XmlFileFilter());
			fileChooser.setCurrentDirectory(new File(path));
			// Cancelling the chooser starts nothing and leaves the launcher visible, so the user
			// can pick again.
			if(fileChooser.showOpenDialog(QuicklaunchFrame.this)==JFileChooser.APPROVE_OPTION)
				{
				File f=fileChooser.getSelectedFile();
				path=f.getPath();
				// The chosen file's path is used as given, without the separator trimming applied
				// to the default path.
				new CamineetDemo(path)
					{
					public void onExit()
						{
						QuicklaunchFrame.this.demoClosed();			
						}
					};
				QuicklaunchFrame.this.setVisible(false);
				}
			}
		}
	// **************************************************************************************************	
	private void buttonSpriteWalkerActionPerformed(ActionEvent evt) 
		{
		// Sprite Walker needs no config file. The override matters because SpriteWalker's own
		// exitHandler calls System.exit, which would end the launcher too when the sprite window
		// closes.
		new SpriteWalker()
			{
			public void exitHandler()
				{
				QuicklaunchFrame.this.demoClosed();
				}
			};
		// SpriteWalker builds its window on a separate thread, so this line runs without waiting
		// for that window to appear.
		this.setVisible(false);
		}	
	// **************************************************************************************************		
	private void buttonLandenDemoActionPerformed(ActionEvent evt) 
		{
		// Same resolution and fallback steps as the Camineet handler, but using the PS3 default
		// path and the demo's onClose hook instead of onExit.
		String path=System.getProperty("user.dir");
		if(path.endsWith(File.separator)==false)
			{
			path=path+File.separator;
			}
		String absolutePath=PathResolver.getAbsolutePath(path,this.defaultPS3ConfigPath);
		if(absolutePath.endsWith(File.separator))
			{
			absolutePath=absolutePath.substring(0,absolutePath.length()-File.separator.length());
			}
		File file=new File(absolutePath);
		if(file.exists())
			{
			new LandenTownDemo(absolutePath)
				{
				public void onClose()
					{
					QuicklaunchFrame.this.demoClosed();
					}
				};
			QuicklaunchFrame.this.setVisible(false);				
			}
		else
			{
			JOptionPane.showMessageDialog(this,"Unable to find configuration file:\n"+absolutePath,"Error",JOptionPane.ERROR_MESSAGE);
			JFileChooser fileChooser=new JFileChooser();
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new XmlFileFilter());
			fileChooser.setCurrentDirectory(new File(path));
			if(fileChooser.showOpenDialog(QuicklaunchFrame.this)==JFileChooser.APPROVE_OPTION)
				{
				File f=fileChooser.getSelectedFile();
				path=f.getPath();
				new LandenTownDemo(path)
					{
					public void onClose()
						{
						QuicklaunchFrame.this.demoClosed();			
						}
					};
				QuicklaunchFrame.this.setVisible(false);
				}
			}
		}
	// **************************************************************************************************	
	final void labelLinkMouseClicked(MouseEvent evt) 
		{
		LaunchBrowser lb=new LaunchBrowser();
		lb.launch(this.homepageLink);
		}
	// **************************************************************************************************	
	final void exitForm(WindowEvent evt) 
		{
		// Quicklaunch overrides onWindowClose to exit the JVM; when this class's own main is run,
		// closing only disposes the frame.
		this.onWindowClose();
		}
	// **************************************************************************************************	
	final void demoClosed()
		{
		// Single return point for all three demos: each demo subclass's close hook calls this to
		// show the hidden launcher again.
		this.setVisible(true);
		}
	// **************************************************************************************************	
	private void childFrameClosed()
		{
		this.setVisible(true);
		this.labelHelp.requestFocus();
		}
	// **************************************************************************************************	
	public void onWindowClose()
		{
		// The default only frees this window. Whether the JVM then ends depends on any other
		// windows or non-daemon threads still running.
		this.dispose();
		}
	// **************************************************************************************************
	public static void main(String args[]) 
		{
		(new QuicklaunchFrame()).setVisible(true);
		}
	// **************************************************************************************************
	}
