/*
 * Draws the app's main menu as a full-screen list and handles its key presses. It switches between
 * the menu, the report view and the help view through the shared static currentState. createMenu
 * picks one of four label lists from GameBridge's registered and licensed flags and records which
 * one in hasBonusItem and hasRemoveAds. keyPressed uses those two flags to map a row index to its
 * action, so the lists and the action tables must change together. selectedIndex holds the row, or
 * -1 and -2 while the bridge's top or bottom area has focus, and showNotify and hideNotify start
 * and stop a one-second timer that drives tickAds.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.CameraCanvas;
import unnamed.GameBridge;

/**
 * createMenu must have set menuItems before paint runs in the default state, because the list loop
 * and the arrow logic read its length.
 */
public final class MenuCanvas extends Canvas {

    /**
     * Used to switch the display and to show the About screen.
     */
    public MyMidlet midlet;
    /**
     * Built once in the constructor; paint also uses its width to place the left edge of the list
     * clip.
     */
    MainCanvas expenseBook= null;
    private ReportScreen reportScreen;

    /**
     * Vertical centre of the row being drawn; paint resets it to the first slot each frame and
     * adds one row pitch per item.
     */
    private int  itemY;
    /**
     * Static, so it is reachable from other classes; 0 to menuItems.length-1 selects a row, while
     * -1 and -2 mean no row is selected and paint then draws no scroll arrows.
     */
    public static int selectedIndex;
    /**
     * Index of the first item drawn at the top of the list box; paint starts its loop here.
     */
    public static int scrollOffset ;
    Font font;

    CameraCanvas uploadForm = null;
    private HelpScreen helpScreen;

    /** States of the canvas */
    public static int defaultState = 0;
  /**
   * When currentState equals this value, paint and keyPressed hand off to helpScreen; openHelp
   * itself changes the display rather than this state.
   */
  private static int helpState = 2;
    /**
     * Set by fire on the Reports row; paint then draws reportScreen, and keys go to
     * reportScreen.onKey.
     */
    private static int reportState = 3;
    /**
     * Static and shared; createMenu puts it back to the default state each time the menu is
     * rebuilt.
     */
    public static int currentState =  defaultState;
    /**
     * Set on entering the report state, so the first report paint copies reportItems into
     * reportView once and then clears the flag.
     */
    private boolean needsInit = true;
   private String[] menuItems;
   /**
    * True when the list includes the GameBridge identifier row at index 3, which moves every later
    * row down by one.
    */
   private static boolean hasBonusItem;
   /**
    * True when a Remove Ads row is present, at index 3, or at 4 when the identifier row is also
    * there.
    */
   private static boolean hasRemoveAds; 
   /**
    * Pixel gap between rows; each default-state paint sets it to 5, and it also offsets the
    * background and the arrows.
    */
   private int itemGap;
    /**
     * Number of rows that fit in the list box; it is 0 until the first default-state paint sets it
     * to 4, and the up and down scrolling arithmetic reads it.
     */
    private int visibleRows;

    /**
     * Non-null only between showNotify and hideNotify.
     */
    private Timer timer;
    /**
     * Ticks counted since startRegistration was last called.
     */
    private int adTick = 0;

    /**
     * Builds every sub-screen once and passes this canvas to each of them. Any exception is caught
     * and printed, leaving the fields from the failing step onward null.
     */
    public MenuCanvas(MyMidlet midlet) {
        try {
            setFullScreenMode(true);
            this.midlet = midlet;
            reportScreen = new ReportScreen(this);
           // Read from ImageAssets at construction time, so ImageAssets must already hold the
           // font.
           font = ImageAssets.defaultFont;
            expenseBook =  new MainCanvas(midlet,this);
            // The instance is not kept; openHelp later reads the static HelpText.helpText.
            new HelpText();
           helpScreen = new HelpScreen(this);
           uploadForm=new CameraCanvas(this);

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("MenuList class ---------------");
        }
    }
    

