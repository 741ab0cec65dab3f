package unnamed;

import static app.Phone.command;
import static app.Phone.current;
import static app.Phone.keys;
import static app.Phone.paint;
import static app.Phone.pixel;
import static app.Phone.serve;
import static app.Phone.texts;
import static app.Phone.type;
import static app.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import app.ImageAssets;
import app.MenuCanvas;
import app.Phone;
import standin.AdServer;

/**
 * The engine with its stand-in server: registration, banners, the full-screen ad, Free Apps,
 * refreshes, the server's message and Remove Ads. The tests run in name order on one MIDlet,
 * restarted where a job begins at the start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EngineTest {

    /**
     * The links in these settings are expected back as Phone.serverUrl plus the part after URL/,
     * which is how assertOpened matches them.
     */
    private static final String ADS = "timeout=2\ntop=URL/top.png\ntopLink=URL/top-offer\nbottom=URL/bottom.png\n"
        + "bottomLink=URL/bottom-offer\nfreeApps=URL/free-apps\nremoveAds=1\ncontinue=1\n";
    /**
     * TOP and BOTTOM are the colours the two banner images are checked by, and FRAME is the colour
     * of the focus frame drawn around a banner.
     */
    private static final int TOP = 0xE68C14;
    private static final int BOTTOM = 0x8C28A0;
    private static final int FRAME = 0xFF0000;
    /**
     * Each emulator message text since the last assertOpened is kept here, and a platform request
     * for a link is expected to appear here ending in that link.
     */
    private static final List<String> opened = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void startWithServer() throws Exception {
        Message.addListener((level, title, text, error) -> opened.add(text));
        Phone.start(ADS);
    }

    private static MenuCanvas menu() {
        return Phone.midlet.mainCanvas;
    }

    /** Waits for the platform request of the server's link. */
    private static void assertOpened(String link) {
        // endsWith lets any text come before the URL, and clearing afterwards stops a later assert
        // from matching this request again.
        waitFor(() -> opened.stream().anyMatch(text -> text.endsWith(Phone.serverUrl + link)), link + " opened");
        opened.clear();
    }

    /** Restarts with the settings and waits for the new engine's first fetch, then the splash. */
    private static void restart(String settings) throws Exception {
        serve(settings);
        Phone.restart();
        // Passing the splash only after the first fetch has set the menu and the bottom banner
        // keeps the hand-over from running before there are ads.
        waitFor(() -> GameBridge.engine.mainDisplay == menu() && GameBridge.hasBottomAd(), "the ads");
        Phone.passSplash();
    }

    /** Past the full-screen ad at once, with a key. */
    private static void skipAd() {
        // The check keeps the key from acting on whatever other screen happens to be current.
        assertTrue(current() instanceof ScreenManager);
        keys(-5);
    }

    private static void toMenu() {
        // The menu is built and shown on the UI thread, and the wait and paint that follow let
        // texts and pixel read from a frame drawn after the switch.
        Phone.onUi(() -> {
            menu().createMenu();
            Phone.midlet.display.setCurrent(menu());
        });
        waitFor(() -> current() == menu(), "the menu");
        paint();
    }

    @Test
    public void a_registersThroughTheServerAndTheAdHandsOverToTheMenu() {
        // This must run first, on a MIDlet with no stored registration, so that the splash leads
        // to the registration page.
        waitFor(GameBridge::hasBottomAd, "the ads");
        Phone.passSplash();
        assertTrue(current() instanceof RegistrationPage);
        keys(-5);
        type("E-mail", "me@example.com");
        type("Password", "secret");
        command("Ok");
        waitFor(() -> current() instanceof ScreenManager, "the full-screen ad");
        assertTrue(GameBridge.isRegistered());
        // The full-screen ad shows the top banner's image at the point 120,160.
        assertEquals(TOP, pixel(paint(), 120, 160));
        waitFor(() -> current() == menu(), "the menu after a few seconds");
    }

    @Test
    public void b_aStoredRegistrationGoesStraightToTheMenuAfterARestart() throws Exception {
        // The registration stored by a survives the restart, so the splash leads straight to the
        // ad and then to the menu.
        restart(ADS);
        skipAd();
        assertSame(menu(), current());
        assertTrue(texts().contains("Free Apps"));
    }

    @Test
    public void c_bannersAreDrawnFocusedWithUpAndDownAndOpenTheirLinks() {
        toMenu();
        Image focusedTop = paint();
        // A selectedIndex of -1 marks the top banner as focused and -2 the bottom one, and the
        // frame drawn at y 32 above the banner shows that focus.
        assertEquals(-1, MenuCanvas.selectedIndex);
        assertEquals(FRAME, pixel(focusedTop, 120, 32));
        assertEquals(TOP, pixel(focusedTop, 120, 44));
        assertEquals(BOTTOM, pixel(focusedTop, 120, 305));
        keys(-5);
        assertOpened("top-offer");
        keys(-2);
        // Once focus leaves the banner, the same pixel shows the banner itself instead of the
        // frame.
        assertEquals(TOP, pixel(paint(), 120, 32));
        keys(-1);
        assertEquals(-1, MenuCanvas.selectedIndex);
        // Down walks the menu rows until focus reaches the bottom banner; the cap of nine presses
        // keeps the loop finite, and the assert then fails if the banner was not reached.
        for (int i = 0; i < 9 && MenuCanvas.selectedIndex != -2; i++) {
            keys(-2);
        }
        assertEquals(-2, MenuCanvas.selectedIndex);
        assertEquals(FRAME, pixel(paint(), 120, 317));
        keys(-5);
        assertOpened("bottom-offer");

        // The category and item lists and Help draw them too, above the soft keys.
        int bottom = 318 - ImageAssets.defaultFont.getHeight() - 12;
        // bottom is the row of the bottom banner once the soft key labels take up a font height
        // plus 12 pixels: with a 16 pixel font it is 318 - 16 - 12 = 290.
        toMenu();
        keys(-2, -5, -5);
        Image categories = paint();
        assertEquals(TOP, pixel(categories, 120, 44));
        assertEquals(BOTTOM, pixel(categories, 120, bottom));
        keys(-2, -5);
        Image items = paint();
        assertEquals(TOP, pixel(items, 120, 44));
        assertEquals(BOTTOM, pixel(items, 120, bottom));
        // Two presses of the right soft key go back through the lists to the menu.
        keys(-7, -7);
        assertSame(menu(), current());
        toMenu();
        keys(-1, -1, -1, -5);
        skipAd();
        assertEquals("HelpScreen", current().getClass().getSimpleName());
        Image help = paint();
        assertEquals(TOP, pixel(help, 120, 44));
        assertEquals(BOTTOM, pixel(help, 120, bottom));
    }

    @Test
    public void d_expenseBookHelpAndExitOpenThroughTheFullScreenAd() {
        toMenu();
        // From the focused top banner, one Down reaches the expense book row, three Ups reach Help
        // and two Ups reach Exit, as the asserts below rely on.
        keys(-2, -5);
        skipAd();
        assertEquals("MainCanvas", current().getClass().getSimpleName());
        toMenu();
        keys(-1, -1, -1, -5);
        skipAd();
        assertEquals("HelpScreen", current().getClass().getSimpleName());
        toMenu();
        keys(-1, -1, -5);
        skipAd();
        assertTrue(current() instanceof ExitConfirmCanvas);
    }

    @Test
    public void e_freeAppsRowAndExitButtonOpenTheFreeAppsLink() {
        toMenu();
        assertTrue(texts().contains("Free Apps"));
        // Four Downs from the top banner land on the Free Apps row.
        keys(-2, -2, -2, -2, -5);
        assertOpened("free-apps");
        toMenu();
        keys(-1, -1, -5);
        skipAd();
        // The exit screen's last three labels are its buttons, and Free Apps, the third one, is
        // selectedIndex 2.
        assertEquals(Arrays.asList("Ok", "Cancel", "Free Apps"), texts().subList(texts().size() - 3, texts().size()));
        while (ExitConfirmCanvas.selectedIndex != 2) {
            keys(-2);
        }
        keys(-5);
        assertOpened("free-apps");
    }

    @Test
    public void f_theBannersAreFetchedAgainEveryTimeoutSeconds() throws Exception {
        toMenu();
        // Serving the bottom image under the top key changes the top banner's colour without a
        // restart, which only a new fetch can do.
        serve(ADS.replace("top=URL/top.png", "top=URL/bottom.png"));
        waitFor(() -> pixel(paint(), 120, 44) == BOTTOM, "the new top banner");
        // The first settings are served again so the later tests see TOP once more.
        serve(ADS);
        waitFor(() -> pixel(paint(), 120, 44) == TOP, "the first top banner again");
    }

    @Test
    public void g_theServerMessageShowsBeforeTheMenuWithTheSoftKeysOfItsFlags() throws Exception {
        restart(ADS.replace("continue=1", "continue=1\nmessage=Hello|New version|Get it\ndetails=URL/details"));
        assertTrue(current() instanceof MessageCanvas);
        // The message is split at each | into three lines, details adds the " More Details" key
        // with its leading space, and continue adds Continue.
        assertEquals(Arrays.asList("Hello", "New version", "Get it", " More Details", "Continue"), texts());
        keys(-5);
        assertOpened("details");
        keys(-7);
        assertSame(menu(), current());

        // With download and trial set, the soft keys become Download and Exit, and Exit ends the
        // MIDlet.
        restart(ADS + "message=Hello|New version|Get it\ndownload=URL/download\ntrial=1\n");
        assertEquals(Arrays.asList("Download", "Exit"), texts().subList(3, 5));
        keys(-6);
        assertOpened("download");
        // The running MIDlet is taken before Exit, because its end is seen only as MIDletBridge no
        // longer reporting it.
        Object midlet = Phone.midlet;
        keys(-7);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, "the MIDlet to end");
    }

    @Test
    public void h_inFreeModeBackShowsTheNoticeWhoseOkEndsTheMidlet() throws Exception {
        // With free set, the right soft key reads Back and leads to the notice instead of the
        // menu.
        restart(ADS + "message=Free|app|notice\ndownload=URL/download\nfree=1\n");
        assertEquals(Arrays.asList("Download", "Back"), texts().subList(3, 5));
        keys(-7);
        assertTrue(current() instanceof FreeAppNoticeForm);
        Object midlet = Phone.midlet;
        command("Ok");
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, "the MIDlet to end");
    }

    @Test
    public void i_withAnImeiTheRegistrationIsPostedBehindTheMenu() throws Exception {
        // With this property the registration is posted in the background and the menu is not held
        // back; it is cleared in finally so later restarts do not see it.
        System.setProperty("phone.imei", "350000000000001");
        try {
            serve(ADS);
            Phone.restart();
            waitFor(() -> GameBridge.engine.mainDisplay == menu() && GameBridge.hasBottomAd(), "the ads");
            // No registration stored: the splash's hand-over reads the store again.
            RecordStore.deleteRecordStore("engineRegistration");
            Phone.passSplash();
            skipAd();
            assertSame(menu(), current());
            waitFor(GameBridge::isRegistered, "the registration");
        } finally {
            System.clearProperty("phone.imei");
        }
    }

    @Test
    public void j_removeAdsStaysUnpaidUntilPaidThenTheAdsStopForGood() throws Exception {
        toMenu();
        assertTrue(texts().contains("Remove Ads"));
        // Five Downs from the top banner reach the Remove Ads row, and the server, still unpaid,
        // answers with an alert saying the ads stay.
        keys(-2, -2, -2, -2, -2, -5);
        waitFor(() -> current() instanceof Alert, "the answer");
        assertTrue(((Alert) current()).getString().contains("ads stay"));
        assertTrue(GameBridge.isEnabled());

        // setPaid works here because the tests reach the server through the AdServer class in this
        // same JVM.
        AdServer.setPaid(true);
        toMenu();
        keys(-2, -2, -2, -2, -2, -5);
        waitFor(() -> !GameBridge.isEnabled(), "the ads to stop");
        assertFalse(texts().contains("Remove Ads"));
        // There is no serve before this restart, and the state where ads are off outlasts it, so
        // the splash leads straight to the menu with no full-screen ad to skip.
        Phone.restart();
        Phone.passSplash();
        assertSame(menu(), current());
        assertFalse(GameBridge.isEnabled());
        assertFalse(texts().contains("Remove Ads"));
    }
}
