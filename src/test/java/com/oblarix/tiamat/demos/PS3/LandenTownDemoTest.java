/*
 * Starts LandenTownDemo on a copied PS3 config through a subclass whose onClose sets a flag. The
 * first test steers the hero sprite with arrow keys and reads its position after each walk to
 * check its start tile, its moves, where walls and the map stop it, and that closing the window
 * runs onClose and disposes the frame. The second test checks that a missing config is named and
 * that onClose still runs.
 */
package com.oblarix.tiamat.demos.PS3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.Gui;
import com.oblarix.tiamat.graphics.Sprite;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LandenTownDemoTest {

    @TempDir
    File dir;

    /**
     * onClose sets this flag, and the tests poll it with waitUntil.
     */
    AtomicBoolean closed = new AtomicBoolean();

    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
    }

    LandenTownDemo start(String configPath) {
        return new LandenTownDemo(configPath) {
            public void onClose() {
                closed.set(true);
            }
        };
    }

    static void walk(Window frame, int key, int times) {
        for (int i = 0; i < times; i++) {
            Gui.press(frame, key);
        }
        // An empty task is run through Gui.onEdt before returning, so the walk ends only after the
        // event thread has reached it.
        Gui.onEdt(() -> null);
    }

    @Test
    void walksTheHeroWithinTheMapAndNotIntoWalls() {
        LandenTownDemo demo = start(new File(Gui.copyDemo("PS3", dir), "LandenTownDemo.config.xml").getPath());
        Window frame = Gui.titled("Landen Town Demo");
        Sprite hero = demo.sprite;
        assertEquals(new Point(2, 2), new Point(hero.getX(), hero.getY()));
        // the map's wall tiles and the hero, facing down, are drawn
        assertTrue(Gui.onScreen(frame, new Color(0x707070)));
        assertTrue(Gui.onScreen(frame, new Color(0x2060e0)));

        // Only three of the five presses move the hero from (2, 2) to (2, 5), and the remaining
        // presses are blocked.
        walk(frame, KeyEvent.VK_DOWN, 5);
        assertEquals(new Point(2, 5), new Point(hero.getX(), hero.getY()));
        // The hero still faces down after the blocked presses.
        assertEquals(Sprite.DIRECTION_DOWN, hero.getDirection());
        walk(frame, KeyEvent.VK_RIGHT, 12);
        // Twelve presses move the hero nine tiles, from x 2 to x 11.
        assertEquals(new Point(11, 5), new Point(hero.getX(), hero.getY()));
        walk(frame, KeyEvent.VK_DOWN, 6);
        // Six presses move the hero four tiles, from y 5 to y 9.
        assertEquals(new Point(11, 9), new Point(hero.getX(), hero.getY()));

        Gui.close(frame);
        Gui.waitUntil("onClose", closed::get);
        assertFalse(frame.isDisplayable());
    }

    @Test
    void anUnreadableConfigIsNamed() {
        String missing = new File(dir, "none.config.xml").getPath();
        start(missing);
        // The message names the config path, and the demo then closes through onClose.
        assertEquals("Unable to load configuration file: " + missing, Gui.answer(null));
        Gui.waitUntil("onClose", closed::get);
    }
}
