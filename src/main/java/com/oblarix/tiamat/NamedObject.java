/*
 * Abstract base that holds a name and a description, both set by the constructor and changeable
 * through the setters; toString prints the class name followed by both fields on indented lines,
 * and the deserialization hook does nothing, so subclasses override it when they need work after
 * loading.
 */
package com.oblarix.tiamat;

import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;

////////////////////////////////////////////////////////////////////

  public abstract class NamedObject
                                        implements Storable
    {
    
    private String name;
    
    private String description;

    public String getName()
      {
      return(this.name);
      }
         
    public void setName(String value)
      {
      this.name=value;
      }

    public String getDescription()
      {
      return(this.description);
      }
         
    public void setDescription(String description)
      {
      this.description=description;
      }

    public NamedObject(String name,String description)
      {
      this.name=name;
      this.description=description;
      }

    public String toString()
      {
      StringBuffer sb=new StringBuffer(this.getClass().getName());
      // A null name or description appends the text null rather than failing, since string
      // concatenation converts null.
      sb.append("\n  name="+name);
      sb.append("\n  description="+description);
      return(sb.toString());
      }

    //Storable implementation
    
    public void onDeserialize(Formatter caller,String absoluteDir)
      {}
    
    }

////////////////////////////////////////////////////////////////////
