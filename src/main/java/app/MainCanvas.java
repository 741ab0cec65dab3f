/*
 * Runs a full-screen canvas that switches between a category list, an item list, two options
 * menus, an item detail view and two confirmation screens, using the integer `screen` to pick one.
 * `paint` and `keyPressed` both branch on `screen`. Painting is passed to helper views built in
 * the constructor, each given this canvas. Key handling moves selection indexes kept as static
 * fields of `CategoryScreen` and `ItemView`, sets `GameBridge`'s top and bottom focus flags, and
 * changes `screen`. Every key press ends with a repaint. A selection index below zero stands for a
 * slot above the list that belongs to a `GameBridge` flag, not for a row.
 */
package app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameBridge;

public final class MainCanvas extends Canvas 
{
	
	/**
	 * The canvas shown again when the right soft key is pressed on the category list.
	 */
	MenuCanvas menu;
	MyMidlet midlet;
	/**
	 * Paints the whole category list screen and draws the soft-key labels for every screen. Its
	 * `categories` vector and `visibleRows` bound the category selection.
	 */
	CategoryScreen listMenu;
	/**
	 * Two-entry options menu shown on `categoryScreen`. Its `selectedIndex` is read after each key
	 * to choose between adding and deleting.
	 */
	ListMenu  categoryMenu;
	
	private ListMenu  itemMenu;
	/**
	 * Serves both for adding, through `show()`, and for confirming a delete, where it is painted
	 * and handed keys on `categoryConfirmScreen`.
	 */
	CategoryForm  categoryConfirm;
	/**
	 * Opens the add-item form through `showForm()`, and is painted and handed keys on
	 * `itemConfirmScreen` to confirm a delete.
	 */
	ExpenseForm  itemConfirm;
	
	ScheduleStore  summaryView;
	/**
	 * Item list view. Its `itemCount` and `visibleRows` bound the item selection, and its `name`
	 * through `date` fields fill the detail screen.
	 */
	ItemView itemList;
	

	
	/**
	 * Index 0 is the add action and index 1 the delete action in both arrays, because `keyPressed`
	 * tests `selectedIndex` against exactly 0 and 1.
	 */
	private String[] categoryMenuItems = {
		    "Add Category", "Delete Category"
		}, itemMenuItems = {
		    "Add Item", "Delete Item"
		};
	
	/**
	 * Screen ids compared against `screen` in `paint` and `keyPressed`. They must stay distinct
	 * from each other and from 0, which is the category list.
	 */
	int categoryScreen=2;
	int itemScreen=4;
	int itemListScreen=5;
	int detailScreen=6;
	private int categoryConfirmScreen=7, itemConfirmScreen=8;
	
	
	/**
	 * Current screen. It starts at 0, so the first paint shows the category list.
	 */
	int screen=0;
	
	Font font;

	
	/**
	 * Pixels the background image is moved down on the detail screen, applied as 2*offset, which
	 * is 10.
	 */
	private int offset=5;
	

	/**
	 * Builds every helper view with this canvas as its owner. The whole body is in one try, so an
	 * exception is only printed, and every field after the failing step stays null.
	 */
	public MainCanvas(MyMidlet midlet, MenuCanvas menu) {

	
		try {
			// Called first, so the `getHeight()` calls that place the two menus are made after the
			// canvas is set to full-screen mode.
			setFullScreenMode(true);
			
			// Must be set before the menus are built, since their y position uses
			// `font.getHeight()`.
			font= ImageAssets.defaultFont;
					
			this.midlet=midlet;
			
			listMenu=new CategoryScreen(this);
			this.menu=menu;
			categoryConfirm=new CategoryForm(this);
			itemConfirm=new ExpenseForm(this);
			summaryView=new ScheduleStore(this);
			itemList=new ItemView(this);
			
			categoryMenu=new ListMenu(this);
			// The y argument puts the menu one font line above the bottom edge. For a 320-pixel
			// canvas and a 16-pixel font it is 304.
			categoryMenu.setMenu("",categoryMenuItems,0,getHeight()-font.getHeight());
			
			itemMenu=new ListMenu(this);
			itemMenu.setMenu("",itemMenuItems,0,getHeight()-font.getHeight());
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Main Canvas class -------------");
		}
		
	}

