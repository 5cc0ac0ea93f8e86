package com.oblarix;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Drives the Swing windows of a test the way a user would: finds windows and controls, clicks,
 * answers file choosers and option panes.
 */
public final class Gui {

    private Gui() {
    }

    /** Runs on the event thread and waits for the result. */
    public static <T> T onEdt(Callable<T> call) {
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return call.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        AtomicReference<T> result = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result.get();
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(50);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Every component below root, menu items included, depth first. */
    public static List<Component> all(Component root) {
        List<Component> list = new ArrayList<>();
        list.add(root);
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component child : children) {
            list.addAll(all(child));
        }
        if (root instanceof javax.swing.JFrame && ((javax.swing.JFrame) root).getJMenuBar() != null) {
            list.addAll(all(((javax.swing.JFrame) root).getJMenuBar()));
        }
        return list;
    }

    public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        return onEdt(() -> {
            for (Component c : all(root)) {
                if (type.isInstance(c) && test.test(type.cast(c))) {
                    return type.cast(c);
                }
            }
            return null;
        });
    }

    /** The visible window that shows a component of this type, waiting for it to open. */
    public static Window window(Predicate<Window> test) {
        AtomicReference<Window> found = new AtomicReference<>();
        waitUntil("a window", () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && test.test(w)) {
                    found.set(w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    public static Window titled(String title) {
        return window(w -> w instanceof java.awt.Frame && title.equals(((java.awt.Frame) w).getTitle())
                || w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle()));
    }

    public static Window holding(Class<? extends Component> type) {
        return window(w -> all(w).stream().anyMatch(type::isInstance));
    }

    /** Clicks the button or menu item with this text or tooltip, without waiting for it. */
    public static void click(Component root, String label) {
        AbstractButton button = find(root, AbstractButton.class,
                b -> label.equals(b.getText()) || label.equals(b.getToolTipText()));
        if (button == null) {
            fail("no button " + label);
        }
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Types text into the field with this tooltip. */
    public static void type(Component root, String toolTip, String text) {
        JTextField field = find(root, JTextField.class, f -> toolTip.equals(f.getToolTipText()));
        onEdt(() -> {
            field.setText(text);
            return null;
        });
    }

    /** The panel with this border title. */
    public static JComponent panel(Component root, String title) {
        return find(root, JComponent.class, c -> c.getBorder() instanceof TitledBorder && title.equals(((TitledBorder) c.getBorder()).getTitle()));
    }

    /** What the list in the panel with this border title shows. */
    public static List<String> listed(Component root, String title) {
        JList<?> list = find(panel(root, title), JList.class, l -> true);
        return onEdt(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                shown.add(String.valueOf(list.getModel().getElementAt(i)));
            }
            return shown;
        });
    }

    /** Selects the entry at index in the list of the panel with this border title. */
    public static void select(Component root, String title, int index) {
        JList<?> list = find(panel(root, title), JList.class, l -> true);
        onEdt(() -> {
            list.setSelectedIndex(index);
            return null;
        });
    }

    /** Clicks the label whose text holds this text, as the launchers' Homepage link. */
    public static void clickLabel(Component root, String text) {
        javax.swing.JLabel label = find(root, javax.swing.JLabel.class, l -> l.getText().contains(text));
        onEdt(() -> {
            label.dispatchEvent(new java.awt.event.MouseEvent(label, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            return null;
        });
    }

    /** Picks file in the file chooser that opens next. */
    public static void choose(File file) {
        JFileChooser chooser = find(holding(JFileChooser.class), JFileChooser.class, c -> true);
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitUntil("the chooser to close", () -> !chooser.isShowing());
    }

    public static void cancelChooser() {
        JFileChooser chooser = find(holding(JFileChooser.class), JFileChooser.class, c -> true);
        SwingUtilities.invokeLater(chooser::cancelSelection);
        waitUntil("the chooser to close", () -> !chooser.isShowing());
    }

    /** Closes the option pane that opens next, typing input first if it asks for some. */
    public static String answer(String input) {
        Window dialog = holding(JOptionPane.class);
        JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
        String message = onEdt(() -> String.valueOf(pane.getMessage()));
        if (input != null) {
            JTextField field = find(pane, JTextField.class, f -> true);
            onEdt(() -> {
                field.setText(input);
                return null;
            });
        }
        click(pane, "OK");
        waitUntil("the message to close", () -> !dialog.isShowing());
        return message;
    }

    /** Disposes every window, so that a test leaves none behind for the next. */
    public static void disposeAll() {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /**
     * Whether the colour shows anywhere on the screen, looked for while the window is painted
     * again, as an expose would. (Without a window manager AWT may misreport where a window is.)
     */
    public static boolean onScreen(Window window, java.awt.Color colour) {
        try {
            java.awt.Robot robot = new java.awt.Robot();
            java.awt.Rectangle screen = new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
            for (int i = 0; i < 50; i++) {
                window.repaint();
                sleep(100);
                java.awt.image.BufferedImage shot = robot.createScreenCapture(screen);
                for (int x = 0; x < shot.getWidth(); x += 2) {
                    for (int y = 0; y < shot.getHeight(); y += 2) {
                        if ((shot.getRGB(x, y) & 0xffffff) == (colour.getRGB() & 0xffffff)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (java.awt.AWTException e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses a key on the component, as the keyboard would. */
    public static void press(Component target, int keyCode) {
        SwingUtilities.invokeLater(() -> target.dispatchEvent(new java.awt.event.KeyEvent(target, java.awt.event.KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, keyCode, java.awt.event.KeyEvent.CHAR_UNDEFINED)));
    }

    public static void close(Window window) {
        SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    /** The file's text, "" while it does not exist. */
    public static String read(File file) {
        try {
            return file.exists() ? Files.readString(file.toPath()) : "";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The lines that the browser stand-in in stubs/ was given so far. */
    public static List<String> browserLog() {
        try {
            Path log = Path.of(System.getenv("BROWSER_STUB_LOG"));
            return Files.exists(log) ? Files.readAllLines(log) : new ArrayList<>();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Copies a folder of the repository's Demos into dir. */
    public static File copyDemo(String demo, File dir) {
        File target = new File(dir, demo);
        FileCopy.copyDirectory(new File("Demos", demo).getAbsolutePath(), target.getPath(), true);
        return target;
    }

    /** Writes a square image of one colour and returns its file. */
    public static File image(File dir, String name, int rgb) {
        try {
            File file = new File(dir, name);
            file.getParentFile().mkdirs();
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new java.awt.Color(rgb));
            g.fillRect(0, 0, 16, 16);
            javax.imageio.ImageIO.write(image, "png", file);
            return file;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
