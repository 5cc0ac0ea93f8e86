package com.oblarix.tiamat.demos.Camineet;

import com.oblarix.FileCopy;
import com.oblarix.FileDelete;
import com.oblarix.ImageLoader;
import com.oblarix.PathResolver;
import com.oblarix.fileFilter.MultiExtensionFileFilter;
import com.oblarix.serialization.StorageException;
import com.oblarix.serialization.XmlFormatter;
import com.oblarix.tiamat.CharacterFactory;
import com.oblarix.tiamat.Event;
import com.oblarix.tiamat.Item;
import com.oblarix.tiamat.PlayerCharacter;
import com.oblarix.tiamat.Selection;
import com.oblarix.tiamat.Sequence;
import com.oblarix.tiamat.SequenceFrame;
import com.oblarix.tiamat.StringTable;
import com.oblarix.tiamat.UnsupportedCharacterException;
import com.oblarix.tiamat.audio.AudioPlayer;
import com.oblarix.tiamat.audio.AudioPlayerFactory;
import com.oblarix.tiamat.audio.UnsupportedAudioFormatException;
import com.oblarix.tiamat.graphics.Theme;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Runs the demo on its own thread. Every UI choice comes back as an Event through
 * processGameEvent. Areas, characters and sequences are read from and written to a timestamped
 * copy of the base data folder, so the base data is never changed by play.
 */
public class CamineetDemo implements Runnable{

	private static final boolean mute=false;

	private static final transient String devConfigFilePath="D:\\Projects\\com\\huguesjohnson\\tiamat\\demos\\Camineet\\config.xml";

	private String configFilePath;
	private StringTable config;
	private CamineetDemoFrame frame;
	private CDGameState gameState;
	private PlayerCharacter player;
	private String currentAudioFile;
	private AudioPlayer audioPlayer;
	private String gameInProgressDataPath;
	private String baseDataPath;
	private CDArea currentArea;
	private GameData gameData;
	private GameScript script;
	private Sequence activeSequence;
	private String lastOpenPath;

	private static final String helpText="Press Page Up and Page Down to scroll this text."
		+"\nPress the arrow keys to change the selected action."
		+"\nPress the enter key to execute the selected action.";

	private static final String copyrightText="Camineet Demo (c) 2005 Jordan Example"
		+"\nPhantasy Star (c) 1988 Sega"; 

	/**
	 * Creates a new game using the configuration file specified at filePath.
	 * @param filePath abolute path to the configuration file for the game.
	 */
	public CamineetDemo(String filePath){
		this.configFilePath=new String(filePath);
		this.gameState=new CDGameState();
		this.activeSequence=null;
		// The constructor returns at once; config, data and window are loaded in run() on this
		// thread.
		new Thread(this).start();
		}

	/**
	 * Gets called when the game exits, destroys the temp directories and 
	 * calls onExit() to terminate the JVM. This function should not be 
	 * overwritten - override onExit() instead to define what happens on a 
	 * normal termination.
	 */
	public void exitHandler(){
		// The folder must be deleted before onExit, since the default onExit ends the JVM. The
		// music and the window end here too, for an onExit that keeps the JVM running.
		destroyGameInProgressDataDirectory();
		if(this.audioPlayer!=null){
			this.audioPlayer.stop();
			}
		this.frame.dispose();
		onExit();
		}

	/**
	 * Called on a normal termination after temporary game files have been 
	 * deleted. Basically just {@link System#exit(int)}, but this gives 
	 * subclasses the opportunity to actually do this in the implementation.  
	 */
	public void onExit(){
		System.exit(0);
		}

