/*
 * Draws a pop-up menu of text items as a column of fixed 30 px rows at the left edge, just above
 * the soft-key bar, with the selected row highlighted in grey. setMenu makes it visible and resets
 * the selection; paint and onKey do nothing until it is called. Up and down keys move
 * selectedIndex and wrap at both ends.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ListMenu {
    public int selectedIndex = 0;
    private int itemCount = 0;
    /**
     * A count of characters, not pixels. Its final value is always the title length plus 8.
     */
    private int maxTextWidth = 0;
    private String[] items;
    private Font font;
    private String title = "";
	private boolean visible = false;
	private int itemHeight = 30;
	private int screenHeight;
	
    public ListMenu(MainCanvas canvasObj) {
			this.font = ImageAssets.defaultFont;
			screenHeight = canvasObj.getHeight();
    }

    public final void setMenu(String title,String[] items,int width, int height) {
        visible = true;
        this.items = items;
		this.title = title;
        itemCount = this.items.length;
        
        for (int i = 0; i < itemCount; i++) {
            if (this.items[i].length() > maxTextWidth) {
                maxTextWidth = this.items[i].length();
			}
		}
		if(maxTextWidth<this.title.length()){
			maxTextWidth=this.title.length();
		}
		maxTextWidth=this.title.length()+8;
        selectedIndex = 0;
    }

    public final void paint(Graphics g) {
        try {
			if (visible) {
				g.setFont(font);

				int startX = 0;
				int startY = 0;
				int box_Width = 0;
				int box_Height = itemHeight;
				int itemStartY = 0;
				// Starts two rows above the soft-key bar. A 320 px screen with a 16 px font gives
				// 320-16-60 = 244, and a third item would reach into the bar.
				startY = (screenHeight - font.getHeight()) - (2*itemHeight);
				// Every row has the same width, the pixel width of this sample text, whatever the
				// items are.
				box_Width = font.stringWidth("Delete     Category");
				itemStartY = startY;
				for (int i = 0; i < items.length; i++) {
					if (selectedIndex == i) {
						//draw highlighted box
						g.setColor(0xBDBDBD);
						g.fillRect(startX, itemStartY, box_Width, box_Height);
						//draw item text in black color
						g.setColor(0x000000);
						g.drawString(items[i], startX, itemStartY + (box_Height / 2) - (font.getHeight() / 2) ,Graphics.TOP|Graphics.LEFT);
					}
					else {
						g.setColor(0x736F6E);
						g.fillRect(startX, itemStartY, box_Width, box_Height);
						g.setColor(0xFFFFFF);
						g.drawString(items[i], startX, itemStartY + (box_Height / 2) - (font.getHeight() / 2) ,Graphics.TOP|Graphics.LEFT);
					}
					itemStartY += itemHeight;
				   
				}
			}
		}
		catch(Exception e)
		{

		}
	}
    
    /**
     * KEY_NUM8 or -2 moves down and KEY_NUM2 or -1 moves up, with wrap-around. With 3 items,
     * moving down from index 2 gives 0, and moving up from 0 gives 2.
     */
    public final void onKey(int keyCode) {
	if (visible) {
	    switch (keyCode) {
		case Canvas.KEY_NUM8:
		case -2:
		    selectedIndex++;
		    if (selectedIndex > items.length - 1)
			selectedIndex = 0;
		    break;

		case Canvas.KEY_NUM2:
		case -1:
		    selectedIndex--;
		    if (selectedIndex < 0)
			selectedIndex = items.length - 1;

		    break;
		    
		    
	    }
	}
    }
}
