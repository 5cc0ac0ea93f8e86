/*
 * Checks CDGameState: the state built with these arguments reads back as TIME_DAY, conditions are
 * case-sensitive and kept in the order they were added, and setTimeOfDay(3) after TIME_NIGHT
 * leaves the time at night.
 */
package com.oblarix.tiamat.demos.Camineet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GameStateTest {

    @Test
    void conditionsAndTimeOfDay() {
        CDGameState state = new CDGameState(new String[] {"HAVEPASS"}, 7);
        assertEquals(CDGameState.TIME_DAY, state.getTimeOfDay());
        state.addCondition("NIGHT");
        assertTrue(state.hasCondition("NIGHT"));
        // Letter case matters, so "night" is not the same condition as "NIGHT".
        assertFalse(state.hasCondition("night"));
        assertArrayEquals(new String[] {"HAVEPASS", "NIGHT"}, state.getConditions());
        state.setTimeOfDay(CDGameState.TIME_NIGHT);
        // The time of day stays at TIME_NIGHT after this call.
        state.setTimeOfDay(3);
        assertEquals(CDGameState.TIME_NIGHT, state.getTimeOfDay());
    }
}
