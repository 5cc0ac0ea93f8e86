/*
 * Shows a fixed-size game window with three parts: a picture area at top left, drawn by hand from
 * a background, a character and an overlay image; a column of up to MAX_MENU themed radio buttons
 * at top right for the player's choices; and a read-only text box below. The constructor builds
 * the components, themes them, centres the window and only then adds the buttons, because the
 * button setup reads the theme and font that theming stores. Callers fill the window through
 * setSelections, drawArea and drawText. Key presses on the frame, the buttons and the text box all
 * go to one handler, which moves the choice, scrolls the text or passes the chosen selection's
 * event to postEvent.
 */
package com.oblarix.tiamat.demos.Camineet;

import com.oblarix.tiamat.Event;
import com.oblarix.tiamat.Selection;
import com.oblarix.tiamat.graphics.Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

public class CamineetDemoFrame extends JFrame {

	/**
	 * Kept after drawArea so redrawArea can paint the picture again whenever the frame repaints or
	 * regains focus.
	 */
	private BufferedImage bgImage;
	private BufferedImage characterImage;
	private BufferedImage overlayImage;

	private Theme currentTheme;
	private Font currentFont;
	/**
	 * Parallel to menu: entry i is the choice shown on button i, so Enter on button i posts
	 * selections[i]'s event.
	 */
	private Selection[] selections;
	private JRadioButton[] menu;
	
	/**
	 * Number of buttons built by initMenu, and so the most entries setSelections can show.
	 */
	public static final int MAX_MENU=10;
	/**
	 * Pixels the text view moves on each Page Up or Page Down.
	 */
	public static final int VSCROLL=100;

	private ButtonGroup buttonGroupSelections;
	private JPanel panelArea;
	private JPanel panelBottom;
	private JPanel panelHSpacer;
	private JPanel panelMenu;
	private JPanel panelTop;
	private JPanel panelVSpacer;
	private JScrollPane scrollPaneText;
	private JTextArea textArea;

	/** Creates new form CamineetDemoFrame */
	public CamineetDemoFrame(Theme theme,Font font) {
		this.initComponents();
		// Must run before initMenu, which reads currentTheme and currentFont and would fail on a
		// null theme.
		applyTheme(this,theme,font);
		// Runs after pack in initComponents, so the bounds are final; e.g. a 1920x1080 screen and
		// a 430x330 frame give the location (745,375).
		this.centerWindow();
		this.initMenu();
	}

	private void centerWindow(){
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle frameSize = this.getBounds();
		setLocation((screenSize.width - frameSize.width) / 2,(screenSize.height - frameSize.height) / 2);
	}

	//recursively apply theme to all components
	private void applyTheme(Component component,Theme theme,Font font){
		this.currentTheme=theme;
		this.currentFont=font;
		// Every call overwrites currentTheme and currentFont; the recursion passes the same theme
		// and font down, so the stored values do not change during a walk.
		component.setBackground(this.currentTheme.getColorScheme().getBackColor());
		component.setForeground(this.currentTheme.getColorScheme().getForeColor());
		component.setFont(font);
		if(component instanceof Container){
			Container container=(Container)component;
			int length=container.getComponentCount();
			if(length>0){
				Component[] components=container.getComponents();
				for(int i=0;i<length;i++){
					this.applyTheme(components[i],theme,font);
				}
			}
			if(container instanceof JPanel){
				JPanel panel=(JPanel)container;
				// Only panels and scroll panes that already have a border get the theme's rounded
				// 4-pixel border, so borderless spacers stay borderless.
				if(panel.getBorder()!=null){
					panel.setBorder(new LineBorder(this.currentTheme.getColorScheme().getBorderColor(),4,true));
				}
			}else if(container instanceof JScrollPane){
				JScrollPane scrollPane=(JScrollPane)container;
				if(scrollPane.getBorder()!=null){
					scrollPane.setBorder(new LineBorder(this.currentTheme.getColorScheme().getBorderColor(),4,true));
				}
			}
		}
		if(component instanceof JRadioButton){
			JRadioButton radioButton=(JRadioButton)component;
			BufferedImage radioButtonImage=this.currentTheme.getRadioButtonImage();
			if(radioButtonImage!=null){
				radioButton.setIcon(new ImageIcon(radioButtonImage));
			}
			BufferedImage selectedRadioButtonImage=this.currentTheme.getRadioButtonSelectedImage();
			if(selectedRadioButtonImage!=null){
				radioButton.setSelectedIcon(new ImageIcon(selectedRadioButtonImage));
			}
		}else if(component instanceof JTextArea){		
			JTextArea textArea=(JTextArea)component;
			// The text area is disabled in initComponents, so without this its text would draw in
			// the disabled colour instead of the theme's foreground.
			textArea.setDisabledTextColor(this.currentTheme.getColorScheme().getForeColor());
		}
	}

