/*
 * Static front for a single GameEngine. The constructor stores the midlet and builds the engine,
 * and the static methods then reach that shared engine, so the constructor must run before them.
 * Most calls are gated by GameSettings.disabled and GameEngine.isReady, returning false or doing
 * nothing when either blocks. Registration runs through checkRegistration, which shows the
 * registration page, starts a background RegistrationTask, or goes straight on. finishRegistration
 * then chooses between the main menu and the game and refreshes the menu.
 */
package unnamed;

import app.MyMidlet;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameBridge
{
    protected Displayable           screen;
    protected static GameEngine  engine;
    protected static MyMidlet            midlet;
    /**
     * Cleared by the first showScreen, so the engine's screen manager is started only once.
     */
    private static boolean          firstRun = true;

    public GameBridge(MyMidlet midlet, Displayable screen)
    {
    	GameBridge.midlet = midlet;
        this.screen = screen;
        GameBridge.engine = new GameEngine(this);
    }

    protected static void buildMenu()
    {
    	midlet.mainCanvas.createMenu();
    }

    public static final void showScreen(Displayable displayable)
    {
        // The displayable goes into the screen manager, which is then shown itself;
        // ViewState.current is reset to 0 on every call.
        engine.screenManager.setCurrent(displayable);
        ViewState.current = 0;
        engine.showDisplay(engine.screenManager);

        if (firstRun)
        {
            firstRun = false;
            engine.screenManager.start();
        }
    }

    public static final void updateRect(int x, int y, int width, int height)
    {
        engine.updateRect(x, y, width, height);
    }

    public static final void renderTop(Graphics graphics)
    {
        if (!GameSettings.disabled)
        {
            engine.renderTop(graphics);
        }
    }

    public static final void renderBottom(Graphics graphics)
    {
        if (!GameSettings.disabled)
        {
            engine.renderBottom(graphics);
        }
    }

    public static final void resetEngine()
    {
        engine.resetEngine();
    }

    public static final int getTopHeight()
    {
        // Falls back to the default top image's size when no top image is loaded; the other three
        // size getters work the same way.
        return engine.topImage != null ? engine.topImage.getHeight() : GameEngine.defaultTopImage.getHeight();
    }

    public static final int getTopWidth()
    {
        return engine.topImage != null ? engine.topImage.getWidth() : GameEngine.defaultTopImage.getWidth();
    }

    public static final int getBottomHeight()
    {
        return engine.bottomImage != null ? engine.bottomImage.getHeight() : GameEngine.defaultBottomImage
                                                            .getHeight();
    }

    public static final int getBottomWidth()
    {
        return engine.bottomImage != null ? engine.bottomImage.getWidth() : GameEngine.defaultBottomImage
                                                            .getWidth();
    }

    public static final void resizeTop(int width, int height)
    {
        if (engine.topImage != null)
        {
            // Scales the loaded top image to the given width at a fixed height of 25 pixels;
            // without a top image nothing changes.
            engine.topImage = GameEngine.resizeImage(engine.topImage, width, 25);
        }
    }

    public static final void resizeBottom(int width, int height)
    {
        if (engine.bottomImage != null)
        {
            engine.bottomImage = GameEngine.resizeImage(engine.bottomImage, width, 25);
        }
    }

    public static final void updateEngine()
    {
        engine.updateEngine();
    }

    public static final boolean hasTopAd()
    {
        // False when settings are disabled or the engine isn't ready; the top ad is
        // checked only after both pass.
        return !GameSettings.disabled ? (GameEngine.isReady() ? GameEngine.hasTopAd() : false) : false;
    }

    public static final boolean hasBottomAd()
    {
        return !GameSettings.disabled ? (GameEngine.isReady() ? GameEngine.hasBottomAd() : false) : false;
    }

    /**
     * True only when settings are not disabled and the engine reports ready.
     */
    public static final boolean isEnabled()
    {
        return GameSettings.disabled ? false : GameEngine.isReady();
    }

    /**
     * While the engine isn't ready the request is replaced by false, so no banner gets the focus.
     */
    public static final void setTopFocused(boolean focused)
    {
        if (GameEngine.isReady())
        {
        	engine.setTopFocused(focused);
        }
        else
        {
        	engine.setTopFocused(false);
        }
    }

    public static final void setBottomFocused(boolean focused)
    {
        if (GameEngine.isReady())
        {
        	engine.setBottomFocused(focused);
        }
        else
        {
        	engine.setBottomFocused(false);
        }
    }

    public static final boolean isTopFocused()
    {
        return GameEngine.isReady() ? engine.isTopFocused() : false;
    }

    public static final boolean isBottomFocused()
    {
        return GameEngine.isReady() ? engine.isBottomFocused() : false;
    }

    public static final int getTimeoutSeconds()
    {
        try
        {
            int seconds;

            // Parses the engine's timeout text; a value of 0 gives 30, and text that fails to
            // parse is caught and also gives 30. So "45" returns 45, and "0" or "abc" returns 30.
            if ((seconds = Integer.parseInt(engine.timeoutText)) == 0)
            {
                seconds = 30;
            }

            return seconds;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 30;
        }
    }

    public static final void startRegistration()
    {
        if (!GameSettings.disabled)
        {
            engine.startRegistration();
        }
    }

    public static final void reset()
    {
        engine.reset();
    }

    /**
     * Unlike startRegistration, this does not check GameSettings.disabled first.
     */
    public static final void advance()
    {
    	engine.startRegistration();
    }

    public static void showMenu() 
    {
        engine.showMainMenu();
	}

    /** Buys the ad removal from the engine's server. */
    public static final void removeAds()
    {
        engine.removeAds();
    }

    /** The exit dialog, its buttons set for the current registration. */
    public static final Displayable getExitScreen()
    {
        engine.exitScreen.setCommands();
        return engine.exitScreen;
    }

    public static final boolean isRegistered()
    {
        return engine.isRegistered();
    }

    public static final boolean isLicensed()
    {
        return !GameSettings.disabled ? engine.isLicensed() : false;
    }

    public static final String getIdentifier()
    {
    	return engine.getIdentifier();
    }

    public static final void checkRegistration()
    {
    	// forceMenu is set before the branch, so it holds on every path.
    	GameEngine.forceMenu = true;
        // There are three cases. With no IMEI and registration not allowed, the registration page
        // is shown. With an IMEI but not allowed, a background post starts and the flow continues.
        // When allowed, the flow continues at once. isAllowed reruns the license check on each
        // call.
        if (engine.imeiSource.getImei() == null && !engine.registrationPage.isAllowed())
        {
            System.out.println("======================Not Registered================");
            midlet.display.setCurrent(engine.registrationPage);
        }
        else if (engine.imeiSource.getImei() != null && !engine.registrationPage.isAllowed())
        {
            String imei = engine.imeiSource.getImei();

            // The task runs on its own thread, and finishRegistration below runs without waiting
            // for its reply.
            try
            {
                (new Thread(new RegistrationTask(imei))).start();
            }
            catch (Exception e)
            {
                System.out.println("Tinvokeapp: Exception Found = " + e);
                e.printStackTrace();
            }

            System.out.println("======================Internal Registration================");
            System.out.println("IMEI ############" + engine.imeiSource.getImei());

            finishRegistration();
        }
        else
        {
            System.out.println("======================Registered================");

            finishRegistration();
        }
    }

    static final void finishRegistration()
    {
    	GameEngine.forceMenu = true;
        boolean menuPending = false;

        // With a menu already pending, only refreshMenu runs. Otherwise, a bridge that is not
        // enabled shows the main menu. An enabled one shows the game when licenseState is 0 or the
        // engine is not active.
        if (!(menuPending = engine.isMenuPending()))
        {
            if (!menuPending)
            {
                if (!GameBridge.isEnabled())
                {
                    if (!GameBridge.isEnabled())
                    {
                        engine.showMainMenu();
                    }
                    else
                    {
                    	engine.showGame();
                    }
                }
                else
                {
                    if (GameSettings.licenseState == 0)
                    {
                    	engine.showGame();
                    }
                    else if (!engine.isActive())
                    {
                    	engine.showGame();
                    }
                }
            }
            else
            {
            	engine.showGame();
            }
        }
        // Runs on every path, including a pending menu.
        engine.refreshMenu();
    }

    public static final Displayable openMainMenu()
    {
        try
        {
        	GameEngine.forceMenu = false;
            // Opening the menu clears forceMenu and sets the exit dialog's selection to 1 before
            // the refresh.
            ExitConfirmCanvas.selectedIndex = 1;
            engine.mainDisplay.refresh();
            return engine.mainDisplay;
        }
        catch (Exception e)
        {
        	// If refreshing throws, the engine recovers and the same main display is still
        	// returned.
        	engine.recover();
            return engine.mainDisplay;
        }
    }

    protected static final boolean isActive()
    {
        return engine.isActive();
    }
}
