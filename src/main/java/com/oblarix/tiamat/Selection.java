package com.oblarix.tiamat;

/**
 * A selectable caption and the event it triggers.
 */
public class Selection {
    
    private String caption;
    private Event event;
    
    public String getCaption(){
        return this.caption;
    }
    public Event getEvent(){
        return this.event;
    }
    /**
     * Caption and event are fixed at construction; there are no setters.
     */
    public Selection(String caption,Event event){
        this.caption=caption;
        this.event=event;
    }
}
