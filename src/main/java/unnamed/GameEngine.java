/*
 * Runs the app's ad and registration engine. The constructor reads the app name, server address
 * and key from the application properties, loads the stored state through GameSettings, and starts
 * run on a new thread. run sends one GET with the key and IMEI, parses the key=value reply into
 * links, flags and banner images, and stores the server's states; startRegistration repeats that
 * fetch. The banner methods draw the fetched images in the area set by updateRect, while
 * ScreenManager and RegistrationClient read the images, server address and key and use the request
 * and encode helpers.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.MenuCanvas;

/**
 * The ad and registration engine behind GameBridge. It reads the server's address from the JAD,
 * fetches the ads and settings on a thread of its own (again on every refresh), draws the top and
 * bottom banners, and owns the registration page, the exit dialog, the message screen and the
 * full-screen ad screen.
 */
public final class GameEngine implements Runnable
{
    /**
     * Static, so RegistrationClient reads serverUrl and appKey without an engine reference; all
     * three are reset from the application properties whenever an engine is built, and are null
     * when a property is absent.
     */
    static String gameTitle;
    static String serverUrl;
    static String appKey;
    /** Blank banners that give the sizes until a fetch has brought the real ones. */
    static Image defaultTopImage = Image.createImage(1, 1);
    static Image defaultBottomImage = Image.createImage(1, 1);
    static boolean forceMenu;
    /** Flags of the server's message, read by MessageCanvas. */
    static boolean freeMode;
    static boolean trialMode;
    static boolean canContinue;
    static boolean downloadAvailable;
    static boolean detailsAvailable;

    RegistrationPage registrationPage;
    ImeiSource imeiSource;
    ScreenManager screenManager;
    ExitConfirmCanvas exitScreen;
    /**
     * Set from the bridge's screen at construction and replaced by recover; showMainMenu, showGame
     * and the purchase alert all lead back to it.
     */
    MenuCanvas mainDisplay;
    /**
     * Null until a fetch brings a "top" or "bottom" image, and null again after a fetch whose
     * reply lacks that key; isReady, drawBanner and ScreenManager all test for null.
     */
    Image topImage;
    Image bottomImage;
    /** Seconds between two ad refreshes; "0" means the default. */
    String timeoutText = "0";
    /**
     * Empty when the last reply had no such key, which downloadAvailable and detailsAvailable
     * mirror.
     */
    String downloadLink;
    String detailsLink;
    private MessageCanvas messageScreen;
    /**
     * Opened by resetEngine, updateEngine and reset; null until a fetch succeeds.
     */
    private String topLink;
    private String bottomLink;
    private String freeAppsLink;
    private boolean licensed;
    /**
     * True when any of the first three parts of the reply's message is non-empty; refreshMenu then
     * shows the message screen.
     */
    private boolean menuPending;
    /** Which banner has the focus. */
    private boolean topFocused;
    private boolean bottomFocused;
    /**
     * Set by updateRect: drawBanner centres each banner on areaWidth / 2 and anchors it at areaTop
     * or areaBottom.
     */
    private int areaWidth;
    private int areaTop;
    private int areaBottom;

    GameEngine(GameBridge bridge)
    {
        gameTitle = GameBridge.midlet.getAppProperty("MIDlet-Name");
        serverUrl = GameBridge.midlet.getAppProperty("Server-URL");
        appKey = GameBridge.midlet.getAppProperty("App-Key");
        registrationPage = new RegistrationPage(this);
        exitScreen = new ExitConfirmCanvas(this);
        messageScreen = new MessageCanvas(this);
        screenManager = new ScreenManager();
        imeiSource = new ImeiSource();
        mainDisplay = (MenuCanvas) bridge.screen;
        // The stored states load before the fetch thread starts, so values a fetch saves are not
        // overwritten by the older stored ones.
        GameSettings.checkLicense();
        GameSettings.checkSettings();
        // Construction returns before any reply arrives, so the banner fields stay null until the
        // thread finishes.
        new Thread(this).start();
    }

