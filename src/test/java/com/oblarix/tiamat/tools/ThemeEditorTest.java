/*
 * Sets a theme's colours and radio-button images in the theme editor and checks that the preview
 * button follows each choice. It then saves the theme, resets to defaults with New, and reopens
 * the file in a second editor through the recent-files menu. pick runs a colour swatch's handler,
 * then answers the colour chooser that the handler opens.
 */
package com.oblarix.tiamat.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.Gui;

import java.awt.Color;
import java.awt.Window;
import java.io.File;

import javax.swing.JColorChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThemeEditorTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
    }

    static ThemeEditorFrame open() {
        return Gui.onEdt(() -> {
            ThemeEditorFrame frame = new ThemeEditorFrame() {
                public void onWindowClose() {
                }
            };
            frame.setVisible(true);
            return frame;
        });
    }

    /**
     * The handler is queued with invokeLater so the test thread stays free to find the chooser,
     * set its colour and press OK. The wait at the end makes sure the next step starts with the
     * chooser closed.
     */
    static void pick(Runnable swatch, Color color) {
        SwingUtilities.invokeLater(swatch);
        Window dialog = Gui.holding(JColorChooser.class);
        Gui.onEdt(() -> {
            Gui.find(dialog, JColorChooser.class, c -> true).setColor(color);
            return null;
        });
        Gui.click(dialog, "OK");
        Gui.waitUntil("the colour dialog to close", () -> !dialog.isShowing());
    }

    static JRadioButton preview(Window editor) {
        return Gui.find(editor, JRadioButton.class, b -> "Preview radio button".equals(b.getText()));
    }

    @Test
    void savesAThemeAndReopensItFromTheRecentFiles() {
        File folder = new File(dir, "My Themes");
        // The images sit under the theme's own folder, so the saved paths start with ./images.
        File radio = Gui.image(folder, "images/radio.png", 0x404040);
        File selected = Gui.image(folder, "images/selected.png", 0xe0c020);
        ThemeEditorFrame editor = open();
        Color back = new Color(10, 20, 30);
        // pick calls the action handlers directly instead of clicking the swatches.
        pick(editor::buttonBackColorActionPerformed, back);
        pick(editor::buttonForeColorActionPerformed, Color.YELLOW);
        CharacterEditorTest.browse(editor, "Radio Button Image", radio);
        CharacterEditorTest.browse(editor, "Radio Button Selected Image", selected);
        // the preview follows the choices
        Gui.waitUntil("the preview", () -> back.equals(preview(editor).getBackground()) && preview(editor).getSelectedIcon() != null);
        assertEquals(Color.YELLOW, preview(editor).getForeground());

        Gui.click(editor, "Save this Theme as");
        Gui.choose(new File(folder, "Dark"));
        File saved = new File(folder, "Dark.theme.xml");
        Gui.waitUntil("the theme file", saved::exists);
        assertTrue(Gui.read(saved).contains("<radioButtonImagePath>./images/radio.png</radioButtonImagePath>"));
        Gui.click(editor, "Create a new Theme");
        // New returns the preview to its defaults: a white background and no radio icon.
        Gui.waitUntil("the defaults", () -> Color.WHITE.equals(preview(editor).getBackground()));
        assertNull(preview(editor).getIcon());
        Gui.onEdt(() -> {
            editor.dispose();
            return null;
        });

        ThemeEditorFrame second = open();
        // The first editor was disposed, so the file is reached through its numbered entry in the
        // recent-files list.
        Gui.click(second, "1 " + saved.getPath());
        Gui.waitUntil("the theme to load", () -> back.equals(preview(second).getBackground()));
        assertEquals(Color.YELLOW, preview(second).getForeground());
        assertNotNull(preview(second).getIcon());
        // The selected-image field shows the full path again after loading.
        assertEquals(selected.getPath(), Gui.onEdt(() -> Gui.find(Gui.panel(second, "Radio Button Selected Image"), JTextField.class, f -> true).getText()));
        Gui.click(second, "View XML file (read-only)");
        Gui.waitUntil("the XML in the browser", () -> Gui.browserLog().contains("file:///" + saved.getPath()));
        Gui.click(second, "Go to the Tiamat Homepage");
        Gui.waitUntil("the homepage", () -> Gui.browserLog().contains("http://www.tiamat-home.example/tiamat.html"));
    }
}
