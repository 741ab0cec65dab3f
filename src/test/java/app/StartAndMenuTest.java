/*
 * Walks the app from the splash through registration, the menu and each menu screen, and ends with
 * Exit. The MIDlet is started once for the class with no reachable server, so there are no ads and
 * no registration. The a_ to i_ prefixes fix the run order: a_ needs the splash, b_ the
 * registration page that follows it, and i_ ends the MIDlet. Most later tests begin with menu() or
 * open(), which rebuild the menu on its first row and move down to a named row.
 */
package app;

import static app.Phone.command;
import static app.Phone.current;
import static app.Phone.key;
import static app.Phone.keys;
import static app.Phone.midlet;
import static app.Phone.paint;
import static app.Phone.pixel;
import static app.Phone.texts;
import static app.Phone.type;
import static app.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.GameBridge;
import unnamed.PhotoPreview;

/**
 * Start, registration page, menu, Help, About, Upload Bill and Exit, with no server to be reached:
 * no ads, no registration. The tests run in name order, from the splash to Exit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndMenuTest {

    /**
     * Colours expected at the centre of a splash frame, as passSplash samples them.
     */
    private static final int LOGO = 0x204080;
    private static final int SECOND_IMAGE = 0x285A46;

    @BeforeClass
    public static void startWithoutServer() throws Exception {
        Phone.start(null);
    }

    /** Back at the menu, first row selected. */
    private static void menu() {
        // Done on the event thread so the menu is rebuilt and shown before any key reaches it.
        Phone.onUi(() -> {
            midlet.mainCanvas.createMenu();
            midlet.display.setCurrent(midlet.mainCanvas);
        });
        waitFor(() -> current() == midlet.mainCanvas, "the menu");
        paint();
    }

    /** Down to the row, then fire on it. */
    private static void open(String row) {
        menu();
        // The header is drawn first, so a row's drawn index minus one is the number of downs;
        // Help, drawn fifth after the header, needs four.
        int index = texts().indexOf(row) - 1;
        for (int i = 0; i < index; i++) {
            keys(-2);
        }
        keys(-5);
    }

    @Test
    public void a_splashShowsTwoImagesThenTheRegistrationPage() {
        List<Integer> frames = Phone.passSplash();
        int second = frames.indexOf(SECOND_IMAGE);
        // The second image must come after at least one logo frame; the frame list is printed if
        // not.
        assertTrue(frames.toString(), second > 0 && frames.subList(0, second).contains(LOGO));
        assertEquals(LOGO, (int) frames.get(0));
        assertEquals("RegistrationPage", current().getClass().getSimpleName());
    }

    @Test
    public void b_registrationPageSelectsRowsAndReturnsWhenTheServerIsAway() {
        Displayable page = current();
        // Row images: the selected one is blue, the other grey.
        assertEquals(0x1E5096, pixel(paint(), 120, 60));
        keys(-2);
        assertEquals(0x1E5096, pixel(paint(), 120, 165));
        keys(-1);
        assertEquals(0x1E5096, pixel(paint(), 120, 60));
        // Fire on the first row opens the registration form.
        keys(-5);
        assertTrue(current() instanceof Form);
        type("E-mail", "me@example.com");
        type("Password", "secret");
        command("Ok");
        // With no server, Ok returns to the same page, still unregistered.
        waitFor(() -> current() == page, "the page again");
        assertFalse(GameBridge.isRegistered());
        // The pointer picks the second row, Skip, and goes on to the menu.
        Phone.pointer(120, 180);
        waitFor(() -> current() == midlet.mainCanvas, "the menu");
    }

    @Test
    public void c_menuListsItsRowsMovesWithWrapAndScrollsWithArrows() {
        menu();
        List<String> rows = Arrays.asList("Expense Book", "Reports", "Upload Bill", "About", "Help", "Exit");
        // Header at index 0, then the six rows.
        assertEquals(rows, texts().subList(1, 7));
        assertFalse(GameBridge.isEnabled());
        Image first = paint();
        // Samples two points near the right edge, at heights 99 and 254, with the menu scrolled to
        // the top.
        assertEquals(0xFFFFFF, pixel(first, 219, 254));
        assertNotEquals(0xFFFFFF, pixel(first, 219, 99));
        // Up from the first row wraps to the last, row 5; offset 2 shows rows 2 to 5, a window of
        // four.
        keys(-1);
        assertEquals(5, MenuCanvas.selectedIndex);
        assertEquals(2, MenuCanvas.scrollOffset);
        keys(-2);
        assertEquals(0, MenuCanvas.selectedIndex);
        assertEquals(0, MenuCanvas.scrollOffset);
        // Four downs reach row 4; the window moves one row so that row 4 is its last, and both
        // sampled points come out white.
        keys(-2, -2, -2, -2);
        assertEquals(4, MenuCanvas.selectedIndex);
        assertEquals(1, MenuCanvas.scrollOffset);
        Image middle = paint();
        assertEquals(0xFFFFFF, pixel(middle, 219, 99));
        assertEquals(0xFFFFFF, pixel(middle, 219, 254));
    }

    @Test
    public void d_menuRowsOpenTheirScreens() {
        open("Expense Book");
        assertSame(midlet.mainCanvas.expenseBook, current());
        open("Reports");
        assertEquals("Reports", texts().get(0));
        open("Help");
        assertEquals("HelpScreen", current().getClass().getSimpleName());
        open("Exit");
        // The exit dialog draws Ok and Cancel; with no server, no Free Apps text is drawn.
        assertTrue(texts().containsAll(Arrays.asList("Ok", "Cancel")));
        assertFalse(texts().contains("Free Apps"));
    }

    @Test
    public void e_helpWrapsScrollsAndGoesBack() {
        open("Help");
        List<String> lines = texts();
        assertEquals("Help", lines.get(0));
        for (String line : lines) {
            // Each wrapped line must fit the 240-pixel screen width in the small bold proportional
            // font.
            assertTrue(line, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth(line) < 240);
        }
        assertEquals(0xF0FFEC, pixel(paint(), 234, 42));
        keys(-2, -2, -2);
        // After three downs, the original fourth line (index 4 after the header) is drawn first
        // under the header.
        assertEquals(lines.get(4), texts().get(1));
        assertEquals(0xFFFFFF, pixel(paint(), 234, 42));
        // Three ups return to the original lines exactly.
        keys(-1, -1, -1);
        assertEquals(lines, texts());
        // A text's last word, with no space after it, ends the last line.
        TextWrapper wrapper = new TextWrapper();
        wrapper.wrapText("Add an item", 230, ImageAssets.defaultFont);
        assertEquals(Arrays.asList("Add an item"), wrapper.getLines());
        keys(-7);
        assertSame(midlet.mainCanvas, current());
        assertEquals(0, MenuCanvas.selectedIndex);
    }

    @Test
    public void f_aboutShowsNameAndVersionThenTheMenu() {
        open("About");
        // About is an Alert that closes by itself and returns to the menu.
        assertTrue(current() instanceof Alert);
        String about = ((Alert) current()).getString();
        assertTrue(about, about.contains("Expense Book") && about.contains("1.0.0"));
        waitFor(() -> current() == midlet.mainCanvas, "the menu after About");
    }

    @Test
    public void g_uploadBillCapturesTheGivenPictureAndGoesBack() {
        // The system property names the image the camera capture delivers; the preview's centre
        // must then show the logo colour.
        System.setProperty("camera.picture", "src/main/resources/logo.png");
        open("Upload Bill");
        assertTrue(texts().containsAll(Arrays.asList("Capture", "Back")));
        // Capture is pressed again on each poll until a preview appears, since the first presses
        // may come before the camera has started.
        waitFor(() -> {
            key(-6);
            return current() instanceof PhotoPreview;
        }, "the captured picture");
        assertEquals(LOGO, pixel(paint(), 120, 150));
        keys(-7);
        assertSame(midlet.mainCanvas, current());
        assertEquals(0, MenuCanvas.selectedIndex);
    }

    @Test
    public void h_uploadBillWithoutPictureKeepsTheViewfinderAndBackWorks() throws InterruptedException {
        // With no picture set, Capture must leave the viewfinder on show.
        System.clearProperty("camera.picture");
        open("Upload Bill");
        Displayable viewfinder = current();
        Thread.sleep(500);
        keys(-6);
        assertSame(viewfinder, current());
        keys(-2, -7);
        assertSame(midlet.mainCanvas, current());
        assertEquals(0, MenuCanvas.selectedIndex);
        // A tap on Back before the camera has started goes back too.
        Phone.onUi(() -> midlet.display.setCurrent(midlet.mainCanvas.uploadForm));
        waitFor(() -> current() == midlet.mainCanvas.uploadForm, "the viewfinder");
        Phone.pointer(220, 315);
        assertSame(midlet.mainCanvas, current());
    }

    @Test
    public void i_exitCancelReturnsAndOkEndsTheMidlet() {
        open("Exit");
        // Down from Ok to Cancel, then fire: the dialog closes and the menu is shown.
        keys(-2, -5);
        assertSame(midlet.mainCanvas, current());
        // Back from the dialog, it opens on Cancel; up moves to Ok.
        open("Exit");
        // Up to Ok and fire; the wait ends once the emulator reports a different current MIDlet.
        keys(-1, -5);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, "the MIDlet to end");
    }
}
