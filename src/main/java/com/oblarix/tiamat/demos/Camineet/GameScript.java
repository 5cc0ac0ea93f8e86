package com.oblarix.tiamat.demos.Camineet;

import com.oblarix.tiamat.Event;
import com.oblarix.tiamat.ScriptTableKey;
import com.oblarix.tiamat.ScriptTableValue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's script: a table from an event and the conditions it needs to the events that
 * answer it.
 */
public class GameScript{

	private HashMap<ScriptTableKey,ScriptTableValue> table;

	/**
	 * Finds the entries whose event matches (same action, same parameters and values, case of the
	 * values ignored) and all of whose conditions are among the current ones. Where several do,
	 * the one with the most conditions answers.
	 * @param event - event to answer
	 * @param conditions - the conditions the game state holds now
	 * @return the answering events, or null if no entry matches
	 */
	public Event[] processEvent(Event event,String[] conditions){
		ScriptTableValue answer=null;
		int answerConditions=-1;
		for(Map.Entry<ScriptTableKey,ScriptTableValue> entry:this.table.entrySet()){
			ScriptTableKey key=entry.getKey();
			// a key made of this event and the entry's own conditions equals the entry only if
			// the event matches
			ScriptTableKey probe=new ScriptTableKey(event,key.conditions.toArray(new String[0]));
			if(probe.equals(key)&&Arrays.asList(conditions).containsAll(key.conditions)&&(key.conditions.size()>answerConditions)){
				answer=entry.getValue();
				answerConditions=key.conditions.size();
			}
		}
		if(answer==null){
			return(null);
		}
		return(answer.events.toArray(new Event[0]));
	}
}
