package com.oblarix.tiamat.demos.Camineet;

import com.oblarix.ImageLoader;
import com.oblarix.PathResolver;
import com.oblarix.serialization.Formatter;
import com.oblarix.tiamat.Area;

import java.awt.image.BufferedImage;

/**
 * Represents a single area as well as set of exit where the player can 
 * move around.
 */
public class CDArea extends Area{

	private AreaExit[] exits;
	private ItemListEntry[] itemList;

	private String bgMusicPath;
	private String bgImagePath;
	private transient BufferedImage bgImage;
	private transient BufferedImage overlayImage;
	private String overlayImagePath;

	/**
	* Returns the exits.
	*/
	public AreaExit[] getExits() {
		return exits;
	}

	/**
	* Sets the exits.
	*/
	public void setExits(AreaExit[] exits) {
		this.exits=exits;
	}

	/**
	 * Returns the item list.
	 */
	public ItemListEntry[] getItemList(){
		return(this.itemList);
	}

	/**
	 * Sets the item list.
	 */
	public void setItemList(ItemListEntry[] itemList){
		this.itemList=itemList;
	}

	public String getBgMusicPath(){
		return(this.bgMusicPath);
	}

	public void setBgMusicPath(String path){
		// path must not be null, since it is copied with new String.
		this.bgMusicPath=new String(path);
	}

	public String getBgMusicPathAbsolute(){
		return(PathResolver.getAbsolutePath(super.absoluteDir,this.bgMusicPath));
	}



	/**
	 * Sets the background image path.
	 */
	public void setBgImagePath(String bgImagePath){
		this.bgImagePath=bgImagePath;
		// The image is loaded as soon as the path is set, resolved against absoluteDir, so that
		// directory must be set first.
		this.bgImage=ImageLoader.loadBufferedImage(this.getBgImagePathAbsolute());
	}

	/**
	 * Returns the background image path.
	 */
	public String getBgImagePath(){
		return(bgImagePath);
	}

	/**
	 * Returns the absolute background image path.
	 */
	public String getBgImagePathAbsolute(){
		return(PathResolver.getAbsolutePath(super.absoluteDir,this.bgImagePath));
	}

	/**
	 * Returns the background image.
	 */
	public BufferedImage getBgImage(){
		return(bgImage);
	}

	/**
	 * Returns the overlay image.
	 * @return overlay image
	 */
	public BufferedImage getOverlayImage() {
		return this.overlayImage;
	}

	/**
	 * Sets the overlay image path.
	 * @param overlayImagePath - overlay image path to set
	 */
	public void setOverlayImagePath(String overlayImagePath) {
		this.overlayImagePath=overlayImagePath;
		this.overlayImage=ImageLoader.loadBufferedImage(this.getOverlayImagePathAbsolute());
	}

	/**
	 * Returns the overlay image path.
	 * @return overlay image path
	 */
	public String getOverlayImagePath() {
		return this.overlayImagePath;
	}

	/**
	 * Returns the absolute overlay image path.
	 * @return overlay image path
	 */
	public String getOverlayImagePathAbsolute() {
		return(PathResolver.getAbsolutePath(super.absoluteDir,this.overlayImagePath));
	}

	public void onDeserialize(Formatter formatter,String dir){
		// The parent runs first; the image paths below are resolved against absoluteDir.
		super.onDeserialize(formatter,dir);
		//itemList
		if(this.itemList==null){
			// A missing item list becomes an empty array so callers can loop over it without a
			// null check.
			this.itemList=new ItemListEntry[0];
		}else{
			int length=this.itemList.length;
			for(int i=0;i<length;i++){
				// Every entry must be non-null and hold an item.
				this.itemList[i].getItem().onDeserialize(formatter,dir);
			}
		}
		// Both images are transient fields, so they are reloaded from their paths after every
		// deserialization.
		this.bgImage=ImageLoader.loadBufferedImage(this.getBgImagePathAbsolute());
		this.overlayImage=ImageLoader.loadBufferedImage(this.getOverlayImagePathAbsolute());
	}

}
