package com.oblarix.tiamat;

/** Represents an attribute, such as strength, that a character might have.
 */
public class Attribute extends NamedObject{
    /** The base value when the gamer started playing.
     * Will be equal to currentValue when first created.
     */
    private long baseValue;
    public long getBaseValue(){return(this.baseValue);}
    public void setBaseValue(long baseValue){this.baseValue=baseValue;}

    /** The current value in the game. */
    private long currentValue;
    public long getCurrentValue(){return(this.currentValue);}
    public void setCurrentValue(long currentValue){this.currentValue=currentValue;}

    /**
     * Starting value: base and current are equal until play changes currentValue.
     */
    public Attribute(String name,String description,long baseAndCurrentValue){
        super(name,description);
        this.currentValue=baseAndCurrentValue;
        this.baseValue=baseAndCurrentValue;
    }

    /**
     * Restores an attribute whose current value has already moved off its base.
     */
    public Attribute(String name,String description,long baseValue,long currentValue){
        super(name,description);
        this.baseValue=baseValue;
        this.currentValue=currentValue;
    }

    /** @see java.lang.Object#toString() */
    public String toString(){
        // Multi-line dump for debugging, one indented field per line.
        StringBuffer buffer=new StringBuffer(this.getClass().getName());
        buffer.append('\n'+"  name="+this.getName());
        buffer.append('\n'+"  description="+this.getDescription());
        buffer.append('\n'+"  baseValue="+this.baseValue);
        buffer.append('\n'+"  currentValue="+this.currentValue);
        return(buffer.toString());
    }
}
