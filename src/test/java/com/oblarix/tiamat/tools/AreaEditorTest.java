/*
 * Exercises the area editor: characters and a tile-map layer are added through its dialogs and
 * file chooser, and the area is saved, cleared with New and opened again. Each step depends on the
 * ones before it, because both the Save after New and the final Open check what the first Save As
 * wrote to disk. addCharacter waits for the Character dialog to close so that the next click
 * reaches the editor.
 */
package com.oblarix.tiamat.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.Gui;

import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AreaEditorTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
    }

    /**
     * Adds one character file through Add, the dialog's Browse button and OK.
     */
    static void addCharacter(Window editor, File file) {
        Gui.click(Gui.panel(editor, "Characters"), "Add");
        Window dialog = Gui.titled("Character");
        Gui.click(dialog, "Browse");
        Gui.choose(file);
        Gui.click(dialog, "OK");
        Gui.waitUntil("the dialog to close", () -> !dialog.isShowing());
    }

    @Test
    void savesAnAreaWithCharactersAndALayerAndOpensItAgain() {
        File landen = Gui.copyDemo("PS3", dir);
        File hero = new File(landen, "characters/hero.character.xml");
        // The second character comes from a different demo folder, so the saved area must hold
        // paths into two folders.
        File nekise = new File(Gui.copyDemo("Camineet", dir), "data/characters/Nekise.character.xml");
        AreaEditorFrame editor = Gui.onEdt(() -> {
            AreaEditorFrame frame = new AreaEditorFrame() {
                public void onWindowClose() {
                }
            };
            frame.setVisible(true);
            return frame;
        });
        addCharacter(editor, hero);
        addCharacter(editor, nekise);
        Gui.click(Gui.panel(editor, "Layers"), "Add");
        Gui.choose(new File(landen, "landen.tilemap.xml"));
        // The layer list is polled because the layer loads only after the chooser returns.
        Gui.waitUntil("the layer", () -> Gui.listed(editor, "Layers").size() == 1);
        // a file that holds no layer is refused
        Gui.click(Gui.panel(editor, "Layers"), "Add");
        Gui.choose(hero);
        assertTrue(Gui.answer(null).startsWith("No layer could be loaded"));
        // The refused file leaves the list as it was: one entry, shown as TileMap 12x10.
        assertEquals(List.of("TileMap 12x10"), Gui.listed(editor, "Layers"));

        File area = new File(dir, "town.area.xml");
        Gui.click(editor, "Save this Area as");
        Gui.choose(area);
        Gui.waitUntil("the area file", area::exists);
        // A layer is selected before New, so the Delete check below shows that New itself turned
        // Delete off.
        Gui.select(editor, "Layers", 0);
        Gui.click(editor, "Create a new Area");
        Gui.waitUntil("the lists to empty", () -> Gui.listed(editor, "Characters").isEmpty() && Gui.listed(editor, "Layers").isEmpty());
        // with nothing left to select, Delete is off
        assertFalse(Gui.find(Gui.panel(editor, "Layers"), JButton.class, b -> "Delete".equals(b.getText())).isEnabled());
        // after New there is no file to save to until Save As picks one
        String saved = Gui.read(area);
        addCharacter(editor, hero);
        Gui.click(editor, "Save this Area");
        Gui.sleep(500);
        assertEquals(saved, Gui.read(area));

        Gui.click(editor, "Open a saved Area");
        Gui.choose(area);
        Gui.waitUntil("the area to load", () -> Gui.listed(editor, "Characters").size() == 2);
        // Characters come back in the order they were added, as the same paths that were chosen.
        assertEquals(List.of(hero.getPath(), nekise.getPath()), Gui.listed(editor, "Characters"));
        assertEquals(List.of("TileMap 12x10"), Gui.listed(editor, "Layers"));
    }
}
