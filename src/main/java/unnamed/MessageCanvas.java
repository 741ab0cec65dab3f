/*
 * Shows three lines of text centred around the screen's vertical middle, with a soft-key bar whose
 * labels depend on the GameEngine free, trial, download and details flags. The right soft key goes
 * back, continues or exits, and the left key opens the download or details link in the engine.
 * Taps on the bottom band are turned into those same key codes, so taps and keys share one path.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class MessageCanvas extends Canvas
{

    protected MessageCanvas(GameEngine engine)
    {
        // The font's height sets the line spacing and the soft-key bar height.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        topText = "";
        bottomText = "";
        middleText = "";
        this.engine = engine;
        setFullScreenMode(true);
    }

    /**
     * Texts sit one font height above, at, and below the middle with anchor 17 (HCENTER|TOP). When
     * neither download nor details is available, no soft-key bar is drawn.
     */
    protected final void paint(Graphics graphics)
    {
        graphics.setFont(font);
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(0xffffff);
        graphics.drawString(topText, getWidth() / 2, getHeight() / 2 - font.getHeight(), 17);
        graphics.drawString(middleText, getWidth() / 2, getHeight() / 2, 17);
        graphics.drawString(bottomText, getWidth() / 2, getHeight() / 2 + font.getHeight(), 17);
        if(GameEngine.freeMode)
        {
            if(GameEngine.downloadAvailable)
            {
                drawSoftKeys(graphics, "Download", "Back");
                return;
            }
            if(GameEngine.detailsAvailable)
            {
                drawSoftKeys(graphics, " More Details", "Back");
                return;
            }
        } else
        {
            if(GameEngine.downloadAvailable)
            {
                // A trial without licenseState 2 can only leave, so the right key reads Exit;
                // otherwise it reads Continue.
                if(GameEngine.trialMode && GameSettings.licenseState != 2)
                {
                    drawSoftKeys(graphics, "Download", "Exit");
                    return;
                } else
                {
                    drawSoftKeys(graphics, "Download", "Continue");
                    return;
                }
            }
            if(GameEngine.detailsAvailable)
            {
                if(GameEngine.canContinue)
                {
                    drawSoftKeys(graphics, " More Details", "Continue");
                    return;
                } else
                {
                    drawSoftKeys(graphics, " More Details", "Exit");
                    return;
                }
            }
        }
    }

    /**
     * Takes effect on the next paint; it does not repaint by itself.
     */
    protected final void setTexts(String top, String middle, String bottom)
    {
        topText = top;
        bottomText = bottom;
        middleText = middle;
    }

    /**
     * Draws nothing when both labels are empty. Above 320 pixels wide each label is centred in its
     * half: at 360 wide with a 60-pixel label, the left label starts at 90 - 30 = 60 and the right
     * at 180 + 90 - 30 = 240. Narrower screens pin the left label 2 pixels from the left edge
     * (anchor 36, BOTTOM|LEFT) and the right label to the right edge (anchor 40, BOTTOM|RIGHT).
     */
    private void drawSoftKeys(Graphics graphics, String left, String right)
    {
        if(left.length() > 0 || right.length() > 0)
        {
            graphics.setColor(0xffffff);
            graphics.fillRect(0, getHeight() - font.getHeight(), getWidth(), font.getHeight());
            graphics.setColor(0);
            graphics.setFont(font);
            if(getWidth() > 320)
            {
                int leftX = getWidth() / 4 - font.stringWidth(left) / 2;
                if(leftX < 0)
                {
                    leftX = 0;
                }
                if(left.length() > 0)
                {
                    graphics.drawString(left, leftX, getHeight(), 36);
                }
                int rightX = getWidth() / 2 + getWidth() / 4 - font.stringWidth(right) / 2;
                if(right.length() > 0)
                {
                    graphics.drawString(right, rightX, getHeight(), 36);
                }
            } else
            {
                if(left.length() > 0)
                {
                    graphics.drawString(left, 2, getHeight(), 36);
                }
                if(right.length() > 0)
                {
                    graphics.drawString(right, getWidth(), getHeight(), 40);
                }
            }
            graphics.setFont(font);
        }
    }

    /**
     * The touch band is twice the font height tall, deeper than the drawn bar. A tap exactly at
     * half the width matches neither half.
     */
    protected final void pointerReleased(int x, int y)
    {
        if(x > 0 && x < getWidth() / 2 && y > getHeight() - 2 * font.getHeight() && y < getHeight())
        {
            keyPressed(-6);
            return;
        }
        if(x > getWidth() / 2 && x < getWidth() && y > getHeight() - 2 * font.getHeight() && y < getHeight())
        {
            keyPressed(-7);
            return;
        } else
        {
            return;
        }
    }

    protected final void keyPressed(int keyCode)
    {
        switch (keyCode) {
	// Mirrors the right-hand labels chosen in paint, so each label's action stays tied to the same
	// flags.
	case -7: 
		if (GameEngine.freeMode) {
                	engine.backFromFreeNotice();
                	return;
                }
                if (GameEngine.downloadAvailable) {
                	if (GameEngine.trialMode
                	        && GameSettings.licenseState != 2)
                	    GameEngine.exitGame();
                	else
                	    engine.returnToGame();
                	return;
                }
                if (GameEngine.detailsAvailable)
                    if (GameEngine.canContinue)
                        engine.returnToGame();
                    else
                        GameEngine.exitGame();
	        break;

	// Download takes priority over details, matching the left label paint shows.
	case -6:
	case -5:
        	if (GameEngine.downloadAvailable)
        	    engine.openUrl(engine.downloadLink);
        	else
        	if (GameEngine.detailsAvailable)
        	    engine.openUrl(engine.detailsLink);
        	break;
	}
        
    }

    private GameEngine engine;
    private Font font;
    private String topText;
    private String bottomText;
    private String middleText;
}
