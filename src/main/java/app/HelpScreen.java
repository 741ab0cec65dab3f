/*
 * Full-screen help page that word-wraps a text with TextWrapper and shows a window of the wrapped
 * lines under a fixed header, with a scroll bar and a bottom bar labelled Back. setText must run
 * before the page is shown, since it fills the line list and the counts that paint and handleKey
 * read. Key presses and repeats both go through handleKey. handleKey moves the window one line at
 * a time, passes focus between the GameBridge top and bottom banners, and returns to the owner
 * MenuCanvas. While the page is shown, a Timer runs ScreenTickTask each second, and the timer is
 * cancelled when the page is hidden.
 */
package app;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameBridge;

public final class HelpScreen extends Canvas
{
  private static Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  private static Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  private static Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
  /**
   * Read during construction, so ImageAssets must have loaded iconImage before any HelpScreen is
   * built; the byte cast wraps heights above 127.
   */
  private byte lineHeight = (byte)ImageAssets.iconImage.getHeight();
  private String text = "";
  private static Font listFont;
  private TextWrapper textWrapper;
  private int textX = 3;
  /**
   * Top of the next text row; paint resets it on every call and then advances it once per drawn
   * line.
   */
  private int itemY = this.lineHeight + 10;
  /**
   * Index of the last line in the window; together with scrollOffset it decides when a key press
   * shifts the window.
   */
  private int lastVisibleIndex;
  private Vector lines;
  private int lineCount;
  private int visibleCount;
  /**
   * Lines beyond one window; zero or less means no scroll bar is drawn.
   */
  private int scrollRange;
  private int scrollOffset;
  private MenuCanvas owner;
  private int headerHeight = 30;
  /**
   * atTop and scrollingDown record which banner handleKey last gave focus to, and they always flip
   * together.
   */
  private boolean atTop = true;

  private boolean scrollingDown = false;

  private Timer timer;
  private int adTicks = 0;

  /**
   * Both getHeight results are discarded; the lasting effect of this block is that the help text
   * is wrapped and drawn in the bold font.
   */
  static
  {
    smallFont.getHeight();
    boldFont.getHeight();
    listFont = boldFont;
  }

  public HelpScreen(MenuCanvas owner)
  {
    this.owner = owner;
    this.textWrapper = new TextWrapper();
    setFullScreenMode(true);
  }

  /**
   * Wraps to the screen width minus 10 pixels and recomputes the window, starting again at the
   * first line. Example: on a 320-pixel-high screen with a 13-pixel font, (320 - 45) / 15 gives 18
   * visible lines, and 40 wrapped lines then give scrollRange 22.
   */
  public final void setText(String newText)
  {
    this.text = newText;
    System.gc();
    this.textWrapper.wrapText(this.text, ImageAssets.screenWidth - 10, listFont);
    this.lines = this.textWrapper.getLines();

    System.gc();
    this.lineCount = this.lines.size();
    this.itemY = (this.lineHeight + 10);
    this.visibleCount = ((ImageAssets.screenHeight - 45) / (listFont.getHeight() + 2));
    this.lastVisibleIndex = (this.visibleCount - 1);
    this.scrollRange = (this.lineCount - this.visibleCount);
    this.scrollOffset = 0;
  }

  public final void paint(Graphics graphics)
  {
    graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, ImageAssets.screenWidth, ImageAssets.screenHeight);
    graphics.setFont(titleFont);
    graphics.setColor(8684676);
    graphics.fillRect(0, 0, ImageAssets.screenWidth, this.headerHeight);
    graphics.setColor(16777215);
    graphics.drawString("Help", ImageAssets.screenWidth / 2 - titleFont.stringWidth("Help") / 2, this.headerHeight / 2 - titleFont.getHeight() / 2, 20);
    graphics.setFont(listFont);
    this.textX = 3;
    if ((GameBridge.isEnabled()) && (GameBridge.hasTopAd())) {
      this.itemY = (this.headerHeight + GameBridge.getTopHeight() + 10);
    } else {
      this.itemY = (this.headerHeight + 10);
    }

