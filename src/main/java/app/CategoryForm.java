/*
 * Lets the user add a new expense category through a text form, and lets a soft key on the owner's
 * canvas delete a user-added category. The Ok command first rejects blank names. It then checks
 * the name, ignoring case, against the owner's defaultCategories and the stored history entries.
 * Only then does it append the name to the shared categories vector and save it to history. Soft
 * key -6 deletes the category at CategoryScreen.selectedRecord only when that index is above 5. It
 * removes every matching schedule, the vector element and its history record. Every path resets
 * the shared selection values and returns to the owner canvas with screen set to 0.
 */
package app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import unnamed.GameBridge;

public final class CategoryForm implements CommandListener {
    private Form nameForm;
    private TextField nameField;
    private Command okCommand, backCommand;
    private MainCanvas owner;
    
    /**
     * Builds the form once. Any exception is printed and swallowed, which can leave later fields
     * null.
     */
    public CategoryForm(MainCanvas obj) { 
	try{
			this.owner = obj;
			nameForm = new Form("Enter Category Name");
			okCommand = new Command("Ok", Command.OK, 5);
			backCommand = new Command("Back", Command.BACK, 10);
			// A null initial text gives an empty field. Input is capped at 15 characters of any
			// kind.
			nameField = new TextField("Enter Category",null , 15,TextField.ANY);
			nameForm.append(nameField);
			nameForm.addCommand(okCommand);
			nameForm.addCommand(backCommand);
			nameForm.setCommandListener(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Function class--------------");
		}
    }

    public final void show() { 
		owner.midlet.display.setCurrent(nameForm);
    }

    public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) 
		{
			try
			{
				String categoryN = nameField.getString();
				// A leading space counts as blank, so both "  " and " Food" are rejected. Trailing
				// spaces are accepted.
				if (categoryN.equals("") || categoryN.startsWith(" ")) 
				{
					nameField.setString("");
					// An alert shown by itself returns to the current form when it times out, so
					// the user can retype.
					showAlert("Can't left blank.");
					return;
				} 
				else 
				{
					boolean is_Contained = false;
					// The match ignores case, so "travel" collides with "Travel".
					for(int i=0;i<owner.listMenu.defaultCategories.length;i++)
					{
						if(nameField.getString().equalsIgnoreCase(owner.listMenu.defaultCategories[i])) 
						{
								is_Contained=true;
								showAlert("Category Already Exists");
								break;
						}
					}
					if(!is_Contained)
					{
						// Both calls run before the loop, which reads historyCount and the static
						// ScheduleStore.historyEntries.
						owner.summaryView.loadHistory();
						owner.summaryView.countHistory();
						if (owner.summaryView.historyCount > 0) 
						{
								boolean isFound = false;
								for (int i = 0; i < owner.summaryView.historyCount; i++) {
									String categoryName = ScheduleStore.historyEntries[i];
									System.out.println();
									if (nameField.getString().equalsIgnoreCase(categoryName)) {
										isFound = true;
										showAlert("Category Already Exists");
										break;
									}
								}
								if (!isFound) {
									// Appending to the shared vector shows the category at once.
									// Saving it to history lets CategoryScreen's constructor
									// restore it on the next start.
									owner.listMenu.categories.addElement(nameField.getString());
									owner.summaryView.saveHistory(nameField.getString());
									owner.screen = 0;
									clearSelection();
									owner.midlet.display.setCurrent(owner);
								}
						} 
						else {
								// With no stored history, the name goes in after only the defaults
								// check.
								owner.listMenu.categories.addElement(nameField.getString());
								owner.summaryView.saveHistory(nameField.getString());
								owner.screen = 0;
								clearSelection();
								owner.midlet.display.setCurrent(owner);
						}
					}
					// The field is cleared and the menu index reset after both a successful add
					// and a duplicate.
					nameField.setString("");
					owner.categoryMenu.selectedIndex = 0;
				}
			}
			catch (Exception e)
			{
			}
		}

		if (c == backCommand) {
                       
			owner.screen = 0;
			clearSelection();
			owner.midlet.display.setCurrent(owner);
		}
    }
/**
 * This clears the selection only when GameBridge is enabled and has a top ad.
 */