	/**
	 * @see Runnable#run()
	 */
	// Use a thread so the window initializes immediately
	public void run(){
		// load up the config
		loadConfiguration();
		if(this.config==null){
			// cat't continue without a config
			JOptionPane.showMessageDialog(null,"Unable to load configuration file: "+this.configFilePath,"Error",JOptionPane.ERROR_MESSAGE);
			onExit();
			return;
			}

		// build the path to the basic (unmodified) game data
		String tempPath=System.getProperty("user.dir");
		// Relative paths resolve against the config file's folder, including the trailing
		// separator. "C:\\game\\config.xml" gives "C:\\game\\". With no separator found, or one at
		// index 0, the working directory is used.
		int index=this.configFilePath.lastIndexOf(File.separator);
		if(index>0){
			tempPath=this.configFilePath.substring(0,index+File.separator.length());
			}
		this.lastOpenPath=tempPath;
		// baseDataPath must be set here, before the per-game copy is made from it.
		tempPath=config.get("baseDataPath",".\\data\\");
		tempPath=PathResolver.getAbsolutePath(this.lastOpenPath,tempPath);
		this.baseDataPath=tempPath;

		// create a subfolder for the specific game they're playing
		// stops different saved games from stepping on each other
		createGameInProgressDataDirectory();

		// load the data resources
		tempPath=config.get("dataFile",".\\camineet.data.xml");
		// Data is read from the per-game copy, so script edits to area files affect only this
		// game.
		tempPath=PathResolver.getAbsolutePath(this.gameInProgressDataPath,tempPath);
		XmlFormatter formatter=new XmlFormatter();
		try{
			this.gameData=(GameData)formatter.loadFrom(tempPath);
			this.gameData.onDeserialize(formatter,this.gameInProgressDataPath);
			this.script=this.gameData.getScript();
			}
		catch(StorageException se){
			// can't do much without the data?
			se.printStackTrace();
			onExit();
			}

		// draw the UI
		loadPlayer(formatter);
		// If the theme can't load, the default Theme built above is kept.
		tempPath=PathResolver.getAbsolutePath(this.lastOpenPath,config.get("ui.theme",".\\main.theme.xml"));
		Theme theme=new Theme();
		try{
			theme=(Theme)formatter.loadFrom(tempPath);
			}
		catch(StorageException se){
			// we'll use the default theme - can still work without it
			se.printStackTrace();
			}
		// A plain 14-point default font is used when the font file can't be read.
		Font font=new Font(null,Font.PLAIN,14);
		try{
			tempPath=PathResolver.getAbsolutePath(this.lastOpenPath,config.get("ui.fontpath",".\\fonts\\VeraBold.ttf"));
			FileInputStream fis=new FileInputStream(tempPath);
			font=Font.createFont(Font.TRUETYPE_FONT,fis).deriveFont(Font.PLAIN,14);
			fis.close();
			}
		catch(Exception fe){
			// we've have bigger problems to worry about
			fe.printStackTrace();
			}
		// Window close goes through exitHandler so the game folder is deleted, and every menu
		// Event is routed back to processGameEvent.
		this.frame=new CamineetDemoFrame(theme,font){
			public void onWindowClose(){
				exitHandler();
				}
			public void postEvent(Event event){
				processGameEvent(event);
				}
			};
		this.frame.setVisible(true);

		// draw the initial menu
		tempPath=PathResolver.getAbsolutePath(this.lastOpenPath,config.get("menuImage",".\\images\\sequences\\intro.gif"));
		// The first screen offers only New Game and Load, since no area is loaded yet and most
		// actions read currentArea.
		frame.drawArea(ImageLoader.loadBufferedImage(tempPath),null,null);
		Selection[] selections=new Selection[2];
		Event e1=new Event("new-game");
		selections[0]=new Selection("New Game",e1);
		Event e2=new Event("load");
		selections[1]=new Selection("Load",e2);
		this.frame.setSelections(selections);

		// display the help text
		StringBuffer sb_help=new StringBuffer();
		sb_help.append(CamineetDemo.helpText);
		sb_help.append("\n\nPlease select New Game or Load.");
		frame.drawText(sb_help.toString());
		}

	/**
	 * Loads the main character named by the config from the per-game copy of the data folder.
	 */
	private void loadPlayer(XmlFormatter formatter){
		String tempPath=config.get("mainCharacter","Evynn");
		tempPath=new StringBuffer()
			.append(this.gameInProgressDataPath)
			.append("characters").append(File.separator)
			.append(tempPath)
			.append(".character.xml").toString();
		try{
			this.player=(PlayerCharacter)CharacterFactory.load(tempPath,formatter);
			}
		catch(UnsupportedCharacterException uce){
			// can't do much without the player character?
			uce.printStackTrace();
			onExit();
			}
		}

	/**
	 * After game over, only New Game and Quit are offered.
	 */
	private void loadGameOverMenu(){
		Selection[] selections=new Selection[2];
		Event e1=new Event("new-game");
		selections[0]=new Selection("New Game",e1);
		Event e2=new Event("quit");
		selections[1]=new Selection("Quit",e2);
		this.frame.setSelections(selections);
		}

	/**
	 * Loads the area from it's XML file, draws the fullsize character image 
	 * (the first character in the character list of the area) and the overlay 
	 * image.
	 * @param areaName name of the area to load.
	 */
	private void loadArea(String areaName){
		// load area data
		String tempPath=new StringBuffer()
			.append(this.gameInProgressDataPath)
			.append("areas").append(File.separator)
			.append(areaName)
			.append(".area.xml").toString();
		XmlFormatter formatter=new XmlFormatter();
		try{
			CDArea area=(CDArea)formatter.loadFrom(tempPath);

			// play music
			this.gameState.setCurrentArea(area);
			playAudioFile(area.getBgMusicPathAbsolute());

			// draw area image(s)
			BufferedImage bg=null;
			BufferedImage over=null;
			BufferedImage fullSize=null;
			// Day uses the day image. Any other time swaps "day.gif" for "night.gif" in the path,
			// falling back to the day image when that file can't be loaded.
			if(this.gameState.getTimeOfDay()==CDGameState.TIME_DAY){
				bg=area.getBgImage();
				}
			else{
				bg=ImageLoader.loadBufferedImage(area.getBgImagePathAbsolute().replaceAll("day.gif","night.gif"));
				// default to day if there's no night
				if(bg==null){
					bg=area.getBgImage();
					}
				}
			over=area.getOverlayImage();
			// Only the first character in the area gets its full image drawn.
			com.oblarix.tiamat.Character character=area.getCharacter(0);
			if(character!=null){
				fullSize=character.getFullImage();
				}
			this.frame.drawArea(bg,fullSize,over);

			// show the default menu
			loadDefaultMenu();

			// "look" around the area
			this.currentArea=area;
			// currentArea and the area name are set before the look event, because the script
			// reply and later menus read them.
			this.gameState.setCurrentAreaName(areaName);
			Event look=new Event("look");
			look.getParameters().set("target","Area");
			look.getParameters().set("area",areaName);
			runScriptEvent(look);
			}
		catch(StorageException se){
			se.printStackTrace();
			}
		}

