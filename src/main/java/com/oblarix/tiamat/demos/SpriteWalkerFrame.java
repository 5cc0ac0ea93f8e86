/*
 * Builds a fixed-size window where a sprite loaded from an XML file walks one grid cell at a time
 * across a 320x240 panel when an arrow key is pressed. The panel shows either a background colour
 * or a tiled image, and menus set the background, show help text and quit. Drawing is done
 * straight onto the panel's graphics rather than kept by Swing, so paint, focus gain and
 * background changes all redraw through updateCanvas. Each arrow key press starts a
 * TestSpriteAnimationThread that erases, redraws and sleeps to animate one step. The sprite's
 * moving flag keeps steps from overlapping.
 */
package com.oblarix.tiamat.demos;

import com.oblarix.ImageLoader;
import com.oblarix.LaunchBrowser;
import com.oblarix.fileFilter.ImageFileFilter;
import com.oblarix.fileFilter.XmlFileFilter;
import com.oblarix.serialization.XmlFormatter;
import com.oblarix.tiamat.graphics.Sprite;
import com.oblarix.ui.FileBrowsePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**
 * SpriteWalkerFrame demonstrates moving a Sprite around the animation panel. */
@SuppressWarnings("all")
public class SpriteWalkerFrame
extends JFrame {

	/**
	 * Tile image for the animation panel; null means the panel's background colour is used
	 * instead, both for the full redraw and for erasing behind the sprite.
	 */
	BufferedImage bgImage=null;
	/**
	 * Browse panel for choosing the sprite file; finishing a browse calls openSprite, and its key
	 * presses go to onKeyPress like the frame's and the panel's.
	 */
	FileBrowsePanel panelBrowse;
	/** The sprite that gets animated. */
	Sprite sprite;
	/**
	 * Starts at the working directory and then holds the last chosen background image file, so the
	 * next image chooser opens from there.
	 */
	String lastImagePath=System.getProperty("user.dir");

	private static final String aboutMessage="About\n\nSprite Walker Demo\nUsed to test Sprite animation techniques.\nDeveloped using the Tiamat RPG Framework\n\nCopyright (c) 2004-2005 Jordan Sample";
	private static final String helpMessage="Instructions\n\nPress the browse button to open a saved Sprite.\nArrow keys move the the Sprite.\nIf the sprite doesn't move, "+"click on the animation panel to transfer focus.";

	/** Creates a new form SpriteWalker */
	public SpriteWalkerFrame(){
		// Components must exist before the browse panel is added to panelSpriteFile below.
		initComponents();

		FileFilter[] filters=new FileFilter[1];
		filters[0]=new XmlFileFilter();
		// Only XML files are offered, since openSprite reads the sprite back through XmlFormatter.
		panelBrowse=new FileBrowsePanel("Sprite",filters){
			public void onBrowseComplete(){
				openSprite();
			}
		};
		// Arrow keys must work whichever of the three key listeners' components has focus,
		// including this panel after a browse.
		panelBrowse.addKeyListener(
			new KeyAdapter(){
				public void keyPressed(KeyEvent evt){
					onKeyPress(evt);
				}//keyPressed()
			}
		);
		panelSpriteFile.add(panelBrowse);

		// The frame is packed again after the browse panel is added so its size counts, and it
		// must be sized before centerWindow reads its bounds.
		pack();
		centerWindow();
	}//SpriteWalkerFrame()

	private void centerWindow(){
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle frameSize=this.getBounds();	
		// For example, a 1920x1080 screen and a 400x500 frame put the frame at (760, 290).
		setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);
	}//centerWindow()

	/** This method is called from within the constructor to
	 * initialize the form. */
	private void initComponents(){
	  jLabel2=new JLabel();
	  panelAnimation=new JPanel();
	  panelSettings=new JPanel();
	  panelSpriteFile=new JPanel();
	  panelAnimationSpeed=new JPanel();
	  panelSlider=new JPanel();
	  labelSlower=new JLabel();
	  sliderAnimationSpeed=new JSlider();
	  labelFaster=new JLabel();
	  menuBar=new JMenuBar();
	  menuDemo=new JMenu();
	  menuBackground=new JMenu();
	  menuBackgroundColor=new JMenuItem();
	  menuBackgroundImage=new JMenuItem();
	  separator1=new JSeparator();
	  menuExit=new JMenuItem();
	  menuHelp=new JMenu();
	  menuInstructions=new JMenuItem();
	  menuAbout=new JMenuItem();
	  separator2=new JSeparator();
	  menuHomepage=new JMenuItem();

	  jLabel2.setText("jLabel2");

	  getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));

	  setTitle("Tiamat Sprite Walker Demo");
	  // The icon is loaded from the classpath, so the resource must sit beside this class in the
	  // package.
	  setIconImage(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/demos/icon.gif")).getImage());
	  // Resizing is off, so the panel stays at the size the sprite's grid limits and the tiling
	  // are worked out from.
	  setResizable(false);
	  addKeyListener(new KeyAdapter() {
	     public void keyPressed(KeyEvent evt) {
	        formKeyPressed(evt);
	     }
	  });
	  addWindowListener(new WindowAdapter() {
	     public void windowClosing(WindowEvent evt) {
	        exitForm(evt);
	     }
	  });
	  // Only gaining focus matters: it redraws the panel contents, which are painted directly and
	  // are lost when another window covers them.
	  addWindowFocusListener(new WindowFocusListener() {
	     public void windowGainedFocus(WindowEvent evt) {
	        onGainFocus(evt);
	     }
	     public void windowLostFocus(WindowEvent evt) {
	     }
	  });

	  // The animation panel keeps 320x240 because pack uses the preferred size; its width and
	  // height set how many sprite cells fit.
	  panelAnimation.setMinimumSize(new Dimension(320, 240));
	  panelAnimation.setPreferredSize(new Dimension(320, 240));
	  panelAnimation.addKeyListener(new KeyAdapter() {
	     public void keyPressed(KeyEvent evt) {
	        panelAnimationKeyPressed(evt);
	     }
	  });
	  panelAnimation.addMouseListener(new MouseAdapter() {
	     public void mouseClicked(MouseEvent evt) {
	        panelAnimationMouseClicked(evt);
	     }
	  });

	  getContentPane().add(panelAnimation);

	  panelSettings.setLayout(new BoxLayout(panelSettings,BoxLayout.Y_AXIS));

	  panelSettings.add(panelSpriteFile);

	  panelAnimationSpeed.setLayout(new java.awt.BorderLayout());

	  panelAnimationSpeed.setBorder(new javax.swing.border.TitledBorder("Animation Speed"));
	  panelSlider.setLayout(new BoxLayout(panelSlider,BoxLayout.X_AXIS));

	  labelSlower.setText("Slower");
	  panelSlider.add(labelSlower);

	  // The value is read as a delay of 500 minus it in onKeyPress, so the right end means faster.
	  // With the JSlider default value of 50 left in place, each half-step sleeps 450 ms.
	  sliderAnimationSpeed.setMaximum(500);
	  sliderAnimationSpeed.addChangeListener(new ChangeListener() {
	     public void stateChanged(ChangeEvent evt) {
	        sliderAnimationSpeedStateChanged(evt);
	     }
	  });

	  panelSlider.add(sliderAnimationSpeed);

	  labelFaster.setText("Faster");
	  panelSlider.add(labelFaster);

	  panelAnimationSpeed.add(panelSlider,BorderLayout.SOUTH);

	  panelSettings.add(panelAnimationSpeed);

	  getContentPane().add(panelSettings);

	  menuDemo.setMnemonic('D');
	  menuDemo.setText("Demo");
	  menuBackground.setMnemonic('B');
	  menuBackground.setText("Background");
	  menuBackgroundColor.setMnemonic('C');
	  menuBackgroundColor.setText("Color..");
	  menuBackgroundColor.addActionListener(new ActionListener() {
	     public void actionPerformed(ActionEvent evt) {
	        menuBackgroundColorActionPerformed(evt);
	     }
	  });
	  menuBackground.add(menuBackgroundColor);
	  menuBackgroundImage.setMnemonic('I');
	  menuBackgroundImage.setText("Image..");
	  menuBackgroundImage.addActionListener(new ActionListener() {
	     public void actionPerformed(ActionEvent evt) {
	        menuBackgroundImageActionPerformed(evt);
	     }
	  });

	  menuBackground.add(menuBackgroundImage);
	  menuDemo.add(menuBackground);
	  menuDemo.add(separator1);
	  menuExit.setMnemonic('X');
	  menuExit.setText("Exit");
	  menuExit.setToolTipText("Exit");
	  menuExit.addActionListener(new ActionListener() {
	     public void actionPerformed(ActionEvent evt) {
	        menuExitActionPerformed(evt);
	     }
	  });
	  menuDemo.add(menuExit);
	  menuBar.add(menuDemo);
	  menuHelp.setMnemonic('H');
	  menuHelp.setText("Help");
	  menuInstructions.setMnemonic('I');
	  menuInstructions.setText("Instructions..");
	  menuInstructions.addActionListener(new ActionListener() {
	     public void actionPerformed(ActionEvent evt) {
	        menuInstructionsActionPerformed(evt);
	     }
	  });
	  menuHelp.add(menuInstructions);
	  menuAbout.setMnemonic('A');
	  menuAbout.setText("About..");
	  menuAbout.addActionListener(new ActionListener() {
	     public void actionPerformed(ActionEvent evt) {
	        menuAboutActionPerformed(evt);
	     }
	  });
	  menuHelp.add(menuAbout);
	  menuHelp.add(separator2);
	  menuHomepage.setMnemonic('T');
	  menuHomepage.setText("Tiamat Homepage..");
	  menuHomepage.addActionListener(new ActionListener() {
	     public void actionPerformed(ActionEvent evt) {
	        menuHomepageActionPerformed(evt);
	     }
	  });
	  menuHelp.add(menuHomepage);
	  menuBar.add(menuHelp);
	  setJMenuBar(menuBar);
	  pack();
	  }

	  private void sliderAnimationSpeedStateChanged(ChangeEvent evt){
	  if(!sliderAnimationSpeed.getValueIsAdjusting()){
	  	
	  }//if(!sliderAnimationSpeed.getValueIsAdjusting())
	 }

	  private void menuHomepageActionPerformed(ActionEvent evt){
	  	LaunchBrowser launchBrowser=new LaunchBrowser();
	  	launchBrowser.launch("http://www.tiamat-project.example/tiamat.html");
	 }

	  private void menuAboutActionPerformed(ActionEvent evt){
	 	JOptionPane.showMessageDialog(this,aboutMessage);
	 }

	  private void menuInstructionsActionPerformed(ActionEvent evt){
	 	JOptionPane.showMessageDialog(this,helpMessage);
	 }

	  /**
	   * Clicking takes focus so the panel's key listener gets the arrow keys.
	   */
	  final void panelAnimationMouseClicked(MouseEvent evt){
		panelAnimation.requestFocus();
	 }

	  final void panelAnimationKeyPressed(KeyEvent evt){
	  onKeyPress(evt);
	 }

	  final void formKeyPressed(KeyEvent evt){
	  onKeyPress(evt);
	 }

	  private void onGainFocus(WindowEvent evt){
		// The sprite and tiles are drawn first, then repaint schedules a paint, which runs
		// updateCanvas again after the frame is painted.
		updateCanvas();
		repaint();
	 }

	  private void menuExitActionPerformed(ActionEvent evt){
	  // The window is hidden before the process ends so it goes away at once.
	  setVisible(false);
	  onWindowClose();
	 }

	  private void menuBackgroundImageActionPerformed(ActionEvent evt){
		int retVal;
		JFileChooser fileBrowse=new JFileChooser(lastImagePath);
		fileBrowse.setMultiSelectionEnabled(false);
		fileBrowse.setAcceptAllFileFilterUsed(false);
		fileBrowse.setDialogTitle("Open a background image");
		FileFilter[] fileFilters=new FileFilter[1];
		fileFilters[0]=new ImageFileFilter();
		// The accept-all filter is off and this is the only filter, so only files ImageFileFilter
		// accepts can be picked.
		fileBrowse.setFileFilter(fileFilters[0]);
		retVal=fileBrowse.showOpenDialog(this);
		if(retVal==JFileChooser.APPROVE_OPTION){
			lastImagePath=fileBrowse.getSelectedFile().getAbsolutePath();
			bgImage=ImageLoader.loadBufferedImage(lastImagePath);
			// The new tiles are drawn at once; later steps erase with this image because each
			// animation thread is given bgImage when its key is pressed.
			updateCanvas();
	  }//if(retVal==JFileChooser.APPROVE_OPTION)
	 }

	  private void menuBackgroundColorActionPerformed(ActionEvent evt){
		Color c;
		c=JColorChooser.showDialog(this,"Select a background color",panelAnimation.getBackground());
		if(c!=null){
			// Clearing the image first makes updateCanvas skip tiling, and makes later erases fill
			// with the new colour.
			bgImage=null;
			panelAnimation.setBackground(c);
			panelAnimation.repaint();
			updateCanvas();
		}
	 }

	 // Variables declaration - do not modify
	 private javax.swing.JLabel jLabel2;
	 private javax.swing.JPanel panelAnimation;
	 private javax.swing.JPanel panelSettings;
	 private javax.swing.JPanel panelSpriteFile;
	 private javax.swing.JPanel panelAnimationSpeed;
	 private javax.swing.JPanel panelSlider;
	 private javax.swing.JLabel labelSlower;
	 private javax.swing.JSlider sliderAnimationSpeed;
	 private javax.swing.JLabel labelFaster;
	 private javax.swing.JMenuBar menuBar;
	 private javax.swing.JMenu menuDemo;
	 private javax.swing.JMenu menuBackground;
	 private javax.swing.JMenuItem menuBackgroundColor;
	 private javax.swing.JMenuItem menuBackgroundImage;
	 private javax.swing.JSeparator separator1;
	 private javax.swing.JMenuItem menuExit;
	 private javax.swing.JMenu menuHelp;
	 private javax.swing.JMenuItem menuInstructions;
	 private javax.swing.JMenuItem menuAbout;
	 private javax.swing.JSeparator separator2;
	 private javax.swing.JMenuItem menuHomepage;
	 // End of variables declaration

	 /** Called when the form is closing. */
	 final void exitForm(WindowEvent evt){
	  onWindowClose();
	 }

	 final void onKeyPress(KeyEvent evt){
		// The arrow keys give the Sprite direction codes, which the animation thread and the
		// sprite's direction calls use. Any other key leaves -1 and is ignored.
		int newDirection=-1;
		switch(evt.getKeyCode()){
			case KeyEvent.VK_LEFT:
				newDirection=Sprite.DIRECTION_LEFT;
				break;
			case KeyEvent.VK_RIGHT:
				newDirection=Sprite.DIRECTION_RIGHT;
				break;
			case KeyEvent.VK_UP:
				newDirection=Sprite.DIRECTION_UP;
				break;
			case KeyEvent.VK_DOWN:
				newDirection=Sprite.DIRECTION_DOWN;
				break;
		}//switch
		// Nothing happens until a sprite is loaded. The delay runs from 500 ms at slider value 0
		// down to 0 ms at 500.
		if((newDirection>-1)&&(sprite!=null)){
			TestSpriteAnimationThread t=new TestSpriteAnimationThread(this,panelAnimation,
						bgImage,sprite,500-sliderAnimationSpeed.getValue(),newDirection);
			// A new thread for each press keeps the event thread free while the step sleeps.
			t.start();
		}
	 }//onKeyPress

	 /** Called when the window is closed. */
	 public void onWindowClose(){
	  // Ends the whole JVM, not just this frame.
	  System.exit(0);
	 }//onWindowClose

	 /** Opens the user selected Sprite file. */
	 final void openSprite(){
	   try{
			XmlFormatter formatter=new XmlFormatter();
			// If loading or the cast fails, the user is told and the sprite loaded earlier stays in
			// use.
			sprite=(Sprite)formatter.loadFrom(panelBrowse.getFilePath());
			// The sprite is bound to the animation panel, whose size the step thread uses as the
			// grid edge.
			sprite.setCanvas(panelAnimation);
			// Focus goes to the panel so arrow keys reach it right after loading.
			panelAnimation.requestFocus();
	   }catch(Exception ex){
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this,"Unable to load sprite: "+panelBrowse.getFilePath(),"Error",JOptionPane.ERROR_MESSAGE);
	   }
	 }

	/**
	 * paint
	 * Called when the window needs to be refreshed. Calls
	 * the superclass paint and then updateFrame().
	 *
	 * @param g The graphics context being painted.
	 */
	public void paint(Graphics g){
		// The frame is painted first and then the background and sprite are drawn over it, so the
		// order matters.
		super.paint(g);
		updateFrame(g);
	}//paint

	/** Called when the window needs to be refreshed. Just
	  * calls updateCanvas(). */
	public void updateFrame(Graphics g){updateCanvas();}//updateFrame

	public void updateCanvas(){
		// The tiles go down before the sprite so the sprite stays on top.
		if(bgImage!=null){fillPanel();}
		if(sprite!=null){sprite.draw();}
	}

	/**
	 * Tiles bgImage from the panel's top left corner onward. The loops run to cols and rows
	 * inclusive so a partly covered last row and column still get tiles. For example, a 320-wide
	 * panel with 100-wide tiles gives cols 3 and tiles at x 0, 100, 200 and 300.
	 */
	private void fillPanel(){
		int imgw=bgImage.getWidth(panelAnimation);
		int imgh=bgImage.getHeight(panelAnimation);
		int cols=panelAnimation.getWidth()/imgw;
		int rows=panelAnimation.getHeight()/imgh;
		int x,y;
		Graphics2D g2d=(Graphics2D)panelAnimation.getGraphics();
		for(x=0;x<=cols;x++){
		  for(y=0;y<=rows;y++){
		 	g2d.drawImage(bgImage,x*imgw,y*imgh,panelAnimation);
		  }//for y
		}//for x
		// The graphics object is made by getGraphics here, so it is disposed of here.
		g2d.dispose();
	}//fillPanel

	public static void main(String args[]){
		SpriteWalkerFrame frame=new SpriteWalkerFrame();
		frame.setVisible(true);
	}//main

	/**
	 * Moves the sprite one grid cell in one direction over two timed frames. It first draws the
	 * sprite halfway, then at the target cell. It uses the background tile captured at the key
	 * press for erasing.
	 */
	private static class TestSpriteAnimationThread
	extends java.lang.Thread{
		private Component canvas;
		private BufferedImage bgTile;
		private Sprite sprite;
		private long delayms;
		private int newDirection;
		private final SpriteWalkerFrame frame;

		TestSpriteAnimationThread(final SpriteWalkerFrame f,Component c,BufferedImage bg,Sprite s,long d,int ndir){
			frame=f;
			canvas=c;
			bgTile=bg;
			sprite=s;
			delayms=d;
			newDirection=ndir;
		}//TestSpriteAnimationThread

		public void run(){
			// Every key press starts its own thread. A press that arrives while a step is still
			// running finds the moving flag set and does nothing; the flag is read and set under the
			// sprite's lock, so two quick presses can't both start a step.
			boolean idle;
			synchronized(sprite){
				idle=!sprite.getIsMoving();
				if(idle){sprite.setIsMoving(true);}
			}
			if(idle){
				boolean canMove=true;
				int currentX=sprite.getX();
				int currentY=sprite.getY();
				int newX=currentX;
				int newY=currentY;
				int currentPixelX=currentX;
				int currentPixelY=currentY;
				// Positions are grid cells. The midpoint uses integer division, so it lands on a
				// whole cell: from y 3, up gives (3+2)/2 = 2, the target cell, while down gives
				// (3+4)/2 = 3, the starting cell.
				switch(newDirection){
					case Sprite.DIRECTION_UP:
						newY--;
						currentPixelY=(currentY+newY)/2;
						break;
					case Sprite.DIRECTION_DOWN:
						newY++;
						currentPixelY=(newY+currentY)/2;
						break;
					case Sprite.DIRECTION_LEFT:
						newX--;
						currentPixelX=(currentX+newX)/2;
						break;
					case Sprite.DIRECTION_RIGHT:
						newX++;
						currentPixelX=(newX+currentX)/2;
						break;
				}//switch
				int imgw=sprite.getCurrentImage().getWidth(canvas);
				int imgh=sprite.getCurrentImage().getHeight(canvas);
				// The grid size comes from the canvas size and the current image size. A 320-wide
				// canvas with 32-pixel images gives maxX 10, so x may be 0 to 9.
				int maxX=canvas.getWidth()/imgw;
				int maxY=canvas.getHeight()/imgh;
				// A step that would leave the grid is refused; the sprite still gets the moving
				// flag cleared below.
				if((newX<0)||(newX>=maxX)){
					canMove=false;
				}
				if((canMove)&&(newY<0)||(newY>=maxY)){
					canMove=false;
				}
				if(canMove){
					// Cell coordinates are turned into pixels by the image size to erase the
					// sprite's old cell before the halfway frame.
					erase(currentX*imgw,currentY*imgh,imgw,imgh);
					// The direction is set before drawing so the halfway frame already faces the
					// new way.
					sprite.setDirection(newDirection);
					sprite.draw(currentPixelX,currentPixelY);

					try{sleep(delayms);}
					catch(Exception ex){ex.printStackTrace();}

					// The halfway frame is erased before move updates the sprite's cell and draw
					// puts it at the new one.
					erase(currentPixelX*imgw,currentPixelY*imgh,imgw,imgh);
					sprite.move(newDirection);
					sprite.draw();

					// A second sleep holds the final frame, so one step lasts about twice delayms
					// before another press is accepted.
					try{sleep(delayms);}
					catch(Exception ex){ex.printStackTrace();}
				}//if(canMove)
				// The flag is cleared whether or not the sprite moved, so the next key press can
				// start a step.
				sprite.setIsMoving(false);
			}
		}//run

		/**
		 * The erase fills a w by h rectangle with the canvas colour when there is no tile. With a
		 * tile, it draws one whole tile at the given point, which lines up with the background
		 * only when tile and sprite sizes match.
		 */
		private void erase(int x,int y,int w,int h){
			Graphics2D g2d=(Graphics2D)canvas.getGraphics();
			if(bgTile==null){
				g2d.setColor(canvas.getBackground());
				g2d.fillRect(x,y,w,h);
			}
			else{
				g2d.drawImage(bgTile,x,y,canvas);
			}
			g2d.dispose();
		}//erase

	}//TestSpriteAnimationThread

}//class SpriteWalkerFrame
