package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that shows three centred lines of text and a pair of soft-key labels chosen
 * from the static GameEngine flags.
 */
final class MessageCanvas extends Canvas
{

    protected MessageCanvas(GameEngine engine)
    {
        // Face 0, style 0, size 8 is the system, plain, small font; its height sets the line
        // spacing and the soft-key bar height.
        font = Font.getFont(0, 0, 8);
        topText = "";
        bottomText = "";
        middleText = "";
        myG = engine;
        setFullScreenMode(true);
    }

    protected final void paint(Graphics graphics)
    {
        graphics.setFont(font);
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(0xffffff);
        // Anchor 17 is HCENTER|TOP, so the three lines stack one font height apart, starting one
        // line above the vertical centre.
        graphics.drawString(topText, getWidth() / 2, getHeight() / 2 - font.getHeight(), 17);
        graphics.drawString(middleText, getWidth() / 2, getHeight() / 2, 17);
        graphics.drawString(bottomText, getWidth() / 2, getHeight() / 2 + font.getHeight(), 17);
        // The order of checks matters: download wins over details, and with neither flag set no
        // soft keys are drawn. keyPressed tests the same flags in the same order, so the labels
        // match the actions.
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
                // Only in trial mode without license state 2 does the right key exit; otherwise it
                // returns to the game.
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
     * The argument order is top, middle, bottom, which differs from the order of the field
     * assignments.
     */
    protected final void setTexts(String s, String s1, String s2)
    {
        topText = s;
        bottomText = s2;
        middleText = s1;
    }

    private void drawSoftKeys(Graphics graphics, String s, String s1)
    {
        // The bar is skipped only when both labels are empty.
        if(s.length() > 0 || s1.length() > 0)
        {
            graphics.setColor(0xffffff);
            graphics.fillRect(0, getHeight() - font.getHeight(), getWidth(), font.getHeight());
            graphics.setColor(0);
            graphics.setFont(font);
            // On screens wider than 320 each label is centred in its half. For example, at width
            // 360 the left label is centred at x=90 and the right at x=270. Anchor 36 is
            // BOTTOM|LEFT.
            if(getWidth() > 320)
            {
                int i = getWidth() / 4 - font.stringWidth(s) / 2;
                // Clamped so that a long left label never starts off-screen.
                if(i < 0)
                {
                    i = 0;
                }
                if(s.length() > 0)
                {
                    graphics.drawString(s, i, getHeight(), 36);
                }
                int k = getWidth() / 2 + getWidth() / 4 - font.stringWidth(s1) / 2;
                if(s1.length() > 0)
                {
                    graphics.drawString(s1, k, getHeight(), 36);
                }
            } else
            {
                if(s.length() > 0)
                {
                    graphics.drawString(s, 2, getHeight(), 36);
                }
                if(s1.length() > 0)
                {
                    // Anchor 40 is BOTTOM|RIGHT, so the right label ends at the right edge.
                    graphics.drawString(s1, getWidth(), getHeight(), 40);
                }
            }
            graphics.setFont(font);
        }
    }

    protected final void pointerReleased(int i, int j)
    {
        // The tap zone is two font heights tall, twice the drawn bar. The left half maps to key -6
        // and the right half to -7. Taps exactly at x=0 or on the midline match neither half.
        if(i > 0 && i < getWidth() / 2 && j > getHeight() - 2 * font.getHeight() && j < getHeight())
        {
            keyPressed(-6);
            return;
        }
        if(i > getWidth() / 2 && i < getWidth() && j > getHeight() - 2 * font.getHeight() && j < getHeight())
        {
            keyPressed(-7);
            return;
        } else
        {
            return;
        }
    }

    protected final void keyPressed(int i)
    {
        switch (i) {
	// -7 is handled like the right soft key. Its action mirrors the right-hand label chosen in
	// paint.
	case -7: 
		if (GameEngine.freeMode) {
                	myG.backFromFreeNotice();
                	return;
                }
                if (GameEngine.downloadAvailable) {
                	if (GameEngine.trialMode
                	        && GameSettings.licenseState != 2)
                	    GameEngine.exitGame();
                	else
                	    myG.returnToGame();
                	return;
                }
                if (GameEngine.detailsAvailable)
                    if (GameEngine.canContinue)
                        myG.returnToGame();
                    else
                        GameEngine.exitGame();
	        break;

	// -6 and -5 (the left soft key and fire) both open the link tied to the left label.
	case -6:
	case -5:
        	if (GameEngine.downloadAvailable)
        	    myG.openUrl(myG.downloadLink);
        	else
        	if (GameEngine.detailsAvailable)
        	    myG.openUrl(myG.detailsLink);
        	break;
	}
        
    }

    private GameEngine myG;
    private Font font;
    private String topText;
    private String bottomText;
    private String middleText;
}