	/**
	 * All game related events that come from the UI are actually sent here to
	 * be processed. Processing the event here means that the scripts can just 
	 * send one or more of these events without needing the UI to know what's
	 * going on.
	 * @param event to be processed.
	 */
	final void processGameEvent(Event event){
		// Only the action is lower-cased, so "Look" and "look" match but parameter values do not.
		String action=event.getAction().toLowerCase();
		// Missing parameters come back as the string "null". A parameter explicitly set to "null"
		// is treated as missing too.
		String nullString="null";

		if(action.equals("look")){
			// With no target, look builds a menu of things to look at; with a target, the script
			// handles it.
			if(event.getParameters().get("target",nullString).equals(nullString)){
				ArrayList selectionList=new ArrayList();
				Event e0=new Event("look");
				e0.getParameters().set("target","Area");
				e0.getParameters().set("area",this.gameState.getCurrentAreaName());
				selectionList.add(new Selection("Area",e0));
				AreaExit[] exits=this.currentArea.getExits();
				if(exits!=null){
					Event e;
					String exitDirection;
					int tempInt=exits.length;
					for(int i=0;i<tempInt;i++){
						e=new Event("look");
						e.getParameters().set("area",this.gameState.getCurrentAreaName());
						exitDirection=exits[i].getDirection();
						e.getParameters().set("target","exit:"+exitDirection);
						selectionList.add(new Selection(exitDirection,e));
						}
					}

				com.oblarix.tiamat.Character character=this.currentArea.getCharacter(0);
				if(character!=null){
					// A character is offered only when its profile has a Name.
					String characterName=character.getProfile().get("Name",nullString);
					if(!characterName.equals(nullString)){
						Event e3=new Event("look");
						e3.getParameters().set("area",this.gameState.getCurrentAreaName());
						e3.getParameters().set("target","character:"+characterName);
						selectionList.add(new Selection(characterName,e3));
						}
					}

				ItemListEntry[] items=this.currentArea.getItemList();
				if(items!=null){
					Event e4;
					for(ItemListEntry item : items){
						String itemName=item.getItem().getName();
						e4=new Event("look");
						e4.getParameters().set("area",this.gameState.getCurrentAreaName());
						e4.getParameters().set("target","item:"+itemName);
						selectionList.add(new Selection(itemName,e4));
						}
					}

				Selection[] tempArray=(Selection[])selectionList.toArray(new Selection[0]);
				this.frame.setSelections(tempArray);
				}
			else{
				runScriptEvent(event);
				}
			}

		else if(action.equals("move")){
			if(event.getParameters().get("target",nullString).equals(nullString)){
				// The move menu shows exit directions, but each event targets "area:" plus the
				// exit name.
				AreaExit[] exits=this.currentArea.getExits();
				if(exits!=null){
					int count=exits.length;
					Selection[] selections=new Selection[count];
					Event e;
					String exitName;
					String exitDirection;
					for(int i=0;i<count;i++){
						e=new Event("move");
						e.getParameters().set("area",this.gameState.getCurrentAreaName());
						exitName=exits[i].getName();
						exitDirection=exits[i].getDirection();
						e.getParameters().set("target","area:"+exitName);
						selections[i]=new Selection(exitDirection,e);
						}
					this.frame.setSelections(selections);
					}
				}
			else{
				runScriptEvent(event);
				}
			}

		else if(action.equals("talk")){
			if(event.getParameters().get("target",nullString).equals(nullString)){
				com.oblarix.tiamat.Character[] characters=this.currentArea.getCharacters();
				int count=characters.length;
				if(count<1){
					Event e0=new Event("draw-text");
					e0.getParameters().set("text","There's no one here to talk to.");
					processGameEvent(e0);
					}
				else{
					Selection[] selections=new Selection[count];
					Event e;
					String characterName;
					for(int i=0;i<count;i++){
						e=new Event("talk");
						e.getParameters().set("area",this.gameState.getCurrentAreaName());
						// Characters without a Name are listed as "Some dude".
						characterName=characters[i].getProfile().get("Name","Some dude");
						e.getParameters().set("target","character:"+characterName);
						selections[i]=new Selection(characterName,e);
						}
					this.frame.setSelections(selections);
					}
				}
			else{
				runScriptEvent(event);
				// After a talk reply, the default menu is restored.
				loadDefaultMenu();
				}
			}

		else if(action.equals("take")){
			if(event.getParameters().get("target",nullString).equals(nullString)){
				ItemListEntry[] itemList=this.currentArea.getItemList();			
				int count=itemList.length;
				if(count<1){
					Event e0=new Event("draw-text");
					e0.getParameters().set("text","There are no items here you can take.");
					processGameEvent(e0);
					}
				else{
					ArrayList selectionList=new ArrayList();
					for(int i=0;i<count;i++){
						// Only entries marked canTake are listed. When none qualify, the same
						// message as for an empty area is shown.
						if(itemList[i].getCanTake()){
							Event e;
							String tempString;
							e=new Event("take");
							tempString=itemList[i].getItem().getName();
							e.getParameters().set("area",this.gameState.getCurrentAreaName());
							// The take target is the bare item name, unlike look's "item:" prefix.
							e.getParameters().set("target",tempString);
							selectionList.add(new Selection(tempString,e));
							}
						}

					if(selectionList.size()>0){
						this.frame.setSelections((Selection[])selectionList.toArray(new Selection[0]));
						}
					else{
						Event e0=new Event("draw-text");
						e0.getParameters().set("text","There are no items here you can take.");
						processGameEvent(e0);			
						}
					}
				}
			else{
				runScriptEvent(event);
				loadDefaultMenu();
				}
			}

		else if(action.equals("use")){
			// Use with no item only restores the menu.
			if(!event.getParameters().get("item",nullString).equals(nullString)){
				runScriptEvent(event);
				}
			loadDefaultMenu();
			}

		else if(action.equals("save")){
			saveGame();
			}

		else if(action.equals("load")){
			loadGame();
			}

		else if(action.equals("help")){
			StringBuffer sb=new StringBuffer();
			sb.append(CamineetDemo.helpText);
			sb.append("\n\nHint: ");
			String[] tempArray=this.gameState.getConditions();
			int tempInt=tempArray.length;
			ArrayList list=new ArrayList(tempInt);
			// this is more verbose that just using getConditions, but it 
			// makes the series of else/if much neater...
			for(int i=0;i<tempInt;i++){
				// Conditions are upper-cased so the hint checks ignore case. They are tested in
				// this fixed order, and the first one present picks the hint.
				list.add(tempArray[i].toUpperCase());
				}
			if(list.contains("GAMEOVER")){
				sb.append("It looks like you're missing some items, better check your inventory.");
				}
			else if(list.contains("NIGHT")){
				sb.append("It's time to foil this plot, arm yourself.");
				}
			else if(list.contains("DIALOG4")){
				sb.append("You'd better find a place to rest until nightfall.");
				}
			else if(list.contains("DIALOG3")){
				sb.append("There's a lab in the tunnel between the Spaceport and Gothic.");
				}
			else if(list.contains("LEARNPLOT")){
				sb.append("There's someone in Gothic who can help.");
				}
			else if(list.contains("DIALOG2")){
				sb.append("Someone is waiting to talk to you in place where the guards won't see.");
				}
			else if(list.contains("DIALOG1")){
				sb.append("There are others who can help you, try to find them.");
				}
			else if(list.contains("HAVEPASS")){
				sb.append("Find Nekise's friend in Parolit.");
				}
			else{
				sb.append("Explore everywhere you can.");
				}
			sb.append("\n\n");
			sb.append(CamineetDemo.copyrightText);
			Event e0=new Event("draw-text");
			e0.getParameters().set("text",sb.toString());
			processGameEvent(e0);
			}

		else if(action.equals("inventory")){
			// Each carried item becomes a "use" event named after it.
			Item[] items=this.player.getItems().getAll();
			int count=0;
			if(items!=null){
				count=items.length;
				}
			if(count<1){
				Event e0=new Event("draw-text");
				e0.getParameters().set("text","You are not carrying any items.");
				processGameEvent(e0);
				}
			else{
				ArrayList list=new ArrayList(count);
				Event e;
				String tempString;
				for(int i=0;i<count;i++){
					e=new Event("use");
					e.getParameters().set("area",this.gameState.getCurrentAreaName());
					tempString=items[i].getName();
					e.getParameters().set("item",tempString);
					list.add(new Selection(tempString,e));
					}
				this.frame.setSelections((Selection[])list.toArray(new Selection[0]));
				}
			}

		else if(action.equals("move-player")){
			String area=event.getParameters().get("location",nullString);
			if(!area.equals(nullString)){
				loadArea(area);
				}
			}

		else if(action.equals("draw-text")){
			String tempString=event.getParameters().get("text",nullString);
			if(!tempString.equals(nullString)){
				this.frame.drawText(tempString);
				// Showing text also restores the default menu, except while a sequence is active.
				loadDefaultMenu();
				}
			}

		else if(action.equals("add-item")){
			String tempString=event.getParameters().get("item",nullString);
			if(!tempString.equals(nullString)){
				Item item=this.gameData.getItem(tempString);
				if(item!=null){
					// Only items known to gameData are added, keyed by name.
					this.player.getItems().setItem(tempString,item);
					}
				}
			}

		else if(action.equals("move-item")){
			String tempString=event.getParameters().get("item",nullString);
			if(!tempString.equals(nullString)){
				Item item=this.gameData.getItem(tempString);
				if(item!=null){
					String oldLocation=event.getParameters().get("old-location",nullString);
					if(!oldLocation.equals(nullString)){
						XmlFormatter formatter=new XmlFormatter();
						String tempPath=new StringBuffer()
							.append(this.gameInProgressDataPath)
							.append("areas").append(File.separator)
							.append(oldLocation)
							.append(".area.xml").toString();
						try{
							CDArea area=(CDArea)formatter.loadFrom(tempPath);
							if(area!=null){
								ArrayList index=new ArrayList();
								// don't copy the item from it's old location
								ItemListEntry[] items=area.getItemList();
								// Items are matched by name, so every entry for that item is
								// removed from the old area, not just one.
								int count=items.length;
								for(int j=0;j<count;j++){
									if(!items[j].getItem().getName().equals(item.getName())){
										index.add(items[j]);
										}
									}
								area.setItemList((ItemListEntry[])index.toArray(new ItemListEntry[0]));
								// The edited area is written back to the game folder. If it is the
								// area on screen, it is reloaded so the view matches the file.
								formatter.saveTo(area,tempPath);
								if(oldLocation.equals(this.gameState.getCurrentAreaName())){
									// it's the area we're leaving so reload it
									loadArea(this.gameState.getCurrentAreaName());
									}
								}						
							}
						catch(StorageException se){
							se.printStackTrace();
							}
						}
					tempString=event.getParameters().get("new-location",nullString);
					if(!tempString.equals(nullString)){
						XmlFormatter formatter=new XmlFormatter();
						String tempPath=new StringBuffer()
							.append(this.gameInProgressDataPath)
							.append("areas").append(File.separator)
							.append(tempString)
							.append(".area.xml").toString();
						try{
							CDArea area=(CDArea)formatter.loadFrom(tempPath);
							if(area!=null){
								ItemListEntry[] items=area.getItemList();
								int count=items.length;
								// put the old array's values into the new one
								ItemListEntry[] newItems=new ItemListEntry[count+1];
								if(count>0){
									System.arraycopy(items,0,newItems,0,count);
									}
								// and now the new item
								int xTile=Integer.valueOf(event.getParameters().get("x","0")).intValue();
								int yTile=Integer.valueOf(event.getParameters().get("y","0")).intValue();
								boolean canTake=Boolean.valueOf(event.getParameters().get("canTake","true")).booleanValue();
								newItems[count]=new ItemListEntry(xTile,yTile,canTake,item);
								area.setItemList(newItems);
								formatter.saveTo(area,tempPath);
								if(tempString.equals(this.gameState.getCurrentAreaName())){
									// it's the current area so reload it
									loadArea(this.gameState.getCurrentAreaName());
									}
								}						
							}
						catch(StorageException se){
							se.printStackTrace();
							}
						}
					}
				}
			}

		else if(action.equals("move-character")){
			String tempString=event.getParameters().get("character",nullString);
			// The move runs only if gameData knows the character.
			if((!tempString.equals(nullString))&&(this.gameData.getCharacter(tempString)!=null)){
				String oldLocation=event.getParameters().get("old-location",nullString);
				if(!oldLocation.equals(nullString)){
					XmlFormatter formatter=new XmlFormatter();
					String tempPath=new StringBuffer()
						.append(this.gameInProgressDataPath)
						.append("areas").append(File.separator)
						.append(oldLocation)
						.append(".area.xml").toString();
					try{
						CDArea area=(CDArea)formatter.loadFrom(tempPath);
						if(area!=null){
							ArrayList index=new ArrayList();
							// don't copy the character from it's old location
							String fileString=new StringBuffer().append("characters\\").append(tempString).append(".character.xml").toString();
							String[] characters=area.getCharacterPaths();
							int count=characters.length;
							for(int j=0;j<count;j++){
								if(!characters[j].endsWith(fileString)){
									index.add(characters[j]);
									}
								}
							area.setCharacters((String[])index.toArray(new String[0]),formatter);
							formatter.saveTo(area,tempPath);
							if(oldLocation.equals(this.gameState.getCurrentAreaName())){
								// it's the area we're leaving so reload it
								loadArea(this.gameState.getCurrentAreaName());
								}
							}						
						}
					catch(StorageException se){
						se.printStackTrace();
						}
					}
				String newLocation=event.getParameters().get("new-location",nullString);
				if(!newLocation.equals(nullString)){
					XmlFormatter formatter=new XmlFormatter();
					String tempPath=new StringBuffer()
						.append(this.gameInProgressDataPath)
						.append("areas").append(File.separator)
						.append(newLocation)
						.append(".area.xml").toString();
					try{
						CDArea area=(CDArea)formatter.loadFrom(tempPath);
						if(area!=null){
							// New entries use the same "..\\characters\\" form as the existing
							// paths, so the suffix test above can remove them later.
							String fileString=new StringBuffer().append("..\\characters\\").append(tempString).append(".character.xml").toString();
							String[] characters=area.getCharacterPaths();
							int count=characters.length;
							String[] newChars=new String[count+1];
							if(count>0){
								System.arraycopy(characters,0,newChars,0,count);
								// add the current character to the area
								newChars[count]=fileString;
								}
							else{
								newChars[0]=fileString;
								}
							area.setCharacters(newChars,formatter);
							formatter.saveTo(area,tempPath);
							if(newLocation.equals(this.gameState.getCurrentAreaName())){
								// it's the area we're in so reload it
								loadArea(this.gameState.getCurrentAreaName());
								}
							}						
						}
					catch(StorageException se){
						se.printStackTrace();
						}
					}
				}
			}

		else if(action.equals("drop-item")){
			String tempString=event.getParameters().get("item",nullString);
			if(!tempString.equals(nullString)){
				this.player.getItems().removeItem(tempString);
				}
			}

		else if(action.equals("add-condition")){
			String tempString=event.getParameters().get("condition",nullString);
			if(!tempString.equals(nullString)){
				this.gameState.addCondition(tempString);
				}
			}

		else if(action.equals("new-game")){
			// a new game starts from a fresh state, a fresh copy of the data folder and the player
			// loaded from it, then runs the intro sequence
			this.gameState=new CDGameState();
			this.currentArea=null;
			destroyGameInProgressDataDirectory();
			createGameInProgressDataDirectory();
			loadPlayer(new XmlFormatter());
			Event e0=new Event("run-sequence");
			e0.getParameters().set("sequence","intro");
			processGameEvent(e0);
			}

		else if(action.equals("next-sequence-frame")){
			try{
				// The "frame" parameter is the index of the frame to show next. For a 3-frame
				// sequence, run-sequence shows frame 0, then Next carries "1", "2" and "3", and
				// "3" reaches the else branch.
				int frameIndex=Integer.parseInt(event.getParameters().get("frame",nullString));
				if(frameIndex<this.activeSequence.getFrameCount()){
					// set up the menu for the next frame
					Selection[] selections=new Selection[1];
					StringTable nextFrame=new StringTable();
					nextFrame.set("frame",String.valueOf(frameIndex+1));
					Event e1=new Event("next-sequence-frame",nextFrame);
					selections[0]=new Selection("Next",e1);
					this.frame.setSelections(selections);
					// get the next frame
					SequenceFrame sf=this.activeSequence.getFrame(frameIndex);

					// play music
					playAudioFile(sf.getBgMusicPathAbsolute());

					// draw the bg and any text
					this.frame.drawArea(sf.getBgImage(),null,null);
					this.frame.drawText(sf.getText());
					}
				else{
					// end of sequence, process any exit events
					Event[] endEvents=this.activeSequence.getExitEvents();
					int count=endEvents.length;
					for(int i=0;i<count;i++){
						processGameEvent(endEvents[i]);
						}
					this.activeSequence=null;
					// don't load the regular menu if the player is dead
					if(endEvents[count-1].getAction().equals("game-over")){
						loadGameOverMenu();
						}
					else{
						loadDefaultMenu();
						}
					}
				}
			catch(Exception e){
				e.printStackTrace();
				}
			}

		else if(action.equals("set-time")){
			String timeString=event.getParameters().get("time",nullString);
			if(!timeString.equals(nullString)){
				try{
					int time=Integer.parseInt(timeString);
					this.gameState.setTimeOfDay(time);
					}
				catch(Exception e){
					e.printStackTrace();
					}
				}
			}

		else if(action.equals("run-sequence")){
			String tempString=event.getParameters().get("sequence",nullString);
			XmlFormatter formatter=new XmlFormatter();
			String tempPath=new StringBuffer()
				.append(gameInProgressDataPath)
				.append("sequences").append(File.separator)
				.append(tempString)
				.append(".sequence.xml").toString();
			try{
				this.activeSequence=(Sequence)formatter.loadFrom(tempPath);
				// first frame of sequence
				Selection[] selections=new Selection[1];
				StringTable nextFrame=new StringTable();
				// Next starts at "1" because frame 0 is shown right here.
				nextFrame.set("frame","1");
				Event e1=new Event("next-sequence-frame",nextFrame);
				selections[0]=new Selection("Next",e1);
				this.frame.setSelections(selections);
				SequenceFrame sf=activeSequence.getFrame(0);
				// play music
				playAudioFile(sf.getBgMusicPathAbsolute());
				// draw the bg and any text
				this.frame.drawArea(sf.getBgImage(),null,null);
				this.frame.drawText(sf.getText());
				}
			catch(StorageException se){
				se.printStackTrace();
				}
			}

		else if(action.equals("quit")){
			exitHandler();
			}

		else if(action.equals("game-over")){
			loadGameOverMenu();
			}
		}