    /** Fetches the settings and the ads from the server. */
    public final void run()
    {
        try
        {
            Hashtable values = new Hashtable();
            // A null IMEI is sent as an empty value by encode. A reply such as
            // "timeout=30\nremoveAds=1" gives two lines.
            String[] lines = splitString(new String(request(serverUrl + "?app=" + encode(appKey) + "&imei=" + encode(imeiSource.getImei()), null), "UTF-8"), "\n");
            for (int i = 0; i < lines.length; i++)
            {
                // Only the first '=' splits, so values may contain '='; a line with no '=' or
                // starting with one is skipped. Keys keep their spaces, values are trimmed, which
                // also drops a trailing '\r'.
                int split = lines[i].indexOf('=');
                if (split > 0)
                {
                    values.put(lines[i].substring(0, split), lines[i].substring(split + 1).trim());
                }
            }
            // Missing keys read as "", so each field below is assigned on every successful reply;
            // an exception partway through leaves the fields already assigned and the rest as they
            // were.
            timeoutText = value(values, "timeout");
            topLink = value(values, "topLink");
            bottomLink = value(values, "bottomLink");
            freeAppsLink = value(values, "freeApps");
            licensed = value(values, "removeAds").equals("1");
            // A missing or non-numeric state becomes 0 before it is stored.
            GameSettings.licenseState = number(value(values, "license"));
            GameSettings.settingsState = number(value(values, "settings"));
            GameSettings.saveSettings();
            // Appending "||" guarantees at least three parts: "Hi" becomes "Hi||" and splits to
            // "Hi", "", ""; parts after the third are ignored.
            String[] texts = splitString(value(values, "message") + "||", "|");
            messageScreen.setTexts(texts[0], texts[1], texts[2]);
            menuPending = texts[0].length() + texts[1].length() + texts[2].length() > 0;
            downloadLink = value(values, "download");
            detailsLink = value(values, "details");
            downloadAvailable = downloadLink.length() > 0;
            detailsAvailable = detailsLink.length() > 0;
            freeMode = value(values, "free").equals("1");
            trialMode = value(values, "trial").equals("1");
            canContinue = value(values, "continue").equals("1");
            // Each image costs a second request; an empty URL gives null without one.
            topImage = loadImage(value(values, "top"));
            bottomImage = loadImage(value(values, "bottom"));
        }
        catch (Exception e)
        {
            // Any failure, whether network, HTTP status or image decoding, is only logged.
            System.out.println("Ad server not reached: " + e);
        }
    }

    private static String value(Hashtable values, String key)
    {
        Object value = values.get(key);
        // Hashtable gives null for absent keys; returning "" lets callers use length and equals
        // directly.
        return value == null ? "" : (String) value;
    }

