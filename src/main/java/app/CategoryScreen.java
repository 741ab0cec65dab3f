/*
 * Draws the category list screen: up to four rows of category names over background images, with
 * scroll arrows, soft-key labels and GameBridge banners. The categories vector starts with
 * defaultCategories in order and then appends each stored history entry, so user categories come
 * after the defaults. The static selectedRecord and firstRow are shared with the form screens that
 * change selection and scrolling. paint reads them on every frame and, for an in-range selection,
 * has the owner's itemList reload its items. It then draws that list's itemCount beside the
 * selected row.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameBridge;

public final class CategoryScreen {
    MainCanvas owner;
    /**
     * This store is only used in the constructor, to read saved history entries.
     */
    private ScheduleStore store;
	Vector categories;
	/**
	 * The order is fixed: CategoryForm refuses to delete any index up to 5.
	 */
	String[] defaultCategories = {"Travel","Rent","Clothing","Grocery","Health","Other"};
    private int rowY;
    int visibleRows; // Number of rows to display
    private String currentText;
    private int screenHeight;
    private int screenWidth;
    /**
     * Static, so one value is shared by every screen; -1 means no row is selected.
     */
    public static int selectedRecord;
	/**
	 * Index of the first category drawn at the top of the visible rows.
	 */
	public static int firstRow;
	private Font font;
	private int padding = 5;
    
	public CategoryScreen(MainCanvas obj) { 
		try
		{
			categories = new Vector();
			this.owner = obj;
			this.font = ImageAssets.defaultFont;
			store = new ScheduleStore(owner);
			for(int i=0;i<defaultCategories.length;i++)
			{
				categories.addElement(defaultCategories[i]);
			}	
			// Both calls must run before historyCount and ScheduleStore.historyEntries are read
			// below.
			store.loadHistory();
			store.countHistory();
			System.out.println("no_Of_Cat----------"+store.historyCount);
			if (store.historyCount > 0) 
			{
					for (int i = 0; i < store.historyCount; i++) 
					{
						categories.addElement(ScheduleStore.historyEntries[i]);
					}
			}
			// Taken once at construction and used to centre row text and place the soft-key
			// labels.
			screenHeight = owner.getHeight();
			screenWidth = owner.getWidth();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Expence Book class -------------------");
		}
	}
	
	public final void paint(Graphics g) {
		g.setFont(font);
		// Items are reloaded only for an index in the range 0 to size-1, so -1 skips the reload.
		if (selectedRecord < categories.size() && selectedRecord >= 0)
		{
			System.out.println("---In Record Count---"+selectedRecord);
			owner.itemList.reloadItems(); 
		}			
		g.setColor(0);
		g.fillRect(0, 0, owner.getWidth(), owner.getHeight());
		g.drawImage(ImageAssets.expenseImage,owner.getWidth() / 2,owner.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(ImageAssets.transImage1,owner.getWidth() / 2,owner.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		// The background sits 2*padding, that is 10 px, below the screen centre.
		g.drawImage(ImageAssets.bgImage,ImageAssets.screenWidth / 2,ImageAssets.screenHeight / 2 + 2*padding, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(ImageAssets.headerImage,owner.getWidth() / 2,ImageAssets.headerImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(255,255,255);
		g.drawString("Category",owner.getWidth() / 2 - font.stringWidth("Category") / 2,ImageAssets.headerImage.getHeight() / 2 - font.getHeight()/2,  Graphics.TOP|Graphics.LEFT);
		visibleRows = 4;    // Number of rows to display
		// Gives the centre of the first row: the top of the background, plus the header height,
		// plus half a row. For example, screen 320, background 280, header 40 and row 40 give
		// 160-140+40+20 = 80.
		rowY = ImageAssets.screenHeight / 2 - ImageAssets.bgImage.getHeight() / 2 + ImageAssets.headerImage.getHeight() +  ImageAssets.selectedOptionImage.getHeight() / 2;
		int downarrowY = ImageAssets.screenHeight / 2 + ImageAssets.bgImage.getHeight() / 2 - 2*padding;
		int uparrowY = rowY - ImageAssets.selectedOptionImage.getHeight() / 2+padding;
		int arrowx = ImageAssets.screenWidth / 2 + ImageAssets.selectedOptionImage.getWidth() / 2 + 5;
		// The arrows depend on the selected index. Index 0 shows only the down arrow, the last
		// index only the up arrow, and anything between shows both. With a single category, index
		// 0 is also the last, and the first branch wins.
		if(selectedRecord >= 0)
		{
			if(selectedRecord == 0)
			{
				g.drawImage(ImageAssets.arrowDownImage,arrowx ,downarrowY, Graphics.TOP|Graphics.LEFT);
			}
			else if(selectedRecord == (categories.size()-1))
			{
				g.drawImage(ImageAssets.arrowUpImage,arrowx ,uparrowY, Graphics.TOP|Graphics.LEFT);
			}
			else
			{
				g.drawImage(ImageAssets.arrowDownImage,arrowx ,downarrowY, Graphics.TOP|Graphics.LEFT);
				g.drawImage(ImageAssets.arrowUpImage,arrowx ,uparrowY, Graphics.TOP|Graphics.LEFT);
			}
		}
		// The clip is four rows tall plus three padding gaps, so rows past the fourth after
		// firstRow draw nothing. A 40 px row gives 4*40+3*5 = 175 px.
		g.setClip(owner.getWidth() / 2 - ImageAssets.selectedOptionImage.getWidth() / 2, rowY - ImageAssets.selectedOptionImage.getHeight() / 2, ImageAssets.selectedOptionImage.getWidth(), visibleRows * ImageAssets.selectedOptionImage.getHeight() + (visibleRows-1)*padding);
		g.setColor(0xFFFFFF);
		String optionText = "";
		try
		{
		for(int i = firstRow;i<categories.size();i++)
		{
			this.currentText = String.valueOf(categories.elementAt(i));
			// Every row gets the same count from owner.itemList, but only the selected row draws
			// it.
			optionText = String.valueOf(owner.itemList.itemCount);
			if(i == selectedRecord)
			{
				g.drawImage(ImageAssets.selectedOptionImage, screenWidth / 2, rowY, Graphics.VCENTER | Graphics.HCENTER);
				g.setColor(255,255,255);
				g.drawString(currentText,  screenWidth / 2 - font.stringWidth(currentText) / 2, rowY - font.getHeight()/2,  Graphics.TOP|Graphics.LEFT);
				g.drawString(optionText, owner.getWidth() - ImageAssets.selectedOptionImage.getWidth() / 4,rowY - font.getHeight()/2,  Graphics.TOP|Graphics.LEFT);
			}
			else
			{
				g.drawImage(ImageAssets.unselectedOptionImage, screenWidth / 2, rowY, Graphics.VCENTER | Graphics.HCENTER);
				g.setColor(0);
				g.drawString(currentText,  screenWidth / 2 - font.stringWidth(currentText) / 2 ,  rowY - font.getHeight()/2,  Graphics.TOP|Graphics.LEFT);    
			}
			// Each row steps down by the row image height plus 4 px.
			rowY += ImageAssets.selectedOptionImage.getHeight() + 4;
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Restores the full-screen clip so the soft keys and banners are not cut off.
		g.setClip(0,0,ImageAssets.screenWidth,ImageAssets.screenHeight);
		String rightOption = "";
		// The right soft key is empty whenever either banner has the focus. Otherwise it reads
		// "Options" once user categories exist beyond the six defaults.
		if(GameBridge.isTopFocused() || GameBridge.isBottomFocused())
		{
			rightOption = "";
		}
		else if(categories.size()>6)
		{
			rightOption = "Options";
		}
		else
		{
			// Six or fewer entries means only the constructor's defaults are present.
			rightOption = "Add Category";
		}
		// The chosen label is passed as the left label, so it sits at the left edge and "Back" at
		// the right.
		drawSoftKeys(g, rightOption, null, "Back");
		if (GameBridge.isEnabled()) {
			// Passes the screen size plus two y values: 2 px below the header, and 2 px plus one
			// font height above the bottom.
			GameBridge.updateRect(ImageAssets.screenWidth, ImageAssets.screenHeight,ImageAssets.headerImage.getHeight() + 2, (ImageAssets.screenHeight-2)-owner.font.getHeight());
			// Banners taller than 25 px are shrunk to 25 px and keep their width.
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
	 * The header image doubles as the bottom bar's background. The center argument is not drawn.
	 * The right label is right-aligned by its pixel width.
	 */
	public final void drawSoftKeys(Graphics g, String left, String center, String right) {
		g.setColor(0x736F6E);
		g.drawImage(ImageAssets.headerImage,0,screenHeight - owner.font.getHeight(),Graphics.TOP|Graphics.LEFT); 
		g.setColor(0xFFFFFF);
		if(left != null)
                        g.drawString(left,0,screenHeight - owner.font.getHeight(),Graphics.TOP|Graphics.LEFT);
        if(right != null)
                        g.drawString(right,screenWidth - owner.font.stringWidth(right),screenHeight - owner.font.getHeight(),Graphics.TOP|Graphics.LEFT);
    }
	
	
}
