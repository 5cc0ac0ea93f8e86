/*
 * Shows a titled panel holding a horizontal toolbar of toggle buttons, one per loaded image, with
 * Add and Remove buttons below it. Each button shows the image as its icon and keeps the image's
 * file path as its tooltip text, and getImagePaths reads those tooltips back in toolbar order. The
 * static lastPath holds the directory the file chooser opens in; it is shared by every instance
 * and is updated after each load.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.fileFilter.ImageFileFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

public class SpriteImagePanel extends JPanel {
    
	/**
	 * Shared by all instances; each constructor call resets it to the working directory, so a
	 * newly built panel starts browsing there.
	 */
	public static String lastPath;
	
    public SpriteImagePanel(String panelTitle) {
        initComponents();
        ((javax.swing.border.TitledBorder)getBorder()).setTitle(panelTitle);
        lastPath=System.getProperty("user.dir");
    }
    
    private void initComponents() {
        panelMain=new JPanel();
        scrollPaneSprites=new JScrollPane();
        toolbarSprites=new JToolBar();
        panelButton=new JPanel();
        buttonAdd=new JButton();
        buttonRemove=new JButton();
        
        // Stacks the image area above the button row.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new TitledBorder("SpriteImagePanel"));
        setMinimumSize(new Dimension(350,180));
        setPreferredSize(new Dimension(350,180));
        // With a null layout the scroll pane is placed only by the fixed setBounds call below.
        panelMain.setLayout(null);
        panelMain.setMinimumSize(new Dimension(280,180));
        scrollPaneSprites.setMinimumSize(new Dimension(150,100));
        scrollPaneSprites.setPreferredSize(new Dimension(150,100));
        toolbarSprites.setFloatable(false);
        scrollPaneSprites.setViewportView(toolbarSprites);
        panelMain.add(scrollPaneSprites);
        scrollPaneSprites.setBounds(4,0,330,110);
        
        add(panelMain);
        panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
        // Caps the button row's height so BoxLayout gives extra vertical space to the image area
        // instead.
        panelButton.setMaximumSize(new Dimension(32767,100));
        buttonAdd.setMnemonic('A');
        buttonAdd.setText("Add");
        buttonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAddActionPerformed(evt);
            }
        });
        
        panelButton.add(buttonAdd);
        buttonRemove.setMnemonic('R');
        buttonRemove.setText("Remove");
        buttonRemove.setToolTipText("Remove all selected images");
        buttonRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonRemoveActionPerformed(evt);
            }
        });
        
        panelButton.add(buttonRemove);
        add(panelButton);
    }
    
    private void buttonRemoveActionPerformed(ActionEvent evt) {
        removeSelectedImages();
    }
    
    private void buttonAddActionPerformed(ActionEvent evt) {
        addImage();
    }
    
	/**
	 * Loads the file with ImageIO and appends a toggle button for it; any exception, including an
	 * unreadable file, is shown in an error dialog and no button is added.
	 */
	public void addImage(String imagePath){
		try{
			BufferedImage img=ImageIO.read(new File(imagePath));
			JToggleButton b=new JToggleButton();
			// The tooltip doubles as storage for the path that getImagePaths returns.
			b.setToolTipText(imagePath);
			b.setIcon(new ImageIcon(img));
			toolbarSprites.add(b);
			// With separator '/', "sprites/hero.png" gives index 7 and lastPath "sprites"; an
			// index of 0 or -1 leaves lastPath unchanged.
			int index=imagePath.lastIndexOf(File.separator);
			if(index>0){
				lastPath=imagePath.substring(0,index);
			}
			// Relayout and repaint so the new button appears at once.
			validate();
			repaint();
		}
		catch(Exception e){
			JOptionPane.showMessageDialog(this.getParent(), e.getMessage(), "Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Lets the user pick one image through the filter, then loads it through addImage(String).
	 */
	private void addImage() {
    	JFileChooser fileChooser=new JFileChooser();
    	fileChooser.setCurrentDirectory(new File(lastPath));
    	fileChooser.setMultiSelectionEnabled(false);
    	fileChooser.setAcceptAllFileFilterUsed(false);
    	fileChooser.setFileFilter(new ImageFileFilter());
    	if(fileChooser.showOpenDialog(this.getParent())==JFileChooser.APPROVE_OPTION){
    		File f=fileChooser.getSelectedFile();
    		String path=f.getParent();
    		addImage(f.getPath());
    		// getParent is null for a file with no directory part, and lastPath is then left as
    		// addImage set it.
    		if(path!=null){
    			lastPath=path;
    		}
    	}
    }
    
    private void removeSelectedImages(){
    	int c=toolbarSprites.getComponentCount();
    	Component component;
    	// The index only advances when nothing is removed, because removal shifts the later
    	// buttons down; with buttons A, B, C and A, B selected, A and B go at index 0 and the loop
    	// stops with C kept.
    	for(int i=0;i<c;){
    		component=toolbarSprites.getComponentAtIndex(i);
    		if(component instanceof JToggleButton){
    			// Removes only toggle buttons that are pressed; any other component stays.
    			if(((JToggleButton)toolbarSprites.getComponent(i)).isSelected()){
    				toolbarSprites.remove(i);
    				c--;
    				continue;
    			}
    		}
    		i++;
    	}
    	validate();
    	repaint();
    }
    
	public void removeAllImages(){
    	int c=toolbarSprites.getComponentCount();
    	Component component;
    	// Same shifting-index loop as removeSelectedImages, but removes every toggle button
    	// whatever its state.
    	for(int i=0;i<c;){
    		component=toolbarSprites.getComponentAtIndex(i);
    		if(component instanceof JToggleButton){
				toolbarSprites.remove(i);
				c--;
				continue;
    		}
    		else{
    			i++;
    		}
    	}
    	validate();
    	repaint();
    }
	
	/**
	 * Returns the stored paths in toolbar order; it gives an empty array, never null, when there
	 * are no images.
	 */
	public String[] getImagePaths(){
		ArrayList<String> list=new ArrayList<String>();
		Component component;
		int c=toolbarSprites.getComponentCount();
		for(int i=0;i<c;i++){
			component=toolbarSprites.getComponentAtIndex(i); 
			if(component instanceof JToggleButton){
				list.add(new String(((JToggleButton)toolbarSprites.getComponentAtIndex(i)).getToolTipText()));
			}
		}
		c=list.size();
		if(c>0){
			String[] names=new String[c];
			for(int i=0;i<c;i++){
				names[i]=list.get(i);
			}
			return(names);
		}
		else{
			return(new String[0]);
		}
	}
    
    public static void main(String args[]){
        JFrame frame=new JFrame();
        frame.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                System.exit(0);
            }
        });
        SpriteImagePanel spritePanel=new SpriteImagePanel("Test");
        frame.getContentPane().add(spritePanel);
        frame.setSize(360,200);
        frame.setVisible(true);
    }
    
    private JPanel panelMain;
    private JScrollPane scrollPaneSprites;
    private JToolBar toolbarSprites;
    private JPanel panelButton;
    private JButton buttonAdd;
    private JButton buttonRemove;
}
