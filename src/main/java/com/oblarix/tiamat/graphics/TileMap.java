/*
 * Paints a grid of tile images onto an AWT component and keeps per-cell data (tile index, type,
 * attached object) in a width-by-height array indexed [x][y]. Tile paths are persisted while the
 * images are transient; loadImages rebuilds them from the paths whenever importTileSet, setCanvas
 * or onDeserialize runs. The base directory is set by importTileSet or onDeserialize before
 * loading. The import methods fill the cells the sizing constructor allocated, and the draw
 * methods paint them using the first tile image's size.
 */
package com.oblarix.tiamat.graphics;

import com.oblarix.ImageLoader;
import com.oblarix.PathResolver;
import com.oblarix.serialization.Formatter;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class TileMap extends Map
	{
	private String[] tilePaths;
	private transient BufferedImage[] tileSet;
	private TileMapData[][] mapData;
	
	public BufferedImage[] getTileSet()
		{
		return(this.tileSet);
		}
		
	public BufferedImage getTile(int tileID)
		{
		return(this.tileSet[tileID]);
		}
	
	public TileMapData getMapData(int x,int y)
		{
		return(this.mapData[x][y]);
		}

	public void setMapData(int x,int y,TileMapData mapData)
		{
		this.mapData[x][y]=mapData;
		}
		
	public void setCanvas(Component canvas)
		{
		super.setCanvas(canvas);
		// Reloading gives a newly attached canvas fresh images; when no tile paths exist yet, as
		// in the sizing constructor, nothing loads and the result is true.
		loadImages();
		}
		
	public TileMap()
		{
		super();
		}

	public TileMap(int width,int height,Component canvas)
		{
		super();
		int i,j;
		setCanvas(canvas);
		setWidth(width);
		setHeight(height);
		this.mapData=new TileMapData[width][height];
		for(i=0;i<width;i++)
			{
			for(j=0;j<height;j++)
				{
				// Every cell starts as tile 0 with TYPE_NORMAL and no object, so the map can be
				// drawn once a tile set exists.
				this.mapData[i][j]=new TileMapData(0);
				}
			}
		}

	public boolean importTileSet(String absoluteDir,String[] tilePaths)
		{
		boolean retval=true;
		setAbsoluteDir(absoluteDir);
		int i;
		int pass1=tilePaths.length;
		this.tilePaths=new String[pass1];
		this.tileSet=new BufferedImage[pass1];
		for(i=0;i<pass1;i++)
			{
			this.tilePaths[i]=tilePaths[i];
			}
		if(retval)
			{
			//load the tile set images
			retval=loadImages();
			}
		return(retval);
		}
	
	/**
	Imports raw tile data into the TileMap.
	<p>
	@param tileData a two-dimensional array of integer values representing the <code>width</code>
	    X <code>height</code> of data.
	@return true if the data was imported successfully.
	*/
	public boolean importTileData(int[][] tileData)
		{
		boolean retval=true;
		int x,y;
		try
			{
			// Only width x height entries are read: extra entries in a larger array are ignored,
			// while a smaller one throws part way, leaving the cells already visited updated and
			// returning false.
			for(x=0;x<this.width;x++)
				{
				for(y=0;y<this.height;y++)
					{
					this.mapData[x][y].setTile(tileData[x][y]);
					}
				}
			}
		catch(ArrayIndexOutOfBoundsException aioobe)
			{
			//the tile data was not the same size
			aioobe.printStackTrace();
			retval=false;
			}
		return(retval);
		}

	public boolean importTypeData(int[][] typeData)
		{
		boolean retval=true;
		int x,y;
		try
			{
			for(x=0;x<this.width;x++)
				{
				for(y=0;y<this.height;y++)
					{ 
					this.mapData[x][y].setType(typeData[x][y]);
					}
				}
			}
		catch(ArrayIndexOutOfBoundsException aioobe)
			{
			//the type data was not the same size
			aioobe.printStackTrace();
			retval=false;
			}
		return(retval);
		}

	public boolean importObjectData(Object[][] objectData)
		{
		boolean retval=true;
		int x,y;
		try
			{
			for(x=0;x<this.width;x++)
				{
				for(y=0;y<this.height;y++)
					{ 
					this.mapData[x][y].setObject(objectData[x][y]);
					}
				}
			}
		catch(ArrayIndexOutOfBoundsException aioobe)
			{
			//the object data was not the same size
			aioobe.printStackTrace();
			retval=false;
			}
		return(retval);
		}

	public void draw()
		{
		Graphics2D g=(Graphics2D)getCanvas().getGraphics();
		// All tiles are drawn at the first tile's size, scaled if different; e.g. with 16x16
		// tiles, cell (3,2) lands at pixel (48,32). An empty tile set throws here.
		int tileWidth=tileSet[0].getWidth(getCanvas());
		int tileHeight=tileSet[0].getHeight(getCanvas());
		int x,y;
		int tileID;
		for(x=0;x<this.width;x++)
			{
			for(y=0;y<this.height;y++)
				{
				tileID=getMapData(x,y).getTile();
				// A negative tile index marks an empty cell, which is left unpainted.
				if(tileID>=0)
					{
					g.drawImage(getTile(tileID),x*tileWidth,y*tileHeight,tileWidth,tileHeight,null);
					}
				}
			}
		g.dispose();
		}

	public void draw(int x,int y)
		{
		Graphics2D g=(Graphics2D)getCanvas().getGraphics();
		int tileWidth=tileSet[0].getWidth(getCanvas());
		int tileHeight=tileSet[0].getHeight(getCanvas());
		int tileID;
		tileID=getMapData(x,y).getTile();
		if(tileID>=0)
			{
			// Unlike the full draw, the image is painted at its own size, not scaled.
			g.drawImage(getTile(tileID),x*tileWidth,y*tileHeight,getCanvas());
			}
		g.dispose();
		}

	public void draw(int startX,int startY,int endX,int endY)
		{
		Graphics2D g=(Graphics2D)getCanvas().getGraphics();
		int tileWidth=tileSet[0].getWidth(getCanvas());
		int tileHeight=tileSet[0].getHeight(getCanvas());
		int x,y;
		int tileID;
		// The end coordinates are exclusive, so (0,0,4,3) paints a 4 x 3 block of cells.
		for(x=startX;x<endX;x++)
			{
			for(y=startY;y<endY;y++)
				{
				tileID=getMapData(x,y).getTile();
				if(tileID>=0)
					{
					g.drawImage(getTile(tileID),x*tileWidth,y*tileHeight,getCanvas());
					}
				}
			}
		g.dispose();
		}

	public void setObjectAt(int x,int y,Object object)
		{
		// Out-of-range coordinates are ignored silently rather than throwing.
		if((x>=0) && (x<this.mapData.length) && (y>=0) && (y<this.mapData[x].length))
			{
			this.mapData[x][y].setObject(object);
			}
		}
		
	public Object getObjectAt(int x,int y)
		{
		Object retval=null;
		// Out of range yields null, the same as an in-range cell with no object.
		if((x>=0) && (x<this.mapData.length) && (y>=0) && (y<this.mapData[x].length))
			{
			retval=this.mapData[x][y].getObject();
			}
		return(retval);
		}
		
	public String toString()
		{
		StringBuffer sb=new StringBuffer(this.getClass().getName());
		int pass1,pass2;
		int i,j;
		// No tile set, or a tile that failed to load, is shown as null.
		pass1=(this.tileSet==null)?0:this.tileSet.length;
		for(i=0;i<pass1;i++)
			{
			sb.append("\n  tileSet["+i+"]:");
			sb.append(String.valueOf(this.tileSet[i]));
			}
		pass1=this.mapData.length;
		for(i=0;i<pass1;i++)
			{
			pass2=this.mapData[i].length;
			for(j=0;j<pass2;j++)
				{
				sb.append("\n  mapData["+i+"]["+j+"]:");
				sb.append(this.mapData[i][j].toString());
				}
			}
		return(sb.toString());
		}

	//BEGIN Storable methods
	public void onDeserialize(Formatter formatter,String absoluteDir)
		{
		// The tile images are transient, so they are rebuilt from the persisted paths once the
		// directory is known.
		setAbsoluteDir(absoluteDir);
		loadImages();
		}
		
	private boolean loadImages()
		{
		boolean retval=true;
		if(this.tilePaths!=null)
			{
			int i;
			int count=this.tilePaths.length;
			// A fresh array replaces any previous images; loading continues past a failed file so
			// the other tiles are still loaded, and false only reports that some entry is null.
			this.tileSet=new BufferedImage[count];
			String absolutePath;
			for(i=0;i<count;i++)
				{
				absolutePath=PathResolver.getAbsolutePath(this.absoluteDir,this.tilePaths[i]);
				this.tileSet[i]=ImageLoader.loadBufferedImage(absolutePath);
				if(this.tileSet[i]==null){retval=false;}
				}
			}
		return(retval);
		}
	//END Storable methods
	}
