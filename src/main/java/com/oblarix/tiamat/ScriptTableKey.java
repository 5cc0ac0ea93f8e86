/*
 * Acts as a lookup key pairing an event with condition strings. Two keys are equal when their
 * actions match, they hold the same number of conditions and each one is found in the other in any
 * order, and their event parameters agree by name, with values compared ignoring case.
 */
package com.oblarix.tiamat;

import java.util.ArrayList;

public class ScriptTableKey {
    
    public Event event;
    public ArrayList<String> conditions; 

    /**
     * A null condition array gives an empty list, and each element is copied into a new String.
     */
    public ScriptTableKey(Event e,String[] s){
        this.event=e;
        this.conditions=new ArrayList<String>();
        if(s!=null){
            int len=s.length;
            for(int i=0;i<len;i++){        
                this.conditions.add(new String(s[i]));  
            }
        }
    }    
    
    @Override
    public boolean equals(Object other){
        boolean isEqual=true;
        if(!(other instanceof ScriptTableKey)){
            return false;
        }
        ScriptTableKey otherKVP=(ScriptTableKey)other;
        
        isEqual=this.event.getAction().equals(otherKVP.event.getAction());
        if(isEqual==true){
            int a=this.conditions.size();
            int b=otherKVP.conditions.size();
            if(a!=b){
                isEqual=false;
            }else{
                // Order is ignored here: each of this key's conditions only has to appear
                // somewhere in the other list.
                for(int i=0;i<a&&(isEqual==true);i++){
                    String s=this.conditions.get(i);
                    if(otherKVP.conditions.contains(s)==false){
                        isEqual=false;
                    }
                }
            }
        }
        //if we've got this far we're going to have to compare parameters
        //so the order doesn't matter
        if(isEqual==true){
            // Row 0 of each table holds parameter names and row 1 their values, so the name counts
            // in row 0 are compared before any matching by name.
            String[][] myParams=this.event.getParameters().getAll();
            String[][] otherParams=otherKVP.event.getParameters().getAll();
            //easy cases first
            if(myParams==null){
                if(otherParams!=null){
                   isEqual=false; 
                }
            }else{
                if(otherParams==null){
                    isEqual=false; 
                }else{
                    //check the length first
                    int lena=myParams[0].length;
                    int lenb=otherParams[0].length;
                    if(lena!=lenb){
                        isEqual=false; 
                    }else{
                        //outer loop all the parameters
                        String NOT_FOUND="\r_DeF@uLt__Va1Ue!!__\t^";
                        for(int i=0;i<lena&&(isEqual==true);i++){
                            // A name that the other event lacks returns the sentinel default,
                            // which is then compared like any other value.
                            String otherValue=otherKVP.event.getParameters().get(myParams[0][i],NOT_FOUND);
                            //ignore cases
                            if(otherValue.equalsIgnoreCase(myParams[1][i])==false){
                               isEqual=false; 
                            }
                        }
                    }
                }
            }
        }
        return isEqual;
    }
    
    @Override
    public int hashCode(){
        // The hash uses only the action bytes and the condition count, and equals requires both to
        // match, so equal keys hash alike. For action "ab" with two conditions, 97|98 gives 99,
        // and adding 2000 gives 2099.
        int i=0;
        byte[] b=this.event.getAction().getBytes();
        for(int j=0;j<b.length;j++){
            i|=b[j];
        }
        int len=this.conditions.size();
        if(len>0){
            i+=(1000*len);
        }
        return i;
    }
}