    // A text shorter than the window draws only its own lines; before setText both counts are
    // zero, so no text is drawn.
    int visibleLines = Math.min(this.visibleCount, this.lineCount);
    int lineIndex = this.scrollOffset;
    if (this.scrollRange > 0)
    {
      // Scroll bar track and thumb on the right edge
      int barHeight = this.visibleCount * (listFont.getHeight() + 2);
      // Each scroll position gets an equal step, and the leftover pixels are added to the thumb,
      // so at the last offset the thumb ends exactly at the bottom of the bar. With the numbers
      // above, a 270-pixel bar over 23 positions gives an 11-pixel step and 17 spare pixels, so
      // the 28-pixel thumb at offset 22 spans 242 to 270.
      int thumbHeight = barHeight / (this.scrollRange + 1);
      int remainder = barHeight % (this.scrollRange + 1);
      graphics.setColor(255, 255, 255);
      graphics.fillRect(ImageAssets.screenWidth - 4 - 3, this.itemY, 4, barHeight);
      graphics.setColor(240, 255, 236);
      graphics.drawRect(ImageAssets.screenWidth - 4 - 3, this.itemY, 4, barHeight);
      graphics.fillRect(ImageAssets.screenWidth - 4 - 3, this.itemY + lineIndex * thumbHeight, 4, thumbHeight + remainder);
    }

    graphics.setColor(0);
    for (int i = 0; i < visibleLines; i++)
    {
      // Reads lines scrollOffset through scrollOffset + visibleLines - 1; handleKey never lets
      // scrollOffset pass scrollRange, so the index stays inside the list.
      graphics.drawString((String)this.lines.elementAt(lineIndex), this.textX, this.itemY, 20);

      if (GameBridge.isEnabled()) {
        // Rows are packed 3 pixels tighter while the bottom banner is at least 5 pixels high.
        if (GameBridge.getBottomHeight() < 5)
          this.itemY += listFont.getHeight() + 2;
        else
          this.itemY += listFont.getHeight() - 1;
      }
      else if (!GameBridge.isEnabled())
        this.itemY += listFont.getHeight() + 2;

      lineIndex++;
    }

    // Resets the clip so the bottom bar and the banners can be drawn anywhere on the screen.
    graphics.setClip(0, 0, ImageAssets.screenWidth, ImageAssets.screenHeight);
    String softRight = "Back";
    String softCenter = "";
    String softLeft = "";

    graphics.setColor(7565166);
    // The bottom bar height follows the owner's expense book font, and every soft label uses that
    // top edge; anchor 20 is top-left and 17 is top-centre.
    graphics.drawImage(ImageAssets.headerImage, 0, ImageAssets.screenHeight - this.owner.expenseBook.font.getHeight(), 20);
    graphics.setColor(16777215);
    if (softLeft != null)
      graphics.drawString(softLeft, 0, ImageAssets.screenHeight - this.owner.expenseBook.font.getHeight(), 20);
    if (softCenter != null)
      graphics.drawString(softCenter, ImageAssets.screenWidth / 2, ImageAssets.screenHeight - this.owner.expenseBook.font.getHeight(), 17);
    if (softRight != null) {
      graphics.drawString(softRight, ImageAssets.screenWidth - this.owner.expenseBook.font.stringWidth(softRight), ImageAssets.screenHeight - this.owner.expenseBook.font.getHeight(), 20);
    }
    // Gives the bridge the screen size and the content band between the header and the bottom bar.
    GameBridge.updateRect(ImageAssets.screenWidth, ImageAssets.screenHeight, this.headerHeight + 2, ImageAssets.screenHeight - this.owner.expenseBook.font.getHeight() - 2);

