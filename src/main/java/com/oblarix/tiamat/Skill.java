package com.oblarix.tiamat;

import java.util.ArrayList;

////////////////////////////////////////////////////////////////////

  /**
  Skill represents the actions that a character can execute.
  Skills can be used on other characters or by themselves
  and can effect one or more Targets. For example, you could 
  create the following skills:
  - plague: do 33% damage to all characters and reduce their experience
  - fire: do %50 damage to all enemies
  - tank power: reduce all damage to tank by half (make it impervious)
  @see Character
  @see Item
  @see Target
  **/

  public class Skill
                       extends NamedObject
    {
    //array in case there are multiple effects for one skill
    private ArrayList targets;

    /**
     * Copies the array into a new list; the Target objects are shared. A null array throws
     * NullPointerException.
     */
    public void setTargets(Target[] targets)
      {
      int count=targets.length;
      this.targets=new ArrayList(count);
      for(int ii=0;ii<count;ii++)
        this.targets.add(ii,(targets[ii]));
      }

    /**
     * Returns a new array on each call, so editing it does not change the Skill's list.
     */
    public Target[] getTargets()
      {
      return((Target[])(targets.toArray(new Target[0])));
      }

    /**
     * Replaces an existing slot only; an out-of-range index is ignored, and addTarget is the way
     * to grow the list.
     */
    public void setTarget(int index,Target value)
      {
      if(index<0) return;
      int size=targets.size();
      if(index<size)
        targets.set(index,value);
      }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public Target getTarget(int index)
      {
      if(index<0) return(null);
      int size=targets.size();
      if(index>size-1) return(null);
      return((Target)(targets.get(index)));
      }

    public Skill(String name,String description)
      {
      super(name,description);
      // Starts with an empty list so that addTarget and getTargetCount work before any Targets are
      // set.
      this.targets=new ArrayList();
      }
    
    public Skill(String name,String description,Target[] targets)
      {
      super(name,description);
      setTargets(targets);
      }

    public String toString()
      {
      StringBuffer buffer=new StringBuffer(this.getClass().getName());
      buffer.append("\n  name="+getName());
      buffer.append("\n  description="+getDescription());
      //targets
      buffer.append("\n  targets=");
      // Each Target is printed with its own toString, one per line after the count.
      int size=targets.size();
      buffer.append("\n    size="+size);
      for(int ii=0;ii<size;ii++)
        {
        buffer.append("\n    targets["+ii+"]=");
        buffer.append(targets.get(ii).toString());
        }
      return(buffer.toString());
      }

     /** 
    Returns the number of Targets for the Skill.
    **/

    public int getTargetCount()
      {
      return(targets.size());
      }

   /**
    Adds a Target to the Skill.
    **/

    public void addTarget(Target target)
      {
      targets.add(target);
      }

    }

////////////////////////////////////////////////////////////////////