	/**
	 * Sets the shared font once, then draws only the branch for the current `screen`. Layered
	 * screens paint the view behind first and the overlay last.
	 */
	public final void paint(Graphics g) {
		g.setFont(font);
		if(screen==0)
		{
			listMenu.paint(g);
		}
		else if(screen==categoryScreen)
		{
			categoryMenu.paint(g);
			listMenu.drawSoftKeys(g, "Select", null, "Back");
		}
		else if(screen==itemScreen)
		{
			// The item list is drawn first so the options menu appears over it.
			itemList.paint(g);
			itemMenu.paint(g);
			listMenu.drawSoftKeys(g, "Select", null, "Back");
		}
		else if(screen==itemListScreen)
		{
		    itemList.paint(g);
		    
		    // The left soft-key label matches what -6 does on this screen. With items it opens the
		    // options menu, and with none it opens the add-item form.
		    if(itemList.itemCount>0)
		      listMenu.drawSoftKeys(g, "Options", null, "Back");
		    else
		    {
        	  listMenu.drawSoftKeys(g, "Add Item", null, "Back"); 
		    }
		   

		}
		else if(screen==detailScreen)
		{
			
			// The header title is the category at the current category selection, turned into text
			// with `String.valueOf`.
			String cat = String.valueOf(listMenu.categories.elementAt(CategoryScreen.
				     selectedRecord));
					
			// Clears the whole screen to black before the images are stacked on it.
			g.setColor(0x00000000);
			g.fillRect(0, 0, ImageAssets.screenWidth, ImageAssets.screenHeight);
			
			
			// The back image is centred, the background image sits 2*offset pixels lower, and the
			// header image is centred at half its own height, so its top edge is at y 0.
			g.drawImage(ImageAssets.expenseImage, ImageAssets.screenWidth/2,ImageAssets.screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(ImageAssets.bgImage, ImageAssets.screenWidth/2,(ImageAssets.screenHeight/2)+(2*offset),Graphics.HCENTER|Graphics.VCENTER);
		    g.drawImage(ImageAssets.headerImage, ImageAssets.screenWidth/2, ImageAssets.headerImage.getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
			
			g.setColor(255,255,255);
			// Centres the name in the header. For a 240-wide screen and text 60 wide, x is 120-30
			// = 90. The y position is the header's half-height minus half a font line.
			g.drawString(cat, (ImageAssets.screenWidth/2)-(font.stringWidth(cat)/2), (ImageAssets.headerImage.getHeight()/2)-(font.getHeight()/2),Graphics.TOP|Graphics.LEFT);

			
			g.drawImage(ImageAssets.transImage, getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(ImageAssets.transImage, getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(ImageAssets.transImage, getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
			
			listMenu.drawSoftKeys(g, null, null, "Back");
			
			// Seven bottom-anchored lines run from three font lines above the vertical centre to
			// three below. With a 320-pixel canvas and a 16-pixel font, their bottoms fall at 112,
			// 128, and so on up to 208.
			g.drawString("Item Name :"+itemList.name, getWidth()/2, (getHeight()/2)-(3*font.getHeight()),Graphics.HCENTER|Graphics.BOTTOM);
			g.drawString("Quantity :"+itemList.quantity, getWidth()/2, (getHeight()/2)-(2*font.getHeight()),Graphics.HCENTER|Graphics.BOTTOM);
			g.drawString("Amount :"+itemList.amount, getWidth()/2, (getHeight()/2)-font.getHeight(),Graphics.HCENTER|Graphics.BOTTOM);
			g.drawString("Place :"+itemList.place, getWidth()/2, getHeight()/2,Graphics.HCENTER|Graphics.BOTTOM);
			g.drawString("Note :"+itemList.note, getWidth()/2, (getHeight()/2)+font.getHeight(),Graphics.HCENTER|Graphics.BOTTOM);
			g.drawString("Payment Mode :"+itemList.paymentMode, getWidth()/2, (getHeight()/2)+(2*font.getHeight()),Graphics.HCENTER|Graphics.BOTTOM);
			g.drawString("Date :"+itemList.date, getWidth()/2, (getHeight()/2)+(3*font.getHeight()),Graphics.HCENTER|Graphics.BOTTOM);

	       
		}
		else if(screen==this.categoryConfirmScreen)
		{
			// Both confirmation screens clear to black, repaint the list behind them, add Yes/No
			// soft keys, and draw the dialog last so it sits on top.
			g.setColor(0);
		    g.fillRect(0, 0, this.getWidth(), this.getHeight());
		    listMenu.paint(g);
			listMenu.drawSoftKeys(g, "Yes", null, "No");
			categoryConfirm.paint(g);
			
		
		}
		else if(screen==itemConfirmScreen)
		{
			g.setColor(0);
		    g.fillRect(0, 0, this.getWidth(), this.getHeight());
		   itemList.paint(g);
			listMenu.drawSoftKeys(g, "Yes", null, "No");
			itemConfirm.paint(g);
		}

	
	}

	// key codes: -1 up, -2 down, -5 fire, -6 left soft key, -7 right soft key
	public final void keyPressed(int key) {
		
		
		// The category list, where the up and down keys move `CategoryScreen.selectedRecord` and
		// scroll `CategoryScreen.firstRow`.
		if(screen==0)
		{
			switch (key) {
			
			case Canvas.KEY_NUM2:
		    case -1:
		    	System.out.println("UP KEY===========");
		    	// selectedRecord can go negative. Values -1 and -2 are slots above the list, which
		    	// the down-key handling sets when GameBridge.hasTopAd or GameBridge.hasBottomAd is
		    	// true. The branches below decide whether a negative value is kept or wrapped to
		    	// the last row.
		    	CategoryScreen.selectedRecord--;
		 	   
				  // With `GameBridge` enabled, the first branch whose conditions hold wins. From
				  // row 0 the selection goes to the top slot if there is one, otherwise to the
				  // bottom slot. With no slot at all, or coming from the top slot when there is no
				  // bottom slot, it wraps to the last category. From the top slot it goes to the
				  // bottom slot if there is one.
				  if(GameBridge.isEnabled())
				    {  
					  
					  // The selection is left at -1 here. Only the focus flag and the scroll
					  // position change.
					  if (CategoryScreen.selectedRecord < 0 && GameBridge.hasTopAd()&&
					            !GameBridge.isTopFocused()&&!GameBridge.isBottomFocused()) {
					  GameBridge.setTopFocused(true);
					  GameBridge.setBottomFocused(false);
					  CategoryScreen.firstRow = 0;
					  }
					else if (CategoryScreen.selectedRecord < 0&&!GameBridge.hasTopAd()
							        &&GameBridge.hasBottomAd()
							  &&!GameBridge.isBottomFocused()){
					  GameBridge.setTopFocused(false);
					  GameBridge.setBottomFocused(true);
					  CategoryScreen.firstRow = 0;
					  
					} 
					else if (CategoryScreen.selectedRecord < 0
					           &&!GameBridge.hasTopAd()
					     &&!GameBridge.hasBottomAd()){
					  GameBridge.setTopFocused(false); GameBridge.setBottomFocused(false);
					   if (listMenu.categories.size() > listMenu.visibleRows) {
					    	
					    	// Wraps with the last row at the bottom of the view. With 10
					    	// categories and 6 visible rows, the selection becomes 9 and
					    	// `firstRow` becomes 4.
					    	CategoryScreen.selectedRecord = listMenu.categories.size() - 1;
					    	CategoryScreen.firstRow = listMenu.categories.size() - listMenu.visibleRows;
					    } else {
					    	CategoryScreen.selectedRecord = listMenu.categories.size() - 1;
					    	CategoryScreen.firstRow = 0;
					    }
					    if (CategoryScreen.selectedRecord < CategoryScreen.firstRow) {
					    	CategoryScreen.firstRow--;
					    }
					} 
					else if (CategoryScreen.selectedRecord < 0&&GameBridge.isTopFocused()
					    &&GameBridge.hasBottomAd()
					    &&!GameBridge.isBottomFocused()){
					  GameBridge.setTopFocused(false); GameBridge.setBottomFocused(true);
					  CategoryScreen.firstRow = 0;
					} 
					else if (CategoryScreen.selectedRecord < 0&&GameBridge.isTopFocused()
					        &&!GameBridge.hasBottomAd()){
					  GameBridge.setTopFocused(false);
					  GameBridge.setBottomFocused(false);
					   if (listMenu.categories.size() > listMenu.visibleRows) {
					    	
					    	CategoryScreen.selectedRecord = listMenu.categories.size() - 1;
					    	CategoryScreen.firstRow = listMenu.categories.size() - listMenu.visibleRows;
					    } else {
					    	CategoryScreen.selectedRecord = listMenu.categories.size() - 1;
					    	CategoryScreen.firstRow = 0;
					    }
					    if (CategoryScreen.selectedRecord < CategoryScreen.firstRow) {
					    	CategoryScreen.firstRow--;
					    }
					} 
					else if (CategoryScreen.selectedRecord < 0&&GameBridge.isBottomFocused()) {
					  GameBridge.setTopFocused(false);
					  GameBridge.setBottomFocused(false);
					  CategoryScreen.selectedRecord = listMenu.categories.size() - 1;
					   // Scrolled so the last category is the bottom row, or not at all when every
					   // category fits.
					   CategoryScreen.firstRow = Math.max(0, listMenu.categories.size() - listMenu.visibleRows);
					 }
					
					 else if (CategoryScreen.selectedRecord >=0
					       && CategoryScreen.selectedRecord < CategoryScreen.firstRow)
					 {
					  CategoryScreen.firstRow--;
					 }
				    } 
				else{	
				     // Without `GameBridge`, moving up from row 0 wraps to the last category.
				     // `firstRow` changes only when the list is longer than the view. With no
				     // categories the selection becomes -1.
				     if (CategoryScreen.selectedRecord < 0) {
				    	 if (listMenu.categories. size () > listMenu.visibleRows) {
				    	
				    	CategoryScreen.selectedRecord=listMenu.categories.size() - 1;
				    	CategoryScreen.firstRow = listMenu.categories.size() - listMenu.visibleRows;
				    } else {
				    	CategoryScreen.selectedRecord = listMenu.categories.size() - 1;
				    }
				    
				    }
				   
				 if (CategoryScreen.selectedRecord < CategoryScreen.firstRow) {
					    	CategoryScreen.firstRow--;
					    }
				}
				break;
		        
		    case Canvas.KEY_NUM8:
		    case -2:
		    	System.out.println("DOWN KEY===========");
		    	// Mirrors the up key. Moving onto a list row clears both focus flags, and moving
		    	// past the end goes to a slot above the list.
		    	CategoryScreen.selectedRecord++;
		 	   
				  if(GameBridge.isEnabled())
				    {
					  
				    	// Only non-negative selections are handled in this block. A selection that
				    	// is already negative, such as -1 after moving down from -2, goes straight
				    	// to the chain below.
				    	if(CategoryScreen.selectedRecord>=0)
				    	{
				    		
				    		GameBridge.setTopFocused(false);
				    		GameBridge.setBottomFocused(false);
				    		System.out.println("---selected index---/"+ CategoryScreen.selectedRecord);
				    		System.out.println("---menuItems ---/"+(listMenu.categories.size()-1));
				    		// Moving past the last category wraps to a slot above the list: -2 if
				    		// there is a bottom ad, else -1 if there is a top ad, else row 0.
				    		if(CategoryScreen.selectedRecord>(listMenu.categories.size()-1))
				                {
				    			CategoryScreen.firstRow = 0;
				                if(GameBridge.hasBottomAd()) {
				                CategoryScreen.selectedRecord=-2;
				                  }
				                else if(GameBridge.hasTopAd()) {
				          			CategoryScreen.selectedRecord=-1;
				          					}
				                  else {
				                	     CategoryScreen.selectedRecord=0;
				                	  }
				                 } 
				                // Scrolls down once the selection passes the last visible row.
				                // With `firstRow` 0 and 6 visible rows, selection 6 gives 7 > 6,
				                // so `firstRow` becomes 1. After a wrap to a negative slot this
				                // test is false.
				                if ( CategoryScreen.selectedRecord + 1 >  CategoryScreen.firstRow +
					        	    	    listMenu.visibleRows) {
					        		   	    CategoryScreen.firstRow++;
					        	    	}
				              
				         
				  
				    		System.out.println("--OK sel---/"+MenuCanvas.selectedIndex);
				    		System.out.println("--OK 1111---/"+GameBridge.hasBottomAd());
				    		}
				    	
				    	// A negative selection reached by moving down is settled here. The chosen
				    	// slot, and the banners' focus, depend on which GameBridge flags
				    	// hold.
				    	if (CategoryScreen.selectedRecord<0&&GameBridge.hasBottomAd()
				    		       &&!GameBridge.isBottomFocused()
				    	       &&!GameBridge.isTopFocused())
				    	{
				    		
				    		System.out.println("---OK 0000");
				    		 GameBridge.setTopFocused(false); GameBridge.setBottomFocused(true);
				    		 CategoryScreen.firstRow = 0;
				    		 CategoryScreen.selectedRecord=-2;
						}
				    	else if (CategoryScreen.selectedRecord <0&&!GameBridge.hasBottomAd()
				    		   &&GameBridge.hasTopAd()
				    		   &&!GameBridge.isTopFocused()) {
				    		
				    		 System.out.println("---OK 1111");
				    		 GameBridge.setTopFocused(true); 
				    		 GameBridge.setBottomFocused(false);
				    		 CategoryScreen.firstRow = 0;
					         CategoryScreen.selectedRecord = -1;
				    		}
				    	else  if (CategoryScreen.selectedRecord<0 &&!GameBridge.hasTopAd()
				    		       &&!GameBridge.hasBottomAd()
				    		     ) {
				    		 
				    			 // With neither slot present, a negative selection falls back to
				    			 // row 0 at the top of the list.
				    			 System.out.println("---OK 2222");
				    			 GameBridge.setTopFocused(false);
				    			 GameBridge.setBottomFocused(false);
				    			 CategoryScreen.selectedRecord=0;
					             CategoryScreen.firstRow = 0;
				    		}
				    	 else if (CategoryScreen.selectedRecord < 0&&GameBridge.isBottomFocused()
							          &&GameBridge.hasTopAd()
								         &&!GameBridge.isTopFocused())
				    	 { 
					   			    System.out.println("---OK 3333");
					   			    GameBridge.setTopFocused(true); 
					   			    GameBridge.setBottomFocused(false);
					   			    CategoryScreen.firstRow = 0;
					                 CategoryScreen.selectedRecord = -1;
				    		 	}
				    	  else if (CategoryScreen.selectedRecord<0 &&GameBridge.isBottomFocused()
			    		                &&!GameBridge.hasTopAd()) 
				    		    {
					    		   	      System.out.println("---OK 4444");
					    		   	      GameBridge.setTopFocused(false); 
					    		   	      GameBridge.setBottomFocused(false);
					    		   	      CategoryScreen.selectedRecord=0;
					                      CategoryScreen.firstRow = 0;
				    		   }
				    	     else if (CategoryScreen.selectedRecord < 0&&GameBridge.isTopFocused()) {
				    		    	System.out.println("---OK 5555");
				    		    	GameBridge.setTopFocused(false);
				    		    	GameBridge.setBottomFocused(false);
				    		   	    CategoryScreen.selectedRecord=0;
				    		   	    CategoryScreen.firstRow = 0; 
					    		   }
		    	}
				    else {
					// Without `GameBridge`, moving past the last category wraps to row 0 and
					// resets the scroll.
					if (CategoryScreen.selectedRecord >  listMenu.categories.size() - 1) {
					    	CategoryScreen.selectedRecord = 0;
					    	CategoryScreen.firstRow = 0;
		    	}
					if ( CategoryScreen.selectedRecord + 1 >  CategoryScreen.firstRow +
		    	    listMenu.visibleRows) {
		   	    CategoryScreen.firstRow++;
		    	}
				    }
		       break;
		    case Canvas.KEY_NUM5:
		    case -5:
		    	
		    	// Fire goes to the GameBridge engine when a banner has the focus.
		    	// Only when neither has it does it open the item list for the selected
		    	// category.
		    	if(GameBridge.isTopFocused())
		    	 {
		    		if(GameBridge.hasTopAd())
		    		{
		    			System.out.println("--------TOP HIT----");
		    			// Only the focused slot reacts to fire: the top slot calls `resetEngine`
		    			// and the bottom slot calls `updateEngine`. If the focused slot reports
		    			// nothing, fire does nothing.
		    			GameBridge.resetEngine();
		    		}
		    	 } 
		    	else if(GameBridge.isBottomFocused())
		    	 {
		    		if(GameBridge.hasBottomAd())
		    		{
		    			System.out.println("----------BOTTOM HIT---");
		    			GameBridge.updateEngine();
		    		}
		    	 } 
		       else
		       {
		    	    // Opening the item list with a top slot available starts there with top focus.
		    	    // Otherwise it starts on item 0. In both cases the list starts scrolled to the
		    	    // top.
		    	    if (GameBridge.isEnabled()&&GameBridge.hasTopAd()) {
		    	      GameBridge.setTopFocused(true);
		           listMenu.owner.screen=listMenu.owner.itemListScreen;
		           // -1 puts the item selection in the slot above the list, matching the focus
		           // given to the top ad just before.
		           ItemView.selectedIndex = -1;
		           ItemView.firstVisible = 0;
		             }	
		    	    else
		    	    {
		    	    	 listMenu.owner.screen=listMenu.owner.itemListScreen;
		    	         ItemView.selectedIndex = 0;
		    	         ItemView.firstVisible = 0;
		    	    }
		    }
				
				break;
		     
		      case -6:
		    	  
		    	  // Category editing is offered only when neither banner has the focus.
		    	  if(!GameBridge.isTopFocused()&&!GameBridge.isBottomFocused())
		    	   {
		    	   // Rows 0 to 5 cannot be deleted (see `categoryScreen` below). So with six or
		    	   // fewer categories, the options menu is skipped and the add action runs
		    	   // directly.
		    	   if (listMenu.categories.size()<=6) 
				   {
					   listMenu.owner.categoryConfirm.show();
				   }
				   else 
				   {
					   listMenu.owner.screen = listMenu.owner.categoryScreen;
		    	   }
		       }
		    	  break;
		      
		      // Right soft key on the category list. The main menu's selection starts at -1 with
		      // top focus when a top slot exists, or at 0 otherwise, and its scroll is reset.
		      case -7:
		    	  // back to the main menu
		    	  GameBridge.setBottomFocused(false);
		    	  if (GameBridge.isEnabled() && GameBridge.hasTopAd()) {
		    		  MenuCanvas.selectedIndex = -1;
		    		  GameBridge.setTopFocused(true);
		    	  } else {
		    		  MenuCanvas.selectedIndex = 0;
		    	  }
		    	  GameBridge.setBottomFocused(false);
		    	  MenuCanvas.scrollOffset = 0;
		    	  // Returns the display to the MenuCanvas passed to the constructor. Its selection
		    	  // starts on the slot above the list when GameBridge has a top ad.
		    	  listMenu.owner.midlet.display.setCurrent(listMenu.owner.menu);
		    	  break;    
		 }
		}

		

		else if(screen==categoryScreen)
		{
			// The menu handles the key first, so `selectedIndex` already reflects any up or down
			// move before the action keys below are checked.
			categoryMenu.onKey(key);
			
			if(key==-7)
			{
				// Resetting to 0 makes the menu open on the add action the next time it is shown.
				categoryMenu.selectedIndex=0;
				screen=0;
			}
			else if (key == -5 || key == -6) {
			    if (categoryMenu.selectedIndex == 0) {
			         categoryConfirm.show();
			    } else if (categoryMenu.selectedIndex == 1) {
			         // Categories at rows 0 to 5 are refused with a 1.5-second alert, and the
			         // canvas returns to the list. Later rows go to the confirmation screen, where
			         // `categoryConfirm` takes the Yes/No key.
			         if(CategoryScreen.selectedRecord>5)
			           screen = categoryConfirmScreen;
			         else
			         {
			        	 Alert s=new Alert("Message","Default category Can't be deleted",null,AlertType.INFO); 
							s.setTimeout(1500);
							// Showing an `Alert` through `setCurrent` alone returns the display to
							// the current displayable once the alert is dismissed.
							midlet.display.setCurrent(s);
							categoryMenu.selectedIndex=0;
							screen = 0;
			         }
			    }
			}
		}
		
		
		
		else if(screen==itemListScreen)
		{
			ItemView itemView=itemList;
			int key_code=key;
			switch(key_code)
			{
				// Back to the category list. The item selection is reset first, to -1 with top
				// focus when a top slot exists or to 0 otherwise, so the list starts fresh next
				// time.
				case -7:
				System.out.println("--rsk---/");
					
				GameBridge.setBottomFocused(false);
		    	if (GameBridge.isEnabled() && GameBridge.hasTopAd()) {
		    	GameBridge.setTopFocused(true);
		    	ItemView.selectedIndex = -1;
		    	ItemView.firstVisible = 0;
		    	itemView.owner.screen=0;
		    	}
		    	else
		    	{
		    	ItemView.selectedIndex = 0;
		    	ItemView.firstVisible = 0;
		    	itemView.owner.screen=0;
		    	}
				break;
				
				
				case -6:
					
				System.out.println("--lsk---/");
				    // The items are reloaded before `itemCount` is tested, so the choice between
				    // the options menu and the add form uses the refreshed count.
				    itemView.reloadItems();
					if(itemView.itemCount>0)
					{
						itemView.owner.screen=itemView.owner.itemScreen;
					}
					else
					{
						itemView.owner.itemConfirm.showForm();
					}
					break;
					
				case Canvas.KEY_NUM5:
				case -5:
					if(GameBridge.isTopFocused())
					{
						if(GameBridge.hasTopAd())
						{
							System.out.println("--------TOP HIT----");
							GameBridge.resetEngine();
						}
					}
					else if(GameBridge.isBottomFocused())
					{
						if(GameBridge.hasBottomAd())
						{
							System.out.println("----------BOTTOM HIT---");
							GameBridge.updateEngine();
						}
					}
					else if(itemView.itemCount > 0)
					{
						itemView.owner.screen = itemView.owner.detailScreen;
					}
					break;
			
				case Canvas.KEY_NUM2:
			    case -1:
			    	System.out.println("UP KEY===========");
			    	// Same slot logic as the category up key, applied to `ItemView.selectedIndex`
			    	// and `firstVisible` over `itemCount`. There are two extra cases for the
			    	// bottom slot: with items it wraps to the last item, and with no items focus
			    	// moves to the top slot.
			    	ItemView.selectedIndex--;
			 	   if(GameBridge.isEnabled())
			    {  
				  
				  if (ItemView.selectedIndex < 0 && GameBridge.hasTopAd()&&
				            !GameBridge.isTopFocused()&&!GameBridge.isBottomFocused()) {
				  GameBridge.setTopFocused(true);
				  GameBridge.setBottomFocused(false);
				  ItemView.firstVisible = 0;
				  }
				else if (ItemView.selectedIndex < 0&&!GameBridge.hasTopAd()
						        &&GameBridge.hasBottomAd()
						  &&!GameBridge.isBottomFocused()){
				  GameBridge.setTopFocused(false);
				  GameBridge.setBottomFocused(true);
				  ItemView.firstVisible = 0;
				  
				} 
				else if (ItemView.selectedIndex < 0
				           &&!GameBridge.hasTopAd()
				     &&!GameBridge.hasBottomAd()){
				  GameBridge.setTopFocused(false); GameBridge.setBottomFocused(false);
					   // Wraps with the last item at the bottom of the view. With 8 items and 5
					   // visible rows, the selection becomes 7 and `firstVisible` becomes 3.
					   if (itemView.itemCount > itemView.visibleRows) {
					    	
					    	ItemView.selectedIndex = itemView.itemCount - 1;
					    	ItemView.firstVisible =itemView.itemCount - itemView.visibleRows;
					    } else {
					    	ItemView.selectedIndex = itemView.itemCount - 1;
					    	ItemView.firstVisible = 0;
					    }
					    if (ItemView.selectedIndex < ItemView.firstVisible) {
					    	ItemView.firstVisible--;
					    }
					} 
					else if (ItemView.selectedIndex < 0&&GameBridge.isTopFocused()
					    &&GameBridge.hasBottomAd()
					    &&!GameBridge.isBottomFocused()){
					  GameBridge.setTopFocused(false); GameBridge.setBottomFocused(true);
					  ItemView.firstVisible = 0;
			}
				else if (ItemView.selectedIndex < 0&&GameBridge.isTopFocused()
					        &&!GameBridge.hasBottomAd()){
					  GameBridge.setTopFocused(false);
					  GameBridge.setBottomFocused(false);
					   if (itemView.itemCount > itemView.visibleRows) {
					    	
					    	ItemView.selectedIndex = itemView.itemCount - 1;
					    	ItemView.firstVisible =itemView.itemCount - itemView.visibleRows;
					    } else {
					    	ItemView.selectedIndex = itemView.itemCount - 1;
					    	ItemView.firstVisible = 0;
					    }
					    if (ItemView.selectedIndex < ItemView.firstVisible) {
					    	ItemView.firstVisible--;
					    }
					} 
					else if (ItemView.selectedIndex < 0&&GameBridge.isBottomFocused()&&
							 itemView.itemCount>0) {
					  GameBridge.setTopFocused(false);
					  GameBridge.setBottomFocused(false);
					   if (itemView.itemCount > itemView.visibleRows) {
					    	ItemView.selectedIndex = itemView.itemCount - 1;
					    	ItemView.firstVisible = itemView.itemCount - itemView.visibleRows;
					   } else {
					    	ItemView.selectedIndex = itemView.itemCount - 1;
					   }
					 }
					 else if (ItemView.selectedIndex <0&&GameBridge.isBottomFocused()&&
							 itemView.itemCount==0) {
								  GameBridge.setTopFocused(true);
								  GameBridge.setBottomFocused(false);
								  }
					
					 else if (ItemView.selectedIndex >=0
					       && ItemView.selectedIndex < ItemView.firstVisible)
					 {
					  ItemView.firstVisible--;
					 }
				    } 
				else{	
				     // Without `GameBridge`, moving up from item 0 wraps to the last item. With no
				     // items the selection becomes -1.
				     if (ItemView.selectedIndex < 0) {
				    	 if (itemView.itemCount > itemView.visibleRows) {
				    	
				    	 ItemView.selectedIndex = itemView.itemCount - 1;
					    	ItemView.firstVisible = itemView.itemCount - itemView.visibleRows;
				    } else {
				    	   ItemView.selectedIndex = itemView.itemCount - 1;
				    }
				    
				    }
				   
				 if (ItemView.selectedIndex < ItemView.firstVisible) {
					    	ItemView.firstVisible--;
					    }
				}
				
				break;
		        
		    case Canvas.KEY_NUM8:
		    case -2:

		    	System.out.println("DOWN KEY===========");
		    	
		    	// Mirrors the category down key. A row clears the focus flags, and moving past the
		    	// last item goes to -2, -1 or 0, depending on which slots exist.
		    	ItemView.selectedIndex++;
		 	   
				  if(GameBridge.isEnabled())
				    {
					  
				    	if(ItemView.selectedIndex>=0)
				    	{
				    		
				    		GameBridge.setTopFocused(false);
				    		GameBridge.setBottomFocused(false);
				    		System.out.println("---selected index---/"+ ItemView.selectedIndex);
				    		System.out.println("---menuItems ---/"+(itemView.itemCount-1));
				    		if(ItemView.selectedIndex>(itemView.itemCount-1))
				                {
				    			ItemView.firstVisible = 0;
				                if(GameBridge.hasBottomAd()) {
				                 ItemView.selectedIndex=-2;
				                  }
				                else if(GameBridge.hasTopAd()) {
				          			ItemView.selectedIndex=-1;
				          					}
				                  else {
				                    ItemView.selectedIndex=0;
				                	  }
				                 } 
				                // For example, with `firstVisible` 0 and 5 visible rows, moving to
				                // selection 5 gives 6 > 5, so `firstVisible` becomes 1.
				                if ( ItemView.selectedIndex + 1 >  ItemView.firstVisible +
				        	    	    itemView.visibleRows) {
				        		   	    ItemView.firstVisible++;
				        	    	}
				              
				         
				  
				    		System.out.println("--OK sel---/"+MenuCanvas.selectedIndex);
				    		System.out.println("--OK 1111---/"+GameBridge.hasBottomAd());
				    		}
				    	if (ItemView.selectedIndex<0&&GameBridge.hasBottomAd()
				    		       &&!GameBridge.isBottomFocused()
				    	       &&!GameBridge.isTopFocused())
				    	{
				    		
				    		System.out.println("---OK 0000");
				    		 GameBridge.setTopFocused(false); GameBridge.setBottomFocused(true);
				    		 ItemView.firstVisible = 0;
				    		 ItemView.selectedIndex=-2;
						}
				    	
				    	else if (ItemView.selectedIndex <0&&!GameBridge.hasBottomAd()
				    		   &&GameBridge.hasTopAd()
				    		   &&!GameBridge.isTopFocused()) {
				    		
				    		 System.out.println("---OK 1111");
				    		 GameBridge.setTopFocused(true); 
				    		 GameBridge.setBottomFocused(false);
				    		 ItemView.firstVisible = 0;
				    		 ItemView.selectedIndex = -1;
				    		}
				    	else  if (ItemView.selectedIndex<0 &&!GameBridge.hasTopAd()
				    		       &&!GameBridge.hasBottomAd()
				    		     ) {
				    		 
				    			 System.out.println("---OK 2222");
				    			 GameBridge.setTopFocused(false);
				    			 GameBridge.setBottomFocused(false);
				    			 ItemView.selectedIndex=0;
				    			 ItemView.firstVisible = 0;
				    		}
				    	 else if (ItemView.selectedIndex <0&&GameBridge.isBottomFocused()
							          &&GameBridge.hasTopAd()
								         &&!GameBridge.isTopFocused())
				    	 { 
					   			    System.out.println("---OK 3333");
					   			    GameBridge.setTopFocused(true);
					   			    GameBridge.setBottomFocused(false);
					   			 ItemView.firstVisible = 0;
					   			 ItemView.selectedIndex = -1;
				    		 	}
				    	  else if (ItemView.selectedIndex<0 &&GameBridge.isBottomFocused()
			    		                &&!GameBridge.hasTopAd()) 
				    		    {
					    		   	      System.out.println("---OK 4444");
					    		   	      GameBridge.setTopFocused(false); 
					    		   	      GameBridge.setBottomFocused(false);
					    		   	      ItemView.selectedIndex=0;
					                      ItemView.firstVisible = 0;
				    		   }
				    	     else if (ItemView.selectedIndex < 0&&GameBridge.isTopFocused()) {
				    		    	System.out.println("---OK 5555");
				    		    	GameBridge.setTopFocused(false);
				    		    	GameBridge.setBottomFocused(false);
				    		   	    ItemView.selectedIndex=0;
				    		   	    ItemView.firstVisible = 0; 
					    		   }
		    	}
				    else {
					// Without `GameBridge`, moving past the last item wraps to item 0 and resets
					// the scroll.
					if (ItemView.selectedIndex >  itemView.itemCount - 1) {
					    	ItemView.selectedIndex = 0;
					    	ItemView.firstVisible = 0;
				}
					
					if ( ItemView.selectedIndex + 1 >  ItemView.firstVisible +
					    	    itemView.visibleRows) {
					   	    ItemView.firstVisible++;
					    	}
				}
				break;
			}
			
		}
		
		else if(screen==itemScreen)
		{
			// The item options menu uses the same pattern as the category menu. It handles the key
			// first, then the action keys read its `selectedIndex`.
			itemMenu.onKey(key);
			
			if(key==-7)
			{
				// Back keeps the item list's selection and scroll, and only resets the menu to the
				// add entry.
				itemMenu.selectedIndex=0;
				screen=itemListScreen;
			}
			else if(key==-5||key==-6)
			{
				if(itemMenu.selectedIndex==0)
				{
					itemConfirm.showForm();
				}
				else if(itemMenu.selectedIndex==1)
				{
					// Deleting goes through the item confirmation screen, where `itemConfirm`
					// takes the Yes/No key.
					screen=itemConfirmScreen;
				}
			}
		}
		
		
		else if(screen==this.categoryConfirmScreen)
		{
			// Every key is forwarded to the dialog. Leaving this screen is left to `onSoftKey`.
			categoryConfirm.onSoftKey(key);	
		}
		
		else if(screen==this.itemConfirmScreen)
		{
			 // Reset before forwarding, so the options menu opens on the add entry the next time
			 // it is shown.
			 itemMenu.selectedIndex=0;
			itemConfirm.onSoftKey(key);	
		} 
		else if(screen==detailScreen)
		{
			
			// Only the right soft key is handled on the detail screen. Other keys change nothing
			// but still cause the repaint below.
			switch(key)
			{
			     case -7:
			     // Going back from the details returns to the item list, scrolled to the top. The
			     // selection is placed above the list when GameBridge has a top ad.
			     screen = itemListScreen;
		          ItemView.firstVisible = 0;
		          GameBridge.setBottomFocused(false);
				    if (GameBridge.isEnabled() && GameBridge.hasTopAd()) {
				    	 GameBridge.setTopFocused(true);
				    	 ItemView.selectedIndex = -1;
				    	
				    }
				    else
				    {
				    	 ItemView.selectedIndex = 0;
				    	 
				    } 
		          break;
			}
			
		}
		
		
	    // Runs after every key on every screen, handled or not, so changes to `screen`, selections
	    // and focus flags are drawn.
	    repaint();
	}

}
