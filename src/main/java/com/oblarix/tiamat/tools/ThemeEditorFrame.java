/*
 * Runs a Swing editor window for building a theme: four small swatch buttons keep the chosen
 * colors in their own background, and two image browse panels keep the radio button images.
 * updatePreview copies those colors and images onto a sample panel of a label and three radio
 * buttons. onSave packs the same values into a ColorScheme and Theme and writes them with
 * XmlFormatter, storing image paths relative to the theme file's folder. loadTheme runs the other
 * way, always calling onNew first so nothing from the previous theme is left behind. The theme
 * browse panel's path is the shared target for open, save, save-as and XML viewing.
 */
package com.oblarix.tiamat.tools;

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
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Provides a GUI to create themes.
 */
public class ThemeEditorFrame extends BaseEditorFrame{

	private static final long serialVersionUID=5216424199269326205L;
	
	private JPanel panelPreview;
	private JLabel labelPreview1;
	/**
	 * Each color button's background is the only place its color is stored; preview, save and load
	 * all read or write it there.
	 */
	private JButton buttonForeColor;
	private JLabel labelBackColor;
	private JButton buttonBackColor;
	private ButtonGroup buttonGroupPreview;
	private JRadioButton radioButtonPreview1;
	private JRadioButton radioButtonPreview2;
	private JRadioButton radioButtonPreview3;
	private JPanel panelRadioButtonImage;
	private JLabel labelForeColor;
	private JPanel panelForeColorBackColor;
	private JPanel panelColorsInner;
	private JPanel panelBorderColorBorderInsetColor;
	private JLabel labelBorderInsetColor;
	private JLabel labelBorderColor;
	private JButton buttonBorderColor;
	private JButton buttonBorderInsetColor;
	private JPanel panelColors;
	private JPanel panelRadioButtonSelectedImage;
    private JPanel panelLeft;
    private JPanel panelRight;
	private JPanel panelMainContent;
	private JPanel panelThemeFile;

	/**
	 * Holds the current theme file path, which is the file onSave writes to and onViewXml shows.
	 */
	FileBrowsePanel browsePanelTheme;
	/**
	 * Source of the unselected radio button icon in the preview and of the saved radio button
	 * image path.
	 */
	ImageBrowsePanel imagePanelRadioButton;
	ImageBrowsePanel imagePanelRadioButtonSelected;

	/**
	 * Opens with default colors and no file, so the preview is drawn once from the initial swatch
	 * colors.
	 */
	public ThemeEditorFrame(){
		super("Theme");
		updatePreview();
	}

	/**
	 * Opens with the given theme already loaded; loadTheme refreshes the preview itself.
	 */
	public ThemeEditorFrame(String filePath){
		super("Theme");
		loadTheme(filePath);
	}

