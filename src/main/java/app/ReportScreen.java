package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The Reports screen, painted and keyed inside MenuCanvas. It first lists the two report choices;
 * fire on one shows that report, built from ItemView.loadTotals, with the total as its last row.
 * Back goes from a report to the choices, and from the choices to the menu.
 */
public final class ReportScreen {

    private MenuCanvas owner;
    String[] reportItems = {"By Category", "By Item"};
    /** The rows on show: reportItems itself, or the lines of the report chosen from them. */
    String[] reportView;
    int firstRow;
    int selectedRow;
    private int chosenReport;
    /**
     * The window of rows shown at once; paint's clip and arrows and onKey's scrolling all work
     * from it.
     */
    private int visibleRows = 4;
    private int padding = 5;

    public ReportScreen(MenuCanvas owner) {
        this.owner = owner;
    }

    public final void paint(Graphics g) {
        Font font = ImageAssets.defaultFont;
        int width = ImageAssets.screenWidth;
        int height = ImageAssets.screenHeight;
        int rowHeight = ImageAssets.selectedOptionImage.getHeight();
        g.setFont(font);
        g.drawImage(ImageAssets.expenseImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(ImageAssets.transImage1, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(ImageAssets.bgImage, width / 2, height / 2 + 2 * padding, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(ImageAssets.headerImage, width / 2, ImageAssets.headerImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        // reportView is either the reportItems array itself or a built report, so comparing
        // identity with == tells which one is showing.
        String title = reportView == reportItems ? "Reports" : reportItems[chosenReport];
        g.setColor(0xFFFFFF);
        g.drawString(title, width / 2 - font.stringWidth(title) / 2, ImageAssets.headerImage.getHeight() / 2 - font.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

        int rowY = height / 2 - ImageAssets.bgImage.getHeight() / 2 + ImageAssets.headerImage.getHeight() + rowHeight / 2;
        int arrowX = width / 2 + ImageAssets.selectedOptionImage.getWidth() / 2 + 5;
        // The arrows show that rows lie above or below the four in the window.
        if (firstRow > 0) {
            g.drawImage(ImageAssets.arrowUpImage, arrowX, rowY - rowHeight / 2 + padding, Graphics.TOP | Graphics.LEFT);
        }
        if (firstRow + visibleRows < reportView.length) {
            g.drawImage(ImageAssets.arrowDownImage, arrowX, height / 2 + ImageAssets.bgImage.getHeight() / 2 - 2 * padding, Graphics.TOP | Graphics.LEFT);
        }
        // The loop draws every row from firstRow on; this clip to visibleRows rows and their gaps
        // hides those below the window.
        g.setClip(width / 2 - ImageAssets.selectedOptionImage.getWidth() / 2, rowY - rowHeight / 2, ImageAssets.selectedOptionImage.getWidth(), visibleRows * rowHeight + (visibleRows - 1) * padding);
        for (int i = firstRow; i < reportView.length; i++) {
            if (i == selectedRow) {
                g.drawImage(ImageAssets.selectedOptionImage, width / 2, rowY, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xFFFFFF);
            } else {
                g.drawImage(ImageAssets.unselectedOptionImage, width / 2, rowY, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0);
            }
            g.drawString(reportView[i], width / 2 - font.stringWidth(reportView[i]) / 2, rowY - font.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            rowY += rowHeight + padding;
        }
        // The full clip is restored so the soft keys can draw across the whole screen.
        g.setClip(0, 0, width, height);
        // Select is offered only on the choices, because fire does nothing on a report row.
        owner.expenseBook.listMenu.drawSoftKeys(g, reportView == reportItems ? "Select" : null, null, "Back");
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
            case Canvas.KEY_NUM2:
            case -1:
                selectedRow--;
                // Up from the first row wraps to the last, scrolled to the bottom of the list.
                if (selectedRow < 0) {
                    // For example, with 6 rows, up from row 0 selects row 5 and sets firstRow to
                    // 2, so rows 2 to 5 show.
                    selectedRow = reportView.length - 1;
                    firstRow = Math.max(0, reportView.length - visibleRows);
                } else if (selectedRow < firstRow) {
                    firstRow--;
                }
                break;
            case Canvas.KEY_NUM8:
            case -2:
                selectedRow++;
                if (selectedRow > reportView.length - 1) {
                    selectedRow = 0;
                    firstRow = 0;
                } else if (selectedRow + 1 > firstRow + visibleRows) {
                    firstRow++;
                }
                break;
            case Canvas.KEY_NUM5:
            case -5:
                if (reportView == reportItems) {
                    chosenReport = selectedRow;
                    // Row 0 is "By Category". The report replaces the view, so the cursor goes
                    // back to its top.
                    reportView = buildReport(selectedRow == 0);
                    selectedRow = 0;
                    firstRow = 0;
                }
                break;
            case -7:
                if (reportView == reportItems) {
                    // createMenu also leaves the report state and resets the menu's selection.
                    owner.createMenu();
                } else {
                    reportView = reportItems;
                    // The cursor goes back to the report that was open. The two choices always fit
                    // the window, so firstRow 0 shows it.
                    selectedRow = chosenReport;
                    firstRow = 0;
                }
                break;
        }
    }

    /**
     * One row per category, with its amounts summed, or one row per item with its amount, then
     * the total of all items.
     */
    private String[] buildReport(boolean byCategory) {
        ItemView totals = owner.expenseBook.itemList;
        totals.loadTotals();
        Vector names = new Vector();
        Vector sums = new Vector();
        // Only categoryList's size bounds the loop, so nameList and amountList must be at least as
        // long and must line up with it by index.
        for (int i = 0; i < totals.categoryList.size(); i++) {
            String name = String.valueOf((byCategory ? totals.categoryList : totals.nameList).elementAt(i));
            // Amounts are parsed as long. A non-numeric entry throws NumberFormatException out of
            // onKey.
            long amount = Long.parseLong(String.valueOf(totals.amountList.elementAt(i)));
            // By item, -1 gives every entry a row of its own, even when names repeat. By category,
            // equal names add up: Food 20 and Food 15 give "Food : 35".
            int row = byCategory ? names.indexOf(name) : -1;
            if (row < 0) {
                names.addElement(name);
                sums.addElement(new Long(amount));
            } else {
                sums.setElementAt(new Long(((Long) sums.elementAt(row)).longValue() + amount), row);
            }
        }
        // There is one extra slot for the total. With no entries the report is just the total row.
        String[] rows = new String[names.size() + 1];
        for (int i = 0; i < names.size(); i++) {
            rows[i] = names.elementAt(i) + " : " + sums.elementAt(i);
        }
        // The total is loadTotals' own figure, not a sum of the rows above.
        rows[names.size()] = "Total : " + totals.total;
        return rows;
    }
}