    /**
     * Rebuilds menuItems and resets the selection. Focus starts on the bridge's top area (-1) when
     * the bridge is enabled and has a top ad; otherwise it starts on the first row.
     */
    public final void createMenu() {
        System.out.println("----create menu called----");
        // Rebuilding the menu always leaves any report or help state.
        currentState=0;
        if(GameBridge.isEnabled() && GameBridge.hasTopAd()){
        selectedIndex = -1;
        GameBridge.setTopFocused(true);
        }else{
            selectedIndex = 0;
        }
        // Bottom focus is cleared on every rebuild, whichever start position was chosen above.
        GameBridge.setBottomFocused(false);
        scrollOffset = 0;
       // The enabled and disabled branches build the same four lists. Licensed adds a Remove Ads
       // row, and registered adds the identifier row at index 3.
       if(GameBridge.isEnabled()){
          if((!GameBridge.isRegistered())){
               if(GameBridge.isLicensed()){
                 hasBonusItem=false;
                    hasRemoveAds=true;

                    // Seven rows, with Remove Ads at 3 and Exit at 6, matching the first action
                    // table in keyPressed.
                    String[] items = {
                        "Expense Book",
                         "Reports",
                        "Upload Bill",
                          "Remove Ads",
                        "About",
                        "Help",
                        "Exit",

                    };
                    System.out.println("OK---- 1--------------");

                    menuItems = items;
                return;
                }else if(!(GameBridge.isLicensed())){
                hasBonusItem=false;
                    hasRemoveAds=false;
                    // Six rows, with About, Help and Exit at 3, 4 and 5.
                    String[] items = {
                        "Expense Book",
                         "Reports",
                        "Upload Bill",
                        "About",
                        "Help",
                        "Exit",

                    };
                    System.out.println("OK--- 2--------------");

                    menuItems = items;
                    return;
                }
           }else if((GameBridge.isRegistered())){
              
                if(GameBridge.isLicensed()){
                    hasBonusItem=true;
                    hasRemoveAds=true;

                    // Eight rows: the identifier at 3, Remove Ads at 4, Exit at 7. paint colours
                    // the row whose text equals the identifier.
                    String[] items = {
                        "Expense Book",
                         "Reports",
                        "Upload Bill",
                        GameBridge.getIdentifier(),
                          "Remove Ads",
                        "About",
                        "Help",
                        "Exit",

                    };
                    System.out.println("OK--- 3--------------");
                  

                    menuItems = items;
                    return;
         }
                else if(!(GameBridge.isLicensed())){
                    hasBonusItem=true;
                    hasRemoveAds=false;

                    // Seven rows, with the identifier at 3 and Exit at 6.
                    String[] items = {
                        "Expense Book",
                         "Reports",
                        "Upload Bill",
                        GameBridge.getIdentifier(),
                        "About",
                        "Help",
                        "Exit",

                    };
                    System.out.println("OK--- 4--------------");
                 
                  

                    menuItems = items;

                }

           }
       }else if(!(GameBridge.isEnabled())){
           // Same four cases and lists as the enabled branch above.
           if((!GameBridge.isRegistered())){
               
                if(GameBridge.isLicensed()){
                     hasBonusItem=false;
                    hasRemoveAds=true;

                    String[] items = {
                        "Expense Book",
                         "Reports",
                        "Upload Bill",
                          "Remove Ads",
                        "About",
                        "Help",
                        "Exit",

                    };
                    System.out.println("OK---- 1--------------");
                  

                    menuItems = items;
                 
                return;
                }else if(!(GameBridge.isLicensed())){
                    hasBonusItem=false;
                    hasRemoveAds=false;
                    String[] items = {
                        "Expense Book",
                         "Reports",
                        "Upload Bill",
                        "About",
                        "Help",
                        "Exit",

                    };
                    System.out.println("OK--- 2--------------");
                   

                    menuItems = items;
                    return;
                }
           }else if((GameBridge.isRegistered())){
              
                if(GameBridge.isLicensed()){
                    hasBonusItem=true;
                    hasRemoveAds=true;

                    String[] items = {
                        "Expense Book",
                         "Reports",
                        "Upload Bill",
                        GameBridge.getIdentifier(),
                          "Remove Ads",
                        "About",
                        "Help",
                        "Exit",

                    };
                    System.out.println("OK--- 3--------------");

                    menuItems = items;
                    return;
         }
                else if(!(GameBridge.isLicensed())){
                    hasBonusItem=true;
                    hasRemoveAds=false;

                    String[] items = {
                        "Expense Book",
                         "Reports",
                        "Upload Bill",
                        GameBridge.getIdentifier(),
                         "About",
                        "Help",
                        "Exit",

                    };
                    System.out.println("OK--- 4--------------");
                  

                    menuItems = items;
                }

           }
       }
    }