	@Override
	protected void initComponents(){
        buttonGroupPreview = new ButtonGroup();
        labelForeColor = new JLabel();
        buttonForeColor = new JButton();
        labelBackColor = new JLabel();
        buttonBackColor = new JButton();
        panelColorsInner = new JPanel();
        panelForeColorBackColor = new JPanel();
        panelBorderColorBorderInsetColor = new JPanel();
        labelBorderColor = new JLabel();
        buttonBorderColor = new JButton();
        labelBorderInsetColor = new JLabel();
        buttonBorderInsetColor = new JButton();
        panelRadioButtonImage = new JPanel();
        panelRadioButtonSelectedImage = new JPanel();
        panelRight = new JPanel();
        panelPreview = new JPanel();
        labelPreview1 = new JLabel();
        radioButtonPreview1 = new JRadioButton();
        radioButtonPreview2 = new JRadioButton();
        radioButtonPreview3 = new JRadioButton();

        panelMainContent = new JPanel();
        panelMainContent.setLayout(new BoxLayout(panelMainContent, BoxLayout.X_AXIS));

        panelLeft = new JPanel();
        panelLeft.setLayout(new BoxLayout(panelLeft, BoxLayout.Y_AXIS));

        panelThemeFile = new JPanel();
        panelThemeFile.setLayout(new GridLayout(1,0));
        panelLeft.add(panelThemeFile);

        panelColors=new JPanel();
        panelColors.setLayout(new BorderLayout());
        panelColors.setBorder(new TitledBorder("Colors"));

        panelColorsInner.setLayout(new BoxLayout(panelColorsInner, BoxLayout.Y_AXIS));

        panelForeColorBackColor.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The fixed 120 by 15 size on each label keeps the swatch buttons lined up in the two flow
        // rows.
        labelForeColor.setHorizontalAlignment(SwingConstants.RIGHT);
        labelForeColor.setText("Foreground Color:");
        labelForeColor.setMaximumSize(new Dimension(120,15));
        labelForeColor.setMinimumSize(new Dimension(120,15));
        labelForeColor.setPreferredSize(new Dimension(120,15));
        panelForeColorBackColor.add(labelForeColor);

        // The starting backgrounds are the first colors the preview uses, because updatePreview
        // reads them straight from these buttons.
        buttonForeColor.setBackground(new Color(0,0,0));
        buttonForeColor.setMaximumSize(new Dimension(24,24));
        buttonForeColor.setMinimumSize(new Dimension(24,24));
        buttonForeColor.setPreferredSize(new java.awt.Dimension(24,24));
        buttonForeColor.addActionListener(new java.awt.event.ActionListener(){
        	public void actionPerformed(java.awt.event.ActionEvent evt){
        		buttonForeColorActionPerformed();
        	}
        });
        panelForeColorBackColor.add(buttonForeColor);

        labelBackColor.setHorizontalAlignment(SwingConstants.RIGHT);
        labelBackColor.setText("Background Color:");
        labelBackColor.setMaximumSize(new Dimension(120,15));
        labelBackColor.setMinimumSize(new Dimension(120,15));
        labelBackColor.setPreferredSize(new Dimension(120,15));
        panelForeColorBackColor.add(labelBackColor);

        buttonBackColor.setBackground(new Color(255,255,255));
        buttonBackColor.setMaximumSize(new Dimension(24,24));
        buttonBackColor.setMinimumSize(new Dimension(24,24));
        buttonBackColor.setPreferredSize(new java.awt.Dimension(24,24));
        buttonBackColor.addActionListener(new java.awt.event.ActionListener(){
        	public void actionPerformed(java.awt.event.ActionEvent evt){
        		buttonBackColorActionPerformed();
        	}
        });
        panelForeColorBackColor.add(buttonBackColor);

        panelColorsInner.add(panelForeColorBackColor);

        panelBorderColorBorderInsetColor.setLayout(new FlowLayout(FlowLayout.LEFT));

        labelBorderColor.setHorizontalAlignment(SwingConstants.RIGHT);
        labelBorderColor.setText("Border Color:");
        labelBorderColor.setMaximumSize(new Dimension(120,15));
        labelBorderColor.setMinimumSize(new Dimension(120,15));
        labelBorderColor.setPreferredSize(new Dimension(120,15));
        panelBorderColorBorderInsetColor.add(labelBorderColor);

        buttonBorderColor.setBackground(new Color(255,255,255));
        buttonBorderColor.setMaximumSize(new Dimension(24,24));
        buttonBorderColor.setMinimumSize(new Dimension(24,24));
        buttonBorderColor.setPreferredSize(new java.awt.Dimension(24,24));
        buttonBorderColor.addActionListener(new java.awt.event.ActionListener(){
        	public void actionPerformed(java.awt.event.ActionEvent evt){
        		buttonBorderColorActionPerformed();
        	}
        });
        panelBorderColorBorderInsetColor.add(buttonBorderColor);

        labelBorderInsetColor.setHorizontalAlignment(SwingConstants.RIGHT);
        labelBorderInsetColor.setText("Border Inset Color:");
        labelBorderInsetColor.setMaximumSize(new Dimension(120,15));
        labelBorderInsetColor.setMinimumSize(new Dimension(120,15));
        labelBorderInsetColor.setPreferredSize(new Dimension(120,15));
        panelBorderColorBorderInsetColor.add(labelBorderInsetColor);

        buttonBorderInsetColor.setBackground(new Color(0,0,0));
        buttonBorderInsetColor.setMaximumSize(new Dimension(24,24));
        buttonBorderInsetColor.setMinimumSize(new Dimension(24,24));
        buttonBorderInsetColor.setPreferredSize(new Dimension(24,24));
        buttonBorderInsetColor.addActionListener(new java.awt.event.ActionListener(){
        	public void actionPerformed(java.awt.event.ActionEvent evt){
        		buttonBorderInsetColorActionPerformed();
        	}
        });
        panelBorderColorBorderInsetColor.add(buttonBorderInsetColor);

        panelColorsInner.add(panelBorderColorBorderInsetColor);

        panelColors.add(panelColorsInner, BorderLayout.CENTER);
        panelLeft.add(panelColors);

        panelRadioButtonImage.setLayout(new GridLayout(1,0));
        panelLeft.add(panelRadioButtonImage);

        panelRadioButtonSelectedImage.setLayout(new GridLayout(1,0));
        panelLeft.add(panelRadioButtonSelectedImage);

        panelMainContent.add(panelLeft);

        panelRight.setLayout(new GridLayout(1, 0));

        panelPreview.setBorder(new TitledBorder("Preview"));

        panelContent.setLayout(new BoxLayout(panelContent, BoxLayout.Y_AXIS));

        labelPreview1.setText("Here is some text.");
        panelContent.add(labelPreview1);

        // All three sample buttons share one group, so only one shows the selected icon at a time.
        radioButtonPreview1.setSelected(true);
        radioButtonPreview1.setText("Preview radio button");
        buttonGroupPreview.add(radioButtonPreview1);
        panelContent.add(radioButtonPreview1);

        radioButtonPreview2.setText("Preview radio button");
        buttonGroupPreview.add(radioButtonPreview2);
        panelContent.add(radioButtonPreview2);

        radioButtonPreview3.setText("Preview radio button");
        buttonGroupPreview.add(radioButtonPreview3);
        panelContent.add(radioButtonPreview3);

        panelPreview.add(panelContent);

        panelRight.add(panelPreview);

        panelMainContent.add(panelRight);
        
        this.getContentPane().add(panelMainContent, BorderLayout.CENTER);

        //browse panels
        browsePanelTheme=new FileBrowsePanel("Theme File",new XmlFileFilter(),false);
        panelThemeFile.add(browsePanelTheme);

        // Overriding onBrowseComplete makes each newly picked image show in the preview right
        // away.
        imagePanelRadioButton=new ImageBrowsePanel("Radio Button Image"){
			@Override
			public void onBrowseComplete(){
				updatePreview();
			}
		};
        panelRadioButtonImage.add(imagePanelRadioButton);

        imagePanelRadioButtonSelected=new ImageBrowsePanel("Radio Button Selected Image"){
			@Override
			public void onBrowseComplete(){
				updatePreview();
			}
		};
        panelRadioButtonSelectedImage.add(imagePanelRadioButtonSelected);

        //resize and disable save
		pack();
		disableSave();
	}

