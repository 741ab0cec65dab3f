package app;

import java.awt.Graphics2D;
import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import standin.AdServer;

/**
 * Test harness: starts the stand-in server (or none) and the MIDlet in MicroEmulator once per JVM,
 * and drives the screen on show through the emulator's event thread, as a phone's keys would.
 */
public final class Phone {

    public static MyMidlet midlet;
    public static AdServer server;
    public static String serverUrl;
    private static File settingsFile;

    private Phone() {
    }

    /** Starts the MIDlet; settings null leaves Server-URL pointing at a port where nothing listens. */
    public static void start(String settings) throws Exception {
        File dir = Files.createTempDirectory("phone").toFile();
        if (settings == null) {
            // Port 0 picks a free port; closing the socket at once leaves nothing listening there.
            try (ServerSocket free = new ServerSocket(0)) {
                serverUrl = "http://localhost:" + free.getLocalPort() + "/";
            }
        } else {
            settingsFile = new File(dir, "settings.txt");
            server = new AdServer(settingsFile, 0);
            serverUrl = "http://localhost:" + server.getPort() + "/";
            // Placed beside the settings file, in the run's own temporary directory.
            Files.copy(Paths.get("stubs/standin/top.png"), dir.toPath().resolve("top.png"));
            Files.copy(Paths.get("stubs/standin/bottom.png"), dir.toPath().resolve("bottom.png"));
            serve(settings);
        }
        File jad = new File(dir, "app.jad");
        String text = new String(Files.readAllBytes(Paths.get("src/main/resources/app.jad")), "UTF-8");
        // The JAD's fixed server address is replaced, so the MIDlet talks only to this run's port.
        Files.write(jad.toPath(), text.replace("http://localhost:8090/", serverUrl).getBytes("UTF-8"));
        // The device matches the 240 by 320 images painted below. Record stores are held in
        // memory, so a restart in this JVM keeps them. The system class loader makes the app's
        // static fields the same ones the tests read.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "--rms", "memory", "app.MyMidlet", "--propertiesjad", jad.getPath()});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof MyMidlet, "the MIDlet to start");
        midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
    }

    /** The settings the stand-in server answers from now on; "URL/" stands for its address. */
    public static void serve(String settings) throws Exception {
        Files.write(settingsFile.toPath(), settings.replace("URL/", serverUrl).getBytes("UTF-8"));
    }

    /** Ends the MIDlet and starts it again on the same record stores. */
    public static void restart() {
        MyMidlet old = midlet;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // Waits for a different instance, since the old one may still be current for a while.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof MyMidlet && MIDletBridge.getCurrentMIDlet() != old, "a new MIDlet");
        midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Paints the splash until it hands over; the colour at the centre of each frame. */
    public static List<Integer> passSplash() {
        waitFor(() -> current() instanceof WelcomeCanvas, "the splash");
        List<Integer> colours = new ArrayList<>();
        // Up to 30 frames; stops as soon as the splash hands over.
        for (int i = 0; i < 30 && current() instanceof WelcomeCanvas; i++) {
            // The centre of the 240 by 320 screen.
            colours.add(pixel(paint(), 120, 160));
        }
        return colours;
    }

    public static Displayable current() {
        return midlet.display.getCurrent();
    }

    /** The key on the screen on show, then a repaint of it. */
    public static void key(int keyCode) {
        // Taken before the call, so the key goes to the screen on show now even if an earlier
        // change lands meanwhile.
        Displayable screen = current();
        onUi(() -> call(screen, "keyPressed", new Class[] {int.class}, keyCode));
        // A screen change is queued on the event thread; this lets it happen.
        onUi(() -> { });
    }

    /** A tap: pointer pressed and released at the point. */
    public static void pointer(int x, int y) {
        Displayable screen = current();
        onUi(() -> call(screen, "pointerPressed", new Class[] {int.class, int.class}, x, y));
        onUi(() -> call(screen, "pointerReleased", new Class[] {int.class, int.class}, x, y));
        onUi(() -> { });
    }

    public static void keys(int... keyCodes) {
        for (int keyCode : keyCodes) {
            key(keyCode);
            // Paints after each key, as a phone repaints, before the next key comes.
            paint();
        }
    }

    public static Image paint() {
        Image image = Image.createImage(240, 320);
        Displayable screen = current();
        onUi(() -> call(screen, "paint", new Class[] {Graphics.class}, image.getGraphics()));
        return image;
    }

    /** The strings the screen on show draws. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        J2SEMutableImage image = (J2SEMutableImage) Image.createImage(240, 320);
        Graphics2D canvas = (Graphics2D) image.getImage().getGraphics();
        canvas.setClip(0, 0, 240, 320);
        // Records every drawn string in drawing order; tests index into this list, header first.
        Graphics recorder = new J2SEDisplayGraphics(canvas, image) {
            public void drawString(String text, int x, int y, int anchor) {
                texts.add(text);
                super.drawString(text, x, y, anchor);
            }
        };
        Displayable screen = current();
        onUi(() -> call(screen, "paint", new Class[] {Graphics.class}, recorder));
        return texts;
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte, so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    /** Types into the text field of the form on show whose label starts with the given text. */
    public static void type(String label, String text) {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            // The first text field whose label begins with the text wins.
            if (item instanceof TextField && item.getLabel().startsWith(label)) {
                ((TextField) item).setString(text);
                return;
            }
        }
        throw new AssertionError("no field " + label);
    }

    /** Chooses the command with the given label on the screen on show. */
    public static void command(String label) {
        Displayable screen = current();
        // Commands and their listener are read reflectively; the first command with that label is
        // chosen.
        for (Object command : (Vector<?>) call(screen, "getCommands", new Class[0])) {
            if (((Command) command).getLabel().equals(label)) {
                CommandListener listener = (CommandListener) call(screen, "getCommandListener", new Class[0]);
                onUi(() -> listener.commandAction((Command) command, screen));
                onUi(() -> { });
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    public static void waitFor(BooleanSupplier condition, String what) {
        // Polls every 50 ms for up to 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** False also while the condition cannot be read yet, as while a MIDlet is starting. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Runs the action on the emulator's event thread, as its keys and paints are, and waits. */
    public static void onUi(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        RuntimeException[] failure = new RuntimeException[1];
        // callSerially runs the action on the event thread after events already queued.
        midlet.display.callSerially(() -> {
            try {
                action.run();
            } catch (RuntimeException e) {
                // Kept and thrown on the test thread, so an app failure fails the test instead of
                // ending on the event thread.
                failure[0] = e;
            } finally {
                done.countDown();
            }
        });
        try {
            // An ended MIDlet's display runs nothing more.
            if (!done.await(10, TimeUnit.SECONDS) && MIDletBridge.getCurrentMIDlet() == midlet) {
                throw new AssertionError("the event thread did not run the action");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private static Object call(Object target, String name, Class<?>[] types, Object... args) {
        // getDeclaredMethod sees only a class's own methods, so superclasses are searched in turn.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                // Unwraps the invocation's cause, so the test sees the app's own exception.
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        }
        throw new AssertionError(target + " has no " + name);
    }
}
