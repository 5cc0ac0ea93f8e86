package com.oblarix.tiamat.demos.PS3;

import com.oblarix.PathResolver;
import com.oblarix.serialization.StorageException;
import com.oblarix.serialization.XmlFormatter;
import com.oblarix.tiamat.Area;
import com.oblarix.tiamat.Character;
import com.oblarix.tiamat.PlayerCharacter;
import com.oblarix.tiamat.StringTable;
import com.oblarix.tiamat.graphics.Layer;
import com.oblarix.tiamat.graphics.Sprite;
import com.oblarix.tiamat.graphics.TileMap;
import com.oblarix.tiamat.graphics.TileMapData;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Testbed for the framework classes: loads the Area named by the config, draws its layers and
 * the sprite of its first PlayerCharacter, and walks that sprite with the arrow keys. Runs on its
 * own thread; closing the window calls onClose.
 */
public class LandenTownDemo implements Runnable
	{
	private String configFilePath;
	private Area area;
	private TileMap map;
	/** The walking sprite, that of the area's first PlayerCharacter. */
	Sprite sprite;
	private JFrame frame;
	private JPanel canvas;
	// **************************************************************************************************
	public LandenTownDemo(String configFilePath)
		{
		this.configFilePath=configFilePath;
		new Thread(this).start();
		}
	// **************************************************************************************************
	/**
	 * Called when the demo window closes. Ends the JVM unless overridden, as the launcher does.
	 */
	public void onClose()
		{
		System.exit(0);
		}
	// **************************************************************************************************
	public void run()
		{
		XmlFormatter formatter=new XmlFormatter();
		try
			{
			StringTable config=(StringTable)formatter.loadFrom(this.configFilePath);
			// The area path is relative to the config file's folder.
			String configDir=new File(this.configFilePath).getAbsoluteFile().getParent();
			this.area=(Area)formatter.loadFrom(PathResolver.getAbsolutePath(configDir,config.get("area","")));
			}
		catch(StorageException se)
			{
			se.printStackTrace();
			JOptionPane.showMessageDialog(null,"Unable to load configuration file: "+this.configFilePath,"Error",JOptionPane.ERROR_MESSAGE);
			onClose();
			return;
			}
		this.canvas=new JPanel();
		Layer[] layers=this.area.getLayers();
		for(int i=0;i<layers.length;i++)
			{
			layers[i].setCanvas(this.canvas);
			if((this.map==null)&&(layers[i] instanceof TileMap)){this.map=(TileMap)layers[i];}
			}
		Character[] characters=this.area.getCharacters();
		for(int i=0;(i<characters.length)&&(this.sprite==null);i++)
			{
			if(characters[i] instanceof PlayerCharacter){this.sprite=characters[i].getSprite();}
			}
		this.sprite.setCanvas(this.canvas);
		this.canvas.setPreferredSize(new Dimension(this.map.getWidth()*this.map.getTile(0).getWidth(),this.map.getHeight()*this.map.getTile(0).getHeight()));
		// The layers and the sprite draw straight onto the canvas, so they are drawn again after
		// every paint.
		this.frame=new JFrame("Landen Town Demo")
			{
			public void paint(Graphics g)
				{
				super.paint(g);
				redraw();
				}
			};
		this.frame.getContentPane().add(this.canvas);
		this.frame.setResizable(false);
		this.frame.addKeyListener(new KeyAdapter()
			{
			public void keyPressed(KeyEvent evt)
				{
				onKeyPress(evt.getKeyCode());
				}
			});
		this.frame.addWindowListener(new WindowAdapter()
			{
			public void windowClosing(WindowEvent evt)
				{
				frame.dispose();
				onClose();
				}
			});
		this.frame.pack();
		this.frame.setLocationRelativeTo(null);
		this.frame.setVisible(true);
		}
	// **************************************************************************************************
	private void redraw()
		{
		Layer[] layers=this.area.getLayers();
		for(int i=0;i<layers.length;i++){layers[i].draw();}
		this.sprite.draw();
		}
	// **************************************************************************************************
	/**
	 * An arrow key walks the sprite one tile, unless that leaves the map or enters a solid tile;
	 * then it only turns.
	 */
	final void onKeyPress(int keyCode)
		{
		int direction=-1;
		int x=this.sprite.getX();
		int y=this.sprite.getY();
		switch(keyCode)
			{
			case KeyEvent.VK_UP: direction=Sprite.DIRECTION_UP; y--; break;
			case KeyEvent.VK_DOWN: direction=Sprite.DIRECTION_DOWN; y++; break;
			case KeyEvent.VK_LEFT: direction=Sprite.DIRECTION_LEFT; x--; break;
			case KeyEvent.VK_RIGHT: direction=Sprite.DIRECTION_RIGHT; x++; break;
			default: return;
			}
		boolean inside=(x>=0)&&(x<this.map.getWidth())&&(y>=0)&&(y<this.map.getHeight());
		if(inside&&((this.map.getMapData(x,y).getType()&TileMapData.TYPE_SOLID)==0))
			{
			this.sprite.move(direction);
			}
		else
			{
			this.sprite.setDirection(direction);
			}
		redraw();
		}
	// **************************************************************************************************
	}
