/*
 * Opens each editor from the quick-launch window and checks that the launcher hides while the
 * editor is up and shows again once it closes. It then clicks the homepage label and checks the
 * browser log for the project page.
 */
package com.oblarix.tiamat.tools;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.oblarix.Gui;

import java.awt.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ToolsQuicklaunchTest {

    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
    }

    @Test
    void eachButtonOpensItsEditorAndTheLauncherComesBack() {
        QuicklaunchFrame launcher = Gui.onEdt(() -> {
            QuicklaunchFrame frame = new QuicklaunchFrame();
            frame.setVisible(true);
            return frame;
        });
        // Each row pairs a button's text with the title of the window that button opens. The
        // Character button's text is HTML.
        String[][] editors = {{"Sprite Editor", "Tiamat Sprite Editor"}, {"<html>Character Editor</html>", "Tiamat Character Editor"},
            {"Area Editor", "Tiamat Area Editor"}, {"Theme Editor", "Tiamat Theme Editor"}};
        for (String[] editor : editors) {
            Gui.click(launcher, editor[0]);
            Window window = Gui.titled(editor[1]);
            // The launcher is hidden only while the editor is open.
            Gui.waitUntil("the launcher to hide", () -> !launcher.isVisible());
            Gui.close(window);
            Gui.waitUntil("the launcher to come back", launcher::isVisible);
            // The closed editor stays hidden once the launcher is back.
            assertFalse(window.isVisible());
        }
        Gui.clickLabel(launcher, "Tiamat Homepage");
        Gui.waitUntil("the homepage", () -> Gui.browserLog().contains("http://www.rpgframework.example/tiamat.html"));
        Gui.onEdt(() -> {
            launcher.dispose();
            return null;
        });
    }
}
