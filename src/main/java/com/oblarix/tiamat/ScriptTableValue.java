/*
 * Holds an ordered list of events, filled by the array constructor after the no-argument
 * constructor creates the list.
 */
package com.oblarix.tiamat;

import java.util.ArrayList;

public class ScriptTableValue {
    
    public ArrayList<Event> events;
    
    public ScriptTableValue(){
        this.events=new ArrayList<Event>();
    }
    
    public ScriptTableValue(Event[] e){
        this();
        int len=e.length;
        for(int i=0;i<len;i++){
            this.events.add(e[i]);
        }
    }    
}