private void clearSelection()
{
	if(GameBridge.isEnabled())
	{
		if(GameBridge.hasTopAd())
		{
			GameBridge.setTopFocused(true);
			GameBridge.setBottomFocused(false);
			// A value of -1 means no row is selected. CategoryScreen's paint then skips both the
			// item reload and the arrows while the top banner holds focus.
			owner.categoryMenu.selectedIndex = -1;
			CategoryScreen.selectedRecord = -1;
		}
	}
}
	/**
	 * Draws a white 220 by 100 rounded box centred on the owner canvas, reaching 110 px left and
	 * right and 50 px up and down from the centre.
	 */
	public final void paint(Graphics g){
		g.setColor(255,255,255);
		g.fillRoundRect(owner.getWidth()/2-110,owner.getHeight()/2-50,220,100,10,10);
		g.setColor(0);
		g.drawString("Do you want to delete ?",owner.getWidth()/2,owner.getHeight()/2,  Graphics.BASELINE|Graphics.HCENTER);
	}
	private void showAlert(String alertMsg)
	{
		System.out.println("setAlert");
		Alert alert = new Alert("Alert",alertMsg,null,AlertType.INFO);
		// The alert closes after 1500 ms.
		alert.setTimeout(1500);
		owner.midlet.display.setCurrent(alert);
	}
	/**
	 * Key -7 only returns to the owner canvas. Key -6 deletes the selected category when the index
	 * rule allows it.
	 */
	public final void onSoftKey(int keyCode) 
	{
		switch (keyCode) {
             case -7:
			 		owner.categoryMenu.selectedIndex = 0;
					owner.midlet.display.setCurrent(owner);
					owner.screen = 0;
                    break;
             case -6:
					owner.categoryMenu.selectedIndex = 0;
					// Indices 0 to 5 are never deleted; a selected index of 7, for example, is.
					if(CategoryScreen.selectedRecord > 5)
					{
						owner.summaryView.loadSchedules();
						owner.summaryView.countSchedules();
						// The name is read before the vector element is removed, because removal
						// shifts later elements down one place.
						String categoryName = String.valueOf(owner.listMenu.categories.elementAt(CategoryScreen.selectedRecord));
						// The schedules are reloaded after each delete, and i steps back so the
						// record that moves into the deleted one's place is checked too.
						for (int i = 0; i <owner.summaryView.scheduleCount; i++) 
						{
							System.out.println("noofrecord----"+owner.summaryView.scheduleCount);
				           if (categoryName.equalsIgnoreCase(ScheduleStore.itemCategories[i])) 
				           {
								System.out.println("records are ---111---"+ScheduleStore.itemNumbers[i]);
								owner.summaryView.deleteSchedule(ScheduleStore.scheduleRecordIds[i]);
								i--;
				           }
						   owner.summaryView.loadSchedules();
						   owner.summaryView.countSchedules();
						}
						// A second sweep over freshly loaded schedules repeats the
						// case-insensitive match and delete.
						owner.summaryView.loadSchedules();
						owner.summaryView.countSchedules();
						for (int i = 0; i <owner.summaryView.scheduleCount; i++) 
						{
							System.out.println("noofrecord----"+owner.summaryView.scheduleCount);
				           if (categoryName.equalsIgnoreCase(ScheduleStore.itemCategories[i])) 
				           {
								System.out.println("records are ---111---"+ScheduleStore.itemNumbers[i]);
								owner.summaryView.deleteSchedule(ScheduleStore.scheduleRecordIds[i]);
								i--;
				           }
						   owner.summaryView.loadSchedules();
						   owner.summaryView.countSchedules();
						}
						owner.listMenu.categories.removeElementAt(CategoryScreen.selectedRecord);
						// The history record to delete is the one whose entry is the category's name.
						owner.summaryView.loadHistory();
						owner.summaryView.countHistory();
						for (int i = 0; i < owner.summaryView.historyCount; i++)
						{
							// This match is case-sensitive, unlike the schedule match. Only the
							// first matching history record is deleted.
							if (categoryName.equals(ScheduleStore.historyEntries[i]))
							{
								owner.summaryView.deleteHistory(ScheduleStore.historyRecordIds[i]);
								break;
							}
						}
						// The alert goes back to this canvas when it closes.
						showAlert("Category Deleted");
						owner.categoryMenu.selectedIndex = 0;
					}
					else
					{
						owner.midlet.display.setCurrent(owner);
					}
					// In both branches the list scrolls back to the top with the first row
					// selected.
					CategoryScreen.selectedRecord = 0;
					CategoryScreen.firstRow = 0;
					owner.categoryMenu.selectedIndex = 0;
					owner.screen = 0;
                    break;                
        }
    }
    
}