	/**
	 * Hides every button but leaves the ButtonGroup's selection alone; setSelections re-selects
	 * the first button afterwards.
	 */
	private void clearSelections(){
		int length=this.menu.length;
		for(int i=0;i<length;i++){
			this.menu[i].setVisible(false);
		}	
	}

	/**
	 * The array must hold at most MAX_MENU entries, since button i is used for entry i. Null or
	 * empty input only hides all buttons and leaves the stored selections as they were.
	 */
	public void setSelections(Selection[] selections){
		this.clearSelections();
		if(selections!=null){
			int length=selections.length;
			if(length>0){
				this.selections=new Selection[length];
				// The array is copied, so later changes to the caller's array do not alter what
				// Enter posts.
				System.arraycopy(selections,0,this.selections,0,length);
				
				for(int i=0;i<length;i++){
					menu[i].setText(selections[i].getCaption());
					menu[i].setVisible(true);
				}
				menu[0].setSelected(true);
				// Focus on the first button makes its key listener receive the arrow and Enter
				// keys.
				menu[0].requestFocus();
			}
		}
	}

	public void initMenu(){
		// Empty until setSelections, so Enter on a button before that posts nothing.
		this.selections=new Selection[0];
		this.menu=new JRadioButton[MAX_MENU];
		// The menu panel's fixed 160x196 size gives each button (196/10)*0.9 = 17.64, cast to 17
		// pixels high, and 160*0.9 = 144 pixels wide.
		double buttonHeight=(this.panelMenu.getMaximumSize().getHeight()/MAX_MENU)*0.9;
		double buttonWidth=this.panelMenu.getMaximumSize().getWidth()*0.9;
		for(int i=0;i<MAX_MENU;i++){
			menu[i]=new JRadioButton("");
			menu[i].setMaximumSize(new Dimension((int)buttonWidth,(int)buttonHeight));
			menu[i].setMinimumSize(new Dimension((int)buttonWidth,(int)buttonHeight));
			menu[i].setPreferredSize(new Dimension((int)buttonWidth,(int)buttonHeight));
			menu[i].setBorderPainted(false);
			menu[i].setFocusPainted(false);
			menu[i].addKeyListener(
				new KeyListener(){
					public void keyPressed(KeyEvent keyEvent) {
						handleKeyEvent(keyEvent.getKeyCode());
					}
					public void keyReleased(KeyEvent keyEvent) {}
					public void keyTyped(KeyEvent keyEvent) {}
				}
			);
			// The buttons are added after applyTheme has run, so they are themed here one by one
			// rather than by that recursion.
			menu[i].setBackground( currentTheme.getColorScheme().getBackColor());
			menu[i].setForeground(currentTheme.getColorScheme().getForeColor());
			menu[i].setFont(this.currentFont);
			
			BufferedImage radioButtonImage=this.currentTheme.getRadioButtonImage();
			if(radioButtonImage!=null){
				menu[i].setIcon(new ImageIcon(radioButtonImage));
			}
			BufferedImage selectedRadioButtonImage=this.currentTheme.getRadioButtonSelectedImage();
			if(selectedRadioButtonImage!=null){
				menu[i].setSelectedIcon(new ImageIcon(selectedRadioButtonImage));
			}
			// The ButtonGroup keeps at most one button selected, which getSelectionIndex relies on
			// to find the current choice.
			this.buttonGroupSelections.add(menu[i]);
			this.panelMenu.add(menu[i]);
		}
		menu[0].setSelected(true);
	}
	
	/**
	 * The picture is drawn straight onto the panel's Graphics rather than by a component, so it
	 * has to be redrawn after every repaint of the frame or it would be painted over.
	 */
	public void paint(Graphics g){
		super.paint(g);
		redrawArea();
	}

