/*
 * Checks that each dialog's main method shows a window on its own. main runs on a daemon thread,
 * and the test waits for a matching window and then disposes it on the event thread.
 */
package com.oblarix.tiamat.tools;

import com.oblarix.Gui;

import java.awt.Window;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DialogHarnessTest {

    @AfterEach
    void closeWindows() {
        Gui.disposeAll();
    }

    static void opens(Runnable main, Predicate<Window> window) {
        // A daemon thread keeps a main that blocks or never returns from holding up the test run
        // or the JVM's exit.
        Thread thread = new Thread(main);
        thread.setDaemon(true);
        thread.start();
        Window shown = Gui.window(window);
        Gui.onEdt(() -> {
            shown.dispose();
            return null;
        });
    }

    @Test
    void eachDialogOpensOnItsOwn() {
        String[] none = new String[0];
        opens(() -> AttributeDialog.main(none), w -> w instanceof AttributeDialog);
        opens(() -> SkillDialog.main(none), w -> w instanceof SkillDialog);
        opens(() -> TargetDialog.main(none), w -> w instanceof TargetDialog);
        opens(() -> CharacterDialog.main(none), w -> w instanceof CharacterDialog);
        // SpriteImagePanel is not a window, so the check looks for it among the components of each
        // window.
        opens(() -> SpriteImagePanel.main(none), w -> !Gui.all(w).stream().filter(SpriteImagePanel.class::isInstance).toList().isEmpty());
    }
}
