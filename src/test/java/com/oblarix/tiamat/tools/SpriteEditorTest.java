package com.oblarix.tiamat.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.Gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpriteEditorTest {

    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
    }

    @TempDir
    File dir;

    static SpriteEditorFrame open() {
        return Gui.onEdt(() -> {
            SpriteEditorFrame frame = new SpriteEditorFrame() {
                public void onWindowClose() {
                    timer.stop();
                    dispose();
                }
            };
            frame.setVisible(true);
            return frame;
        });
    }

    static void addImage(SpriteEditorFrame editor, String direction, File image) {
        Gui.click(Gui.panel(editor, direction), "Add");
        Gui.choose(image);
    }

    static String text(SpriteEditorFrame editor, String toolTip) {
        JTextField field = Gui.find(editor, JTextField.class, f -> toolTip.equals(f.getToolTipText()));
        return Gui.onEdt(field::getText);
    }

    @Test
    void savesReopensAndPreviewsASprite() throws Exception {
        File red = Gui.image(dir, "images/red.png", 0xff0000);
        File blue = Gui.image(dir, "images/blue.png", 0x0000ff);
        SpriteEditorFrame editor = open();
        for (String direction : new String[] {"Up", "Down", "Left", "Right"}) {
            addImage(editor, direction, red);
        }
        addImage(editor, "Down", blue);
        Gui.type(editor, "X coordinate", "3");
        Gui.type(editor, "Y coordinate", "4");
        Gui.click(editor, "Save this Sprite as..");
        File file = new File(dir, "walker.sprite.xml");
        Gui.choose(file);
        Gui.waitUntil("the sprite file", file::exists);
        assertTrue(Files.readString(file.toPath()).contains("<string>images/blue.png</string>"));
        Gui.close(editor);

        SpriteEditorFrame second = open();
        Gui.click(second, "Open a saved Sprite");
        Gui.choose(file);
        Gui.waitUntil("the sprite to load", () -> "3".equals(text(second, "X coordinate")));
        assertEquals("4", text(second, "Y coordinate"));
        JScrollBar speed = Gui.find(second, JScrollBar.class, s -> true);
        Gui.onEdt(() -> {
            speed.setValue(900);
            return null;
        });
        assertEquals(900, second.timer.getDelay());
        // the preview shows the Down images in turn
        Gui.click(second, "Preview down animation");
        JPanel preview = Gui.find(second, JPanel.class, p -> new Dimension(48, 48).equals(p.getPreferredSize()));
        Point at = Gui.onEdt(preview::getLocationOnScreen);
        Robot robot = new Robot();
        Set<Color> seen = new HashSet<>();
        for (int i = 0; i < 40 && seen.size() < 2; i++) {
            Color c = robot.getPixelColor(at.x + 4, at.y + 4);
            if (c.equals(Color.RED) || c.equals(Color.BLUE)) {
                seen.add(c);
            }
            Gui.sleep(100);
        }
        assertEquals(2, seen.size());

        Gui.click(second, "View XML file (read-only)");
        Gui.waitUntil("the XML in the browser", () -> Gui.browserLog().contains("file:///" + file.getPath()));
        Gui.click(second, "Create a new Sprite");
        Gui.waitUntil("the editor to clear", () -> text(second, "X coordinate").isEmpty());
        Gui.close(second);
    }

    @Test
    void refusesAnEmptyXAndADirectionWithoutImages() {
        SpriteEditorFrame editor = open();
        File file = new File(dir, "bad.sprite.xml");
        Gui.click(editor, "Save this Sprite as..");
        Gui.choose(file);
        assertEquals("Enter a value for 'X'", Gui.answer(null));
        Gui.type(editor, "X coordinate", "1");
        Gui.type(editor, "Y coordinate", "1");
        Gui.click(editor, "Save the current Sprite");
        assertEquals("Please select some 'Up' animation images", Gui.answer(null));
        assertFalse(file.exists());
        Gui.close(editor);
    }
}
