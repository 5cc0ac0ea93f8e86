/*
 * Plays the shipped Camineet demo through its Swing window, from the launcher to quitting. The
 * demo tree is copied into a temporary directory, and user.dir is pointed there so the launcher
 * finds it. Play happens by selecting visible radio-button menu entries and pressing Enter, then
 * waiting for text in the window's text area. Along the way the test covers the intro, talking,
 * taking and using the Pass, saving and loading, a broken save file, the ending and a second new
 * game. It also counts the numbered working copies of the data directory, expecting one while a
 * game runs and none after quitting, with the shipped data left in place.
 */
package com.oblarix.tiamat.demos.Camineet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.Gui;
import com.oblarix.tiamat.demos.QuicklaunchFrame;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CamineetDemoTest {

    @TempDir
    File dir;

    /**
     * The real working directory is captured once, so that closeWindows can restore it after the
     * test changes it.
     */
    String userDir = System.getProperty("user.dir");
    Window game;

    /**
     * Without this cleanup, windows and a changed user.dir would carry over into later tests.
     */
    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
        System.setProperty("user.dir", userDir);
    }

    /** Selects the menu entry and presses Enter on it. */
    void choose(String caption) {
        // Only visible entries match, and the failure message lists the visible menu.
        JRadioButton entry = Gui.find(game, JRadioButton.class, b -> b.isVisible() && caption.equals(b.getText()));
        assertNotNull(entry, caption + " in " + menu());
        // The selection is made on the event thread before Enter is pressed on the entry.
        Gui.onEdt(() -> {
            entry.setSelected(true);
            return null;
        });
        Gui.press(entry, KeyEvent.VK_ENTER);
    }

    List<String> menu() {
        List<String> shown = new ArrayList<>();
        // The component list is gathered on the event thread, and only the captions of visible
        // radio buttons are kept.
        for (java.awt.Component c : Gui.onEdt(() -> Gui.all(game))) {
            if (c instanceof JRadioButton && c.isVisible()) {
                shown.add(((JRadioButton) c).getText());
            }
        }
        return shown;
    }

    void shows(String text) {
        // The first text area found in the game window is polled until its text contains the
        // expected words.
        JTextArea area = Gui.find(game, JTextArea.class, t -> true);
        Gui.waitUntil("\"" + text + "\"", () -> area.getText().contains(text));
    }

    /** New Game and the intro, up to the street. */
    void newGame() {
        choose("New Game");
        shows("Nobody leaves without a pass.");
        choose("Next");
        shows("Evynn has decided to leave anyway.");
        choose("Next");
        shows("A quiet street in Camineet.");
    }

    /** From the street into the house, where the Pass is taken and used to rest until night. */
    void takeThePassAndRest() {
        choose("Move");
        choose("North");
        shows("An empty house.");
        choose("Take");
        choose("Pass");
        shows("You take the pass.");
        choose("Inventory");
        choose("Pass");
        shows("You rest in the house until nightfall.");
    }

    /** From the house at night with the Pass, out to the gate: the ending, then the game over menu. */
    void leaveAtNight() {
        choose("Move");
        choose("South");
        choose("Inventory");
        choose("Pass");
        shows("The guards stop you at the gate.");
        choose("Next");
        // List.equals requires exactly these two entries in this order.
        Gui.waitUntil("the game over menu", () -> menu().equals(List.of("New Game", "Quit")));
    }

    File[] gameCopies(File camineet) {
        // Working copies are the directories named "data" followed by digits.
        return camineet.listFiles(f -> f.isDirectory() && f.getName().matches("data[0-9]+"));
    }

    @Test
    void playsTheShippedGameFromTheLauncher() throws Exception {
        File camineet = Gui.copyDemo("Camineet", new File(dir, "Demos"));
        // The launcher looks for ../Demos beside the working directory, and from dir/Demos that is
        // the copied tree itself.
        System.setProperty("user.dir", new File(dir, "Demos").getPath());
        QuicklaunchFrame launcher = Gui.onEdt(() -> {
            QuicklaunchFrame frame = new QuicklaunchFrame();
            frame.setVisible(true);
            return frame;
        });
        Gui.click(launcher, "<html>Camineet Demo<br>[Debug release]</html>");
        game = Gui.titled("Camineet Demo");
        shows("Please select New Game or Load.");
        // Exactly one working copy exists while the game runs.
        assertEquals(1, gameCopies(camineet).length);

        newGame();
        choose("Help");
        shows("Hint: Explore everywhere you can.");
        choose("Talk");
        choose("Nekise");
        shows("Nekise: You want out?");
        choose("Help");
        // After talking to Nekise, the hint changes.
        shows("Hint: There are others who can help you");
        choose("Look");
        choose("North");
        shows("The door of the house to the north is open.");
        takeThePassAndRest();
        choose("Take");
        // The Pass has already been taken, so nothing is left to take.
        shows("There are no items here you can take.");
        // the night image of the house
        assertTrue(Gui.onScreen(game, new Color(0x302018)));

        choose("Save");
        // The chosen name "slot1" is expected to be saved as "slot1.save".
        Gui.choose(new File(dir, "slot1"));
        File save = new File(dir, "slot1.save");
        Gui.waitUntil("the saved game", save::exists);
        choose("Move");
        choose("South");
        shows("The street is dark.");
        choose("Talk");
        choose("Nekise");
        shows("Nekise: That pass will do.");
        choose("Load");
        Gui.choose(save);
        // Loading puts the game back in the house, where it was saved, without making another
        // working copy.
        shows("An empty house.");
        assertEquals(1, gameCopies(camineet).length);
        // a file that holds no saved game is named, and the game goes on where it was
        File broken = new File(dir, "broken.save");
        Files.writeString(broken.toPath(), "not a saved game");
        choose("Load");
        Gui.choose(broken);
        // The error message names the file that failed to load.
        assertEquals("Unable to load saved game: " + broken.getPath(), Gui.answer(null));
        assertEquals(1, gameCopies(camineet).length);
        choose("Inventory");
        // The inventory still holds only the Pass, so the failed load left the game as it was.
        Gui.waitUntil("the inventory", () -> menu().equals(List.of("Pass")));

        choose("Pass");
        leaveAtNight();

        // New Game after the ending starts afresh: by day, nothing carried, the Pass in the house
        newGame();
        choose("Inventory");
        shows("You are not carrying any items.");
        choose("Help");
        shows("Hint: Explore everywhere you can.");
        takeThePassAndRest();
        leaveAtNight();
        choose("Quit");
        Gui.waitUntil("the launcher to come back", launcher::isVisible);
        assertFalse(game.isDisplayable());
        // Quitting removes the working copy, while the shipped area file stays in place.
        assertEquals(0, gameCopies(camineet).length);
        assertTrue(new File(camineet, "data/areas/house.area.xml").exists());
    }
}
