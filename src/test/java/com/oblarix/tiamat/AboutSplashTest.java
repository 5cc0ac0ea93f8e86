/*
 * Starts AboutSplash in a separate JVM built from target/classes, so the test can observe how that
 * process exits. java.awt.Robot watches the centre of the screen until the image colour appears,
 * then clicks there. The test passes only if the process ends within ten seconds with status 0.
 */
package com.oblarix.tiamat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AboutSplashTest {

    @Test
    void showsTheImageAndAClickExits() throws Exception {
        // The child process uses the same Java installation that runs the test.
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process splash = new ProcessBuilder(java, "-cp", "target/classes", "com.oblarix.tiamat.AboutSplash").inheritIO().start();
        // the splash is centred on the screen and shows the image
        int x = Toolkit.getDefaultToolkit().getScreenSize().width / 2;
        int y = Toolkit.getDefaultToolkit().getScreenSize().height / 2;
        Robot robot = new Robot();
        Color image = new Color(0x202040);
        // Polls at most 100 times with 100 ms pauses, about ten seconds in all, and the assertion
        // after the loop reports a splash that never appears.
        for (int i = 0; i < 100 && !image.equals(robot.getPixelColor(x, y)); i++) {
            Thread.sleep(100);
        }
        assertEquals(image, robot.getPixelColor(x, y));
        robot.mouseMove(x, y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // waitFor returns false if the process is still running after ten seconds.
        assertTrue(splash.waitFor(10, TimeUnit.SECONDS));
        assertEquals(0, splash.exitValue());
    }
}