    if (GameBridge.isEnabled()) {
      // Banners taller than 25 pixels are shrunk to 25 before they are drawn.
      if (GameBridge.getTopHeight() > 25) {
        GameBridge.resizeTop(GameBridge.getTopWidth(), 25);
      }

      if (GameBridge.getBottomHeight() > 25) {
        GameBridge.resizeBottom(GameBridge.getBottomWidth(), 25);
      }

      GameBridge.renderTop(graphics);
      GameBridge.renderBottom(graphics);
    }
  }

  /**
   * Held keys repeat the same action, so holding a scroll key keeps moving the window.
   */
  public final void keyRepeated(int keyCode) {
    System.out.println("Appearing in key repeated: ");
    handleKey(keyCode);
  }

  /**
   * Every key, handled or not, ends with a repaint.
   */
  private void handleKey(int keyCode)
  {
    switch (keyCode) {
    // Undoes one step of -2 by moving the window back a line; at the first window it changes
    // nothing.
    case -1:
      if (this.lineCount > this.visibleCount)
      {
        if (this.lastVisibleIndex == this.visibleCount - 1)
        {
          this.lastVisibleIndex = this.visibleCount - 1;
        }
        else
        {
          this.lastVisibleIndex--;
          if (this.lastVisibleIndex < this.scrollOffset + this.visibleCount) {
            this.scrollOffset--;
          }
        }
      }
      // The same toggle runs for up and down: from the top state it moves the bridge's focus to the
      // bottom banner; from the scrolling state it moves it back to the top one, but only while
      // there is a bottom ad and the top banner has no focus.
      if ((GameBridge.isEnabled()))
        if (this.atTop)
        {
          if ((GameBridge.hasBottomAd()) && (!GameBridge.isBottomFocused()))
          {
            GameBridge.setBottomFocused(true);
            GameBridge.setTopFocused(false);
            this.atTop = false;
            this.scrollingDown = true;
          }
        }
        else if ((this.scrollingDown) && (GameBridge.hasBottomAd()) && (!GameBridge.isTopFocused()))
        {
          GameBridge.setTopFocused(true);
          GameBridge.setBottomFocused(false);
          this.atTop = true;
          this.scrollingDown = false;
        }
      break;
    case -2:
      // Advances lastVisibleIndex until it reaches the last line, and shifts the window once that
      // index passes the window's end. Example: with 18 visible lines, the first press moves the
      // index from 17 to 18 and scrollOffset from 0 to 1.
      if (this.lineCount > this.visibleCount)
      {
        if (this.lastVisibleIndex == this.lineCount - 1)
        {
          this.lastVisibleIndex = this.lineCount - 1;
        }
        else
        {
          this.lastVisibleIndex++;
          if (this.lastVisibleIndex >= this.scrollOffset + this.visibleCount) {
            this.scrollOffset++;
          }
        }
      }
      if (GameBridge.isEnabled())
        if (this.atTop)
        {
          if ((GameBridge.hasBottomAd()) && (!GameBridge.isBottomFocused()))
          {
            GameBridge.setBottomFocused(true);
            GameBridge.setTopFocused(false);
            this.atTop = false;
            this.scrollingDown = true;
          }
        }
        else if ((this.scrollingDown) && (GameBridge.hasBottomAd()) && (!GameBridge.isTopFocused()))
        {
          GameBridge.setTopFocused(true);
          GameBridge.setBottomFocused(false);
          this.atTop = true;
          this.scrollingDown = false;
        }
      break;
    // Acts on whichever banner has focus, checking the top one first.
    case -5:
      if (GameBridge.isTopFocused())
      {
        if (GameBridge.hasTopAd())
        {
          System.out.println("--------TOP HIT----");
          GameBridge.resetEngine();
        }
      }
      else if ((GameBridge.isBottomFocused()) && (GameBridge.hasBottomAd()))
      {
        System.out.println("----------BOTTOM HIT---");
        GameBridge.updateEngine();
      }break;
    // Rebuilds the owner's menu, resets its selection and scroll, clears bottom focus and shows
    // the menu again; selectedIndex becomes -1 when the top ad takes focus, otherwise 0.
    case -7:
      this.owner.createMenu();
      if ((GameBridge.isEnabled()) && (GameBridge.hasTopAd()))
      {
        MenuCanvas.selectedIndex = -1;
        GameBridge.setTopFocused(true);
      } else {
        MenuCanvas.selectedIndex = 0;
      }
      GameBridge.setBottomFocused(false);
      MenuCanvas.scrollOffset = 0;
      System.out.println("BACK FROM HELP========");
      this.owner.midlet.display.setCurrent(this.owner);
    }
    repaint();
  }

  public final void keyPressed(int keyCode)
  {
    handleKey(keyCode);
  }

  /**
   * Counts calls, and when the count equals the bridge's timeout value it starts a registration
   * and restarts the count; it then repaints and waits for the paint to finish.
   */
  public final void refresh()
  {
    this.adTicks += 1;
    if (this.adTicks == GameBridge.getTimeoutSeconds()) {
      GameBridge.startRegistration();
      this.adTicks = 0;
      System.out.println("ADDS UPDATED ###################################");
    }
    repaint();
    serviceRepaints();
  }

  protected final void showNotify()
  {
    // Only one Timer runs at a time; its first run comes after 1 ms and then one every 1000 ms.
    if (this.timer == null)
    {
      this.timer = new Timer();
      this.timer.schedule(new ScreenTickTask(this), 1L, 1000L);
    }
    System.out.println("SHOW NOTIFY CALLED ==============");
  }

  protected final void hideNotify()
  {
    // A cancelled Timer cannot be rescheduled, so it is dropped and the next showNotify builds a
    // new one.
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
    System.out.println("HIDE NOTIFY CALLED ==================");
  }
}