	private void initComponents(){
		buttonGroupSelections=new ButtonGroup();
		panelTop=new JPanel();
		panelArea=new JPanel();
		panelVSpacer=new JPanel();
		panelMenu=new JPanel();
		panelHSpacer=new JPanel();
		panelBottom=new JPanel();
		scrollPaneText=new JScrollPane();
		textArea=new JTextArea();

		getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));

		// Closing the window is handled only by the window listener below, which routes through
		// onWindowClose.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Camineet Demo");
		setIconImage(new ImageIcon(getClass().getResource("/com/oblarix/tiamat/demos/Camineet/images/ui/icon.gif")).getImage());
		setName("frame");
		setResizable(false);
		// Key presses, not typed keys, carry the key code that handleKeyEvent reads.
		addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent keyEvent){
				formKeyPressed(keyEvent);
			}
		});
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent windowEvent){
				exitForm(windowEvent);
			}
		});
		addWindowFocusListener(new WindowFocusListener(){
			public void windowGainedFocus(WindowEvent windowEvent){
			formWindowGainedFocus(windowEvent);
			}
			public void windowLostFocus(WindowEvent windowEvent){}
		});

		panelTop.setLayout(new BoxLayout(panelTop,BoxLayout.X_AXIS));

		panelArea.setMaximumSize(new Dimension(260,196));
		panelArea.setMinimumSize(new Dimension(260,196));
		panelArea.setPreferredSize(new Dimension(260,196));
		panelTop.add(panelArea);

		// Gives a 4-pixel gap between the picture area and the menu in the horizontal top row.
		panelVSpacer.setMaximumSize(new Dimension(4,4));
		panelVSpacer.setMinimumSize(new Dimension(4,4));
		panelVSpacer.setPreferredSize(new Dimension(4,4));
		panelTop.add(panelVSpacer);

		panelMenu.setLayout(new BoxLayout(panelMenu,BoxLayout.Y_AXIS));
		panelMenu.setBorder(new LineBorder(new Color(0,0,0),4,true));
		panelMenu.setMaximumSize(new Dimension(160,196));
		panelMenu.setMinimumSize(new Dimension(160,196));
		panelMenu.setPreferredSize(new Dimension(160,196));
		panelTop.add(panelMenu);

		getContentPane().add(panelTop);

		// Gives a 4-pixel gap between the top row and the text box in the vertical content pane.
		panelHSpacer.setMaximumSize(new Dimension(4,4));
		panelHSpacer.setMinimumSize(new Dimension(4,4));
		panelHSpacer.setPreferredSize(new Dimension(4,4));
		getContentPane().add(panelHSpacer);

		panelBottom.setLayout(new BoxLayout(panelBottom,BoxLayout.X_AXIS));

		scrollPaneText.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// With both scroll bars off and wheel scrolling disabled, the text moves only through the
		// Page Up and Page Down handling in handleKeyEvent.
		scrollPaneText.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollPaneText.setFocusable(false);
		scrollPaneText.setMinimumSize(new Dimension(24,120));
		scrollPaneText.setPreferredSize(new Dimension(4,120));
		scrollPaneText.setRequestFocusEnabled(false);
		scrollPaneText.setWheelScrollingEnabled(false);
		scrollPaneText.setEnabled(false);
		scrollPaneText.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent keyEvent){
				scrollPaneTextKeyPressed(keyEvent);
			}
		});

		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// Neither the text area nor its scroll pane can take focus, so keyboard focus stays with
		// the frame or the menu buttons.
		textArea.setFocusable(false);
		textArea.setMaximumSize(new Dimension(Integer.MAX_VALUE,120));
		textArea.setRequestFocusEnabled(false);
		textArea.setAutoscrolls(false);
		textArea.setEnabled(false);
		textArea.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent keyEvent){
				textAreaKeyPressed(keyEvent);
			}
		});
		scrollPaneText.setViewportView(textArea);

		panelBottom.add(scrollPaneText);

		getContentPane().add(panelBottom);

		pack();
	}

	/* ********************************************************************** */
	/* Notes about key events:  The key events are passed to the child 		  */
	/* components so if you have focus on a selection then the event			  */
	/* will be passed to the selection.									  */


	final void textAreaKeyPressed(KeyEvent keyEvent){
		handleKeyEvent(keyEvent.getKeyCode());
	}

	final void scrollPaneTextKeyPressed(KeyEvent keyEvent){
		handleKeyEvent(keyEvent.getKeyCode());
	}

	private void formWindowGainedFocus(WindowEvent windowEvent){
		redrawArea();
	}

	final void formKeyPressed(KeyEvent keyEvent){
		handleKeyEvent(keyEvent.getKeyCode());
	}

	final void exitForm(WindowEvent windowEvent){
		this.onWindowClose();
	}

	/**
	 * Public, so a subclass can override it to change what closing the window does.
	 */
	public void onWindowClose(){
		System.exit(0);
	}
	
	public void drawArea(BufferedImage backgroundImage,BufferedImage characterImage,BufferedImage overlayImage){
		this.bgImage=backgroundImage;
		this.characterImage=characterImage;
		this.overlayImage=overlayImage;
		redrawArea();
	}
	
	/**
	 * Draws in layers: background at the origin, then the character, then the overlay at the
	 * origin on top. The Graphics from getGraphics is disposed at the end.
	 */
	private void redrawArea(){
		Graphics2D graphics=(Graphics2D)this.panelArea.getGraphics();
		if(this.bgImage!=null){
			graphics.drawImage(this.bgImage,0,0,this.panelArea);
		}
		if(this.characterImage!=null){
			// Centres the character horizontally and lifts its bottom 26 pixels above the panel's
			// bottom; e.g. a 64x96 image on the 260x196 panel lands at x=(260-64)/2=98,
			// y=196-(26+96)=74.
			int x=(this.panelArea.getWidth()-this.characterImage.getWidth())/2;
			int offset=26;
			int y=this.panelArea.getHeight()-(offset+this.characterImage.getHeight());
			graphics.drawImage(this.characterImage,x,y,this.panelArea);
		}
		if(overlayImage!=null){
			graphics.drawImage(this.overlayImage,0,0,this.panelArea);
		}
		graphics.dispose();
	}

	public void drawText(String text){
		this.textArea.setText(text);
		// Resetting the caret and the view position shows new text from its first line, whatever
		// the old text was scrolled to.
		this.textArea.setCaretPosition(0);
		JViewport viewport=this.scrollPaneText.getViewport();
		viewport.setViewPosition(new Point(0,0));
	}

	private void handleKeyEvent(int keyCode){
		switch(keyCode){
			case KeyEvent.VK_ENTER:
				int selectionIndex=getSelectionIndex();
				// The index range check covers a selected button that has no matching entry, such
				// as before setSelections when selections is empty, or when nothing is selected
				// (-1).
				if(selectionIndex>=0 && selectionIndex<this.selections.length){
					this.postEvent(this.selections[selectionIndex].getEvent());
				}
				break;
			case KeyEvent.VK_PAGE_UP:
				JViewport viewPort=this.scrollPaneText.getViewport();
				Point pos=viewPort.getViewPosition();
				int x=(int)pos.getX();
				int y=(int)pos.getY();
				int newX=x;
				int newY=y-VSCROLL;
				// Clamped at the top; e.g. y=150 gives 50 and y=60 gives 0, and at y=0 the view is
				// not moved.
				if(newY<0){
					newY=0;
				}
				if(newY<y){
					viewPort.setViewPosition(new Point(newX,newY));
				}
				break;
			case KeyEvent.VK_PAGE_DOWN:
				viewPort=this.scrollPaneText.getViewport();
				pos=viewPort.getViewPosition();
				x=(int)pos.getX();
				y=(int)pos.getY();
				newX=x;
				newY=y+VSCROLL;
				int textHeight=(int)this.textArea.getSize().getHeight();
				int panelHeight=(int)this.scrollPaneText.getSize().getHeight();
				int bottomInset=this.scrollPaneText.getInsets().bottom;
				int topInset=this.scrollPaneText.getInsets().top;
				// The part of the text that does not fit inside the pane's insets; e.g. text 300
				// high in a 120-high pane with 4-pixel insets leaves 300-112=188, so y=100 moves
				// to 188, not 200. Short text makes this negative and the view stays put.
				int hiddenPortion=textHeight-(panelHeight-(bottomInset+topInset));
				if(newY>hiddenPortion){
					newY=hiddenPortion;
				}
				if(newY>y){
					viewPort.setViewPosition(new Point(newX,newY));	
				}
				break;
			case KeyEvent.VK_UP:
				selectionIndex=getSelectionIndex();
				// Buttons are shown from index 0 upward with no gaps, so the button just above a
				// selected one is always visible.
				if(selectionIndex>0){
					menu[selectionIndex-1].setSelected(true);
				}else{
					boolean found=false;
					// Wraps from the first button, or from no selection, to the last visible
					// button by scanning down from the end.
					for(int i=(menu.length-1);(i>selectionIndex && !found);i--){
						if(menu[i].isVisible()){
							menu[i].setSelected(true);
							found=true;
						}
					}
					
				}
				break;
			case KeyEvent.VK_DOWN:
				int length=menu.length-1;
				selectionIndex=getSelectionIndex();
				// Moves down only to a visible button; past the last visible button, or past index
				// MAX_MENU-1, it wraps to the first button.
				if(selectionIndex<length && menu[selectionIndex+1].isVisible()){
					menu[selectionIndex+1].setSelected(true);
				}else{ 
					if(menu[0].isVisible()){
						menu[0].setSelected(true);
					}
				}
				break;
			default:
			break;
		}	
	}

	/**
	 * Returns the index of the first selected button, or -1 when none is selected or the buttons
	 * do not exist yet.
	 */
	private int getSelectionIndex(){
		int retval=-1;
		if(menu!=null){
			int length=menu.length;
			for(int i=0;(i<length && retval==-1);i++){
				if(menu[i].isSelected()){
					retval=i;
				}	
			}
		}
		return(retval);	
	}

	/**
	 * Receives the event of the selection chosen with Enter; being public and non-final, it can be
	 * overridden by a subclass.
	 */
	public void postEvent(Event event){
		/* stub */
	}

	public static void main(String[] args) {
		// Starts the demo with a default theme and a plain 12-point font.
		new CamineetDemoFrame(new Theme(),new Font(null,Font.PLAIN,12)).show();
	}
}