	private void runScriptEvent(Event event){
		// The script sees the current conditions. Each returned event is fed back through
		// processGameEvent in order, which may recurse.
		Event[] result=this.script.processEvent(event,this.gameState.getConditions());
		if(result!=null&&result.length>=1){
			int count=result.length;
			for(int i=0;i<count;i++){
				processGameEvent(result[i]);
				}
			}
		else{
			String action=event.getAction().toLowerCase();
			String nullString="null";

			if(action.equals("use")){
				String tempString=event.getParameters().get("item",nullString);
				Item item=this.gameData.getItem(tempString);
				frame.drawText(item.getDescription());
				}
			else{
				StringBuffer sb=new StringBuffer("Unsupported event");
				sb.append("\naction=");
				sb.append(event.getAction());
				String[][] params=event.getParameters().getAll();
				if(params==null){
					sb.append("\nnull parameters");
					}
				else{
					// getAll holds names in row 0 and values in row 1.
					int count=params[0].length;
					for(int i=0;i<count;i++){
						sb.append("\n");
						sb.append(params[0][i]);
						sb.append("=");
						sb.append(params[1][i]);
						}
					}
				frame.drawText(sb.toString());
				}
			}
		}

	/**
	 * Default menu is Look/Move/Talk/Take/Inventory/Save/Load/Help<br>
	 * Case is ignored
	 */
	private void loadDefaultMenu(){
		// The menu is replaced only when no sequence is active. Handlers that call this during a
		// sequence leave the single Next selection in place.
		if(this.activeSequence==null){
			Selection[] selections;
			selections=new Selection[8];
			Event e1=new Event("look");
			selections[0]=new Selection("Look",e1);
			Event e2=new Event("move");
			selections[1]=new Selection("Move",e2);
			Event e3=new Event("talk");
			selections[2]=new Selection("Talk",e3);
			Event e4=new Event("take");
			selections[3]=new Selection("Take",e4);
			Event e5=new Event("inventory");
			selections[4]=new Selection("Inventory",e5);
			Event e6=new Event("save");
			selections[5]=new Selection("Save",e6);
			Event e7=new Event("load");
			selections[6]=new Selection("Load",e7);
			Event e8=new Event("help");
			selections[7]=new Selection("Help",e8);
			this.frame.setSelections(selections);
			}
		}

