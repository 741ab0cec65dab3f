package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen ad shown on the way to another screen. GameBridge.showScreen gives it that
 * screen; it hands over after a few one-second ticks on screen, counted in ViewState.current, or
 * at once on a key.
 */
final class ScreenManager extends Canvas implements Runnable
{
    private static final int TICKS_SHOWN = 3;
    private Displayable next;

    ScreenManager()
    {
        setFullScreenMode(true);
    }

    final void setCurrent(Displayable displayable)
    {
        next = displayable;
    }

    /** Starts the one-second tick. */
    final void start()
    {
        new Thread(this).start();
    }

    public final void run()
    {
        while (true)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the tick thread.
                return;
            }
            // Ticks count only while this screen is current, and this class never resets
            // ViewState.current. With 3, the handover comes on the third tick shown.
            if (GameBridge.midlet.display.getCurrent() == this && ++ViewState.current >= TICKS_SHOWN)
            {
                // Once the count is reached, each later tick while still current hands over again.
                GameBridge.engine.showDisplay(next);
            }
        }
    }

    protected final void keyPressed(int keyCode)
    {
        // Any key skips the ad.
        GameBridge.engine.showDisplay(next);
    }

    protected final void paint(Graphics graphics)
    {
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        Image ad = GameBridge.engine.topImage != null ? GameBridge.engine.topImage : GameBridge.engine.bottomImage;
        if (ad != null)
        {
            // The top banner is preferred. It is stretched to the full screen without keeping its
            // aspect.
            graphics.drawImage(GameEngine.resizeImage(ad, getWidth(), getHeight()), 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
}
