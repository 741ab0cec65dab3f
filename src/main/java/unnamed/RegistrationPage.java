/*
 * Full-screen menu offering two or three labelled choices, taken from MenuLabels according to
 * facebookEnabled. paint lays the choices out in horizontal bands whose size depends on whether
 * the screen is taller than 240 pixels. It also stores the band height that pointerPressed uses
 * for hit testing, so taps map correctly only after a paint. Keys and taps move selectedIndex;
 * activating a choice either passes a flag to the RegistrationClient or ends registration through
 * GameBridge.finishRegistration.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class RegistrationPage extends Canvas
{
    private Font plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

    protected GameEngine        game;
    protected RegistrationClient client;

    /**
     * Button images for the selected row and the others; they stay null if loading fails.
     */
    private Image selectedImage;
    private Image unselectedImage;

    private boolean facebookEnabled = false;

    private int     selectedIndex = 0;
    private String[] itemTitles;
    private String[] itemDescriptions;
    /**
     * Both are recomputed on each paint, and rowHeight is read by pointerPressed.
     */
    private int rowY = 0;
    private int rowHeight = 0;

    RegistrationPage(GameEngine game)
    {
        this.game = game;
        this.setFullScreenMode(true);

        try
        {
            this.selectedImage = Image.createImage("/newMigitalEngine/registration/menu1.png");
            this.unselectedImage = Image.createImage("/newMigitalEngine/registration/menu2.png");

            // On screens wider than 330 pixels, both buttons are scaled to 300 pixels wide and 5
            // pixels taller.
            if (this.getWidth() > 330)
            {
                this.selectedImage = GameEngine.resizeImage(this.selectedImage, 300, this.selectedImage.getHeight() + 5);
                this.unselectedImage = GameEngine.resizeImage(this.unselectedImage, 300, this.unselectedImage.getHeight() + 5);
            }
        }
        catch (IOException e)
        {
            System.out.println(" In Reg page image loading : " + e);
        }
        catch (Exception e)
        {
            System.out.println(" In Reg page image loading : " + e);
        }

        this.client = new RegistrationClient(this);

        // Starts with the default label set until setFacebookStatus picks one.
        this.itemTitles = MenuLabels.defaultTitles;
        this.itemDescriptions = MenuLabels.defaultDescriptions;

        this.rowY = 0;
    }

    public final void setFacebookStatus(boolean enabled)
    {
        this.facebookEnabled = enabled;

        System.out.println("FB Status is ###########################" + this.facebookEnabled);

        if (this.facebookEnabled)
        {
            this.itemTitles = MenuLabels.facebookTitles;
            this.itemDescriptions = MenuLabels.facebookDescriptions;
        }
        else
        {
            this.itemTitles = MenuLabels.defaultTitles;
            this.itemDescriptions = MenuLabels.defaultDescriptions;
        }

        // serviceRepaints after repaint redraws at once with the new labels.
        this.repaint();
        this.serviceRepaints();
    }

    protected final void paint(Graphics graphics)
    {
        int row = 0;

        graphics.setColor(16777215);
        graphics.setFont(this.plainFont);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(3355443);
        graphics.fillRoundRect(2, 2, this.getWidth() - 4, this.getHeight() - 4, 20, 20);

        graphics.setColor(16777215);

        // Tall screens use equal bands of a third of the height, one per label. E.g. a 320-pixel
        // screen gives bands of 106, buttons topped at 53, 159 and 265, and dividers at 106, 212
        // and 318.
        if (this.getHeight() > 240)
        {
            this.rowHeight = getHeight() / 3;
            rowY = rowHeight;

            for (row = 0; row < this.itemTitles.length; ++row)
            {
                graphics.setColor(16777215);
                graphics.setFont(this.boldFont);

                // The description is wrapped to the width less 4 and drawn from half a font height
                // below the band's top, one font height per line.
                String[] lines = wrapText(itemDescriptions[row], boldFont, getWidth() - 4);
                for (int i = 0; i < lines.length; ++i) {
                    graphics.drawString(lines[i],this.getWidth() / 2,
                            row * this.rowHeight + i * boldFont.getHeight() + boldFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                }

                if (this.selectedIndex == row)
                {
                    // The button's top sits at the band's middle.
                    graphics.drawImage(this.selectedImage, this.getWidth() / 2, rowY - rowHeight / 2, Graphics.TOP | Graphics.HCENTER);
                }
                else
                {
                    graphics.drawImage(this.unselectedImage, this.getWidth() / 2, rowY - rowHeight / 2, Graphics.TOP | Graphics.HCENTER);
                }

                graphics.setFont(this.plainFont);
                graphics.setColor(16777215);
                // The title is moved down by half the button height less half the font height, so
                // it sits centred on the button; the selected image's height is used for both
                // states.
                graphics.drawString(this.itemTitles[row], this.getWidth() / 2,
                					rowY - rowHeight / 2 +
                					( selectedImage.getHeight() / 2 - plainFont.getHeight() / 2),
                					Graphics.TOP | Graphics.HCENTER );
                graphics.drawLine(0, rowY, getWidth(), rowY);

                rowY += rowHeight;
            }
        }
        else
        {
            // Short screens use bands of half the height less a ninth. E.g. 240 pixels gives 120 -
            // 26 = 94, so buttons start at 47 and 141 and dividers fall at 94 and 188. Label sets
            // of any length other than 2 or 3 draw only the background here.
            this.rowHeight = (getHeight() / 2) - (getHeight()/9);
            rowY = rowHeight;

            if (this.itemTitles.length == 3)
            {
                for (row = 0; row < this.itemTitles.length - 1; ++row)
                {
                    graphics.setColor(16777215);
                    graphics.setFont(this.boldFont);

                    String[] lines = wrapText(itemDescriptions[row], boldFont, getWidth() - 4);
                    for (int i = 0; i < lines.length; ++i) {
                        graphics.drawString(lines[i], getWidth() / 2,row * rowHeight + i * boldFont.getHeight() + boldFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }

                    if (this.selectedIndex == row)
                    {
                        graphics.drawImage(this.selectedImage, this.getWidth() / 2, rowY - rowHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                    else
                    {
                        graphics.drawImage(this.unselectedImage, this.getWidth() / 2, rowY - rowHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    }

                    graphics.setFont(this.plainFont);
                    graphics.setColor(16777215);
                    graphics.drawString(this.itemTitles[row], this.getWidth() / 2,
                                        rowY - rowHeight / 2 +
                                        ( selectedImage.getHeight() / 2 - plainFont.getHeight() / 2),
                                        Graphics.TOP | Graphics.HCENTER );
                    graphics.drawLine(0, rowY, getWidth(), rowY);
                    rowY += rowHeight;
                }

                // On small screens the third item is drawn as a corner label.
                graphics.setColor(16777215);
                // Anchored 4 pixels in from the bottom-right corner, below the two bands.
                graphics.drawString(this.itemTitles[2], this.getWidth() - 4, this.getHeight() - 4, Graphics.RIGHT | Graphics.BOTTOM);
            }
            else if (this.itemTitles.length == 2)
            {
                for (row = 0; row < this.itemTitles.length; ++row)
                {
                    graphics.setColor(16777215);
                    graphics.setFont(this.boldFont);

                    String[] lines = wrapText(itemDescriptions[row], boldFont, getWidth() - 4);
                    for (int i = 0; i < lines.length; ++i) {
                        graphics.drawString(lines[i], getWidth() / 2,row * rowHeight + i * boldFont.getHeight() + boldFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }

                    if (this.selectedIndex == row)
                    {
                        graphics.drawImage(this.selectedImage, this.getWidth() / 2, rowY - rowHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                    else
                    {
                        graphics.drawImage(this.unselectedImage, this.getWidth() / 2, rowY - rowHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    }

                    graphics.setFont(this.plainFont);
                    graphics.setColor(16777215);
                    graphics.drawString(this.itemTitles[row], this.getWidth() / 2,
                                        rowY - rowHeight / 2 +
                                        ( selectedImage.getHeight() / 2 - plainFont.getHeight() / 2),
                                        Graphics.TOP | Graphics.HCENTER );
                    graphics.drawLine(0, rowY, getWidth(), rowY);
                    rowY += rowHeight;
                }
            }
        }
    }

    protected final void register(boolean enabled, String email, String password)
    {
        // Passes true as the flag whatever enabled holds, along with the given email and password.
        GameSettings.submitRegistration(true, email, password);
    }

    protected final boolean isAllowed()
    {
        // The license check reruns before allowed is read, so each call reflects the current
        // settings.
        GameSettings.checkLicense();
        return GameSettings.allowed;
    }

    protected final void pointerPressed(int pointerX, int pointerY)
    {
        // Three bands are always tested, with strict bounds, so a point on a band edge keeps the
        // previous selection. With two labels, a press in the third band selects index 2, for
        // which activateItem has no action in the default set.
        for (int row = 0; row < 3; ++row)
        {
            if (pointerX > 2 && pointerX < this.getWidth() - 2 && pointerY > row * rowHeight && pointerY < row * rowHeight + rowHeight)
            {
            	this.selectedIndex = row;
            }
        }

        this.repaint();
    }

    protected final void pointerReleased(int pointerX, int pointerY)
    {
        // Releasing activates the current selection wherever the pointer lifts.
        this.activateItem(this.selectedIndex);
        this.repaint();
    }

    protected final void pointerDragged(int pointerX, int pointerY)
    {
    }

    private void activateItem(int index)
    {
        // In the facebookEnabled set, 0 and 1 pass true and false to the client and 2 finishes
        // registration. In the default set, 0 passes true and 1 finishes. Other indexes do
        // nothing.
        if (facebookEnabled)
        {
            if (index == 0)
            {
                client.setFacebookEnabled(true);
            }
            else if (index == 1)
            {
                client.setFacebookEnabled(false);
            }
            else if (index == 2)
            {
            	GameBridge.finishRegistration();
            }
        }
        else
        {
            if (index == 0)
            {
                client.setFacebookEnabled(true);
            }
            else if (index == 1)
            {
                GameBridge.finishRegistration();
            }
        }
    }

    protected final void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            case -7: /////////// Back ///////////////////
                // Back acts with three labels on screens wider than 240 pixels, and on screens up
                // to 240 pixels high, where the third item is the corner label; it then acts like
                // choosing the third item.
                if (this.getWidth() > 240 || this.getHeight() <= 240)
                {
                    if (this.itemTitles.length == 3)
                    {
                        this.activateItem(2);
                    }
                }

                break;

            case -5: /////////// OK ///////////////////
            case -6:
            case KEY_NUM5:
                this.activateItem(this.selectedIndex);
                break;

            case -2: /////////// down ///////////////////
            case KEY_NUM8:

                // The wrap-around limit follows screen height: every label's row above 240
                // pixels, otherwise two rows.
                if (this.getHeight() > 240)
                {
                    // E.g. on a tall screen with three labels, index 2 moves to 0; on short
                    // screens the index runs only over 0 and 1, so 1 moves to 0.
                    ++this.selectedIndex;

                    if (this.selectedIndex > this.itemTitles.length - 1)
                    {
                        this.selectedIndex = 0;
                    }
                }
                else
                {
                    ++this.selectedIndex;

                    if (this.selectedIndex > 1)
                    {
                        this.selectedIndex = 0;
                    }
                }

                break;

            case -1: /////////// up ///////////////////
            case KEY_NUM2:

                if (this.getHeight() > 240)
                {
                    // Moving up from 0 wraps to the last label on tall screens and to 1 on short
                    // ones.
                    --this.selectedIndex;

                    if (this.selectedIndex < 0)
                    {
                        this.selectedIndex = this.itemTitles.length - 1;
                    }
                }
                else
                {
                    --this.selectedIndex;

                    if (this.selectedIndex < 0)
                    {
                        this.selectedIndex = 1;
                    }
                }

                break;
        }

        // Every key, recognised or not, triggers a repaint.
        this.repaint();
    }

    /**
     * Packs space-separated words greedily into lines no wider than maxWidth, and a lone ">"
     * forces a break. Text of five characters or fewer is returned as one line untouched. A word
     * wider than maxWidth is kept whole on its own line.
     */
    private static String[] wrapText(String s, Font font, int maxWidth)
    {
        if (s.length() > 5) {
                Vector lines = new Vector();
                StringBuffer text = new StringBuffer();
                int lineWidth = 0;
                int length = 0;
                int spaceWidth = font.stringWidth(" ");
                String word = null;

                int startWord = 0, endWord = 0;

                // With no space, the whole string is a single word.
                endWord = s.indexOf(' ');
                if (endWord == -1) {
                	endWord = s.length();
                }

                while (endWord != -1) {
                	word = s.substring(startWord, endWord);
                    length = font.stringWidth(word);
				
                    // A lone ">" token starts a new line.
                    if (word.equals(">")) {
                    	// The ">" itself is not drawn: the word becomes the empty text after it.
                    	word = s.substring( startWord + 1, endWord);

                        lines.addElement(text.toString());
                        text.delete(0,text.length());
                        text.setLength(0);
                        lineWidth = 0;
                    }

                    // The running width counts this word, plus one space when the line already has
                    // text.
                    lineWidth += length;
                    if (text.length() > 0) {
                            lineWidth += spaceWidth;
                    }
                    // E.g. with maxWidth 100, a space width of 5 and words 40 wide, the second
                    // word gives 85 and joins the line. The third gives 130, so the first two
                    // become a line and the third starts a new one at 40.
                    if ((text.length() > 0) && (lineWidth > maxWidth)) {
                            lines.addElement(text.toString());
                            text.setLength(0);
                            text.append(word);
                            lineWidth = length;
                    } else {
                            if (text.length() > 0) {
                                    text.append(' ');
                            }
                            text.append(word);
                    }

                    // The last word ends at the string's end, and this is the only exit from the
                    // loop.
                    if (endWord == s.length()) {
                            break;
                    }
                    startWord = endWord + 1;
                    endWord = s.indexOf(' ', startWord);
                    if (endWord == -1) {
                            endWord = s.length();
                    }
                }

                // The final partial line is kept.
                if (text.length() > 0) {
                        lines.addElement(text.toString());
                }

                String[] lineArray = new String[lines.size()];
                lines.copyInto(lineArray);
                return lineArray;
        } else {
                return new String[] {s};
        }
    }
}
