/*
 * Holds an area's layers and the relative paths of its characters. The Character objects
 * themselves are transient and rebuilt from those paths whenever the area is deserialized. Each
 * path is resolved against absoluteDir and loaded through CharacterFactory, so absoluteDir has to
 * be set before any character loads. A character that fails to load is reported and dropped
 * together with its path, which keeps the two lists aligned by index.
 */
package com.oblarix.tiamat;

import com.oblarix.PathResolver;
import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;
import com.oblarix.tiamat.graphics.Layer;

import java.io.File;
import java.util.ArrayList;

/** Represents a combat/ event area
 * such as a battlefield, room in a house etc.
 */
public class Area implements Storable{
    /**
     * Only layers and characterPaths are written out. characters is transient and is rebuilt from
     * characterPaths.
     */
    private ArrayList layers=new ArrayList();
    private transient ArrayList characters=new ArrayList();
    private ArrayList characterPaths=new ArrayList();
    /**
     * Directory ending in a separator. It stays null until setAbsoluteDir or onDeserialize sets
     * it.
     */
    protected transient String absoluteDir;

    /** Set the layers in this area. */
    public void setLayers(Layer[] layersArray){
        int length=layersArray.length;
        layers=new ArrayList(length);
        for(int cntr=0;cntr<length;cntr++){layers.add(cntr,layersArray[cntr]);}
    }

    public Layer[] getLayers(){
        return((Layer[])(layers.toArray(new Layer[0])));
    }

    public void addLayer(Layer newLayer){
        newLayer.setAbsoluteDir(absoluteDir);
        layers.add(newLayer);
    }

    /** Get the NPCs and PCs in this area.
     */
    public Character[] getCharacters(){
        return((Character[])(characters.toArray(new Character[0])));
    }

    public String[] getCharacterPaths(){
        return((String[])(characterPaths.toArray(new String[0])));
    }

    /**
     * Replaces both lists. If three paths are given and the second fails, characters and
     * characterPaths each end with two matching entries.
     */
    public void setCharacters(String[] paths,Formatter frm){
        int length=paths.length;
        characters=new ArrayList(length);
        characterPaths=new ArrayList(length);
        for(int cntr=0;cntr<length;cntr++){
            try{
                String characterPath=PathResolver.getAbsolutePath(absoluteDir,paths[cntr]);
                Character newCharacter=CharacterFactory.load(characterPath,frm);
                characters.add(newCharacter);
                characterPaths.add(paths[cntr]);
            }
            catch(UnsupportedCharacterException e){e.printStackTrace();}
        }
    }

    public void addCharacter(String newPath,Formatter frm){
        try{
            String characterPath=PathResolver.getAbsolutePath(absoluteDir,newPath);
            Character newCharacter=CharacterFactory.load(characterPath,frm);
            characters.add(newCharacter);
            characterPaths.add(newPath);
        }
        catch(UnsupportedCharacterException e){e.printStackTrace();}
    }

    public void setAbsoluteDir(String dir){
        if(dir.endsWith(File.separator)){absoluteDir=dir;}
        else{absoluteDir=dir+File.separator;}
        // Layers receive dir exactly as passed, not the separator-terminated copy kept here.
        Layer[] layers=getLayers();
        for(int cntr=0;cntr<layers.length;cntr++){
            layers[cntr].setAbsoluteDir(dir);
        }
    }

    public Area(){}

    public Area(Layer[] layersArray,String[] characterPaths,Formatter frm){
        this.setLayers(layersArray);
        this.setCharacters(characterPaths,frm);
    }

    /**
     * Returns null instead of throwing for an index outside 0 to size-1.
     */
    public Character getCharacter(int index){
        if((index<0)||(index>=characters.size())){return(null);}
        return((Character)(characters.get(index)));
    }

    public Layer getLayer(int index){
        if((index<0)||(index>=layers.size())){return(null);}
        return((Layer)(layers.get(index)));
    }

    /**
     * @see com.oblarix.serialization.Storable#onDeserialize
     */
    public void onDeserialize(Formatter frm, String formatFilePath){
        // first fix the path
        this.setAbsoluteDir(formatFilePath);
        // the characters
        String[] characterPaths=this.getCharacterPaths();
        int length=characterPaths.length;
        this.characters=new ArrayList(length);
        this.characterPaths=new ArrayList(length);
        for(int cntr=0;cntr<length;cntr++){
            try{
                String characterPath=PathResolver.getAbsolutePath(absoluteDir,characterPaths[cntr]);
                Character newCharacter=CharacterFactory.load(characterPath,frm);
                this.characters.add(newCharacter);
                this.characterPaths.add(characterPaths[cntr]);
            }
            catch(UnsupportedCharacterException e){e.printStackTrace();}
        }
    }
}
