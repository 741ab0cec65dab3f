/*
 * Shows a timed splash sequence and then prepares the main menu. RepaintTask triggers a repaint
 * every second, and paint counts each call in frame. Paints 1 to 5 show the logo, 6 to 9 show
 * another image, and the tenth stops the timer, refreshes the menu and sets its starting focus.
 * Any other repaint also advances frame.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameBridge;

public final class WelcomeCanvas extends Canvas {

    private MenuCanvas mainMenu;
    private Timer timer;
    private int frame = 0;

    public WelcomeCanvas(MyMidlet owner) {

        try {
            this.setFullScreenMode(true);
            timer = new Timer();
            // The first tick comes after 100 ms and the rest every 1000 ms.
            timer.schedule(new RepaintTask(this), 100, 1000);
            mainMenu = new MenuCanvas(owner);
            new ImageAssets();

        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println("WelcomeScreen class --------------");
        }
    }

    public final void paint(Graphics g) {
        frame++;
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (frame <= 5) {
        
            g.drawImage(ImageAssets.logoImage, this.getWidth() / 2, this.getHeight() / 2, 3);
            return;
        }

        if (frame < 10) {
            g.drawImage(ImageAssets.expenseImage, this.getWidth() / 2, this.getHeight() / 2, 3);
        } else if (frame == 10) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mainMenu.refresh();
            // With a top ad present, the top area takes focus and the menu selection starts at -1.
            // Otherwise the selection starts at row 0.
            if (GameBridge.isEnabled() && GameBridge.hasTopAd()) {
                MenuCanvas.selectedIndex = -1;
                GameBridge.setTopFocused(true);
            } else {
                MenuCanvas.selectedIndex = 0;
            }
            GameBridge.setBottomFocused(false);
            MenuCanvas.scrollOffset = 0;
            GameBridge.checkRegistration();
        }
    }

    public final void refresh() {
        this.repaint();
    }
}
