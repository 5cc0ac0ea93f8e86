package com.oblarix.tiamat.demos.Camineet;

import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;
import com.oblarix.tiamat.Area;

import java.util.ArrayList;

/**
* A minimal game state that can be used as a base class or 
* replaced by the game developer.
*/
public class BaseGameState implements Storable{

	/**
	 * Holds condition strings; duplicates are kept, since addCondition never checks for an
	 * existing entry.
	 */
	private Area currentArea;
	ArrayList conditions;

	public Area getCurrentArea() {
		return this.currentArea;
	}

	public void setCurrentArea(Area currentArea) {
		this.currentArea = currentArea;
	}

	/**
	 * Adds a condition.
	 * @param condition - condition to add
	 */
	public void addCondition(String condition){
		this.conditions.add(condition);
	}

	/**
	 * Returns an array of conditions.
	 * @return array of conditions
	 */
	public String[] getConditions(){
		// Returns a new array on each call, so changing it leaves the stored conditions unchanged.
		return (String[])this.conditions.toArray(new String[0]);
	}

	/**
	 * Returns true if the specified condition exists in the game state.
	 * @param condition - condition to check
	 * @return true if the specified condition exists in the game state
	 */
	public boolean hasCondition(String condition){
		boolean retval=false;
		String[] conditions=this.getConditions();
		int length=conditions.length;
		for(int i=0;(i<length && !retval);i++){
			// Calling equals on the argument means condition must not be null; the loop stops at
			// the first match.
			if(condition.equals(conditions[i])){
				retval=true;
			}
		}
		return(retval);
	}

	public BaseGameState(){
		// The default area is an empty CDArea rather than null, so onDeserialize can always pass
		// through to it.
		this.currentArea=new CDArea();
		this.conditions=new ArrayList();
	}

	/**
	 * Constructor.
	 * @param initialConditions - array of initial conditions 
	 */
	public BaseGameState(String[] initialConditions){
		this.currentArea=new CDArea();
		this.conditions=new ArrayList();
		// initialConditions must not be null; an empty array gives no conditions.
		int length=initialConditions.length;
		for(int i=0;i<length;i++){
			this.addCondition(initialConditions[i]);
		}
	}

	/**
	 * Constructor.
	 * @param currentArea - current area
	 */
	public BaseGameState(Area currentArea){
		this.currentArea=currentArea;
		this.conditions=new ArrayList();
	}

	/**
	 * Constructor.
	 * @param currentArea - current area
	 * @param initialConditions - array of initial conditions 
	 */
	public BaseGameState(Area currentArea,String[] initialConditions){
		this.currentArea=currentArea;
		this.conditions=new ArrayList();
		int length=initialConditions.length;
		for(int i=0;i<length;i++){
			this.addCondition(initialConditions[i]);
		}
	}

	public void onDeserialize(Formatter formatter,String dir) {
		// Only the area is restored here; conditions are left as they are.
		this.currentArea.onDeserialize(formatter,dir);
	}
}
