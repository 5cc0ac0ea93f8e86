/*
 * Opens QuicklaunchFrame with user.dir set to a chosen directory and drives its demo buttons. The
 * first test checks the missing-config message, the file chooser, the message for a config that
 * cannot load, the launcher's return and the homepage link. The second test opens two PS3 demos in
 * turn and checks that the launcher hides while each runs and returns once its window is closed.
 */
package com.oblarix.tiamat.demos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblarix.Gui;

import java.awt.Window;
import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DemosQuicklaunchTest {

    @TempDir
    File dir;

    String userDir = System.getProperty("user.dir");

    /**
     * Restoring user.dir keeps the changed working directory out of later tests.
     */
    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
        System.setProperty("user.dir", userDir);
    }

    /** The launcher as started from workingDir, which the demos look beside for ../Demos. */
    static QuicklaunchFrame launcher(File workingDir) {
        System.setProperty("user.dir", workingDir.getPath());
        return Gui.onEdt(() -> {
            QuicklaunchFrame frame = new QuicklaunchFrame();
            frame.setVisible(true);
            return frame;
        });
    }

    @Test
    void aMissingConfigIsNamedAndAFileIsAskedFor() {
        // From dir/work, ../Demos is dir/Demos, which holds no Camineet config, so the launcher
        // reports the missing file and offers a chooser.
        QuicklaunchFrame launcher = launcher(new File(dir, "work"));
        Gui.click(launcher, "<html>Camineet Demo<br>[Debug release]</html>");
        assertEquals("Unable to find configuration file:\n" + new File(dir, "Demos/Camineet/config.xml").getPath(), Gui.answer(null));
        // Cancelling the chooser leaves the launcher showing.
        Gui.cancelChooser();
        assertTrue(launcher.isVisible());
        // a chosen config that can't load is named, and the launcher comes back
        Gui.click(launcher, "<html>Camineet Demo<br>[Debug release]</html>");
        // The missing-config message appears again and is dismissed before a file is chosen.
        Gui.answer(null);
        File missing = new File(dir, "none.xml");
        Gui.choose(missing);
        assertEquals("Unable to load configuration file: " + missing.getPath(), Gui.answer(null));
        Gui.waitUntil("the launcher to come back", launcher::isVisible);
        Gui.clickLabel(launcher, "Tiamat Homepage");
        // The click is seen in the log kept by Gui.browserLog rather than in a real browser.
        Gui.waitUntil("the homepage", () -> Gui.browserLog().contains("http://www.rpg-framework.example/tiamat.html"));
    }

    @Test
    void aDemoOpensAndTheLauncherComesBackWhenItEnds() {
        Gui.copyDemo("PS3", new File(dir, "Demos"));
        // Here the working directory is dir/Demos itself, so ../Demos leads back to the copied
        // tree.
        QuicklaunchFrame launcher = launcher(new File(dir, "Demos"));
        // Each pair holds a button caption and the title of the window it opens.
        String[][] demos = {{"<html>Sprite Walker</html>", "Tiamat Sprite Walker Demo"}, {"<html>Landen Town Demo<br>[Work in progress]</html>", "Landen Town Demo"}};
        for (String[] demo : demos) {
            Gui.click(launcher, demo[0]);
            Window window = Gui.titled(demo[1]);
            Gui.waitUntil("the launcher to hide", () -> !launcher.isVisible());
            Gui.close(window);
            Gui.waitUntil("the launcher to come back", launcher::isVisible);
        }
    }
}
