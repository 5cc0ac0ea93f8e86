/*
 * Builds a player character through the character editor and its Attribute, Skill, Target and Item
 * dialogs, saves it, then reopens it in a fresh editor from the recent-files menu and checks that
 * each part survived. The saved XML stores file references relative to the file's own folder, and
 * the editor shows them as full paths again after loading. Small helpers each wrap one UI step;
 * the ones that close a dialog also wait for it to close, so the next click goes to the right
 * window.
 */
package com.oblarix.tiamat.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.Gui;
import com.oblarix.serialization.XmlFormatter;
import com.oblarix.tiamat.Character;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CharacterEditorTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
    }

    /**
     * The empty onWindowClose keeps the frame's own close handling from running when the windows
     * are disposed.
     */
    static CharacterEditorFrame open() {
        return Gui.onEdt(() -> {
            CharacterEditorFrame frame = new CharacterEditorFrame() {
                public void onWindowClose() {
                }
            };
            frame.setVisible(true);
            return frame;
        });
    }

    static void browse(Window window, String panel, File file) {
        Gui.click(Gui.panel(window, panel), "Browse");
        Gui.choose(file);
    }

    static void closeWith(Window dialog, String button) {
        Gui.click(dialog, button);
        Gui.waitUntil("the dialog to close", () -> !dialog.isShowing());
    }

    /**
     * Adds one Target to the open dialog, filling its path and value and closing it with OK.
     */
    static void target(Window dialog, String path, String value) {
        Gui.click(Gui.panel(dialog, "Targets"), "Add");
        Window target = Gui.titled("Target");
        Gui.type(target, "Path of the attribute that is affected by this Target", path);
        Gui.type(target, "How much the target is affected", value);
        closeWith(target, "OK");
    }

    /**
     * Reads the first text field in the named panel, on the event thread.
     */
    static String path(Window window, String panel) {
        return Gui.onEdt(() -> Gui.find(Gui.panel(window, panel), JTextField.class, f -> true).getText());
    }

    @Test
    void savesACharacterAndOpensItAgainFromTheRecentFiles() throws Exception {
        File sprite = new File(Gui.copyDemo("PS3", dir), "sprites/hero.sprite.xml");
        File portrait = Gui.image(dir, "images/portrait.png", 0x336699);
        File icon = Gui.image(dir, "images/icon.png", 0x993366);
        File sword = Gui.image(dir, "images/sword.png", 0xcccccc);
        // The character is saved into its own folder beside PS3 and images, so the stored
        // references climb one level with ../.
        File folder = new File(dir, "Characters");
        folder.mkdirs();

        CharacterEditorFrame editor = open();
        Gui.click(editor, "PlayerCharacter");
        browse(editor, "Sprite File", sprite);
        browse(editor, "Full Size Image", portrait);
        browse(editor, "Thumbnail Image", icon);
        // Each Profile entry takes two prompts: the key, then the value.
        for (String[] entry : new String[][] {{"Name", "Alis"}, {"Home", "Camineet"}}) {
            Gui.click(Gui.panel(editor, "Profile"), "Add");
            Gui.answer(entry[0]);
            Gui.answer(entry[1]);
        }
        // Each row holds a name, a base value and a current value. Strength has base 12 and
        // current 10.
        for (String[] values : new String[][] {{"Strength", "12", "10"}, {"Speed", "8", "8"}}) {
            Gui.click(Gui.panel(editor, "Attributes"), "Add");
            Window attribute = Gui.titled("Attribute");
            Gui.type(attribute, "Name of this Attribute", values[0]);
            Gui.type(attribute, "Base value of this Attribute", values[1]);
            Gui.type(attribute, "Current value of this Attribute", values[2]);
            closeWith(attribute, "OK");
        }
        Gui.click(Gui.panel(editor, "Skills"), "Add");
        Window skill = Gui.titled("Skill");
        Gui.type(skill, "Name of this Skill", "Fire");
        target(skill, "hp", "-10");
        target(skill, "mp", "-3");
        closeWith(skill, "OK");
        Gui.click(Gui.panel(editor, "Items"), "Add");
        Window item = Gui.titled("Item");
        Gui.type(item, "Name of the Item", "Sword");
        Gui.click(item, "Equipable");
        Gui.click(item, "Equipped");
        target(item, "Strength", "5");
        browse(item, "Full Size Image", sword);
        browse(item, "Thumbnail Image", sword);
        closeWith(item, "OK");
        Gui.click(Gui.panel(editor, "Items"), "Add");
        item = Gui.titled("Item");
        Gui.type(item, "Name of the Item", "Potion");
        closeWith(item, "OK");

        Gui.click(editor, "Save this Character as");
        // The name is given without an extension. The editor writes hero.character.xml, which is
        // the file the test then waits for.
        Gui.choose(new File(folder, "hero"));
        File saved = new File(folder, "hero.character.xml");
        Gui.waitUntil("the character file", saved::exists);
        String xml = Files.readString(saved.toPath());
        // References are stored relative to Characters: the sprite under dir/PS3 becomes
        // ../PS3/..., and the item's sword image is stored the same way.
        assertTrue(xml.contains("<spritePath>../PS3/sprites/hero.sprite.xml</spritePath>"));
        assertTrue(xml.contains("<fullImagePath>../images/portrait.png</fullImagePath>"));
        assertTrue(xml.contains("<fullImagePath>../images/sword.png</fullImagePath>"));
        // The first editor is disposed, so the second one can only reach the file through the
        // recent-files list, where it is labelled with its number and full path.
        Gui.onEdt(() -> {
            editor.dispose();
            return null;
        });

        // a new editor offers the file among the recent files
        CharacterEditorFrame second = open();
        Gui.click(second, "1 " + saved.getPath());
        // The item list is polled because loading happens after the menu click.
        Gui.waitUntil("the character to load", () -> Gui.listed(second, "Items").size() == 2);
        assertTrue(Gui.find(second, JRadioButton.class, b -> "PlayerCharacter".equals(b.getText())).isSelected());
        // After loading, the references show as full paths again, equal to the files that were
        // chosen.
        assertEquals(sprite.getPath(), path(second, "Sprite File"));
        assertEquals(icon.getPath(), path(second, "Thumbnail Image"));
        // Profile is compared as a set because its order is not checked.
        assertEquals(new TreeSet<>(List.of("Name=Alis", "Home=Camineet")), new TreeSet<>(Gui.listed(second, "Profile")));
        // Attributes are listed as name [current/base], so base 12 with current 10 gives Strength
        // [10/12].
        assertEquals(List.of("Strength [10/12]", "Speed [8/8]"), Gui.listed(second, "Attributes"));
        assertEquals(List.of("Sword", "Potion"), Gui.listed(second, "Items"));
        Gui.select(second, "Skills", 0);
        Gui.click(Gui.panel(second, "Skills"), "Edit");
        skill = Gui.titled("Skill");
        // Each target is listed as [0] path=value.
        assertEquals(List.of("[0] hp=-10", "[0] mp=-3"), Gui.listed(skill, "Targets"));
        closeWith(skill, "Cancel");
        Gui.select(second, "Items", 0);
        Gui.click(Gui.panel(second, "Items"), "Edit");
        item = Gui.titled("Item");
        assertTrue(Gui.find(item, JCheckBox.class, b -> "Equipped".equals(b.getText())).isSelected());
        assertEquals(List.of("[0] Strength=5"), Gui.listed(item, "Targets"));
        assertEquals(sword.getPath(), path(item, "Thumbnail Image"));
        closeWith(item, "Cancel");

        // the file path survives opening, so Save writes a change back to it
        Gui.click(Gui.panel(second, "Profile"), "Add");
        Gui.answer("Title");
        Gui.answer("Hero");
        Gui.click(second, "Save this Character");
        // The file is polled until the new Title entry appears in it.
        Gui.waitUntil("the change in the file", () -> Gui.read(saved).contains("Title"));
        Gui.click(second, "View XML file (read-only)");
        Gui.waitUntil("the XML in the browser", () -> Gui.browserLog().contains("file:///" + saved.getPath()));

        // Save As into another folder keeps the sprite, relative to the new folder
        File other = new File(dir, "Other/Heroes");
        other.mkdirs();
        Gui.click(second, "Save this Character as");
        Gui.choose(new File(other, "hero"));
        File copy = new File(other, "hero.character.xml");
        Gui.waitUntil("the copy", () -> Gui.read(copy).contains("</spritePath>"));
        // Two levels below dir, the sprite reference becomes ../../PS3/.... Loading the copy with
        // XmlFormatter shows that this path resolves from the new folder to a sprite.
        assertTrue(Gui.read(copy).contains("<spritePath>../../PS3/sprites/hero.sprite.xml</spritePath>"));
        assertNotNull(((Character) new XmlFormatter().loadFrom(copy.getPath())).getSprite());
    }
}
