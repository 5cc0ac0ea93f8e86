package com.oblarix.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/*
 * Cross-platform component that shows a file path and can browse for a file
 *
 */
public class FileBrowsePanel extends JPanel
{
	/**
	 * Creates new form FileBrowsePanel
	 * @param showBrowseButton false hides the Browse button, for a path that the owner browses
	 * for itself through browse()
	 */
	public FileBrowsePanel(String title,FileFilter filter,boolean showBrowseButton)
	{
		this(title,new FileFilter[]{filter},showBrowseButton);
	}

	public FileBrowsePanel(String title,FileFilter[] filters)
	{
		this(title,filters,true);
	}

	public FileBrowsePanel(String title,FileFilter[] filters,boolean showBrowseButton)
	{
		super();
		initComponents();
		javax.swing.border.TitledBorder tb=(javax.swing.border.TitledBorder)this.getBorder();
		tb.setTitle(title);
		this.filters=filters;
		this.buttonBrowse.setVisible(showBrowseButton);
		// Shares the starting directory with ImageBrowsePanel through the same system property.
		String path=System.getProperty("last-open-path");
		if(path==null){path=System.getProperty("user.dir");}
		lastPath=path;
	}

	private void initComponents()
	{
		labelFilePath=new javax.swing.JLabel();
		textFieldFilePath=new javax.swing.JTextField();
		buttonBrowse=new javax.swing.JButton();

		setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));

		setBorder(new javax.swing.border.TitledBorder(""));
		labelFilePath.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		labelFilePath.setText("Path: ");
		labelFilePath.setMaximumSize(new java.awt.Dimension(40, 15));
		labelFilePath.setMinimumSize(new java.awt.Dimension(40, 15));
		labelFilePath.setPreferredSize(new java.awt.Dimension(40, 15));
		add(labelFilePath);

		// The path is read-only to the user, so it changes only through browse, setFilePath or
		// clear.
		textFieldFilePath.setEditable(false);
		textFieldFilePath.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 21));
		textFieldFilePath.setMinimumSize(new java.awt.Dimension(200, 21));
		textFieldFilePath.setPreferredSize(new java.awt.Dimension(200, 21));
		add(textFieldFilePath);

		buttonBrowse.setText("Browse");
		buttonBrowse.setToolTipText("Browse for a file");
		buttonBrowse.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				buttonBrowseActionPerformed(evt);
			}
		});
		add(buttonBrowse);
	}

	private void buttonBrowseActionPerformed(java.awt.event.ActionEvent evt)
	{
		if(browse())
		{
			onBrowseComplete();
		}
	}

	/**
	 * Use this method to launch a file chooser to select a file
	 * @return True if the user selected a file.
	 */
	public boolean browse()
	{
		JFileChooser fileChooser=new JFileChooser();
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setAcceptAllFileFilterUsed(false);
		for(int i=0;i<this.filters.length;i++)
		{
			fileChooser.addChoosableFileFilter(this.filters[i]);
		}
		fileChooser.setFileFilter(this.filters[0]);
		// A file path opens the chooser in that file's folder.
		String curFile=getFilePath();
		fileChooser.setCurrentDirectory(new File((curFile.length()>0)?curFile:lastPath));
		if(fileChooser.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION)
		{
			return(false);
		}
		setFilePath(fileChooser.getSelectedFile().getPath());
		lastPath=fileChooser.getCurrentDirectory().getPath();
		System.setProperty("last-open-path",lastPath);
		return(true);
	}

	/**
	 * This method is called after the Browse button picks a file.
	 * Override this method to do something with the selected file.
	 */
	public void onBrowseComplete()
	{
		// empty as the default action is to do nothing
	}

	/**
	 * @return String; Full path of the file, "" when there is none.
	 */
	public String getFilePath()
	{
		return(textFieldFilePath.getText());
	}

	public void setFilePath(String filePath)
	{
		this.textFieldFilePath.setText(filePath);
	}

	/**
	 * Returns the file's directory (parent), by the same rule as ImageBrowsePanel.getDirectory.
	 */
	public String getDirectory()
	{
		String retval=getFilePath();
		if(!retval.endsWith(File.separator))
		{
			int loc=retval.lastIndexOf(File.separator);
			if(loc>0&&loc<retval.length())
			{
				retval=retval.substring(0,loc+1);
			}
		}
		return(retval);
	}

	/**
	 * Resets this panel by removing the path.
	 */
	public void clear()
	{
		this.textFieldFilePath.setText("");
	}

	// Variables declaration - do not modify
	private javax.swing.JButton buttonBrowse;
	private javax.swing.JLabel labelFilePath;
	private javax.swing.JTextField textFieldFilePath;
	// End of variables declaration

	private FileFilter[] filters;
	private static String lastPath;
}