    /**
     * Draws one of three views chosen by currentState; for any other value nothing is drawn.
     */
    public final void paint(Graphics g) {
     
    if(currentState==reportState){


         // The report view gets a black background before the report screen draws over it.
         g.setColor(0x00000000);
            g.fillRect(0,0,getWidth(),getHeight());
            // Runs only on the first paint after entering the report state, because keyPressed
            // sets needsInit on entry.
            if (needsInit) {
                reportScreen.reportView = reportScreen.reportItems;
                needsInit = false;

                
            }
            reportScreen.paint(g);

        }
    else if(currentState==helpState){

            // The help screen draws the whole frame itself.
            helpScreen.paint(g);
        }
    else if(currentState==0){
        // Reset on every frame because the background, arrows and row pitch below all depend on
        // it.
        itemGap = 5;
        g.setFont(font);
        g.setColor(0x00000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        g.setColor(0xffffff);
        // The images are drawn in this order, so later ones cover earlier ones. The header is
        // anchored at half its own height, which puts its top edge at y 0.
        g.drawImage(ImageAssets.expenseImage,getWidth()/2,getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(ImageAssets.transImage1, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        // The background centre sits 2*itemGap, which is 10 px, below the screen centre.
        g.drawImage(ImageAssets.bgImage,ImageAssets.screenWidth / 2,ImageAssets.screenHeight / 2+2*itemGap, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(ImageAssets.headerImage,getWidth()/2,ImageAssets.headerImage.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
        // The title is centred both ways inside the header band.
        g.drawString("Expense Manager Pro", (getWidth()/2)-(font.stringWidth("Expense Manager Pro")/2),(ImageAssets.headerImage.getHeight()/2)-(font.getHeight()/2), Graphics.TOP |Graphics.LEFT );
        
       // Four rows fit in the box. itemY below starts at the centre of the first slot: the
       // background top, plus the header height, plus half a row. For example, with screen height
       // 320, background 240, header 40 and row image 30, it is 160-120+40+15 = 95.
       visibleRows = 4;
        // show up/down arrow for scrolling list

        itemY=ImageAssets.screenHeight/2-ImageAssets.bgImage.getHeight()/2+ImageAssets.headerImage.getHeight()+ImageAssets.selectedOptionImage.getHeight()/2;
        // The down arrow sits 2*itemGap above the background's bottom edge, for example 160+120-10
        // = 270 with the sizes above.
        int arrowdownY=ImageAssets.screenHeight/2+ImageAssets.bgImage.getHeight()/2-(2*itemGap);
        // The up arrow sits itemGap below the top edge of the first row slot, for example 95-15+5
        // = 85.
        int arrowupY = itemY - ImageAssets.selectedOptionImage.getHeight()/2+itemGap;
        // Both arrows are placed 5 px to the right of the row image.
        int arrsX = ImageAssets.screenWidth/2+ImageAssets.selectedOptionImage.getWidth()/2+5;

        // No arrows are drawn while a bridge area has focus, because the index is then negative.
        // Row 0 gets only the down arrow and the last row only the up arrow, so the arrows follow
        // the selection rather than the scroll position.
        if (selectedIndex >= 0) {
            if (selectedIndex == 0) {
                g.drawImage(ImageAssets.arrowDownImage, arrsX, arrowdownY, Graphics.TOP | Graphics.LEFT);
            } else if (selectedIndex == menuItems.length - 1) {
                g.drawImage(ImageAssets.arrowUpImage, arrsX, arrowupY, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(ImageAssets.arrowDownImage, arrsX, arrowdownY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(ImageAssets.arrowUpImage, arrsX, arrowupY, Graphics.TOP | Graphics.LEFT);
            }

        }
        
        // clipping list items rectangle
        g.setClip(expenseBook.getWidth() / 2 -ImageAssets.selectedOptionImage.getWidth()/2, itemY-ImageAssets.selectedOptionImage.getHeight()/2, ImageAssets.selectedOptionImage.getWidth()+30,(visibleRows * ImageAssets.selectedOptionImage.getHeight())+((visibleRows - 1) * itemGap));
        
        // draw list items that fall in clip region only
        for (int i = scrollOffset; i < menuItems.length; i++) {
            // The clip set above spans visibleRows rows plus the gaps between them, for example
            // 4*30+3*5 = 135 px, and is 30 px wider than a row. Items past it are still looped
            // over but are clipped away.
            if (i == selectedIndex){
                // The identifier row is found by comparing its text, ignoring case, with
                // GameBridge.getIdentifier(). It is drawn green when selected; other selected rows
                // are white.
                if(menuItems[i].equalsIgnoreCase(GameBridge.getIdentifier())){
                    g.setColor(0,255,0);
                }else{
                        g.setColor(0xffffff);
                    }
                g.drawImage(ImageAssets.selectedOptionImage, getWidth()/2, itemY, Graphics.VCENTER | Graphics.HCENTER);
                g.drawString(menuItems[i], (getWidth()/2)-(font.stringWidth(menuItems[i])/2),itemY-(font.getHeight()/2), Graphics.TOP |Graphics.LEFT );
            } else {
                // Unselected, the identifier row is drawn red and other rows black.
                if(menuItems[i].equalsIgnoreCase(GameBridge.getIdentifier())){
                    g.setColor(255,0,0);
                }else{
                        g.setColor(0x0000000);
                    }
                    
                g.drawImage(ImageAssets.unselectedOptionImage, getWidth()/2, itemY, Graphics.VCENTER | Graphics.HCENTER);
                g.drawString(menuItems[i], (getWidth()/2)-(font.stringWidth(menuItems[i])/2), itemY-(font.getHeight()/2), Graphics.TOP |Graphics.LEFT );
            }

            // Row pitch is one row image height plus the gap, for example 30+5 = 35 px.
            itemY =itemY+ ImageAssets.selectedOptionImage.getHeight()+itemGap;
        }

         // The clip goes back to the whole screen so the bridge areas outside the list box can be
         // drawn.
         g.setClip(0, 0, ImageAssets.screenWidth, ImageAssets.screenHeight);
         if(GameBridge.isEnabled()){
           // The bridge is drawn only when it is enabled. It is given the screen size, the header
           // height plus 2, and the screen height minus 2.
           GameBridge.updateRect(ImageAssets.screenWidth, ImageAssets.screenHeight, ImageAssets.headerImage.getHeight()+2, ImageAssets.screenHeight-2);
         
        // Top and bottom heights are capped at 25 px, keeping their widths, before each one is
        // rendered.
        if(GameBridge.getTopHeight()>25){
            GameBridge.resizeTop(GameBridge.getTopWidth(),25);
        }
        if(GameBridge.getBottomHeight()>25){
            GameBridge.resizeBottom(GameBridge.getBottomWidth(),25);
       }
      
        GameBridge.renderTop(g);
        GameBridge.renderBottom(g);
         }


    }


    }





    // -----------------------------------------------------------------------
    // Starts the camera on a separate thread
    // -----------------------------------------------------------------------
    private void loadMenuImage() {

        try {

            // Runs startCamera on a new thread so the key handler returns at once. The caller
            // switches the display to uploadForm right after this, so the two can happen in either
            // order.
            new Thread(new MenuImageLoader(this)).start();
        } catch (Exception e) {
            // A failure here is only printed; the caller still shows uploadForm.
            System.out.println("Exception Found in get menu image... " + e);
        }

    }
    /**
     * Opening through the bridge focuses the top ad and selects no record (-1). Opening directly
     * selects the first record. Both paths start the list at its first row.
     */
    private void openExpenseBook() {
         if(GameBridge.isEnabled() && GameBridge.hasTopAd()){
                GameBridge.setTopFocused(true);
                CategoryScreen.selectedRecord=-1;
                CategoryScreen.firstRow=0;
                // With the bridge, the screen is shown through GameBridge.showScreen instead of
                // being set directly on the display.
                GameBridge.showScreen(expenseBook);
            }else{
                CategoryScreen.selectedRecord=0;
                CategoryScreen.firstRow=0;
                midlet.display.setCurrent(expenseBook);
            }
    }
    private void openHelp() {
        // Both paths set the text from HelpText.helpText before the screen is shown.
        if(GameBridge.isEnabled() && GameBridge.hasTopAd()){
                GameBridge.setTopFocused(true);
                helpScreen.setText(HelpText.helpText);
                GameBridge.showScreen(helpScreen);
            }else{
                helpScreen.setText(HelpText.helpText);
                midlet.display.setCurrent(helpScreen);
            }
    }

    /**
     * Used after bonus or Remove Ads actions. Focus goes back to the top bridge area when the
     * bridge has a top ad, and to the first row otherwise.
     */
    private static void resetSelection() {
        if(GameBridge.isEnabled() && GameBridge.hasTopAd()){
        GameBridge.setTopFocused(true);
        // Bottom focus is cleared so that only the top area is marked.
        GameBridge.setBottomFocused(false);
         selectedIndex=-1;
        scrollOffset = 0;
        }else{
            selectedIndex=0;
            scrollOffset = 0;
        }
    }

    /**
     * Fire, up and down are acted on here only in the default state. After the switch every key
     * goes on to the report or help hand-off, and the canvas is then repainted.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            // Key code -5 and KEY_NUM5 are both treated as fire.
            case -5:
            case KEY_NUM5:
                // Only the menu view acts on fire here; in the other states the key reaches the
                // report or help screen after the switch.
                if (currentState == 0) {
                    if (selectedIndex >= 0) {
                        int index = selectedIndex;
                        System.out.println("--selectedIndex---/" + index);
                        // Four tables map a row index to an action, one for each list createMenu
                        // builds, and the two flags pick the table. With the bridge enabled, Exit
                        // goes through GameBridge.showScreen; otherwise it goes through
                        // midlet.display.setCurrent. Every other action is the same in both paths.
                        if (GameBridge.isEnabled()) {
                            if (!hasBonusItem) {
                                if (hasRemoveAds) {
                                    System.out.println("OK---- 1 --------------");
                                    if (index == 0) {
                                        openExpenseBook();
                                    } else if (index == 1) {
                                        // Reports restarts the report list at row 0, and needsInit
                                        // makes the next paint reload its view. Because
                                        // currentState changes here, this same key is also passed
                                        // to reportScreen.onKey after the switch.
                                        reportScreen.firstRow = 0;
                                        reportScreen.selectedRow = 0;
                                        currentState = reportState;
                                        needsInit = true;
                                    } else if (index == 2) {
                                        // Upload Bill starts the camera and shows the upload form.
                                        loadMenuImage();
                                        midlet.display.setCurrent(uploadForm);
                                    } else if (index == 3) {
                                        // Remove Ads calls MyMidlet.removeAds and then moves the
                                        // selection back to its start; the list itself is not
                                        // rebuilt here.
                                        MyMidlet.removeAds();
                                        resetSelection();
                                    } else if (index == 4) {
                                        midlet.showAbout();
                                    } else if (index == 5) {
                                        openHelp();
                                    } else if (index == 6) {
                                        GameBridge.showScreen(GameBridge.getExitScreen());
                                    }
                                } else {
                                    System.out.println("Enter into APPBUTTON FALSE===========");
                                    System.out.println("OK--- 2--------------");
                                    // With no Remove Ads row, About, Help and Exit move up to
                                    // indexes 3, 4 and 5.
                                    if (index == 0) {
                                        openExpenseBook();
                                    } else if (index == 1) {
                                        reportScreen.firstRow = 0;
                                        reportScreen.selectedRow = 0;
                                        currentState = reportState;
                                        needsInit = true;
                                    } else if (index == 2) {
                                        loadMenuImage();
                                        midlet.display.setCurrent(uploadForm);
                                    } else if (index == 3) {
                                        midlet.showAbout();
                                    } else if (index == 4) {
                                        openHelp();
                                    } else if (index == 5) {
                                        GameBridge.showScreen(GameBridge.getExitScreen());
                                    }
                                }
                            } else {
                                if (hasRemoveAds) {
                                    System.out.println("OK--- 3--------------");
                                    if (index == 0) {
                                        openExpenseBook();
                                    } else if (index == 1) {
                                        reportScreen.firstRow = 0;
                                        reportScreen.selectedRow = 0;
                                        currentState = reportState;
                                        needsInit = true;
                                    } else if (index == 2) {
                                        loadMenuImage();
                                        midlet.display.setCurrent(uploadForm);
                                    } else if (index == 3) {
                                        // The identifier row at index 3 calls GameBridge.reset and
                                        // then resets the selection.
                                        GameBridge.reset();
                                        resetSelection();
                                    } else if (index == 4) {
                                        // Remove Ads is at index 4 once the identifier row takes
                                        // index 3.
                                        MyMidlet.removeAds();
                                        resetSelection();
                                    } else if (index == 5) {
                                        midlet.showAbout();
                                    } else if (index == 6) {
                                        openHelp();
                                    } else if (index == 7) {
                                        GameBridge.showScreen(GameBridge.getExitScreen());
                                    }
                                } else {
                                    System.out.println("OK--- 4--------------");
                                    // With the identifier row but no Remove Ads row, About is at
                                    // 4, Help at 5 and Exit at 6.
                                    if (index == 0) {
                                        openExpenseBook();
                                    } else if (index == 1) {
                                        reportScreen.firstRow = 0;
                                        reportScreen.selectedRow = 0;
                                        currentState = reportState;
                                        needsInit = true;
                                    } else if (index == 2) {
                                        loadMenuImage();
                                        midlet.display.setCurrent(uploadForm);
                                    } else if (index == 3) {
                                        GameBridge.reset();
                                        resetSelection();
                                    } else if (index == 4) {
                                        midlet.showAbout();
                                    } else if (index == 5) {
                                        openHelp();
                                    } else if (index == 6) {
                                        GameBridge.showScreen(GameBridge.getExitScreen());
                                    }
                                }
                            }
                        } else {
                            // Same four tables as the enabled branch, except for how Exit is
                            // shown.
                            if (!hasBonusItem) {
                                if (hasRemoveAds) {
                                    System.out.println("OK---- 1--------------");
                                    if (index == 0) {
                                        openExpenseBook();
                                    } else if (index == 1) {
                                        reportScreen.firstRow = 0;
                                        reportScreen.selectedRow = 0;
                                        currentState = reportState;
                                        needsInit = true;
                                    } else if (index == 2) {
                                        loadMenuImage();
                                        midlet.display.setCurrent(uploadForm);
                                    } else if (index == 3) {
                                        MyMidlet.removeAds();
                                        resetSelection();
                                    } else if (index == 4) {
                                        midlet.showAbout();
                                    } else if (index == 5) {
                                        openHelp();
                                    } else if (index == 6) {
                                        // Bridge disabled: the exit screen is set directly on the
                                        // display.
                                        midlet.display.setCurrent(GameBridge.getExitScreen());
                                    }
                                } else {
                                    System.out.println("OK--- 2--------------");
                                    if (index == 0) {
                                        openExpenseBook();
                                    } else if (index == 1) {
                                        reportScreen.firstRow = 0;
                                        reportScreen.selectedRow = 0;
                                        currentState = reportState;
                                        needsInit = true;
                                    } else if (index == 2) {
                                        loadMenuImage();
                                        midlet.display.setCurrent(uploadForm);
                                    } else if (index == 3) {
                                        midlet.showAbout();
                                    } else if (index == 4) {
                                        openHelp();
                                    } else if (index == 5) {
                                        midlet.display.setCurrent(GameBridge.getExitScreen());
                                    }
                                }
                            } else {
                                if (hasRemoveAds) {
                                    System.out.println("OK--- 3--------------");
                                    if (index == 0) {
                                        openExpenseBook();
                                    } else if (index == 1) {
                                        reportScreen.firstRow = 0;
                                        reportScreen.selectedRow = 0;
                                        currentState = reportState;
                                        needsInit = true;
                                    } else if (index == 2) {
                                        loadMenuImage();
                                        midlet.display.setCurrent(uploadForm);
                                    } else if (index == 3) {
                                        GameBridge.reset();
                                        resetSelection();
                                    } else if (index == 4) {
                                        MyMidlet.removeAds();
                                        resetSelection();
                                    } else if (index == 5) {
                                        midlet.showAbout();
                                    } else if (index == 6) {
                                        openHelp();
                                    } else if (index == 7) {
                                        midlet.display.setCurrent(GameBridge.getExitScreen());
                                    }
                                } else {
                                    System.out.println("OK--- 4--------------");
                                    if (index == 0) {
                                        openExpenseBook();
                                    } else if (index == 1) {
                                        reportScreen.firstRow = 0;
                                        reportScreen.selectedRow = 0;
                                        currentState = reportState;
                                        needsInit = true;
                                    } else if (index == 2) {
                                        loadMenuImage();
                                        midlet.display.setCurrent(uploadForm);
                                    } else if (index == 3) {
                                        GameBridge.reset();
                                        resetSelection();
                                    } else if (index == 4) {
                                        midlet.showAbout();
                                    } else if (index == 5) {
                                        openHelp();
                                    } else if (index == 6) {
                                        midlet.display.setCurrent(GameBridge.getExitScreen());
                                    }
                                }
                            }
                        }
                    } else if (GameBridge.isTopFocused()) {
                        // A negative index means fire acts on the focused bridge area instead of a
                        // row. The top area calls resetEngine and the bottom area calls
                        // updateEngine, each only when hasTopAd or hasBottomAd reports content
                        // there.
                        if (GameBridge.hasTopAd()) {
                            System.out.println("--------TOP HIT----");
                            GameBridge.resetEngine();
                        }
                    } else if (GameBridge.isBottomFocused() && GameBridge.hasBottomAd()) {
                        System.out.println("----------BOTTOM HIT---");
                        GameBridge.updateEngine();
                    }
                }
                break;

            // Key code -1 is treated as up, together with KEY_NUM2.
            case KEY_NUM2:
            case -1:
            System.out.println("UP KEY===========");
                // The report screen takes up and down itself, after this switch.
                if (currentState != defaultState) {
                    break;
                }
                // Moving up from row 0 lands at -1. The branches below then decide whether focus
                // moves to a bridge area, with its focus set, or wraps to the last row.
                selectedIndex--;
               // With the bridge enabled, the branches are tried in order and the first whose
               // condition holds sets the focus and the position. A negative index comes from
               // leaving row 0 or from moving while an area already has focus: -1 becomes -2, and
               // -2 becomes -3.
               if(GameBridge.isEnabled()){

                 // From row 0, with nothing focused and a top area present, the top area gets
                 // focus and selectedIndex stays at -1.
                 if(selectedIndex<0 && GameBridge.hasTopAd()&& !GameBridge.isTopFocused()&&!GameBridge.isBottomFocused()){
                       GameBridge.setTopFocused(true);
                       GameBridge.setBottomFocused(false);
                       scrollOffset = 0;

                }
                    else if(selectedIndex<0 && !GameBridge.hasTopAd()&& GameBridge.hasBottomAd()&&!GameBridge.isBottomFocused()){
                       // With no top area but a bottom one, the bottom area gets focus, though
                       // selectedIndex stays -1 rather than -2.
                       GameBridge.setTopFocused(false);
                       GameBridge.setBottomFocused(true);
                       scrollOffset = 0;

                }
                    else if (selectedIndex < 0 && !GameBridge.hasTopAd() && !GameBridge.hasBottomAd()) {
                    // With neither area, the selection wraps to the last row. For example, 7 items
                    // and 4 visible rows give selectedIndex 6 and scrollOffset 7-4 = 3.
                    GameBridge.setTopFocused(false);
                    GameBridge.setBottomFocused(false);
                    // wrap around to the last item
                    if (menuItems.length > visibleRows) {
                        selectedIndex = menuItems.length - 1;
                       scrollOffset = menuItems.length - visibleRows;
                    } else {
                       selectedIndex = menuItems.length - 1;
                        scrollOffset = 0;
                    }
                    if (selectedIndex < scrollOffset) {
                        scrollOffset--;
                }
                }
                    else if (selectedIndex < 0 && GameBridge.isTopFocused() && GameBridge.hasBottomAd() && !GameBridge.isBottomFocused()) {
                    // Moving up out of the focused top area goes to the bottom area when there is
                    // one.
                    GameBridge.setTopFocused(false);
                    GameBridge.setBottomFocused(true);
                    scrollOffset = 0;

                }
                    else if (selectedIndex < 0 && GameBridge.isTopFocused() && !GameBridge.hasBottomAd()) {
                    // Moving up out of the focused top area with no bottom area wraps to the last
                    // row, using the same offsets as above.
                    GameBridge.setTopFocused(false);
                    GameBridge.setBottomFocused(false);

                    if (menuItems.length > visibleRows) {
                       selectedIndex = menuItems.length-1;
                        scrollOffset = menuItems.length - visibleRows;

                    } else {
                        selectedIndex = menuItems.length-1;
                        scrollOffset = 0;
                    }
                    if (selectedIndex < scrollOffset) {
                        scrollOffset--;
                }
                }
                    else if (selectedIndex < 0 && GameBridge.isBottomFocused()) {
                    // Moving up out of the focused bottom area wraps to the last row. For example,
                    // 7 items and 4 rows give selectedIndex 6 and scrollOffset 3.
                    GameBridge.setTopFocused(false);
                    GameBridge.setBottomFocused(false);

                    selectedIndex = menuItems.length - 1;
                    scrollOffset = menuItems.length - visibleRows;
                } else if (selectedIndex >= 0 && selectedIndex < scrollOffset) {
                    // This is an ordinary move inside the list, and the view scrolls up once the
                    // row is above the first shown. For example, moving from row 3 to row 2 with
                    // offset 3 gives offset 2.
                    scrollOffset--;
                }

                }else  if (!GameBridge.isEnabled()) {
                    // With the bridge disabled there are no bridge areas, so moving up from row 0
                    // wraps to the last row.
                    if (selectedIndex < 0) {
                    if (menuItems.length > visibleRows) {
                       selectedIndex = menuItems.length - 1;
                        scrollOffset = menuItems.length - visibleRows;

                    } else {
                         // When the list has no more items than visible rows, only the index
                         // changes and scrollOffset is left as it is.
                         selectedIndex = menuItems.length-1;
                    }
                }
                // Scrolls up by one when the new row is above the window.
                if (selectedIndex < scrollOffset) {
                    scrollOffset--;
            }
            }

           break;


            // Key code -2 is treated as down, together with KEY_NUM8.
            case KEY_NUM8:
            case -2:
            System.out.println("DOWN KEY===========");
                if (currentState != defaultState) {
                    break;
                }
            // Moving down past the last row ends at -2 (bottom bar) when the bridge has a bottom
            // ad, -1 when it has a top ad, and row 0 otherwise. The later branches may override
            // this according to which banner has the focus.
            selectedIndex++;
            // With the bridge enabled, a move that lands on or past a row first clears both focus
            // flags, so the negative-index branches below see no focused area.
            if(GameBridge.isEnabled()){


                if(selectedIndex>=0 ){
                     GameBridge.setTopFocused(false);
                    GameBridge.setBottomFocused(false);
                   System.out.println("---selected index---/"+selectedIndex);
                    System.out.println("---menuItems ---/"+(menuItems.length-1));
                    // Past the last row, the list goes back to its top. The focus goes to the
                    // bottom area (-2) if there is one, otherwise to the top area (-1), otherwise
                    // to row 0.
                    if(selectedIndex>menuItems.length-1){
                    scrollOffset = 0;

                        if(GameBridge.hasBottomAd()){
                          selectedIndex = -2;
                    }
                    else if(GameBridge.hasTopAd()){
                         selectedIndex = -1;
                    }
                        else{
                          selectedIndex = 0;
                    }
                }

                // Scrolls down once the row falls below the shown window. For example, with offset
                // 0 and 4 rows, moving to row 4 gives 5 > 4, so the offset becomes 1.
                if (selectedIndex + 1 > scrollOffset + visibleRows) {
                    scrollOffset++;

                }
               System.out.println("--OK sel---/"+selectedIndex);

                 System.out.println("--OK 1111---/"+GameBridge.hasBottomAd());
                }
               
               // After wrapping to -2 both flags are clear, so this branch gives focus to the
               // bottom area.
               if(selectedIndex<0&& GameBridge.hasBottomAd()&&!GameBridge.isBottomFocused()&&!GameBridge.isTopFocused()){
                System.out.println("---OK 0000");
                 GameBridge.setTopFocused(false);
                   GameBridge.setBottomFocused(true);
                    scrollOffset = 0;
                    selectedIndex = -2;

                }
                else if(selectedIndex<0 && !GameBridge.hasBottomAd()&& GameBridge.hasTopAd()&& !GameBridge.isTopFocused()){
                System.out.println("---OK 1111");
                   GameBridge.setTopFocused(true);
                   GameBridge.setBottomFocused(false);
                   scrollOffset = 0;
                   selectedIndex = -1;


                }
              else  if(selectedIndex<0&&!GameBridge.hasTopAd()&& !GameBridge.hasBottomAd()){
                    System.out.println("---OK 2222");
                    GameBridge.setTopFocused(false);
                   GameBridge.setBottomFocused(false);
                    selectedIndex = 0;
                    scrollOffset = 0;

                }
              else  if(selectedIndex<0&&GameBridge.isBottomFocused()&&GameBridge.hasTopAd()&& !GameBridge.isTopFocused()){
                System.out.println("---OK 3333");
                   GameBridge.setTopFocused(true);
                   GameBridge.setBottomFocused(false);
                   scrollOffset = 0;
                    selectedIndex = -1;

                }
               else if(selectedIndex<0&& GameBridge.isBottomFocused() &&!GameBridge.hasTopAd()){
                 System.out.println("---OK 4444");
                   GameBridge.setTopFocused(false);
                   GameBridge.setBottomFocused(false);
                    selectedIndex = 0;
                    scrollOffset = 0;

                }
                else if(selectedIndex<0&&GameBridge.isTopFocused()){
                   System.out.println("---OK 5555");
                   GameBridge.setTopFocused(false);
                   GameBridge.setBottomFocused(false);
                    selectedIndex = 0;
                    scrollOffset = 0;



                }
                
              }else{
                    // With the bridge disabled, moving past the last row wraps to row 0 and the
                    // top of the list.
                    if (selectedIndex > menuItems.length - 1) {
                        selectedIndex = 0;
                        scrollOffset = 0;
                }
                // Same scroll-down rule as the enabled branch.
                if (selectedIndex + 1 > scrollOffset + visibleRows) {
                    scrollOffset++;

            }
            }


           break;

           default:
               break;

        }
        // Runs after the switch for every key, including the fire key that has just entered the
        // report view.
        if(currentState==reportState){
            reportScreen.onKey(keyCode);
        }
      else  if(currentState==helpState){
            helpScreen.keyPressed(keyCode);
        }
       // Repaints after every key, whether it was handled or not.
       repaint();
    }


    /** Rebuilds the menu for the engine's current state and draws it again. */
    public final void refresh() {
        createMenu();
        repaint();
    }

    /** ticks the advertisements engine */
    public final void tickAds() {
        // Called from the timer thread once per second (period 1000 ms in showNotify). For
        // example, if getTimeoutSeconds() returns 30, every 30th tick calls startRegistration and
        // the count starts again.
        adTick++;
        if(adTick==GameBridge.getTimeoutSeconds()){
        GameBridge.startRegistration();
        adTick=0;
        System.out.println("ADDS UPDATED ###################################");
        }
        // serviceRepaints blocks the timer thread until the pending paint is done, so each tick's
        // frame is drawn before the next tick runs.
        repaint();
        serviceRepaints();
    }

    /// notifications
    protected final void showNotify(){
        // The null check stops a second show from starting another timer. The first tick comes
        // after 1 ms, then one every 1000 ms.
        if(this.timer==null){

            this.timer=new Timer();
            this.timer.schedule(new AdTickTask(this),1,1000);
        }  
            System.out.println("SHOW NOTIFY CALLED ==============");
       
        
    }
    protected final void hideNotify(){
         if(this.timer!=null){
             // A cancelled Timer cannot take new tasks, so it is dropped here and showNotify
             // builds a fresh one.
             this.timer.cancel();
             this.timer=null;
         }
              System.out.println("HIDE NOTIFY CALLED ==================");
    }

}
