package com.oblarix.tiamat;

/**
 * Something that a script should respond to.
 */
public class Event{

	private String action;
	private StringTable parameters;

	public String getAction() {
		return this.action;
	}

	public void setAction(String action) {
		// action must not be null; it is copied with new String.
		this.action=new String(action);
	}

	public StringTable getParameters() {
		return parameters;
	}

	public void setParameters(StringTable parameters) {
		this.parameters = parameters;
	}

	/**
	 * Constructor.
	 * @param action - reference to what should be run
	 */
	public Event(String action){
		this.setAction(action);
		// The one-argument form gives an empty parameter table rather than null.
		this.parameters=new StringTable();
	}

	/**
	 * Constructor.
	 * @param action - reference to what should be run
	 * @param parameters - action parameters
	 */
	public Event(String action,StringTable parameters){
		this.setAction(action);
		// The table is stored as given, not copied.
		this.setParameters(parameters);
	}
}
