/*
 * Shows a live camera preview above a bottom bar of labels, and lets the user capture a still or
 * go back. startCamera opens a capture player, draws its direct video into this canvas above the
 * bar and makes the canvas current. A capture key or a tap on the bar's left half hands the
 * snapshot bytes to a PhotoPreview, shows it and then stops the camera. The back key or a tap on
 * the right half closes the player and returns to the owning menu, resetting the menu's static
 * selection, scroll and banner focus.
 */
package unnamed;

import app.ImageAssets;
import app.MenuCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraCanvas extends Canvas
{
    private MenuCanvas owner;
    private VideoControl videoControl;
    private Player player;
    private int width;
    private int height;
    private PhotoPreview snapshotView;
    private Font font;

    public CameraCanvas(MenuCanvas owner)
    {
        // Full-screen mode is set before the size is read, so width and height cover the whole
        // display; they are kept for layout and never reread.
        this.setFullScreenMode(true);
        this.width = this.getWidth();
        this.height = this.getHeight();
        this.owner = owner;
        this.snapshotView = new PhotoPreview(owner);
        this.font = ImageAssets.defaultFont;
    }

    public final void startCamera()
    {
        try
        {
            try
            {
                // The image locator is tried first; if it throws, the video locator is used, and
                // if that also throws, the outer catch leaves the player null.
                this.player = Manager.createPlayer("capture://image");
            }
            catch (MediaException e)
            {
                this.player = Manager.createPlayer("capture://video");
                System.out.println("Into the exception block : " + e.getMessage());
            }

            if (this.player != null)
            {
                this.player.realize();
                this.videoControl = (VideoControl) this.player.getControl("VideoControl");
                // Direct video draws into this canvas.
                this.videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);

                try
                {
                    this.player.start();
                    this.videoControl.setDisplayLocation(2, 2);
                    // The preview sits 2 pixels in from the left and top, is 4 pixels narrower
                    // than the screen and is one font height shorter, so the label bar stays
                    // visible; e.g. a 240x320 screen with a 16-pixel font gives 236x304 at (2,2).
                    this.videoControl.setDisplaySize(this.width - 4, this.height - this.font.getHeight());
                }
                catch (MediaException e)
                {
                    // If starting or placing the preview throws, the video falls back to full
                    // screen; a failure there is ignored and the preview is still made visible.
                    try
                    {
                        this.videoControl.setDisplayFullScreen(true);
                    }
                    catch (MediaException e1)
                    {
                    }
                }

                this.videoControl.setVisible(true);
            }
        }
        catch (Exception e)
        {
        }

        // The canvas is made current even when no camera could be opened, so the user still sees
        // the bar and can go back.
        this.owner.midlet.display.setCurrent(this);
    }

    private void stopCamera()
    {
        try
        {
            // A camera that never started has no player.
            if (this.player != null && this.player.getState() != Player.CLOSED)
            {
                // The player is closed before the video is hidden; if either throws, the catch
                // closes the player again and also clears the player reference, which the normal
                // path keeps.
                this.player.close();
                this.videoControl.setVisible(false);
                this.videoControl = null;
            }
        }
        catch (Exception e)
        {
            this.player.close();
            this.player = null;
            this.videoControl = null;
            System.out.println("Exception in close Camera = " + e.toString());
        }

        // videoControl is cleared on every path, so later snapshot calls cannot reach a stopped
        // camera.
        this.videoControl = null;
    }

    public final void paint(Graphics graphics)
    {
        // Anchor 20 is TOP|LEFT and 17 is TOP|HCENTER; the bar image and all three labels start
        // one font height above the bottom.
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(4868682);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(0);
        graphics.setFont(this.font);
        
        String rightLabel = "Back";
        String centerLabel = "";
        String leftLabel = "Capture";
        Graphics barGraphics = graphics;
        CameraCanvas canvas = this;
                
                barGraphics.setColor(7565166);
                barGraphics.drawImage(ImageAssets.headerImage, 0, canvas.height - canvas.font.getHeight(), 20);
                barGraphics.setColor(16777215);
                
                if(leftLabel != null)
                {
                        barGraphics.drawString(leftLabel, 0, canvas.height - canvas.font.getHeight(), 20);
                }
                
                if(centerLabel != null)
                {
                        barGraphics.drawString(centerLabel, canvas.width / 2, canvas.height - canvas.font.getHeight(), 17);
                }
                
                if(rightLabel != null)
                {
                        // The x is the width less the width of "Back", so the right label ends at
                        // the right edge.
                        barGraphics.drawString(rightLabel, canvas.width - canvas.font.stringWidth("Back"), canvas.height - canvas.font.getHeight(), 20);
                }
    }

    private void takeSnapshot()
    {
        try
        {
            // A null encoding asks the control for its default snapshot format.
            byte[] snapshot = this.videoControl.getSnapshot(null);
            this.snapshotView.setSnapshot(snapshot);
            // The preview is made current before the camera stops; if any step throws, the trace
            // is printed and the camera stays on this canvas.
            this.owner.midlet.display.setCurrent(this.snapshotView);
            this.stopCamera();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected final void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            // Back: close the player, show the owning menu and reset its state and scroll.
            case -7:
                if (this.player != null)
                {
                    this.player.close();
                }
                this.player = null;
                this.videoControl = null;
                this.owner.midlet.display.setCurrent(this.owner);
                MenuCanvas.currentState = 0;

                // With a top ad the focus goes to it and the selection is cleared; otherwise
                // the first item is selected.
                if (GameBridge.isEnabled() && GameBridge.hasTopAd())
                {
                    MenuCanvas.selectedIndex = -1;
                    GameBridge.setTopFocused(true);
                }
                else
                {
                    MenuCanvas.selectedIndex = 0;
                }

                GameBridge.setBottomFocused(false);
                MenuCanvas.scrollOffset = 0;
                break;

            // Capture a still and hand it to the preview.
            case -6:
                this.takeSnapshot();
                return;
        }
    }

    public final void pointerReleased(int pointerX, int pointerY)
    {
        // The bar's height is the header image's height. A release in its left half captures only
        // while a player exists, and one in its right half goes back; points exactly on the middle
        // or at x 0 hit neither.
        if (pointerX > 0 && pointerX < this.getWidth() / 2 && pointerY > this.getHeight() - ImageAssets.headerImage.getHeight() && pointerY < this.getHeight())
        {
            if (this.player != null)
            {
                this.takeSnapshot();
            }
        }
        else if (pointerX > this.getWidth() / 2 && pointerX < this.getWidth() && pointerY > this.getHeight() - ImageAssets.headerImage.getHeight() && pointerY < this.getHeight())
        {
            this.stopCamera();
            // Back as the Back key does it, menu state included.
            this.keyPressed(-7);
        }

        this.repaint();
    }
}
