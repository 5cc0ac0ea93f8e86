package com.oblarix.tiamat;

import com.oblarix.ImageLoader;
import com.oblarix.PathResolver;
import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

////////////////////////////////////////////////////////////////////

  /**
  Item represents all carryable objects.
  Items can be equipped to effect the status of a character.
  @see Character
  @see Target
  @see ItemCollection
  @see NamedObject
  **/

  public class Item
                       extends NamedObject
                       implements Storable
    {
    public static final boolean DEFAULT_EQUIPPED=false;
    public static final boolean DEFAULT_EQUIPABLE=false;
    public static final boolean DEFAULT_DISAPPEAR_ON_USE=false;
    //path to the image to display for the Item
    private String fullImagePath;
    /**
     * Transient, so it is not stored with the Item. It is rebuilt from fullImagePath in
     * onDeserialize.
     */
    private transient BufferedImage fullImage;
    //thumbnail to display for the Item and its path
    private transient BufferedImage thumbnailImage;
    /**
     * The path is what gets stored; thumbnailImage is derived from it and reloaded after
     * deserialization.
     */
    private String thumbnailImagePath;
    //this is an array in case an item can buff multiple targets
    private ArrayList targets;
    //whether or not the item is currently in use
    private boolean equipped;
    //whether or not the item can be equipped
    private boolean equipable;
    //whether or not the item should disappear when used
    private boolean disappearOnUse;
    //the absolute directory to prepend to the relative paths
    private transient String absoluteDir;

    /**
     * The image is reloaded as soon as the path is stored, and it is resolved against the current
     * absoluteDir. Set absoluteDir before calling this.
     */
    public void setFullImagePath(String fullImagePath)
      {
      this.fullImagePath=fullImagePath;
      fullImage=ImageLoader.loadBufferedImage(getFullImagePathAbsolute());
      }

    public String getFullImagePath()
      {
      return(this.fullImagePath);
      }

    /**
     * Joins absoluteDir with the relative path. setAbsoluteDir keeps a trailing separator on
     * absoluteDir, so no separator is needed between them.
     */
    public String getFullImagePathAbsolute()
      {
      return(PathResolver.getAbsolutePath(absoluteDir,this.fullImagePath));
      }

    public BufferedImage getFullImage()
      {
      return(this.fullImage);
      }

    public BufferedImage getThumbnailImage()
      {
      return(this.thumbnailImage);
      }

    public void setThumbnailImagePath(String thumbnailImagePath)
      {
      this.thumbnailImagePath=thumbnailImagePath;
      thumbnailImage=ImageLoader.loadBufferedImage(getThumbnailImagePathAbsolute());
      }

    public String getThumbnailImagePath()
      {
      return(this.thumbnailImagePath);
      }

    public String getThumbnailImagePathAbsolute()
      {
      return(PathResolver.getAbsolutePath(absoluteDir,this.thumbnailImagePath));
      }

    /**
     * Copies the array into a new list, so later changes to the caller's array do not reach the
     * Item. The Target objects themselves are shared. A null array throws NullPointerException on
     * targets.length.
     */
    public void setTargets(Target[] targets)
      {int count=targets.length;
      this.targets=new ArrayList(count);
      for(int ii=0;ii<count;ii++)
        this.targets.add(ii,(targets[ii]));
      }

    /**
     * Returns a new array on each call. Changing that array does not change the Item's list, but
     * the Targets in it are the same objects.
     */
    public Target[] getTargets()
      {
      return((Target[])(targets.toArray(new Target[0])));
      }

    /**
     * Only replaces an existing slot. An index outside 0..size-1 is ignored rather than growing
     * the list; use addTarget to append.
     */
    public void setTarget(int index,Target value)
      {
      if(index<0) return;
      int size=targets.size();
      if(index<size)
        targets.set(index,value);
      }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public Target getTarget(int index)
      {
      if(index<0) return(null);
      int size=targets.size();
      if(index>size-1) return(null);
      return((Target)(targets.get(index)));
      }

    public void setEquipped(boolean equipped)
      {
      this.equipped=equipped;
      }

    public boolean getEquipped()
      {
      return(this.equipped);
      }

    public void setEquipable(boolean equipable)
      {
      this.equipable=equipable;
      }

    public boolean getEquipable()
      {
      return(this.equipable);
      }

    public void setDisappearOnUse(boolean disappearOnUse)
      {
      this.disappearOnUse=disappearOnUse;
      }

    public boolean getDisappearOnUse()
      {
      return(this.disappearOnUse);
      }

    /**
     * Forces a trailing File.separator so relative paths can be appended directly. For example,
     * "data" becomes "data/" on Unix, and "data/" is kept as is. A null argument throws
     * NullPointerException.
     */
    public void setAbsoluteDir(String absoluteDir)
      {
      if(absoluteDir.endsWith(File.separator))
        this.absoluteDir=absoluteDir;
      else
        {
        StringBuffer temp=new StringBuffer(absoluteDir);
        temp.append(File.separator);
        this.absoluteDir=temp.toString();
        }
      }

    /** 
    Constructs an Item with default values for fullImage, thumbnailImage and 
    targets.
    An empty ArrayList will be instantiated for you so it is ready to 
    add Targets.
    **/

    public Item(String name,String description)
      {
      super(name,description);
      this.fullImage=null;
      this.thumbnailImage=null;
      this.fullImagePath=new String();
      this.thumbnailImagePath=new String();
      this.targets=new ArrayList();
      this.equipped=false;
      this.equipable=false;
      this.disappearOnUse=false;
      }

    /**
    Constructs an Item with the specified targets.
    **/

    public Item(String name,String description,Target[] targets)
      {
      super(name,description);
      this.fullImage=null;
      this.thumbnailImage=null;
      this.fullImagePath=new String();
      this.thumbnailImagePath=new String();
      // setTargets copies the array, so a null targets argument throws here.
      setTargets(targets);
      this.equipped=false;
      this.equipable=false;
      this.disappearOnUse=false;
      }

    /**
    Constructs an Item with the specified targets and equipable flag.
    @see NamedObject
    @see Target
    **/

    public Item(String name,String description,Target[] targets,boolean equipable)
      {
      super(name,description);
      this.fullImage=null;
      this.thumbnailImage=null;
      this.fullImagePath=new String();
      this.thumbnailImagePath=new String();
      setTargets(targets);
      this.equipped=false;
      this.equipable=equipable;
      this.disappearOnUse=false;
      }

    /**
    Constructs an Item with the specified targets, equipable and
    disappearOnUse flags.
    @see NamedObject
    @see Target
    **/

    public Item(String name,String description,Target[] targets,boolean equipable,boolean disappearOnUse)
      {
      super(name,description);
      this.fullImage=null;
      this.thumbnailImage=null;
      this.fullImagePath=new String();
      this.thumbnailImagePath=new String();
      setTargets(targets);
      this.equipped=false;
      this.equipable=equipable;
      this.disappearOnUse=disappearOnUse;
      }

    /**
    Constructs an Item with the specified targets, equipped status,
    equipable and disappearOnUse flags.
    @see NamedObject
    @see Target
    **/

    public Item(String name,String description,Target[] targets,boolean equipped,boolean equipable,boolean disappearOnUse)
      {
      super(name,description);
      this.fullImage=null;
      this.thumbnailImage=null;
      this.fullImagePath=new String();
      this.thumbnailImagePath=new String();
      setTargets(targets);
      this.equipped=equipped;
      this.equipable=equipable;
      this.disappearOnUse=disappearOnUse;
      }

    /**
    Constructs an Item with images resolved against absoluteDir,
    the specified targets, equipped status, equipable and disappearOnUse flags.
    @see NamedObject
    @see Target
    **/

    public Item(String name,String description,String absoluteDir,String fullImagePath,String thumbnailImagePath,Target[] targets,boolean equipped,boolean equipable,boolean disappearOnUse)
      {
      super(name,description);
      // Order matters: absoluteDir must be set before the image path setters, because each setter
      // loads its image immediately against absoluteDir.
      setAbsoluteDir(absoluteDir);
      setFullImagePath(fullImagePath);
      setThumbnailImagePath(thumbnailImagePath);
      setTargets(targets);
      this.equipped=equipped;
      this.equipable=equipable;
      this.disappearOnUse=disappearOnUse;
      }

    /**
    Constructs an Item with images resolved against absoluteDir
    and no targets.
    @see NamedObject
    @see Target
    **/

    public Item(String name,String description,String absoluteDir,String fullImagePath,String thumbnailImagePath)
      {
      super(name,description);
      setAbsoluteDir(absoluteDir);
      setFullImagePath(fullImagePath);
      setThumbnailImagePath(thumbnailImagePath);
      // No targets are given, so start with an empty list so that getTargetCount and addTarget
      // work.
      this.targets=new ArrayList();
      this.equipped=false;
      this.equipable=false;
      this.disappearOnUse=false;
      }

    /**
    Constructs an Item with images resolved against absoluteDir
    and the specified targets.
    @see NamedObject
    @see Target
    **/
    
    public Item(String name,String description,String absoluteDir,String fullImagePath,String thumbnailImagePath,Target[] targets)
      {
      super(name,description);
      setAbsoluteDir(absoluteDir);
      setFullImagePath(fullImagePath);
      setThumbnailImagePath(thumbnailImagePath);
      setTargets(targets);
      this.equipped=false;
      this.equipable=false;
      this.disappearOnUse=false;
      }

    /**
    Constructs an Item with images resolved against absoluteDir,
    the specified targets and equipable flag.
    @see NamedObject
    @see Target
    **/

    public Item(String name,String description,String absoluteDir,String fullImagePath,String thumbnailImagePath,Target[] targets,boolean equipable)
      {
      super(name,description);
      setAbsoluteDir(absoluteDir);
      setFullImagePath(fullImagePath);
      setThumbnailImagePath(thumbnailImagePath);
      setTargets(targets);
      this.equipped=false;
      this.equipable=equipable;
      this.disappearOnUse=false;
      }

    /**
    Constructs an Item with images resolved against absoluteDir,
    the specified targets, equipable and disappearOnUse flags.
    @see NamedObject
    @see Target
    **/

    public Item(String name,String description,String absoluteDir,String fullImagePath,String thumbnailImagePath,Target[] targets,boolean equipable,boolean disappearOnUse)
      {
      super(name,description);
      setAbsoluteDir(absoluteDir);
      setFullImagePath(fullImagePath);
      setThumbnailImagePath(thumbnailImagePath);
      setTargets(targets);
      this.equipped=false;
      this.equipable=equipable;
      this.disappearOnUse=disappearOnUse;
      }

    /**
    Constructs an Item with images resolved against absoluteDir, no targets,
    and the specified equipped status, equipable and disappearOnUse flags.
    @see NamedObject
    @see Target
    **/

    public Item(String name,String description,String absoluteDir,String fullImagePath,String thumbnailImagePath,boolean equipped,boolean equipable,boolean disappearOnUse)
      {
      super(name,description);
      setAbsoluteDir(absoluteDir);
      setFullImagePath(fullImagePath);
      setThumbnailImagePath(thumbnailImagePath);
      // Starts with an empty list so targets can be added later with addTarget.
      this.targets=new ArrayList();
      this.equipped=equipped;
      this.equipable=equipable;
      this.disappearOnUse=disappearOnUse;
      }

    /**
    Returns information about the object.
    **/

    public String toString()
      {
      StringBuffer buffer=new StringBuffer(this.getClass().getName());
      buffer.append("\n  name="+getName());
      buffer.append("\n  description="+getDescription());
      buffer.append("\n  fullImagePath="+fullImagePath);
      buffer.append("\n  thumbnailImagePath="+thumbnailImagePath);
      buffer.append("\n  equipped="+equipped);
      buffer.append("\n  equipable="+equipable);
      buffer.append("\n  disappearOnUse="+disappearOnUse);
      //targets
      buffer.append("\n  targets=");
      int size=targets.size();
      buffer.append("\n    size="+size);
      for(int ii=0;ii<size;ii++)
        {
        buffer.append("\n    targets["+ii+"]=");
        buffer.append(targets.get(ii).toString());
        }
      return(buffer.toString());
      }

    /** 
    Returns the number of Targets for the Item.
    **/

    public int getTargetCount()
      {
      return(targets.size());
      }

   /**
    Adds a Target to the Item.
    **/

    public void addTarget(Target target)
      {
      // Appends after the last existing Target. Index positions of earlier Targets do not change.
      targets.add(target);
      }

    //Storable methods

    public void onDeserialize(Formatter caller,String absoluteDir)
      {
      // Paths come back from storage, but absoluteDir and both images are transient. The directory
      // supplied by the Formatter is applied first, then both images are reloaded against it.
      setAbsoluteDir(absoluteDir);
      fullImage=ImageLoader.loadBufferedImage(getFullImagePathAbsolute());
      thumbnailImage=ImageLoader.loadBufferedImage(getThumbnailImagePathAbsolute());
      }

    }

////////////////////////////////////////////////////////////////////////