    private static int number(String text)
    {
        try
        {
            // Any parse failure, including "" or a value beyond int range, gives 0.
            return Integer.parseInt(text);
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    private static Image loadImage(String url) throws IOException
    {
        if (url.length() == 0)
        {
            return null;
        }
        byte[] data = request(url, null);
        return Image.createImage(data, 0, data.length);
    }

    /** GET the url, or POST the form to it when the form is not null, and return the reply. */
    static byte[] request(String url, String form) throws IOException
    {
        // Connector picks the connection type from the URL's scheme; the cast needs an http or
        // https URL.
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try
        {
            // The method, header and body must come before getResponseCode, since that call ends
            // the connection's setup state.
            if (form != null)
            {
                connection.setRequestMethod(HttpConnection.POST);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.openOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, redirects included, becomes an IOException, so callers
            // never receive an error page as data.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at the end of the stream; the whole reply is gathered in memory
            // before it is returned.
            while ((count = in.read(buffer)) > 0)
            {
                data.write(buffer, 0, count);
            }
            in.close();
            return data.toByteArray();
        }
        finally
        {
            // The connection is closed on success and on failure.
            connection.close();
        }
    }

    /** Form-encodes a value for a query or a POST body; null gives an empty value. */
    static String encode(String text)
    {
        StringBuffer out = new StringBuffer();
        try
        {
            byte[] bytes = (text == null ? "" : text).getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++)
            {
                // Masking gives the byte's unsigned value 0 to 255, so c >> 4 and c & 15 each
                // index a hex digit.
                char c = (char) (bytes[i] & 0xFF);
                // Letters, digits and -_.* are kept; everything else, space included, becomes %XX
                // in upper-case hex: a space gives "%20" and "é", UTF-8 bytes C3 A9, gives
                // "%C3%A9".
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.*".indexOf(c) >= 0)
                {
                    out.append(c);
                }
                else
                {
                    out.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
                }
            }
        }
        catch (IOException e)
        {
        }
        // getBytes declares UnsupportedEncodingException, a subclass of IOException; if it were
        // thrown the result would be empty.
        return out.toString();
    }

    /**
     * Splits at every match and keeps empty parts, so the result has one more element than there
     * are matches: "a|b|" with "|" gives "a", "b", "". The separator must be non-empty.
     */
    static String[] splitString(String text, String separator)
    {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) >= 0)
        {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /** A copy of the image scaled to the given size, nearest pixel. */
    static Image resizeImage(Image source, int width, int height)
    {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] in = new int[sourceWidth * sourceHeight];
        // getRGB copies the source's ARGB pixels row by row with scan length sourceWidth.
        source.getRGB(in, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                // Each target pixel takes the source pixel at the proportionally scaled position,
                // rounded down: halving a 100-wide source, target x 10 reads source x 10 * 100 /
                // 50 = 20.
                out[y * width + x] = in[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        // Passing true keeps the source's transparency in the copy.
        return Image.createRGBImage(out, width, height, true);
    }

    /** A fetch has brought ads. */
    static boolean isReady()
    {
        // Reads the engine GameBridge holds, so these static checks need GameBridge.engine to be
        // set.
        return GameBridge.engine.topImage != null || GameBridge.engine.bottomImage != null;
    }

    static boolean hasTopAd()
    {
        return GameBridge.engine.topImage != null;
    }

    static boolean hasBottomAd()
    {
        return GameBridge.engine.bottomImage != null;
    }

    /** The banners are drawn across the width, the top one below top and the bottom one above bottom. */
    final void updateRect(int width, int height, int top, int bottom)
    {
        areaWidth = width;
        areaTop = top;
        areaBottom = bottom;
    }

    final void renderTop(Graphics graphics)
    {
        drawBanner(graphics, topImage, areaTop, Graphics.TOP, topFocused);
    }

    final void renderBottom(Graphics graphics)
    {
        drawBanner(graphics, bottomImage, areaBottom, Graphics.BOTTOM, bottomFocused);
    }

    private void drawBanner(Graphics graphics, Image banner, int y, int anchor, boolean focused)
    {
        // A banner not yet fetched draws nothing, focus frame included.
        if (banner != null)
        {
            graphics.drawImage(banner, areaWidth / 2, y, Graphics.HCENTER | anchor);
            if (focused)
            {
                graphics.setColor(0xFF0000);
                // The frame is one pixel smaller than the banner so it covers exactly its pixels;
                // with Graphics.BOTTOM the banner ends at y, so a 20-high banner anchored at 300
                // is framed from 280 to 299.
                graphics.drawRect(areaWidth / 2 - banner.getWidth() / 2, anchor == Graphics.TOP ? y : y - banner.getHeight(), banner.getWidth() - 1, banner.getHeight() - 1);
            }
        }
    }

    final void setTopFocused(boolean focused)
    {
        topFocused = focused;
    }

    final void setBottomFocused(boolean focused)
    {
        bottomFocused = focused;
    }

    final boolean isTopFocused()
    {
        return topFocused;
    }

    final boolean isBottomFocused()
    {
        return bottomFocused;
    }

    /** Opens the top banner's link. */
    final void resetEngine()
    {
        openUrl(topLink);
    }

    /** Opens the bottom banner's link. */
    final void updateEngine()
    {
        openUrl(bottomLink);
    }

    /** Fetches the ads and settings again. */
    final void startRegistration()
    {
        // Each call starts a separate thread running run.
        new Thread(this).start();
    }

    /** Opens the free-apps link. */
    final void reset()
    {
        openUrl(freeAppsLink);
    }

    final boolean isRegistered()
    {
        // Set from the stored registration by checkLicense or by submitRegistration.
        return GameSettings.allowed;
    }

    final boolean isLicensed()
    {
        return licensed;
    }

    final String getIdentifier()
    {
        return "Free Apps";
    }

    final boolean isMenuPending()
    {
        return menuPending;
    }

    /** Rebuilds the menu and, when the server sent a message, shows it. */
    final void refreshMenu()
    {
        GameBridge.buildMenu();
        // menuPending reflects the last successful fetch, so before one arrives only the menu is
        // rebuilt.
        if (menuPending)
        {
            showDisplay(messageScreen);
        }
    }

    final void showMainMenu()
    {
        showDisplay(mainDisplay);
    }

    /** Shows the menu through the full-screen ad. */
    final void showGame()
    {
        GameBridge.showScreen(mainDisplay);
    }

    final boolean isActive()
    {
        // True while ScreenManager, the full-screen ad, is on screen.
        return GameBridge.midlet.display.getCurrent() == screenManager;
    }

    final void returnToGame()
    {
        showDisplay(GameBridge.openMainMenu());
    }

    final void recover()
    {
        mainDisplay = GameBridge.midlet.mainCanvas;
    }

    final void showDisplay(Displayable displayable)
    {
        GameBridge.midlet.display.setCurrent(displayable);
    }

    final void openUrl(String url)
    {
        try
        {
            // Any exception platformRequest throws is only logged and the app carries on.
            GameBridge.midlet.platformRequest(url);
        }
        catch (Exception e)
        {
            System.out.println("Cannot open " + url + ": " + e);
        }
    }

    static void exitGame()
    {
        GameBridge.midlet.destroyApp(true);
    }

    final void backFromFreeNotice()
    {
        new FreeAppNoticeForm();
    }

    /** Buys the ad removal; once paid the ads stop for good, otherwise the app says they stay. */
    final void removeAds()
    {
        // The purchase runs on its own thread so the blocking request does not hold up the caller.
        new Thread(new Runnable()
        {
            public void run()
            {
                String reply = "";
                try
                {
                    reply = new String(request(serverUrl, "buy=removeads&app=" + encode(appKey) + "&imei=" + encode(imeiSource.getImei())), "UTF-8").trim();
                }
                catch (Exception e)
                {
                    System.out.println("Purchase failed: " + e);
                }
                // A failed request leaves reply empty, so network errors take the same branch as a
                // refused purchase.
                if (reply.equals("1"))
                {
                    // Persisted at once, so checkSettings keeps the ads removed on the next start.
                    GameSettings.disabled = true;
                    GameSettings.saveSettings();
                    mainDisplay.refresh();
                }
                else
                {
                    // The two-argument setCurrent shows the alert and then mainDisplay once it is
                    // dismissed.
                    GameBridge.midlet.display.setCurrent(new Alert("Remove Ads", "The purchase was not made, so the ads stay.", null, AlertType.INFO), mainDisplay);
                }
            }
        }).start();
    }
}