	private void createGameInProgressDataDirectory(){
		// get a modifyable copy the of the base folder name
		if(this.baseDataPath.endsWith(File.separator)){
			// Dropping the trailing separator makes the timestamp extend the folder name, giving a
			// sibling copy. For example, "C:\\g\\data\\" with time 1234 becomes
			// "C:\\g\\data1234\\".
			this.gameInProgressDataPath=this.baseDataPath.substring(0,this.baseDataPath.length()-File.separator.length());
			}
		else{
			this.gameInProgressDataPath=this.baseDataPath;
			}
		// get the suffix 
		String suffix=String.valueOf(System.currentTimeMillis());
		this.gameInProgressDataPath=this.gameInProgressDataPath.concat(suffix).concat(File.separator);
		// create the new folder
		FileCopy.copyDirectory(this.baseDataPath,this.gameInProgressDataPath,true);
		}
		
	private void destroyGameInProgressDataDirectory(){
		FileDelete.deleteDirectory(this.gameInProgressDataPath);
		}

	private void playAudioFile(String absolutePath){
		// Asking for the file already playing leaves the music running. A different file stops the
		// old player first.
		if(!absolutePath.equals(this.currentAudioFile)){
			try{
				if(this.audioPlayer!=null){
					this.audioPlayer.stop();
					this.audioPlayer=null;
					}
				this.audioPlayer=AudioPlayerFactory.getAudioPlayerFor(absolutePath);
				this.audioPlayer.play(absolutePath,-1);
				// The path is recorded only after play succeeds, so an unsupported file is tried
				// again next time.
				this.currentAudioFile=absolutePath;
				}
			catch(UnsupportedAudioFormatException uafe){
				uafe.printStackTrace();
				}	
			}
		}

