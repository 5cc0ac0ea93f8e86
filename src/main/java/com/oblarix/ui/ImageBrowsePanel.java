package com.oblarix.ui;

import com.oblarix.ImageLoader;
import com.oblarix.fileFilter.ImageFileFilter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/*
 * Cross-platform image component that can be used to select/edit thumbnails
 *
 */
public class ImageBrowsePanel extends JPanel
{
	/**
	 * Creates new form ImageBrowsePanel
	 */
	public ImageBrowsePanel(String text)
	{
		super();
		initComponents();
		// This cast only holds because initComponents installs a TitledBorder first, so
		// initComponents must run before this line.
		javax.swing.border.TitledBorder tb=(javax.swing.border.TitledBorder)this.getBorder();
		tb.setTitle(text);
		// lastPath is static and the path is also kept in a JVM-wide system property, so every
		// panel shares one starting directory. The working directory is the fallback until a
		// browse succeeds.
		String path=System.getProperty("last-open-path");
		if(path==null){path=System.getProperty("user.dir");}
		lastPath=path;
	}
	
	private void initComponents()
	{
		labelImagePreview=new javax.swing.JLabel();
		labelImagePath=new javax.swing.JLabel();
		textFieldImagePath=new javax.swing.JTextField();
		buttonBrowse=new javax.swing.JButton();

		setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));

		setBorder(new javax.swing.border.TitledBorder(""));
		labelImagePreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		labelImagePreview.setText("Preview");
		labelImagePreview.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
		labelImagePreview.setMaximumSize(new java.awt.Dimension(128, 128));
		labelImagePreview.setMinimumSize(new java.awt.Dimension(64, 64));
		labelImagePreview.setPreferredSize(new java.awt.Dimension(64, 64));
		labelImagePreview.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		labelImagePreview.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		add(labelImagePreview);

		labelImagePath.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		labelImagePath.setText("Path: ");
		labelImagePath.setToolTipText("Path to the thumbnail image");
		labelImagePath.setMaximumSize(new java.awt.Dimension(40, 15));
		labelImagePath.setMinimumSize(new java.awt.Dimension(40, 15));
		labelImagePath.setPreferredSize(new java.awt.Dimension(40, 15));
		add(labelImagePath);

		// The path is read-only to the user, so it changes only through setImage or clear.
		textFieldImagePath.setEditable(false);
		textFieldImagePath.setToolTipText("Path to the thumbnail image");
		textFieldImagePath.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 21));
		textFieldImagePath.setMinimumSize(new java.awt.Dimension(200, 21));
		textFieldImagePath.setPreferredSize(new java.awt.Dimension(200, 21));
		add(textFieldImagePath);

		buttonBrowse.setText("Browse");
		buttonBrowse.setToolTipText("Browse for a thumbnail image");
		buttonBrowse.setActionCommand("BrowseThumbnail");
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
	 * Use this method to launch a file chooser to select an image
	 * @return True if the user selected an image.
	 */
	public boolean browse()
	{
		boolean retval=true;
		JFileChooser fileChooser=new JFileChooser();
		fileChooser.setMultiSelectionEnabled(false);
		// With the accept-all filter off, only ImageFileFilter decides which files are listed.
		fileChooser.setAcceptAllFileFilterUsed(false);
		String curImage=getImagePath();
		if(curImage.length()>0)
		{
			// The stored path names a file, not a directory; the chooser opens in that file's
			// folder.
			fileChooser.setCurrentDirectory(new File(curImage));
		}
		else
		{
			fileChooser.setCurrentDirectory(new File(lastPath));
		}
		fileChooser.setFileFilter(new ImageFileFilter());
		if(fileChooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION)
		{
			// This returns true even if the chosen file fails to load; in that case setImage
			// leaves the old path and preview in place.
			setImage(fileChooser.getSelectedFile().getPath());
			lastPath=fileChooser.getCurrentDirectory().getPath();
			System.setProperty("last-open-path",lastPath);
		}
		else
		{
			retval=false;
		}
		return(retval);
	}
	
	/**
	 * This method is called after the browse() method picks an image.
	 * Override this method to do something with the selected image.
	 */
	public void onBrowseComplete()
	{
		// empty as the default action is to do nothing
	}

	/**
	 * Loads an image from disk
	 * @param image String; Full path to the image
	 */
	public void setImage(String image)
	{
		BufferedImage temp=ImageLoader.loadBufferedImage(image);
		// A null load result leaves both the path and the preview unchanged.
		if(temp!=null)
		{
			this.textFieldImagePath.setText(image);
			this.labelImagePreview.setIcon(new ImageIcon(temp));
		}
	}

	/**
	 * @return String; Full path of the thumbnail image.
	 */
	public String getImagePath()
	{
		return(textFieldImagePath.getText());
	}

	/**
	 * @return BufferedImage; The currently selected thumbnail image.
	 */
	public BufferedImage getImage()
	{
		// The image is reloaded from disk on every call rather than cached.
		return(ImageLoader.loadBufferedImage(getImagePath()));
	}

	/**
	 * Returns the image directory (parent).
	 */
	public String getDirectory()
	{
		// Example with "/" as separator: "/a/b/c.png" gives "/a/b/". A path that already ends with
		// the separator comes back unchanged. A path with no separator, or with its only one at
		// index 0 such as "/c.png", also comes back whole, and an empty path gives "".
		String retval=getImagePath();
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
	 * Resets this panel by removing the image icon and text.
	 */
	public void clear()
	{
		this.textFieldImagePath.setText("");
		this.labelImagePreview.setIcon(null);
	}
	
	// Variables declaration - do not modify
	private javax.swing.JButton buttonBrowse;
	private javax.swing.JLabel labelImagePath;
	private javax.swing.JLabel labelImagePreview;
	private javax.swing.JTextField textFieldImagePath;
	// End of variables declaration
	
	private static String lastPath;

}
