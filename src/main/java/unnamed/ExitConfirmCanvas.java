/*
 * Shows a full-screen exit confirmation dialog with a title, a two-part question and a row of
 * buttons, then acts on the chosen button. The button row is Ok and Cancel, plus a third label
 * taken from GameBridge when it reports itself registered. setCommands fills the labels, and paint
 * and every input handler read them, so setCommands must run before the first paint or input.
 * paint also stores the button geometry in fields, and the pointer handlers hit-test against it,
 * so taps only line up once a paint has run. Keys and taps move the shared static selection, and
 * runCommand maps its index to exit, return-to-game or a GameBridge reset.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ExitConfirmCanvas extends Canvas
{

    /**
     * Screens taller than 360 pixels get a 160-pixel dialog band and others get 110. The band is
     * later centred vertically, so on a 320-pixel screen it spans y 105 to 215.
     */
    public ExitConfirmCanvas(GameEngine engine)
    {
        dialogHeight = 0;
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        questionStart = "Do you really ";
        questionEnd = "want to exit?";
        this.engine = engine;
        setFullScreenMode(true);
        try
        {
            if(getHeight() > 360)
            {
                dialogHeight = 160;
            } else
            {
                dialogHeight = 110;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        questionStart = "Do you really ";
        questionEnd = "want to exit?";
    }

    /**
     * Builds a new array on each call, so the button count follows GameBridge.isRegistered at that
     * moment. paint checks registration again when sizing buttons, so the two calls should agree.
     */
    public final void setCommands()
    {
        System.out.println("In set Command");
        if(GameBridge.isRegistered())
        {
            buttonLabels = new String[3];
            buttonLabels[0] = "Ok";
            buttonLabels[1] = "Cancel";
            buttonLabels[2] = GameBridge.getIdentifier();
            return;
        } else
        {
            buttonLabels = new String[2];
            buttonLabels[0] = "Ok";
            buttonLabels[1] = "Cancel";
            return;
        }
    }

	/**
	 * Paints one of two layouts. Below 160 pixels wide, buttons are sized to their own labels and
	 * placed side by side. Otherwise all buttons share one width. buttonTop works as a running y
	 * cursor while the title and question are drawn, and is then reset to the top of the button
	 * row. Anchor 17 is HCENTER|TOP and 20 is TOP|LEFT.
	 */
	public final void paint(Graphics graphics)
    {
        int[] widths;
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if(getWidth() < 160)
        {
            buttonTop = getHeight() / 2 - dialogHeight / 2;
            graphics.setColor(0x747170);
            graphics.fillRoundRect(0, buttonTop, getWidth(), dialogHeight, 20, 20);
            graphics.setColor(0);
            graphics.setFont(boldFont);
            buttonTop += 2;
            graphics.drawString(GameEngine.gameTitle, getWidth() / 2, buttonTop, 17);
            graphics.setColor(0xffffff);
            graphics.drawLine(0, buttonTop + boldFont.getHeight() + 1, getWidth(), buttonTop + boldFont.getHeight() + 1);
            graphics.setColor(0);
            buttonTop += boldFont.getHeight() + 2;
            buttonTop += boldFont.getHeight() / 2;
            graphics.setFont(boldFont);
            graphics.drawString(questionStart, getWidth() / 2, buttonTop, 17);
            buttonTop += boldFont.getHeight();
            graphics.drawString(questionEnd, getWidth() / 2, buttonTop, 17);
            buttonTop += textFont.getHeight() / 2;
            graphics.setColor(0xffffff);
            graphics.drawLine(0, buttonTop + textFont.getHeight() + 1, getWidth(), buttonTop + textFont.getHeight() + 1);
            // Puts the button row two text lines above the band's bottom edge, whatever space the
            // title and question took.
            buttonTop = getHeight() / 2 + dialogHeight / 2 - 2 * textFont.getHeight();
            buttonHeight = textFont.getHeight() + 4;
            if(GameBridge.isRegistered())
            {
                widths = new int[3];
                widths[0] = boldFont.stringWidth(buttonLabels[0]) + 6;
                widths[1] = boldFont.stringWidth(buttonLabels[1]) + 6;
                widths[2] = boldFont.stringWidth(buttonLabels[2]) + 6;
                // With three buttons the row starts 2 pixels in to leave room; with two it starts
                // a tenth of the width in.
                buttonStartX = 2;
            } else
            {
                widths = new int[2];
                widths[0] = boldFont.stringWidth(buttonLabels[0]) + 6;
                widths[1] = boldFont.stringWidth(buttonLabels[1]) + 6;
                buttonStartX = getWidth() / 10;
            }
            for(int i = 0; i < buttonLabels.length; i++)
            {
                if(selectedIndex == i)
                {
                    graphics.setFont(textFont);
                    graphics.setColor(0xffffff);
                    buttonWidth = textFont.stringWidth(buttonLabels[i]) + 6;
                    int k = 0;
                    for(int l = 0; l < i; l++)
                    {
                        k += widths[l];
                    }

                    // Each button is offset by the widths of the buttons before it plus a 2-pixel
                    // gap per index, so the third button starts at widths[0]+widths[1]+4 past
                    // buttonStartX.
                    graphics.fillRoundRect(buttonStartX + k + (i << 1), buttonTop - 2, buttonWidth, buttonHeight, 5, 5);
                    graphics.setColor(0);
                    int i1 = buttonWidth / 2 - textFont.stringWidth(buttonLabels[i]) / 2;
                    graphics.drawString(buttonLabels[i], i1 + buttonStartX + k + (i << 1), buttonTop, 20);
                } else
                {
                    graphics.setFont(textFont);
                    graphics.setColor(0x333333);
                    buttonWidth = boldFont.stringWidth(buttonLabels[i]) + 6;
                    int j1 = 0;
                    for(int k1 = 0; k1 < i; k1++)
                    {
                        j1 += widths[k1];
                    }

                    graphics.fillRoundRect(buttonStartX + j1 + (i << 1), buttonTop - 2, buttonWidth, buttonHeight, 5, 5);
                    graphics.setColor(0xffffff);
                    int l1 = buttonWidth / 2 - textFont.stringWidth(buttonLabels[i]) / 2;
                    graphics.drawString(buttonLabels[i], l1 + buttonStartX + j1 + (i << 1), buttonTop, 20);
                }
            }

            return;
        }
        // Wide layout, used from 160 pixels upward, with the medium title font.
        buttonTop = getHeight() / 2 - dialogHeight / 2;
        graphics.setColor(0x747170);
        graphics.fillRoundRect(0, buttonTop, getWidth(), dialogHeight, 20, 20);
        graphics.setColor(0);
        graphics.setFont(titleFont);
        buttonTop += 2;
        graphics.drawString(GameEngine.gameTitle, getWidth() / 2, buttonTop, 17);
        graphics.setColor(0xffffff);
        graphics.drawLine(0, buttonTop + titleFont.getHeight() + 1, getWidth(), buttonTop + titleFont.getHeight() + 1);
        graphics.setColor(0);
        buttonTop += titleFont.getHeight() + 2;
        buttonTop += boldFont.getHeight() / 2;
        graphics.setFont(boldFont);
        // Above 220 pixels wide the question fits on one line; otherwise it takes two, with the
        // second line one bold-font height lower.
        if(getWidth() > 220)
        {
            graphics.drawString(questionStart + questionEnd, getWidth() / 2, buttonTop, 17);
        } else
        {
            graphics.drawString(questionStart, getWidth() / 2, buttonTop, 17);
            buttonTop += boldFont.getHeight();
            graphics.drawString(questionEnd, getWidth() / 2, buttonTop, 17);
        }
        buttonTop += textFont.getHeight() / 2;
        graphics.setColor(0xffffff);
        graphics.drawLine(0, buttonTop + textFont.getHeight() + 1, getWidth(), buttonTop + textFont.getHeight() + 1);
        // Row top is one and a half text-line heights above the band's bottom edge.
        buttonTop = getHeight() / 2 + dialogHeight / 2 - (textFont.getHeight() + textFont.getHeight() / 2);
        buttonHeight = textFont.getHeight() + 4;
        // Every button takes the width of the last label plus 4, and at least a quarter of the
        // screen. Example, 240 wide: buttonStartX is 240/15 = 16, so with a 60-pixel width button
        // 1 starts at 16 + 60 + 2 = 78.
        if(getWidth() < 220)
        {
            buttonWidth = textFont.stringWidth(buttonLabels[buttonLabels.length - 1]) + 4;
            buttonStartX = getWidth() / 22;
        } else
        {
            buttonWidth = textFont.stringWidth(buttonLabels[buttonLabels.length - 1]) + 4;
            buttonStartX = getWidth() / 15;
        }
        // With only two buttons the row is pushed right by half the width of "Free Apps" in the
        // text font.
        if(!GameBridge.isRegistered())
        {
            buttonStartX += textFont.stringWidth("Free Apps") / 2;
        }
        int j = getWidth() / 4;
        if(buttonWidth < j)
        {
            buttonWidth = j;
        }
        for(int i1 = 0; i1 < buttonLabels.length; i1++)
        {
            if(selectedIndex == i1)
            {
                graphics.setFont(boldFont);
                graphics.setColor(0xffffff);
                // The selected button is white with bold black text; the others are dark grey with
                // white text.
                graphics.fillRoundRect(buttonStartX + buttonWidth * i1 + (i1 << 1), buttonTop - 2, buttonWidth, buttonHeight, 5, 5);
                graphics.setColor(0);
                int j1 = buttonWidth / 2 - boldFont.stringWidth(buttonLabels[i1]) / 2;
                graphics.drawString(buttonLabels[i1], j1 + buttonStartX + buttonWidth * i1 + (i1 << 1), buttonTop, 20);
            } else
            {
                graphics.setFont(textFont);
                graphics.setColor(0x333333);
                graphics.fillRoundRect(buttonStartX + buttonWidth * i1 + (i1 << 1), buttonTop - 2, buttonWidth, buttonHeight, 5, 5);
                graphics.setColor(0xffffff);
                int k1 = buttonWidth / 2 - textFont.stringWidth(buttonLabels[i1]) / 2;
                graphics.drawString(buttonLabels[i1], k1 + buttonStartX + buttonWidth * i1 + (i1 << 1), buttonTop, 20);
            }
        }

    }

    /**
     * Index 0 exits, index 1 returns to the game and index 2 resets GameBridge. Any other index
     * does nothing.
     */
    private void runCommand(int i)
    {
        if(i == 0)
        {
            try
            {
                GameSettings.checkSettings();
                // In settings states 0 and 2 the game exits only while GameBridge is inactive; any
                // other state exits at once. A failure during the check also exits, so Ok is never
                // left stuck.
                if(GameSettings.settingsState == 0 || GameSettings.settingsState == 2)
                {
                    if(!GameBridge.isActive())
                    {
                        GameEngine.exitGame();
                    }
                } else
                {
                    GameEngine.exitGame();
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                GameEngine.exitGame();
            }
            return;
        }
        if(i == 1)
        {
            try
            {
                // Clears the static selection so the next time the dialog shows it starts on Ok.
                selectedIndex = 0;
                engine.returnToGame();
            }
            catch(Exception exception1)
            {
                exception1.printStackTrace();
            }
            return;
        }
        if(i == 2)
        {
            try
            {
                GameBridge.reset();
            }
            catch (Exception exception2) {
                exception2.printStackTrace();
            }
        }
    }

    protected final void pointerReleased(int x, int y)
    {
        // Taps run a command from 160 pixels wide, where paint draws the equal-width layout. Press
        // highlighting uses the equal-width formula even in the narrow layout, where the buttons
        // are drawn at different positions.
        if(getWidth() >= 160)
        {
            for(int k = 0; k < buttonLabels.length; k++)
            {
                if(x >= buttonStartX + buttonWidth * k + (k << 1) && x < buttonStartX + buttonWidth * k + (k << 1) + buttonWidth && y >= buttonTop && y < buttonTop + buttonHeight)
                {
                    selectedIndex = k;
                    runCommand(k);
                }
            }

        }
        repaint();
    }

    /**
     * Only moves the highlight; the command runs on release.
     */
    protected final void pointerPressed(int x, int y)
    {
        for(int k = 0; k < buttonLabels.length; k++)
        {
            if(x >= buttonStartX + buttonWidth * k + (k << 1) && x < buttonStartX + buttonWidth * k + (k << 1) + buttonWidth && y >= buttonTop && y < buttonTop + buttonHeight)
            {
                selectedIndex = k;
            }
        }

        repaint();
    }

    /**
     * Up, left, 2 and 4 step backward and wrap from the first button to the last. Down, right, 6
     * and 8 step forward and wrap to 0. Codes -6 and -5 and the 5 key run the selected command.
     * Every key repaints, even unhandled ones.
     */
    protected final void keyPressed(int keycode)
    {
        switch(keycode)
        {
        case KEY_NUM2: 
        case KEY_NUM4: 
        case -3: 
        case -1: 
            selectedIndex--;
            if(selectedIndex < 0)
            {
                selectedIndex = buttonLabels.length - 1;
            }
            break;

        case KEY_NUM6: 
        case KEY_NUM8: 
        case -4: 
        case -2: 
            selectedIndex++;
            if(selectedIndex > buttonLabels.length - 1)
            {
                selectedIndex = 0;
            }
            break;

        case -6: 
        case -5: 
        case KEY_NUM5: 
            runCommand(selectedIndex);
            break;
        }
        repaint();
    }

    /**
     * Supplies returnToGame for Cancel.
     */
    private GameEngine engine;
    private int dialogHeight;
    private Font titleFont;
    private Font textFont;
    private Font boldFont;
    private String questionStart;
    private String questionEnd;
    /**
     * Static, so the highlighted index is shared by every instance and kept between showings.
     */
    protected static int selectedIndex = 0;
    private String buttonLabels[];
    private int buttonHeight;
    private int buttonWidth;
    private int buttonStartX;
    /**
     * Set by paint and read by the pointer handlers as the top edge for button hit tests.
     */
    private int buttonTop;
}