	@Override
	protected void onViewXml(){
		viewXml("file:///"+this.browsePanelTheme.getFilePath());
	}

	public void buttonBorderInsetColorActionPerformed(){
		browseColor(buttonBorderInsetColor);
	}

	public void buttonBorderColorActionPerformed(){
		browseColor(buttonBorderColor);
	}

	public void buttonBackColorActionPerformed(){
		browseColor(buttonBackColor);
	}

	public void buttonForeColorActionPerformed(){
		browseColor(buttonForeColor);
	}

	/**
	 * JColorChooser starts at the swatch's current color and returns null on cancel; in that case
	 * the swatch keeps its color and the preview is not redrawn.
	 */
	private void browseColor(JComponent button){
		Color color=JColorChooser.showDialog(this,"Select a color",button.getBackground());
		if(color!=null){
			button.setBackground(color);
			updatePreview();
		}
	}
	
	public void updatePreview(){
		// Two nested one-pixel line borders: the inset color is drawn outside and the border color
		// inside it.
		Border borderBorderColor=BorderFactory.createLineBorder(buttonBorderColor.getBackground());
		CompoundBorder borderRoot=BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(buttonBorderInsetColor.getBackground()),borderBorderColor);
		this.panelContent.setBorder(borderRoot);
		
		Color c=buttonForeColor.getBackground();
		this.panelContent.setForeground(c);
		c=buttonBackColor.getBackground();
		this.panelContent.setBackground(c);
		// Each child of panelContent gets the colors too, since setting them on the panel alone
		// would not recolor the label and radio buttons.
		int count=panelContent.getComponentCount();
		for(int i=0;i<count;i++){
			Component comp=panelContent.getComponent(i);
			comp.setBackground(c);
			comp.setForeground(this.buttonForeColor.getBackground());
		}

		// Icons are only set when an image exists and are never cleared here, so a picker with no
		// image leaves the older icon in place; onNew clears the icons for that reason.
		BufferedImage img=imagePanelRadioButton.getImage();
		if(img!=null){
			ImageIcon icon=new ImageIcon(img);
			radioButtonPreview1.setIcon(icon);
			radioButtonPreview2.setIcon(icon);
			radioButtonPreview3.setIcon(icon);
		}

