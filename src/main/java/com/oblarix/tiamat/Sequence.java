/*
 * Stores an ordered list of frames and a list of exit events. Each list has count, add,
 * index-guarded remove and get methods, plus a method that returns it as an array. After
 * deserialization, onDeserialize passes the formatter and directory to every frame so each can
 * rebuild its state.
 */
package com.oblarix.tiamat;

import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;

import java.util.ArrayList;

public class Sequence implements Storable {
    
    ArrayList<SequenceFrame> frames;
    ArrayList<Event> exitEvents;
    
    public int getFrameCount(){
        return this.frames.size();
    }
    public void addFrame(SequenceFrame frame){
        this.frames.add(frame);
    }
    public void removeFrame(int index){
        // An out-of-range index is ignored rather than throwing.
        if(index>=0&&index<this.frames.size()){
            this.frames.remove(index);
        }
    }
    public SequenceFrame getFrame(int index){
        if(index>=0&&index<this.frames.size()){
            return this.frames.get(index);
        }
        // An out-of-range index returns null instead of throwing.
        return null;
    }
    public SequenceFrame[] getFrames(){
        // Returns a new array, so changing the array leaves the sequence unchanged, though the
        // frames in it are the same objects.
        return this.frames.toArray(new SequenceFrame[0]);
    }
    public int getExitEventCount(){
        return this.exitEvents.size();
    }
    public void addExitEvent(Event event){
        this.exitEvents.add(event);
    }
    public void removeExitEvent(int index){
        if(index>=0&&index<this.exitEvents.size()){
            this.exitEvents.remove(index);
        }
    }
    public Event getExitEvent(int index){
        if(index>=0&&index<this.exitEvents.size()){
            return this.exitEvents.get(index);
        }
        return null;
    }
    public Event[] getExitEvents(){
        return this.exitEvents.toArray(new Event[0]);
    }
    public Sequence(SequenceFrame[] frames,Event exitEvents[]){
        int i,len;
        len=frames.length;
        // Each list is presized to its array's length and filled in array order.
        this.frames=new ArrayList<SequenceFrame>(len);
        for(i=0;i<len;i++){
            this.frames.add(frames[i]);
        }
        len=exitEvents.length;
        this.exitEvents=new ArrayList<Event>(len);
        for(i=0;i<len;i++){
            this.exitEvents.add(exitEvents[i]);
        }
    }
    @Override
    public void onDeserialize(Formatter formatter,String absoluteDir){
        int i,len;
        len=this.frames.size();
        for(i=0;i<len;i++){
            // Only frames receive this callback; exit events are not notified.
            this.frames.get(i).onDeserialize(formatter,absoluteDir);
        }
    }
}