	/**
	 * On failure, config stays null and null is returned; run() checks for this.
	 */
	private StringTable loadConfiguration(){
		XmlFormatter formatter=new XmlFormatter();
		try{
			this.config=(StringTable)formatter.loadFrom(this.configFilePath);
			}
		catch(StorageException se){
			se.printStackTrace();
			}
		return(this.config);
		}

	private void saveGame(){
		JFileChooser fc=new JFileChooser();
		fc.setMultiSelectionEnabled(false);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setCurrentDirectory(new File(this.lastOpenPath));
		String[] extensions=new String[1];
		extensions[0]="save";
		fc.setFileFilter(new MultiExtensionFileFilter(extensions));
		int returnVal=fc.showSaveDialog(this.frame);
		String fileName;
		if(returnVal==JFileChooser.APPROVE_OPTION){
			fileName=fc.getSelectedFile().getPath();
			// ".save" is added when missing, so "slot1" is written as "slot1.save".
			if(!fileName.endsWith(".save"))
				fileName=new StringBuffer().append(fileName).append(".save").toString();
			// update the state, and save it to the temp folder
			XmlFormatter formatter=new XmlFormatter();
			try{
				// The state and the player are written into the game folder first so the zip holds
				// their current values.
				formatter.saveTo(this.gameState,new StringBuffer().append(this.gameInProgressDataPath).append("state.xml").toString());
				this.lastOpenPath=fc.getCurrentDirectory().getAbsolutePath();
				}
			catch(StorageException se){
				se.printStackTrace();
				}

			// update the character, and save it to the temp folder
			String tempPath=new StringBuffer()
				.append(this.gameInProgressDataPath)
				.append("characters").append(File.separator)
				.append(config.get("mainCharacter","Evynn"))
				.append(".character.xml").toString();
			try{
				formatter.saveTo(this.player,tempPath);
				}
			catch(StorageException se){
				se.printStackTrace();
				}

			// get a list of all files in the temp folder
			ArrayList fileList=new ArrayList();
			File tempFile;
			int count;
			String tempString;
			// Only files directly in the game folder and in its immediate subfolders are
			// collected.
			String[] listing=(new File(this.gameInProgressDataPath)).list();
			int tempCount=listing.length;
			// add all files in the current directory
			for(int i=0;i<tempCount;i++){
				// it's a directory or a file?
				tempString=new StringBuffer().append(this.gameInProgressDataPath).append(listing[i]).toString();
				tempFile=new File(tempString);
				if(tempFile.isDirectory()){
					String[] subListing=tempFile.list();
					count=subListing.length;
					for(int j=0;j<count;j++)
						fileList.add(new StringBuffer().append(tempString).append(File.separator).append(subListing[j]).toString());
					}
				else{
					fileList.add(tempString);
					}
				}

			// zip all of the files in the temp folder
			try{
				ZipOutputStream zos=new ZipOutputStream(new FileOutputStream(new File(fileName)));
				zos.setMethod(ZipOutputStream.DEFLATED);
				ZipEntry zipEntry;
				tempCount=fileList.size();
				byte[] buffer=new byte[1024];
				for(int i=0;i<tempCount;i++){
					tempString=(String)fileList.get(i);
					tempFile=new File(tempString);
					// get a CRC value for the file
					long crc=0;
					// Size and CRC are worked out in a first read, and the file is read again
					// below to write it. With DEFLATED the stream also computes these values and
					// throws a ZipException if the preset ones disagree with the written bytes.
					CRC32 crc32=new CRC32();
					int bytesRead=0;
					FileInputStream fis=new FileInputStream(tempFile);
					while((bytesRead=fis.read(buffer))>-1)
						crc32.update(buffer,0,bytesRead);
					fis.close();
					crc=crc32.getValue();
					// set up the zip entry 
					tempString=PathResolver.getRelativePath(this.gameInProgressDataPath,tempString);
					if(tempString.startsWith(new StringBuffer().append(".").append(File.separator).toString()))
						tempString=tempString.substring(1+File.separator.length());
					zipEntry=new ZipEntry(tempString);
					zipEntry.setSize(tempFile.length());
					zipEntry.setTime(tempFile.lastModified());
					// set the crc for the entry
					zipEntry.setCrc(crc);
					zos.putNextEntry(zipEntry);
					// write the actual content
					fis=new FileInputStream(tempFile);
					while((bytesRead=fis.read(buffer))>-1)
						zos.write(buffer,0,bytesRead);
					// and end the file
					fis.close();
					zos.closeEntry();
					}
				zos.close();
				}
			catch(Exception e){
				e.printStackTrace();
				}
			}
		}

