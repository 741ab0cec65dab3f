/*
 * Loads the shared fonts and images into static fields when constructed, and other screens read
 * these fields directly; screenWidth and screenHeight default to 240 by 320 and size the layouts
 * that read them.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class ImageAssets
{
  static Image logoImage;
  static Image expenseImage;
  static Image transImage;
  static Image selectedOptionImage;
  static Image unselectedOptionImage;
  static Image arrowUpImage;
  static Image arrowDownImage;
  static Image iconImage;
  static Image bgImage;
  static Image transImage1;
  public static Image headerImage;
  public static Font defaultFont;
  public static int screenWidth = 240;
  public static int screenHeight = 320;

  public ImageAssets()
  {
    // Loads run in order, so if one throws, the later fields stay null and the earlier ones keep
    // their images; the failure only prints a message.
    try {
      defaultFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      logoImage = Image.createImage("/logo.png");
      expenseImage = Image.createImage("/expence.png");
      selectedOptionImage = Image.createImage("/sOption.png");
      unselectedOptionImage = Image.createImage("/uOption.png");
      headerImage = Image.createImage("/header.png");
      transImage = Image.createImage("/trans.png");
      iconImage = Image.createImage("/icon.png");
      transImage1 = Image.createImage("/trans1.png");
      bgImage = Image.createImage("/bg.png");
      arrowDownImage = Image.createImage("/arrow_down.png");
      arrowUpImage = Image.createImage("/arrow_up.png");
    }
    catch (Exception e) {
      System.out.println("Exception in ImageLoading");
      return;
    }
  }
}
