/*
 * Holds one frame's text, background music path and background image path, and resolves both paths
 * against a base directory. The image is loaded as soon as its path is set. The directory and the
 * loaded image are transient, and onDeserialize rebuilds them.
 */
package com.oblarix.tiamat;

import com.oblarix.ImageLoader;
import com.oblarix.PathResolver;
import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;

import java.awt.image.BufferedImage;
import java.io.File;

public class SequenceFrame implements Storable {
    
    private String text;
    private String bgMusicPath;
    private String bgImagePath;
    private transient BufferedImage bgImage;
    protected transient String absoluteDir;
    
    public void setText(String text){
        this.text=new String(text);
    }
    public String getText(){
        return this.text;
    }
    public String getBgMusicPath(){
        return this.bgMusicPath;
    }
    public void setBgMusicPath(String path){
        this.bgMusicPath=new String(path);
    }
    public String getBgMusicPathAbsolute(){
        return PathResolver.getAbsolutePath(this.absoluteDir,bgMusicPath);
    }
    /**
     * Loads the image at once from the resolved path, so the base directory must already be set.
     */
    public void setBgImagePath(String value){
        this.bgImagePath=value;
        this.bgImage=ImageLoader.loadBufferedImage(this.getBgImagePathAbsolute());
    }
    public String getBgImagePath(){
        return this.bgImagePath;
    }
    public String getBgImagePathAbsolute(){
        return PathResolver.getAbsolutePath(this.absoluteDir,bgImagePath);
    }
    public BufferedImage getBgImage(){
        return this.bgImage;
    }
    public void setAbsoluteDir(String value){
        // Makes sure the stored directory ends with the separator, so "media" becomes "media/"
        // where the separator is a slash.
        if(value.endsWith(File.separator)){
            this.absoluteDir=value;
        }else{
            this.absoluteDir=value+File.separator;
        }
    }    
    public SequenceFrame(){
    }
    public SequenceFrame(String text,String absoluteDir,String imagePath,String musicPath){
        // The directory is set before the image path because setting the image path loads the file
        // relative to it.
        this.setText(text);
        this.setAbsoluteDir(absoluteDir);
        this.setBgImagePath(imagePath);
        this.setBgMusicPath(musicPath);
    }  
    @Override
    public void onDeserialize(Formatter formatter,String absoluteDir){
        this.setAbsoluteDir(absoluteDir);
        // Reloads the image from the stored relative path, since the image field is transient.
        this.bgImage=ImageLoader.loadBufferedImage(this.getBgImagePathAbsolute());
    }
}
