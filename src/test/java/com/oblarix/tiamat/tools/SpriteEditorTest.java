/*
 * Builds a sprite in the sprite editor, saves it, reopens it in a second editor, changes the
 * preview speed, plays the down animation and saves again. A second test shows that Save refuses
 * an empty X and a direction with no images. The frames come from open, whose close stops the
 * preview timer so that no timer keeps running between tests.
 */
package com.oblarix.tiamat.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.Gui;
import com.oblarix.tiamat.graphics.Sprite;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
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
            // Closing stops the frame's timer and disposes the frame, so Gui.close ends both.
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

    /**
     * Finds the text field by its tool tip and reads it on the event thread.
     */
    static String text(SpriteEditorFrame editor, String toolTip) {
        JTextField field = Gui.find(editor, JTextField.class, f -> toolTip.equals(f.getToolTipText()));
        return Gui.onEdt(field::getText);
    }

    @Test
    void savesReopensAndPreviewsASprite() throws Exception {
        File red = Gui.image(dir, "images/red.png", 0xff0000);
        File blue = Gui.image(dir, "images/blue.png", 0x0000ff);
        SpriteEditorFrame editor = open();
        // Every direction gets the red image and Down also gets the blue one, so only Down has two
        // frames for the preview to step through.
        for (String direction : new String[] {"Up", "Down", "Left", "Right"}) {
            addImage(editor, direction, red);
        }
        addImage(editor, "Down", blue);
        Gui.type(editor, "X coordinate", "3");
        Gui.type(editor, "Y coordinate", "4");
        Gui.onEdt(() -> {
            // The combo's index is the direction constant. LEFT later shows as "2 (LEFT)" and is
            // saved as direction 2.
            Gui.find(editor, JComboBox.class, c -> true).setSelectedIndex(Sprite.DIRECTION_LEFT);
            return null;
        });
        Gui.click(editor, "Save this Sprite as..");
        File file = new File(dir, "walker.sprite.xml");
        Gui.choose(file);
        Gui.waitUntil("the sprite file", file::exists);
        // Image paths are written relative to the sprite file's folder.
        assertTrue(Files.readString(file.toPath()).contains("<string>images/blue.png</string>"));
        Gui.close(editor);

        SpriteEditorFrame second = open();
        Gui.click(second, "Open a saved Sprite");
        Gui.choose(file);
        // X is polled as the sign that loading has finished.
        Gui.waitUntil("the sprite to load", () -> "3".equals(text(second, "X coordinate")));
        assertEquals("4", text(second, "Y coordinate"));
        JComboBox<?> direction = Gui.find(second, JComboBox.class, c -> true);
        assertEquals("2 (LEFT)", Gui.onEdt(direction::getSelectedItem));
        JScrollBar speed = Gui.find(second, JScrollBar.class, s -> true);
        Gui.onEdt(() -> {
            // The scroll bar's value becomes the timer delay in milliseconds, 900 here.
            speed.setValue(900);
            return null;
        });
        assertEquals(900, second.timer.getDelay());
        // the preview steps through the Down images in turn
        Gui.click(second, "Preview down animation");
        // previewSprite is private, so reflection reads it.
        java.lang.reflect.Field field = SpriteEditorFrame.class.getDeclaredField("previewSprite");
        field.setAccessible(true);
        Sprite preview = (Sprite) field.get(second);
        Set<Integer> steps = new HashSet<>();
        // Up to 40 samples taken 100 ms apart, about four seconds in all, stopping early once two
        // different step indices have been seen.
        for (int i = 0; i < 40 && steps.size() < 2; i++) {
            steps.add(Gui.onEdt(preview::getStepIndex));
            Gui.sleep(100);
        }
        assertEquals(2, steps.size());
        assertEquals(Sprite.DIRECTION_DOWN, preview.getDirection());
        // Save writes the direction that Open put in the combo
        file.delete();
        // The file was deleted just before, so the wait can only pass on a new write.
        Gui.click(second, "Save the current Sprite");
        Gui.waitUntil("the direction LEFT saved", () -> Gui.read(file).contains("<direction>2</direction>"));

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
        // Save As with an empty X is answered with this message.
        assertEquals("Enter a value for 'X'", Gui.answer(null));
        Gui.type(editor, "X coordinate", "1");
        Gui.type(editor, "Y coordinate", "1");
        // With X and Y filled in, Save now fails on the missing Up images, and neither attempt
        // leaves a file.
        Gui.click(editor, "Save the current Sprite");
        assertEquals("Please select some 'Up' animation images", Gui.answer(null));
        assertFalse(file.exists());
        Gui.close(editor);
    }
}
