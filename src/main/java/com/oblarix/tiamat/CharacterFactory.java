/*
 * Loads a file with the given Formatter and returns it only if it is a NonPlayerCharacter or
 * PlayerCharacter. Any other type, and any load failure, surfaces as
 * UnsupportedCharacterException.
 */
package com.oblarix.tiamat;

import com.oblarix.serialization.Formatter;
import com.oblarix.serialization.Storable;

public abstract class CharacterFactory{
    public static final Character load(String absolutePath,Formatter frm) throws UnsupportedCharacterException{
        try{
            Storable s=frm.loadFrom(absolutePath);
            if(s instanceof NonPlayerCharacter){return((NonPlayerCharacter)s);}
            if(s instanceof PlayerCharacter){return((PlayerCharacter)s);}
            // This is also caught below and rethrown carrying its message.
            throw new UnsupportedCharacterException();
        }
        catch(Exception e){
            e.printStackTrace();
            throw new UnsupportedCharacterException(e.getMessage());
        }
    }
}
