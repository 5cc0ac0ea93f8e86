/*
 * Loads the shipped camineet.data.xml, relative to the working directory, and checks how
 * GameScript.processEvent picks an entry. Among the entries whose conditions all hold, the one
 * with the most conditions answers. An event that matches no entry gives null. GameData lookups by
 * name are checked as well.
 */
package com.oblarix.tiamat.demos.Camineet;

import static com.oblarix.tiamat.CollectionsTest.event;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.serialization.XmlFormatter;
import com.oblarix.tiamat.Event;

import org.junit.jupiter.api.Test;

class GameScriptTest {

    GameData data;
    GameScript script;

    GameScriptTest() throws Exception {
        this.data = (GameData) new XmlFormatter().loadFrom("Demos/Camineet/data/camineet.data.xml");
        this.script = data.getScript();
    }

    static String last(Event[] events) {
        Event event = events[events.length - 1];
        // This is the last event's action followed by its "condition" parameter, or an empty
        // string if it has none.
        return event.getAction() + " " + event.getParameters().get("condition", "");
    }

    @Test
    void theMatchingEntryWithTheMostConditionsAnswers() {
        Event talk = event("talk", "area", "street", "target", "character:NEKISE");
        // With no conditions the entry that adds DIALOG1 answers, and holding DIALOG1 and HAVEPASS
        // selects a more specific entry that adds DIALOG4.
        assertEquals("add-condition DIALOG1", last(script.processEvent(talk, new String[0])));
        assertEquals("add-condition DIALOG4", last(script.processEvent(talk, new String[] {"DIALOG1", "HAVEPASS"})));
        Event look = event("look", "area", "street", "target", "Area");
        // The NIGHT condition picks the night description of the street.
        assertTrue(script.processEvent(look, new String[] {"NIGHT"})[0].getParameters().get("text", "").startsWith("The street is dark."));
    }

    @Test
    void anEntryAnswersOnlyWhenAllItsConditionsHold() {
        Event use = event("use", "area", "street", "item", "Pass");
        // HAVEPASS alone is not enough, because the Pass entry also needs NIGHT, and the answer is
        // null rather than an empty array.
        assertNull(script.processEvent(use, new String[] {"HAVEPASS"}));
        assertEquals("run-sequence", script.processEvent(use, new String[] {"HAVEPASS", "NIGHT"})[0].getAction());
        // Without a target parameter, the look event matches nothing.
        assertNull(script.processEvent(event("look", "area", "street"), new String[0]));
    }

    @Test
    void dataFindsItsItemsAndCharactersByName() {
        assertNotNull(data.getItem("Pass"));
        assertNull(data.getItem("Sword"));
        assertNotNull(data.getCharacter("Nekise"));
        assertNull(data.getCharacter("Evynn"));
    }
}
