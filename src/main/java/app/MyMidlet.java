package app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameBridge;

public class MyMidlet extends MIDlet {
	public Display display;
	private WelcomeCanvas splashScreen;
	public MenuCanvas mainCanvas;
	private GameBridge scroller;

	public MyMidlet()
	{
		try
		{
			// Constructed first so the shared images and font exist before any canvas reads them.
			new ImageAssets();
			display = Display.getDisplay(this);
			splashScreen = new WelcomeCanvas(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("My Midlet Class---------------------");
		}	
	}
	public void startApp() 
	{
		// A resume after pauseApp finds the screens built and keeps them as the user left them.
		if (mainCanvas != null)
		{
			return;
		}
		mainCanvas = new MenuCanvas(this);
		scroller = new GameBridge(this, mainCanvas);
		// The scrolling region starts at y 0 and ends one header-image height above the bottom
		// edge, so ImageAssets must be loaded before this line runs.
		GameBridge.updateRect(mainCanvas.getWidth(), mainCanvas.getHeight(), 0,mainCanvas.getHeight()-ImageAssets.headerImage.getHeight());
		try {
			System.gc();
			display.setCurrent(splashScreen);
		} catch (Exception ex) {
		}    
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean b) {
		notifyDestroyed();
	}
	public final void releaseScroller() {
        GameBridge.showMenu();
    }
	public static void  resetScroller(){
		GameBridge.advance();
	}
	public static void removeAds(){
		GameBridge.removeAds();
	}
	/** Shows the name and version from the JAD for a few seconds, then the menu again. */
	public void showAbout() {
		Alert about = new Alert("About", getAppProperty("MIDlet-Name") + "\nVersion " + getAppProperty("MIDlet-Version"), null, AlertType.INFO);
		about.setTimeout(3000);
		display.setCurrent(about, mainCanvas);
	}
}
