package com.oblarix.tiamat.graphics;

import com.oblarix.ImageLoader;
import com.oblarix.PathResolver;
import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Animated sprite whose images are indexed [direction][step]. Only the image paths and position
 * survive serialization; images, directory, follower and canvas are transient and rebuilt in
 * onDeserialize.
 */
public class Sprite implements Drawable,Storable
	{
	/**
	 * The direction values double as row indices into images, so images needs a row for every
	 * direction that will be used.
	 */
	public static final int DIRECTION_UP=0;
	public static final int DIRECTION_DOWN=1;
	public static final int DIRECTION_LEFT=2;
	public static final int DIRECTION_RIGHT=3;
	public static final int MAX_DIRECTION=DIRECTION_RIGHT+1;
	public static final boolean DEFAULT_MOVABLE=true;
	
	private int direction;
	private int stepIndex;
	private int x;
	private int y;
	private boolean movable;
	/**
	 * Kept the same shape as imagePaths, because loadImages fills images[i][j] from
	 * imagePaths[i][j].
	 */
	private transient BufferedImage[][] images;
	private String[][] imagePaths;
	private transient String absoluteDir;
	private transient Sprite follower;
	private transient Component canvas;
	private transient boolean isMoving;

	/**
	Gets the current direction.
	@return an int representing the current way the sprite is facing
	*/
	public int getDirection()
		{
		return(this.direction);
		}

	/**
	Sets the current direction.
	<p>
	@param direction an int representing the way the sprite is facing
	*/
	public void setDirection(int direction)
		{
		// Setting the same direction keeps the current animation frame. Only a real change
		// restarts at step 0.
		if(direction!=this.direction)
			{
			//changing direction - reset step index
			this.direction=direction;
			this.stepIndex=0;
			}
		}

	public int getStepIndex()
		{
		return(this.stepIndex);
		}

	public void setStepIndex(int inStepIndex)
		{
		this.stepIndex=inStepIndex;
		}

	/**
	Gets the x offset of the sprite.
	@return an int representing the current x position of the sprite
	*/
	public int getX()
		{
		return(this.x);
		}

	/**
	Sets the x offset of the sprite.
	<p>
	@param x an int representing the new x position of the sprite
	*/
	public void setX(int x)
		{
		this.x=x;
		}

	/**
	Gets the y offset of the sprite.
	@return an int representing the current y position of the sprite
	*/
	public int getY()
		{
		return(this.y);
		}

	/**
	Sets the y offset of the sprite.
	<p>
	@param y an int offset the sprite should be moved to
	*/
	public void setY(int y)
		{
		this.y=y;
		}

	/**
	Gets the state of whether or not the sprite can move.
	@return a boolean indidcating if the sprite is movable or not
	*/
	public boolean getMovable()
		{
		return(this.movable);
		}

	/**
	Sets the movable state of the sprite.
	<p>
	@param movable a boolean representing if the sprite can move or not
	*/
	public void setMovable(boolean movable)
		{
		this.movable=movable;
		}

	public String[][] getImagePaths()
		{
		return(this.imagePaths);
		}

	/**
	 * Builds fresh arrays, so callers can change the result without touching this sprite's own
	 * paths.
	 */
	public String[][] getImagePathsAbsolute()
		{
		int pass1=this.imagePaths.length;
		int pass2;
		String[][] retval=new String[pass1][];
		for(int i=0;i<pass1;i++)
			{
			pass2=this.imagePaths[i].length;
			retval[i]=new String[pass2];
			for(int j=0;j<pass2;j++)
				{
				retval[i][j]=new String(PathResolver.getAbsolutePath(this.absoluteDir,this.imagePaths[i][j]));
				}
			}
		return(retval);
		}

	/**
	Gets the current image representing the sprite for this state.
	@return a BufferedImage of the current sprite image
	*/
	public BufferedImage getCurrentImage()
		{
		// No bounds check. Direction and stepIndex must index an existing image, and setStepIndex
		// does not validate its argument.
		return(this.images[this.direction][this.stepIndex]);
		}

	/**
	Gets the image mapped to the specified direction and step.
	@param direction the direction index
	@param step the step index
	@return a BufferedImage of the image mapped to the specified direction and step
	*/
	public BufferedImage getImage(int direction,int step)
		{
		return(this.images[direction][step]);
		}

	/**
	Sets an image for the specified direction and step.
	@param direction the direction index
	@param step the step index
	@param imagePath the path to the image to be set, relative to the absolute directory
	*/
	public void setImage(int direction,int step,String imagePath)
		{
		this.imagePaths[direction][step]=imagePath;
		this.images[direction][step]=ImageLoader.loadBufferedImage(this.absoluteDir+imagePath);
		}

	public void setAbsoluteDir(String absoluteDir)
		{
		// A trailing separator is guaranteed so that plain concatenation in loadImages works, e.g.
		// "res" + "a.png" becomes "res/a.png" on Unix. A null argument throws
		// NullPointerException.
		if(absoluteDir.endsWith(File.separator))
			{
			this.absoluteDir=absoluteDir;
			}
		else
			{
			this.absoluteDir=absoluteDir+File.separator;
			}
		}
		
	/**
	Gets a chained sprite.
	@return a Sprite that this sprite is bound to
	*/
	public Sprite getFollower()
		{
		return(this.follower);
		}

	/**
	Sets a chained sprite.
	<p>
	@param sprite a Sprite to chain to this sprite
	*/
	public void setFollower(Sprite sprite)
		{
		this.follower=sprite;
		}
		
	public Component getCanvas()
		{
		return(this.canvas);
		}
		
	public void setCanvas(Component canvas)
		{
		this.canvas=canvas;
		// Every image is reloaded from disk each time the canvas is set.
		loadImages();
		}
		
	public void setIsMoving(boolean isMoving)
		{
		this.isMoving=isMoving;
		}
		
	public boolean getIsMoving()
		{
		return(this.isMoving);
		}

	public Sprite(int direction,int x,int y,String absoluteDir,String[][] inImagePaths,Component canvas)
		{
		super();
		this.canvas=canvas;		
		this.stepIndex=0;
		this.direction=direction;
		this.x=x;
		this.y=y;
		this.follower=null;
		this.movable=true;
		// Must run before importImageData, because loading prefixes each path with absoluteDir.
		setAbsoluteDir(absoluteDir);
		importImageData(inImagePaths);
		}

	/**
	Imports image data for the sprite.
	<p>
	The inImagePaths[i] elements represent the images to display for that direction.
	<p>
	@param inImagePaths an array of image paths to map to directions and steps
	@return true if the image data was successfully imported, false otherwise
	*/
	public boolean importImageData(String[][] inImagePaths)
		{
		// Copies the caller's paths rather than keeping the array. Rows may differ in length, so
		// each direction can have its own frame count.
		int pass1=inImagePaths.length;
		int pass2;
		this.images=new BufferedImage[pass1][];
		this.imagePaths=new String[pass1][];
		for(int i=0;i<pass1;i++)
			{
			pass2=inImagePaths[i].length;
			this.images[i]=new BufferedImage[pass2];
			this.imagePaths[i]=new String[pass2];
			for(int j=0;j<pass2;j++)
				{
				this.imagePaths[i][j]=inImagePaths[i][j];
				}
			}
		// False if any image failed to load. The paths are kept, and failed entries stay null.
		return(loadImages());
		}

	public void move(int direction)
		{
		if(direction==this.direction)
			{
			//walking the same direction
			//increment the step index
			this.stepIndex=(this.stepIndex+1)%this.images[this.direction].length;
			}
		else
			{
			//changing direction - reset step index
			this.direction=direction;
			this.stepIndex=0;
			}
		// x and y are in tile units, and up decreases y. A value outside the four directions still
		// updates direction and step but leaves the position unchanged.
		switch(direction)
			{
			case DIRECTION_UP:
				{
				//move up
				this.y--;
				break;
				}
			case DIRECTION_DOWN:
				{
				//move down
				this.y++;
				break;
				}
			case DIRECTION_LEFT:
				{
				//move left
				this.x--;
				break;
				}
			case DIRECTION_RIGHT:
				{
				//move right
				this.x++;
				break;
				}
			default:
				{
				break;
				}
			}
		}
		
	public void draw()
		{
		Graphics2D g=(Graphics2D)this.canvas.getGraphics();
		BufferedImage image=getCurrentImage();
		int tileWidth=image.getWidth(this.canvas);
		int tileHeight=image.getHeight(this.canvas);
		// Tile coordinates are scaled by the current image's size. The follower is drawn
		// afterwards, so it appears on top.
		g.drawImage(image,this.x*tileWidth,this.y*tileHeight,this.canvas);
		g.dispose();
		if(this.follower!=null){this.follower.draw();}
		}
		
	public void draw(int startX,int startY)
		{
		Graphics2D g=(Graphics2D)this.canvas.getGraphics();
		BufferedImage image=getCurrentImage();
		int tileWidth=image.getWidth(this.canvas);
		int tileHeight=image.getHeight(this.canvas);
		g.drawImage(image,startX*tileWidth,startY*tileHeight,this.canvas);
		g.dispose();
		// The follower is drawn at the same start position, not at its own x and y.
		if(this.follower!=null){this.follower.draw(startX,startY);}
		}

	public void draw(int startX,int startY,int endX,int endY)
		{
		Graphics2D g=(Graphics2D)this.canvas.getGraphics();
		BufferedImage image=getCurrentImage();
		g.drawImage(image,this.x*(endX-startX),this.y*(endY-startY),this.canvas);
		g.dispose();
		if(this.follower!=null)
			{
			this.follower.draw(startX,startY,endX,endY);
			}
		}

	public String toString()
		{
		int i,j;
		StringBuffer sb=new StringBuffer(this.getClass().getName());
		sb.append("\n  direction="+this.direction);
		sb.append("\n  stepIndex="+this.stepIndex);
		sb.append("\n  x="+this.x);
		sb.append("\n  y="+this.y);
		sb.append("\n  y="+this.y);
		sb.append("\n  absoluteDir="+this.absoluteDir);
		sb.append("\n  imagePaths:");
		int pass1=this.imagePaths.length;
		int pass2;
		for(i=0;i<pass1;i++)
			{
			pass2=this.imagePaths[i].length;
			for(j=0;j<pass2;j++)
				{
				sb.append("\n    ["+i+"]["+j+"]="+this.imagePaths[i][j]);
				}
			}
		return(sb.toString());
		}
		
	//BEGIN Storable methods
	public void onDeserialize(Formatter formatter,String absoluteDir)
		{
		// absoluteDir has to be restored before loadImages, since the paths are resolved against
		// it. isMoving is transient, so it is reset explicitly.
		setAbsoluteDir(absoluteDir);
		loadImages();
		setIsMoving(false);
		}
		
	private boolean loadImages()
		{
		boolean retval=true;
		int i,j;
		int pass1=this.imagePaths.length;
		int pass2;
		// images is null after deserialization because it is transient. Rows are allocated only
		// when missing, but every entry is reloaded either way.
		if(this.images==null)
			{
			this.images=new BufferedImage[pass1][];
			}
		for(i=0;i<pass1;i++)
			{
			pass2=this.imagePaths[i].length;
			if(this.images[i]==null)
				{
				this.images[i]=new BufferedImage[pass2];
				}
			for(j=0;j<pass2;j++)
				{
				this.images[i][j]=ImageLoader.loadBufferedImage(this.absoluteDir+this.imagePaths[i][j]);
				// One failed load makes the result false, but the loop goes on loading the
				// remaining images.
				if(this.images[i][j]==null)
					{
					retval=false;
					}
				}
			}
		return(retval);
		}
	//END implementation of Storable
	}
