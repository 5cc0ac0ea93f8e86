package com.oblarix.tiamat.demos.Camineet;

import com.oblarix.PathResolver;
import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;
import com.oblarix.tiamat.Character;
import com.oblarix.tiamat.CharacterFactory;
import com.oblarix.tiamat.Item;
import com.oblarix.tiamat.UnsupportedCharacterException;

import java.util.ArrayList;

/**
 * Everything the game knows about beyond its areas: the items, the characters and the script.
 * Characters are stored by path, relative to the data file, and loaded in onDeserialize.
 */
public class GameData implements Storable{

	private Item[] items;
	private String[] characterPaths;
	private transient ArrayList<Character> characters;
	private GameScript script;

	public GameScript getScript(){
		return(this.script);
	}

	/**
	 * Returns the item with this name, or null if there is none.
	 */
	public Item getItem(String name){
		for(Item item:this.items){
			if(item.getName().equals(name)){
				return(item);
			}
		}
		return(null);
	}

	/**
	 * Returns the character whose profile Name is name, or null if there is none.
	 */
	public Character getCharacter(String name){
		for(Character character:this.characters){
			if(name.equals(character.getProfile().get("Name",null))){
				return(character);
			}
		}
		return(null);
	}

	/**
	 * Reloads the item images and the characters against dir. A character that fails to load is
	 * logged and skipped, as in Area.
	 */
	public void onDeserialize(Formatter formatter,String dir){
		for(Item item:this.items){
			item.onDeserialize(formatter,dir);
		}
		this.characters=new ArrayList<Character>();
		for(String path:this.characterPaths){
			try{
				this.characters.add(CharacterFactory.load(PathResolver.getAbsolutePath(dir,path),formatter));
			}
			catch(UnsupportedCharacterException e){
				e.printStackTrace();
			}
		}
	}
}
