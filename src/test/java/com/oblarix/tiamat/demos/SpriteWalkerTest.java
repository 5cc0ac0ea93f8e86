/*
 * Drives the sprite walker demo through its window from start to finish. It loads a sprite from a
 * copied demo folder, walks it with the arrow keys, then changes the background and opens each
 * help menu item. walk presses one key and waits until the sprite settles on the expected cell, so
 * each later step starts from a stopped sprite. All windows are disposed after the test.
 */
package com.oblarix.tiamat.demos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.Gui;
import com.oblarix.tiamat.graphics.Sprite;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JColorChooser;
import javax.swing.JSlider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpriteWalkerTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
    }

    /**
     * Waiting on position and on getIsMoving being false matters: a position check alone could
     * pass mid-animation, and the next key press would then land while the sprite is still moving.
     */
    static void walk(SpriteWalkerFrame frame, int key, int x, int y) {
        Gui.press(frame, key);
        Gui.waitUntil("the step", () -> frame.sprite.getX() == x && frame.sprite.getY() == y && !frame.sprite.getIsMoving());
    }

    @Test
    void walksALoadedSpriteWithTheArrowKeys() {
        File sprite = new File(Gui.copyDemo("PS3", dir), "sprites/hero.sprite.xml");
        SpriteWalkerFrame frame = Gui.onEdt(() -> {
            // The empty onWindowClose keeps the frame's own close handling from running when the
            // test disposes the window.
            SpriteWalkerFrame walker = new SpriteWalkerFrame() {
                public void onWindowClose() {
                }
            };
            walker.setVisible(true);
            return walker;
        });
        // The first slider found is taken as the speed control, and it is set to 480 before any
        // key is pressed so that every step runs at that speed.
        JSlider speed = Gui.find(frame, JSlider.class, s -> true);
        Gui.onEdt(() -> {
            speed.setValue(480);
            return null;
        });
        Gui.click(frame, "Browse");
        Gui.choose(sprite);
        Gui.waitUntil("the sprite", () -> frame.sprite != null);
        // The sprite must already be drawn before the first key press.
        assertTrue(Gui.onScreen(frame, new Color(0x2060e0)), "the sprite shows before any key");
        walk(frame, KeyEvent.VK_RIGHT, 3, 2);
        walk(frame, KeyEvent.VK_UP, 3, 1);
        walk(frame, KeyEvent.VK_UP, 3, 0);
        // the panel's edge stops it
        Gui.press(frame, KeyEvent.VK_UP);
        // The pause gives the refused step time to show if it were going to. The next walk from
        // (3,0) to (2,0) then proves that the up press left the position unchanged.
        Gui.sleep(300);
        walk(frame, KeyEvent.VK_LEFT, 2, 0);
        assertEquals(Sprite.DIRECTION_LEFT, frame.sprite.getDirection());

        Gui.click(frame, "Image..");
        Gui.choose(Gui.image(dir, "tile.png", 0x808000));
        Gui.waitUntil("the background image", () -> frame.bgImage != null);
        assertTrue(Gui.onScreen(frame, new Color(0x808000)), "the image tiles the panel");
        // Choosing a colour replaces the background image, which is what the wait on bgImage ==
        // null checks.
        Gui.click(frame, "Color..");
        Window colours = Gui.holding(JColorChooser.class);
        Gui.onEdt(() -> {
            Gui.find(colours, JColorChooser.class, c -> true).setColor(Color.PINK);
            return null;
        });
        Gui.click(colours, "OK");
        Gui.waitUntil("the background colour", () -> frame.bgImage == null);
        assertNull(frame.bgImage);

        Gui.click(frame, "Instructions..");
        // Each message dialog is answered, and its returned text is checked for a known phrase.
        assertTrue(Gui.answer(null).contains("Press the browse button to open a saved Sprite."));
        Gui.click(frame, "About..");
        assertTrue(Gui.answer(null).contains("Sprite Walker Demo"));
        Gui.click(frame, "Tiamat Homepage..");
        Gui.waitUntil("the homepage", () -> Gui.browserLog().contains("http://www.tiamat-project.example/tiamat.html"));
        assertNotNull(frame.sprite);
    }
}
