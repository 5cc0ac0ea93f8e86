/*
 * Shows the about image in an undecorated, fixed-size window centred on screen. Clicking the image
 * or closing the window ends the whole program. The constructor builds and packs the components
 * before it centres the window.
 */
package com.oblarix.tiamat;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class AboutSplash extends JFrame{
	private JLabel jLabel1;

	public AboutSplash(){
		initComponents();
		// Must follow initComponents. The window's size is only set by pack, and before that the
		// window's corner would land at screen centre.
		this.centerWindow();
	}

	private void centerWindow(){
		java.awt.Dimension screenSize=java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		java.awt.Rectangle frameSize=getBounds();
		setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);
	}

	private void initComponents(){
		jLabel1=new JLabel();
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("Tiamat");
		setResizable(false);
		setUndecorated(true);
		addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent evt){
				exitForm(evt);
			}
		});
		jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/about_tiamat.gif")));
		jLabel1.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent evt){
				jLabel1MouseClicked(evt);
			}
		});
		getContentPane().add(jLabel1,BorderLayout.CENTER);
		pack();
	}

    final void jLabel1MouseClicked(java.awt.event.MouseEvent evt){ 
    	// The event is ignored because exitForm shuts down the JVM whatever it is given.
    	exitForm(null);
    }

    final void exitForm(java.awt.event.WindowEvent evt){ 
    	System.exit(0);
    }

	public static void main(String args[]){
		new AboutSplash().setVisible(true);
	}
}