		img=imagePanelRadioButtonSelected.getImage();
		if(img!=null){
			ImageIcon icon=new ImageIcon(img);
			radioButtonPreview1.setSelectedIcon(icon);
			radioButtonPreview2.setSelectedIcon(icon);
			radioButtonPreview3.setSelectedIcon(icon);
		}
	}

	@Override
	protected void onNew(){
		// The picker panels and the preview icons are cleared one by one, because updatePreview
		// cannot remove an icon.
		this.imagePanelRadioButton.clear();
		this.imagePanelRadioButtonSelected.clear();
		this.radioButtonPreview1.setIcon(null);
		this.radioButtonPreview1.setSelectedIcon(null);
		this.radioButtonPreview2.setIcon(null);
		this.radioButtonPreview2.setSelectedIcon(null);
		this.radioButtonPreview3.setIcon(null);
		this.radioButtonPreview3.setSelectedIcon(null);
		
		// Resets to a white background with black text and border and a white inset; these can
		// differ from the starting colors set in initComponents.
		this.buttonBackColor.setBackground(Color.WHITE);
		this.buttonBorderColor.setBackground(Color.BLACK);
		this.buttonBorderInsetColor.setBackground(Color.WHITE);
		this.buttonForeColor.setBackground(Color.BLACK);

		// Clearing the theme path and disabling save keeps a new theme from overwriting the file
		// that was open before.
		this.browsePanelTheme.clear();
		disableSave();
		updatePreview();
	}

	@Override
	protected void onSave(){
		String themePath=this.browsePanelTheme.getFilePath();
		// The theme file's folder is the base for relative image paths; for example, an image in
		// that folder's "img" subfolder is saved as a path into "img", so the theme keeps working
		// if the folder is moved.
		String absDir=this.browsePanelTheme.getDirectory();
		
		ColorScheme colorScheme=new ColorScheme(buttonForeColor.getBackground(),
												buttonBackColor.getBackground(),
												buttonBorderColor.getBackground(),
												buttonBorderInsetColor.getBackground());
		Theme theme=new Theme();
		theme.setAbsoluteDir(absDir);
		theme.setColorScheme(colorScheme);
		
		String img=this.imagePanelRadioButton.getImagePath();
		// A null path means no image was picked, so that Theme property is left unset.
		if(img!=null){
			theme.setRadioButtonImagePath(PathResolver.getRelativePath(absDir,img));
		}
		img=this.imagePanelRadioButtonSelected.getImagePath();
		if(img!=null){
			theme.setRadioButtonSelectedImagePath(PathResolver.getRelativePath(absDir,img));
		}
		
		XmlFormatter formatter=new XmlFormatter();
		try{
			formatter.saveTo(theme,themePath);
		}
		catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,"Error saving theme:"+e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected void onOpen(){
		String originalPath=this.browsePanelTheme.getFilePath();
		// browse returns false when the user cancels the file dialog, and then nothing changes.
		boolean filePicked=this.browsePanelTheme.browse();
		if(filePicked==true){
			String newPath=this.browsePanelTheme.getFilePath();
			// Picking the file that is already open does not reload it or add it to the recent
			// list.
			if(!originalPath.equals(newPath)){
				loadTheme(newPath);
				this.addRecentFile(newPath);
			}
		}
	}

	@Override
	protected void onSaveAs(){
		boolean filePicked=this.browsePanelTheme.browse();
		if(filePicked==true){
			String filePath=this.browsePanelTheme.getFilePath();
			// The check ignores case: "dark" becomes "dark.theme.xml", while "Dark.THEME.XML" is
			// kept as it is.
			if(!filePath.toLowerCase().endsWith(".theme.xml")){
				this.browsePanelTheme.setFilePath(filePath+".theme.xml");
			}
			// The save happens before save is enabled and before the recent list is updated, and
			// the list records the path with the suffix added.
			onSave();
			enableSave();
			this.addRecentFile(this.browsePanelTheme.getFilePath());
		}
	}

	public void loadTheme(String filePath){
		// Resetting first means images or colors that the new file does not set fall back to the
		// defaults instead of staying from the last theme.
		onNew();

		XmlFormatter formatter=new XmlFormatter();
		try{
			// The cast throws if the file holds some other type; that exception lands in the catch
			// below like a parse error.
			Theme theme=(Theme)formatter.loadFrom(filePath);
			
			ColorScheme colorScheme=theme.getColorScheme();
			this.buttonBackColor.setBackground(colorScheme.getBackColor());
			this.buttonBorderColor.setBackground(colorScheme.getBorderColor());
			this.buttonBorderInsetColor.setBackground(colorScheme.getBorderInsetColor());
			this.buttonForeColor.setBackground(colorScheme.getForeColor());

			// The theme turns its stored relative paths back into absolute ones, which the image
			// panels need for loading.
			String img=theme.getRadioButtonImagePathAbsolute();
			if(img!=null){
				this.imagePanelRadioButton.setImage(img);
			}
			img=theme.getRadioButtonSelectedImagePathAbsolute();
			if(img!=null){
				this.imagePanelRadioButtonSelected.setImage(img);
			}
			
			// The path is recorded and save enabled only after every value has loaded; on failure
			// the editor stays reset, with no file and save disabled.
			enableSave();
			this.browsePanelTheme.setFilePath(filePath);
			updatePreview();
		}
		catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,"Error loading theme:"+e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected void onRecentFile(String filePath){
		loadTheme(filePath);
	}
	
	/**
	 * Starts the editor with no file; any exception during startup is only printed.
	 */
	public static void main(String [] args){
		try{
			new ThemeEditorFrame().setVisible(true);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

}
