/*
 * Draws the list of saved schedules that belong to the category selected in listMenu, and sums all
 * amounts on request. Each paint first calls reloadItems, which copies the matching records from
 * ScheduleStore's static arrays into parallel vectors. It then draws the header, the scroll arrows
 * and the rows inside a four-row clip, and copies the highlighted row's values into the public
 * fields. firstVisible and selectedIndex are static and shared, and this class reads them but
 * never assigns them. loadTotals is separate from painting and covers every schedule, whatever its
 * category.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameBridge;

public final class ItemView {

    MainCanvas owner;
    /**
     * Index of the first row drawn. The paint loop starts here.
     */
    public static int firstVisible;
    /**
     * Index of the highlighted row. paint compares each row index with it and picks the scroll
     * arrows from it, and a negative value hides both arrows.
     */
    public static int selectedIndex;
    private int drawY;                                                      //y position to draw item
    int visibleRows;
    /**
     * Item names of the matching schedules. This vector and the next seven are parallel, so
     * element i of each describes the same record, and all of them hold strings.
     */
    private Vector titles;
    private Vector ids;
    private Vector quantityValues;
    private Vector amountValues;
    private Vector placeValues;
    private Vector noteValues;
    private Vector paymentModeValues;
    private Vector dateValues;
    /**
     * These three vectors are filled by loadTotals from every schedule, not only the selected
     * category, and they are aligned by index.
     */
    Vector amountList;
    Vector nameList;
    Vector categoryList;
    /**
     * Number of records reloadItems matched, which equals titles.size() after each reload.
     */
    public int itemCount;
    /**
     * These fields hold the highlighted row, copied in by paint each time it draws that row. They
     * keep their last values when no row is highlighted.
     */
    public int selectedId;
    public int quantity;
    public int amount;
    public long total;
    public String name;
    public String place;
    public String note;
    public String paymentMode;
    public String date;
    private Font font;
    private int rowGap = 5;

    public ItemView(MainCanvas owner) {
        try {
            this.owner = owner;
            this.font = ImageAssets.defaultFont;
            new DateHelper();
            this.titles = new Vector();
            this.ids = new Vector();
            this.quantityValues = new Vector();
            this.amountValues = new Vector();
            this.placeValues = new Vector();
            this.noteValues = new Vector();
            this.paymentModeValues = new Vector();
            this.dateValues = new Vector();
            this.amountList = new Vector();
            this.nameList = new Vector();
            this.categoryList = new Vector();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ShowItem class----------------");
        }
        // Leaves room for two option-image heights of menu, then counts how many rows plus gaps
        // fit in the rest. With a 320-pixel canvas and a 30-pixel option image, menuHeight is 60,
        // rowHeight is 35 and visibleRows is 260 / 35 = 7. This runs outside the try block.
        int menuHeight = 2 * ImageAssets.selectedOptionImage.getHeight();
        int availableHeight = owner.getHeight() - menuHeight;
        int rowHeight = ImageAssets.selectedOptionImage.getHeight() + rowGap;  //this.rowGap is added for vertical spaces
        this.visibleRows = availableHeight / rowHeight;
    }

    public final void paint(Graphics g) {
        // Reloading first makes each repaint show the store's current records for the selected
        // category.
        reloadItems();
        g.setFont(font);
        // The header text is the name of the category at listMenu.selectedRecord.
        String str = String.valueOf(this.owner.listMenu.categories.elementAt(owner.listMenu.selectedRecord));
        g.setColor(0);
        g.fillRect(0, 0, owner.getWidth(), owner.getHeight());

        // Anchor 3 is HCENTER | VCENTER, so each image is centred on the given point. The images
        // are layered in call order, with later ones on top.
        g.drawImage(ImageAssets.expenseImage, owner.getWidth() / 2, owner.getHeight() / 2, 3);

       
        g.drawImage(ImageAssets.transImage1, owner.getWidth() / 2, owner.getHeight() / 2, 3);
    g.drawImage(ImageAssets.bgImage, ImageAssets.screenWidth / 2, ImageAssets.screenHeight / 2 + 2 * rowGap, 3);
        g.drawImage(ImageAssets.headerImage, owner.getWidth() / 2, ImageAssets.headerImage.getHeight() / 2, 3);
        g.setColor(255, 255, 255);
        // Centres the text by hand and draws it with anchor 20 (TOP | LEFT). On a 240-pixel
        // canvas, a 60-pixel name starts at x = 120 - 30 = 90, and its top sits half a font height
        // above the middle of the header.
        g.drawString(str, owner.getWidth() / 2 - font.stringWidth(str) / 2, ImageAssets.headerImage.getHeight() / 2 - font.getHeight() / 2, 20);
        //this is for acceptable rows to draw in screen
        this.visibleRows = 4;
        // This is the centre y of the first row: the top of the background image, plus the header,
        // plus half a row. With screenHeight 320, background 200, header 40 and option image 30,
        // drawY = 160 - 100 + 40 + 15 = 115.
        this.drawY = ImageAssets.screenHeight / 2 - ImageAssets.bgImage.getHeight() / 2+ ImageAssets.headerImage.getHeight() + ImageAssets.selectedOptionImage.getHeight() / 2;
        // With the same sizes, scrollUpStartY is 160 + 100 - 10 = 250, near the bottom of the
        // background, and scrollDownStartY is 115 - 15 + 5 = 105, at the top of the list.
        // scrollBarX places both arrows 5 pixels right of the rows.
        int scrollUpStartY = ImageAssets.screenHeight / 2+ ImageAssets.bgImage.getHeight() / 2 - 2 * rowGap;
        int scrollDownStartY = drawY - ImageAssets.selectedOptionImage.getHeight() / 2 + this.rowGap;
        int scrollBarX = ImageAssets.screenWidth / 2 + ImageAssets.selectedOptionImage.getWidth() / 2 + 5;
        // Index 0 shows only the down arrow, the last index shows only the up arrow, and any index
        // in between shows both. With a single item, index 0 is tested first, so the down arrow is
        // drawn.
        if (ItemView.selectedIndex >= 0) {
            if (ItemView.selectedIndex == 0) {
                g.drawImage(ImageAssets.arrowDownImage, scrollBarX, scrollUpStartY, 20);
            } else if (ItemView.selectedIndex == this.titles.size() - 1) {
                g.drawImage(ImageAssets.arrowUpImage, scrollBarX, scrollDownStartY, 20);
            } else {
                g.drawImage(ImageAssets.arrowDownImage, scrollBarX, scrollUpStartY, 20);
                g.drawImage(ImageAssets.arrowUpImage, scrollBarX, scrollDownStartY, 20);
            }
        }

        
    // Limits drawing to a window of four option images plus three gaps, so with 30-pixel images it
    // is 4 * 30 + 3 * 5 = 135 pixels tall. Rows past the fourth are still drawn by the loop but
    // fall outside the clip.
    g.setClip(owner.getWidth() / 2 - ImageAssets.selectedOptionImage.getWidth() / 2, drawY - ImageAssets.selectedOptionImage.getHeight() / 2, ImageAssets.selectedOptionImage.getWidth(), this.visibleRows * ImageAssets.selectedOptionImage.getHeight() + (visibleRows - 1) * this.rowGap);
        // Counts the store again. With no records at all, only the "No item" text is drawn.
        this.owner.summaryView.loadSchedules();
        this.owner.summaryView.countSchedules();
        if (this.owner.summaryView.scheduleCount > 0) {
            if (this.itemCount == 0) {
                g.setColor(0);
                // Anchor 65 is BASELINE | HCENTER, so the text is centred on the point.
                g.drawString("No item", owner.getWidth() / 2, owner.getHeight() / 2, 65);
            }
            // Rows run from firstVisible to the last match, each one drawn below the previous one.
            for (int i = firstVisible; i < this.itemCount; i++) {
                // The highlighted row gets the selected image and white text (16777215 is
                // 0xFFFFFF), and its record is loaded into the public fields. The ids, quantities
                // and amounts were stored as strings and are parsed back here.
                if (i == ItemView.selectedIndex) {
                    g.drawImage(ImageAssets.selectedOptionImage, owner.getWidth() / 2, drawY, 3);
                    g.setColor(16777215);
                    g.drawString(String.valueOf(this.titles.elementAt(i)), owner.getWidth() / 2 - font.stringWidth(String.valueOf(this.titles.elementAt(i))) / 2, drawY - font.getHeight() / 2, 20);                    
                    this.selectedId = Integer.parseInt(String.valueOf(ids.elementAt(i)));
                    this.name = String.valueOf(this.titles.elementAt(i));
                    this.quantity = Integer.parseInt(String.valueOf(quantityValues.elementAt(i)));
                    this.amount = Integer.parseInt(String.valueOf(amountValues.elementAt(i)));
                    this.place = String.valueOf(placeValues.elementAt(i));
                    this.note = String.valueOf(noteValues.elementAt(i));
                    this.paymentMode = String.valueOf(paymentModeValues.elementAt(i));
                    this.date = String.valueOf(dateValues.elementAt(i));
                } else {
                    g.drawImage(ImageAssets.unselectedOptionImage, owner.getWidth() / 2, drawY, 3);
                    g.setColor(0);
                    g.drawString(String.valueOf(this.titles.elementAt(i)), owner.getWidth() / 2 - font.stringWidth(String.valueOf(this.titles.elementAt(i))) / 2, drawY - font.getHeight() / 2, 20);                    
                }
                // Moves to the next row's centre, so with 30-pixel images the rows are 34 pixels
                // apart.
                drawY += ImageAssets.selectedOptionImage.getHeight() + 4;
            }
        } else {
            g.setColor(0);
            g.drawString("No item", owner.getWidth() / 2, owner.getHeight() / 2, 65);
        }
        // Restores the full-screen clip so the GameBridge areas drawn next are not cut off.
        g.setClip(0, 0, ImageAssets.screenWidth, ImageAssets.screenHeight);
        if (GameBridge.isEnabled()) {
            // Passes GameBridge the screen size and the band from just below the header to one
            // font line above the bottom edge. It then caps the top and bottom heights at 25
            // before rendering both.
            GameBridge.updateRect(ImageAssets.screenWidth, ImageAssets.screenHeight, ImageAssets.headerImage.getHeight() + 2, ImageAssets.screenHeight - 2 - owner.font.getHeight());
            if (GameBridge.getTopHeight() > 25) {
                GameBridge.resizeTop(GameBridge.getTopWidth(), 25);
            }
            if (GameBridge.getBottomHeight() > 25) {
                GameBridge.resizeBottom(GameBridge.getBottomWidth(), 25);
            }
            GameBridge.renderTop(g);
            GameBridge.renderBottom(g);
        }
    }

    /**
     * Refills the parallel vectors in step, keeping only schedules whose category equals the
     * selected one, ignoring case. Every vector gets exactly one element per match.
     */
    public final void reloadItems() {
        // All eight vectors are cleared together so that their shared indices restart at 0.
        int noOfItems = 0;
        this.titles.removeAllElements();
        this.ids.removeAllElements();
        this.quantityValues.removeAllElements();
        this.amountValues.removeAllElements();
        this.placeValues.removeAllElements();
        this.noteValues.removeAllElements();
        this.paymentModeValues.removeAllElements();
        this.dateValues.removeAllElements();
        // Reads the static arrays fresh, and countSchedules supplies the bound for the loop below.
        this.owner.summaryView.loadSchedules();
        this.owner.summaryView.countSchedules();
        if (this.owner.summaryView.scheduleCount > 0) {
            // A negative selectedRecord skips matching, which leaves itemCount at 0.
            if (owner.listMenu.selectedRecord >= 0) {
                for (int i = 0; i < this.owner.summaryView.scheduleCount; i++) {
                    String catString = String.valueOf(this.owner.listMenu.categories.elementAt(owner.listMenu.selectedRecord));
                    // For example, with the category "Food" selected, records with categories
                    // "food", "Travel" and "FOOD" give two rows, at positions 0 and 1 of every
                    // vector.
                    if (catString.equalsIgnoreCase(ScheduleStore.itemCategories[i])) {
                        noOfItems++;
                        ids.addElement(String.valueOf(ScheduleStore.itemNumbers[i]));
                        this.titles.addElement(ScheduleStore.itemNames[i]);
                        this.quantityValues.addElement(String.valueOf(ScheduleStore.quantities[i]));
                        this.amountValues.addElement(String.valueOf(ScheduleStore.amounts[i]));
                        this.placeValues.addElement(ScheduleStore.places[i]);
                        this.noteValues.addElement(ScheduleStore.notes[i]);
                        this.paymentModeValues.addElement(ScheduleStore.paymentModes[i]);
                        this.dateValues.addElement(ScheduleStore.dates[i]);
                    }
                }
            }
        }
        this.itemCount = noOfItems;
    }

    /**
     * Sums the amounts of all schedules into total. The sum is reset to 0 first, so it stays
     * 0 when the store is empty.
     */
    public final void loadTotals() {
        // The sum is built in a local variable and written to the field only after the loop. For
        // example, amounts 120 and 80 give a total of 200.
        long total = 0;
        this.amountList.removeAllElements();
        this.categoryList.removeAllElements();
        this.nameList.removeAllElements();
        this.total = total;
        this.owner.summaryView.loadSchedules();
        this.owner.summaryView.countSchedules();
        if (this.owner.summaryView.scheduleCount > 0) {
            for (int i = 0; i < this.owner.summaryView.scheduleCount; i++) {
                // Each list gets one string per schedule, in store order, so position i of all
                // three lists matches ScheduleStore index i.
                this.categoryList.addElement(String.valueOf(ScheduleStore.itemCategories[i]));
                this.nameList.addElement(String.valueOf(ScheduleStore.itemNames[i]));
                this.amountList.addElement(String.valueOf(ScheduleStore.amounts[i]));
                total += ScheduleStore.amounts[i];
            }
            this.total = total;
        }
    }
}
