package com.oblarix.tiamat.demos.Camineet;

import com.oblarix.tiamat.Area;

/**
 * Stores the current state of the game.
 */
public class CDGameState extends BaseGameState{

	/**
	 * Constant for time of day (day)
	 */
	public static final int TIME_DAY=0;
	
	/**
	 * Constant for time of day (night)
	 */
	public static final int TIME_NIGHT=1;

	/**
	 * Always TIME_DAY or TIME_NIGHT, since every write is either TIME_DAY in a constructor or
	 * passes the check in setTimeOfDay.
	 */
	private int timeOfDay;
	private String currentAreaName;

	/**
	 * Returns the time of day.
	 * @return time of day
	 */
	public int getTimeOfDay() {
		return this.timeOfDay;
	}

	/**
	 * Sets the time of day.
	 * @param timeOfDay - time of day
	 */
	public void setTimeOfDay(int timeOfDay) {
		//check values
		if((timeOfDay==CDGameState.TIME_DAY) || (timeOfDay==CDGameState.TIME_NIGHT)){
			// Values other than TIME_DAY and TIME_NIGHT are ignored and the previous value stays.
			this.timeOfDay = timeOfDay;

		}
	}

	/**
	 * Returns the name of the current area.
	 * @return name of the current area
	 */
	public String getCurrentAreaName(){
		return(this.currentAreaName);
	}

	/**
	 * Sets the name of the current area.
	 * @param name - name of the current area
	 */
	public void setCurrentAreaName(String name){
		// name must not be null, as it is copied with new String.
		this.currentAreaName=new String(name);
	}

	/**
	 * Constructor
	 */
	public CDGameState(){
		super();
		this.timeOfDay=CDGameState.TIME_DAY;
	}

	/**
	 * Constructor.
	 * @param initialConditions - array of initial conditions 
	 */
	public CDGameState(String[] initialConditions){
		super(initialConditions);
		this.timeOfDay=CDGameState.TIME_DAY;
	}

	/**
	 * Constructor.
	 * @param currentArea - current area
	 */
	public CDGameState(Area currentArea){
		super(currentArea);
		this.timeOfDay=CDGameState.TIME_DAY;
	}

	/**
	 * Constructor.
	 * @param currentArea - current area
	 * @param initialConditions - array of initial conditions 
	 */
	public CDGameState(Area currentArea,String[] initialConditions){
		super(currentArea,initialConditions);
		this.timeOfDay=CDGameState.TIME_DAY;
	}

	/**
	* Constructor.
	* @param timeOfDay - time of day
	*/
	public CDGameState(int timeOfDay){
		super();
		// An invalid value is ignored, leaving the field at its int default 0, which equals
		// TIME_DAY; new CDGameState(5) starts at day.
		this.setTimeOfDay(timeOfDay);
	}

	/**
	* Constructor.
	* @param initialConditions - array of initial conditions 
	* @param timeOfDay - time of day
	*/
	public CDGameState(String[] initialConditions,int timeOfDay){
		super(initialConditions);
		this.setTimeOfDay(timeOfDay);
	}

	/**
	* Constructor.
	* @param currentArea - current area
	* @param timeOfDay - time of day
	*/
	public CDGameState(Area currentArea,int timeOfDay){
		super(currentArea);
		this.setTimeOfDay(timeOfDay);
	}

	/**
	* Constructor.
	* @param currentArea - current area
	* @param initialConditions - array of initial conditions 
	* @param timeOfDay - time of day
	*/
	public CDGameState(Area currentArea,String[] initialConditions,int timeOfDay){
		super(currentArea,initialConditions);
		this.setTimeOfDay(timeOfDay);
	}
}
