/*
 * Base for player and non-player characters. It persists image and sprite paths relative to the
 * character file, plus its attribute, item, skill and profile collections. The images and sprite
 * are transient and are rebuilt in onDeserialize: first absoluteDir is set from the file's
 * directory, then both images are loaded, each item is given the same formatter and directory, and
 * finally the sprite is reloaded through the formatter.
 */
package com.oblarix.tiamat;

import com.oblarix.ImageLoader;
import com.oblarix.PathResolver;
import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;
import com.oblarix.tiamat.graphics.Sprite;

import java.awt.image.BufferedImage;
import java.io.File;

/** Represents a player character (PC) or a non-player character (NPC).
 */
public abstract class Character implements Storable
{
	/**
	 * Stored relative path. fullImage is derived from it against absoluteDir.
	 */
	private String fullImagePath;
	private transient BufferedImage fullImage;
	private transient BufferedImage thumbnailImage;
	private String thumbnailImagePath;
	private AttributeCollection attributes;
	private ItemCollection items;
	private SkillCollection skills;
	private StringTable profile;
    private String spritePath;
    private transient Sprite sprite;

    /**
     * Directory ending in a separator, used to resolve every relative path in this class.
     */
    private transient String absoluteDir;

    /**
     * The image loads immediately against the current absoluteDir, so a relative path needs
     * setAbsoluteDir first.
     */
    public void setFullImagePath(String fullImagePath){
        this.fullImagePath=fullImagePath;
        this.fullImage=ImageLoader.loadBufferedImage(getFullImagePathAbsolute());
    }

	public String getFullImagePath(){return(this.fullImagePath);}

	public String getFullImagePathAbsolute(){
		return(PathResolver.getAbsolutePath(absoluteDir,this.fullImagePath));
	}

	public BufferedImage getFullImage(){return(this.fullImage);}
    
    public BufferedImage getThumbnailImage(){return(this.thumbnailImage);}

    public void setThumbnailImagePath(String thumbnailImagePath){
        this.thumbnailImagePath=thumbnailImagePath;
        this.thumbnailImage=ImageLoader.loadBufferedImage(getThumbnailImagePathAbsolute());    	
    }

	public String getThumbnailImagePath(){return(this.thumbnailImagePath);}

	public String getThumbnailImagePathAbsolute(){
		return(PathResolver.getAbsolutePath(absoluteDir,this.thumbnailImagePath));
	}

	public AttributeCollection getAttributes(){return(this.attributes);}
	public void setAttributes(AttributeCollection attributes){this.attributes=attributes;}

	public ItemCollection getItems(){return(items);}
	public void setItems(ItemCollection items){this.items=items;}

	public SkillCollection getSkills(){return(skills);}
	public void setSkills(SkillCollection skills){this.skills=skills;}

	public StringTable getProfile(){return(profile);}
	public void setProfile(StringTable profile){this.profile=profile;}

	public String getSpritePath(){return(this.spritePath);}

    public String getSpritePathAbsolute(){
        return(PathResolver.getAbsolutePath(absoluteDir,this.spritePath));
    }

    /**
     * If loading fails or the result is not a Sprite, the error is printed and spritePath keeps
     * its old value, because it is assigned only after the load. A null path clears spritePath but
     * leaves the old sprite in place.
     */
    public void setSpritePath(String spritePath,Formatter frm){
    	try{
    		if(spritePath!=null){
	    		String absoluteSpritePath=PathResolver.getAbsolutePath(absoluteDir,spritePath);
	    		this.sprite=(Sprite)frm.loadFrom(absoluteSpritePath);
    		}
    		this.spritePath=spritePath;
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public Sprite getSprite(){return(this.sprite);}

    public void setAbsoluteDir(String dir){
        if(dir.endsWith(File.separator)){this.absoluteDir=dir;}
        else{this.absoluteDir=dir+File.separator;}
    }

	/**
	 * @see com.oblarix.serialization.Storable#onDeserialize
	 */ 
	public void onDeserialize(Formatter frm, String formatFilePath)
	{
        // Must come first, because the image and sprite paths below resolve against absoluteDir.
        setAbsoluteDir(formatFilePath);
        this.fullImage=ImageLoader.loadBufferedImage(getFullImagePathAbsolute());
        this.thumbnailImage=ImageLoader.loadBufferedImage(getThumbnailImagePathAbsolute());
		// items
		Item[] items=this.items.getAll();
		for(int cntr=0;cntr<items.length;cntr++){
            items[cntr].onDeserialize(frm,formatFilePath);
		}
        // sprite
        this.setSpritePath(this.getSpritePath(),frm);
	}
}