	private void loadGame(){
		// prompt the user for the save game to load
		JFileChooser fc=new JFileChooser();
		fc.setMultiSelectionEnabled(false);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setCurrentDirectory(new File(this.lastOpenPath));
		String[] extensions=new String[1];
		extensions[0]="save";
		fc.setFileFilter(new MultiExtensionFileFilter(extensions));
		int returnVal=fc.showOpenDialog(this.frame);
		File saveGame;
		if(returnVal==JFileChooser.APPROVE_OPTION){
			saveGame=fc.getSelectedFile();

			// The current game folder stays until the save has been read, so that an unreadable
			// save leaves the game as it was.
			String previousDataPath=this.gameInProgressDataPath;
			// create the new directory
			if(this.baseDataPath.endsWith(File.separator)){
				// The new folder is named as in createGameInProgressDataDirectory but created
				// empty; the save file supplies its contents.
				this.gameInProgressDataPath=this.baseDataPath.substring(0,this.baseDataPath.length()-File.separator.length());
				}
			else{
				this.gameInProgressDataPath=this.baseDataPath;
				}
			// get the suffix 
			this.gameInProgressDataPath=this.gameInProgressDataPath.concat(String.valueOf(System.currentTimeMillis())).concat(File.separator);
			(new File(this.gameInProgressDataPath)).mkdir();

			// unzip the specified file into the temp folder
			try{
				ZipInputStream zis=new ZipInputStream(new FileInputStream(saveGame));
				ZipEntry zipEntry=zis.getNextEntry();
				while(zipEntry!=null){
					byte[] buffer=new byte[1024];
					String tempString=PathResolver.getAbsolutePath(this.gameInProgressDataPath,zipEntry.getName());
					// Entries whose resolved path falls outside the game folder are skipped
					// without writing anything, so only files under the new folder are created.
					if(!isInsideDirectory(new File(tempString),new File(this.gameInProgressDataPath))){
						// entries outside of the game folder are skipped
						zis.closeEntry();
						zipEntry=zis.getNextEntry();
						continue;
						}
					int index=tempString.lastIndexOf(File.separator);
					// Only the immediate parent folder is created, with a single mkdir.
					if(index>0){
						File tempDir=new File(tempString.substring(0,index));
						if(!tempDir.exists()){
							tempDir.mkdir();
							}
						}
					FileOutputStream fos=new FileOutputStream(new File(tempString));
					int bytesRead=0;
					while((bytesRead=zis.read(buffer))>-1){
						fos.write(buffer,0,bytesRead);
						}
					zis.closeEntry();
					fos.close();
					zipEntry=zis.getNextEntry();
					}
				zis.close();
				}
			catch(Exception e){
				e.printStackTrace();
				// what was unzipped is dropped, so the state below fails to load
				destroyGameInProgressDataDirectory();
				}

			// load the game state
			XmlFormatter formatter=new XmlFormatter();
			try{
				// The state must load before loadArea, because the area name comes from it.
				this.gameState=(CDGameState)formatter.loadFrom(new StringBuffer().append(this.gameInProgressDataPath).append("state.xml").toString());
				loadArea(this.gameState.getCurrentAreaName());
				this.lastOpenPath=fc.getCurrentDirectory().getAbsolutePath();
				}
			catch(StorageException se){
				se.printStackTrace();
				// clear out the new folder and go on with the current game
				destroyGameInProgressDataDirectory();
				this.gameInProgressDataPath=previousDataPath;
				JOptionPane.showMessageDialog(this.frame,"Unable to load saved game: "+saveGame.getPath(),"Error",JOptionPane.ERROR_MESSAGE);
				return;
				}
			// clear out the previous game folder
			FileDelete.deleteDirectory(previousDataPath);

			// load the character
			String tempPath=new StringBuffer()
				.append(this.gameInProgressDataPath)
				.append("characters").append(File.separator)
				.append(this.config.get("mainCharacter","Evynn"))
				.append(".character.xml").toString();
			try{
				// The player is reloaded from the unzipped copy, not the base data.
				this.player=(PlayerCharacter)CharacterFactory.load(tempPath,formatter);
				}
			catch(UnsupportedCharacterException uce){
				uce.printStackTrace();
				}
			}
		}

	/**
	 * Appending the separator before the prefix test keeps a sibling folder such as "data123x"
	 * from counting as inside "data123". Canonical paths resolve ".." parts first. An IOException
	 * here ends the whole extraction through loadGame's catch.
	 */
	private static boolean isInsideDirectory(File file,File directory) throws IOException{
		String base=directory.getCanonicalPath();
		if(!base.endsWith(File.separator)){
			base=base.concat(File.separator);
			}
		return(file.getCanonicalPath().startsWith(base));
		}

	public static void main(String[] args){
		// main always uses the fixed development config path.
		new CamineetDemo(CamineetDemo.devConfigFilePath);
		}

	}
