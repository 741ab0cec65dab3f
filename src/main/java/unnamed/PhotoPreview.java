package unnamed;

import app.ImageAssets;
import app.MenuCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the bill that CameraCanvas captured, scaled to fit above the soft-key bar. Back returns to
 * the main menu.
 */
public final class PhotoPreview extends Canvas
{
    private MenuCanvas owner;
    private Image photo;
    private String message;

    public PhotoPreview(MenuCanvas owner)
    {
        this.owner = owner;
        setFullScreenMode(true);
    }

    /** Takes the captured bytes; an undecodable picture throws and nothing changes. */
    final void setSnapshot(byte[] snapshot)
    {
        photo = Image.createImage(snapshot, 0, snapshot.length);
        message = null;
    }

    /** Shows a line of text over the picture. */
    static void showMessage(PhotoPreview preview, String message)
    {
        preview.message = message;
        preview.repaint();
    }

    protected final void paint(Graphics graphics)
    {
        int barHeight = ImageAssets.defaultFont.getHeight();
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if (photo != null)
        {
            // Scaled by the smaller of the two ratios so the whole bill fits above the bar.
            int areaHeight = getHeight() - barHeight;
            int width = photo.getWidth();
            int height = photo.getHeight();
            // Cross-multiplying compares the ratios without division. A 640x480 photo on a
            // 240-wide area 300 high gives 192000 > 115200, so it becomes 240x180.
            if (width * areaHeight > height * getWidth())
            {
                height = height * getWidth() / width;
                width = getWidth();
            }
            else
            {
                width = width * areaHeight / height;
                height = areaHeight;
            }
            // The scaled copy is made again on every paint.
            graphics.drawImage(GameEngine.resizeImage(photo, width, height), getWidth() / 2, areaHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        graphics.setFont(ImageAssets.defaultFont);
        graphics.setColor(0xFFFFFF);
        if (message != null)
        {
            graphics.drawString(message, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
        }
        // The bar is drawn after the photo, so it covers any part of it.
        graphics.drawImage(ImageAssets.headerImage, 0, getHeight() - barHeight, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Back", getWidth() - ImageAssets.defaultFont.stringWidth("Back"), getHeight() - barHeight, Graphics.TOP | Graphics.LEFT);
    }

    protected final void keyPressed(int keyCode)
    {
        // Only -7 is handled; every other key is ignored.
        if (keyCode == -7)
        {
            // createMenu leaves the menu's selection as CameraCanvas's Back does.
            owner.createMenu();
            owner.midlet.display.setCurrent(owner);
        }
    }
}
