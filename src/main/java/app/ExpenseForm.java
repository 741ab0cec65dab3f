/*
 * Collects one expense entry for the selected category and saves it as a schedule record; a soft
 * key deletes one item's record. On Save, the date comes from the DateField. When no date is set,
 * a text date is built from DateHelper's calendar instead. Save then checks the required fields,
 * minus signs and a year range of 1980 to 2099 before storing. The record number is one past the
 * highest itemNumber already stored for that category. showForm must run before any command
 * arrives, since it creates paymentGroup and registers the listener.
 */
package app;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import unnamed.GameBridge;

 public final class ExpenseForm extends Form implements CommandListener {
 
	private TextField itemNameField;
	private TextField quantityField;
	private TextField amountField;
	private TextField placeField;
	private TextField noteField;
	private Command backCommand;
    private Command saveCommand;
	private DateField dateField;
	private int recordNumber;
	private MainCanvas owner;
	/**
	 * The order must match the choices appended in showForm, because the selected index is used
	 * directly as the index into this array.
	 */
	private String[] paymentModes = {"Cash","Card"};
	private ChoiceGroup paymentGroup;
	private DateHelper dateHelper;
	private String yearText;
	private String dayText;
	private String dateText;
	private int year;
	
	public ExpenseForm(MainCanvas obj) {
		super("Enter Details");
		this.owner = obj;
		dateHelper = new DateHelper();
		itemNameField = new TextField("ItemName*",null , 15,TextField.ANY);
		// Limited to 5 digits, so the later Integer.parseInt always fits in an int.
		quantityField  = new TextField("Quantity*    ",null , 5,TextField.NUMERIC);
		// Limited to 8 digits and parsed as a long when saved.
		amountField  = new TextField("Amount*    ",null , 8,TextField.NUMERIC);
		placeField  = new TextField("Place          ",null , 15,TextField.ANY);
		noteField =  new TextField("Note           ",null , 15,TextField.ANY);
		// Starts with no date, so getDate returns null until the user picks one.
		this.dateField = new DateField("Date of Purchase", DateField.DATE, TimeZone.getDefault());
		backCommand = new Command("Back", Command.BACK,1);
		saveCommand = new Command("Save", Command.OK  ,2);
    }
	public final void showForm(){
		// Clearing first stops repeated calls from stacking items. Building a fresh ChoiceGroup
		// puts the selection back on its first choice, Cash.
		this.deleteAll();
		this.append(itemNameField);
		this.append(quantityField);
		this.append(amountField);
		this.append(placeField);
		this.append(noteField);
		paymentGroup = new ChoiceGroup("Payment Mode",Choice.EXCLUSIVE);
		paymentGroup.append("Cash",null);
		paymentGroup.append("Card",null);
		this.append(paymentGroup);
		this.append(dateField);
		this.addCommand(saveCommand);
		this.addCommand(backCommand);
		this.setCommandListener(this);
		owner.midlet.display.setCurrent(this);
	}
	public final void paint(Graphics g){
		g.setColor(255,255,255);
		g.fillRoundRect(owner.getWidth()/2-110,owner.getHeight()/2-50,220,100,10,10);
		g.setColor(0);
		g.drawString("Do you want to delete ?",owner.getWidth()/2,owner.getHeight()/2,  Graphics.BASELINE|Graphics.HCENTER);
	}
	public final void commandAction(Command c, Displayable d) {
		
		String dateTime1 ;
		
		if (c == saveCommand) 
		{
			int index = paymentGroup.getSelectedIndex();
			// String.valueOf of a null Date is the text "null", so this branch runs when no date
			// is set.
			if(String.valueOf(dateField.getDate()).equals("null")){
				int day = dateHelper.calendar.get(Calendar.DATE);
				// DAY_OF_WEEK counts from 1, hence the -1. MONTH counts from 0, so it indexes
				// monthNames directly.
				int dayOfWeek = dateHelper.calendar.get(Calendar.DAY_OF_WEEK);
				int month = dateHelper.calendar.get(Calendar.MONTH);
                dateHelper.year = dateHelper.calendar.get(Calendar.YEAR);
				System.out.println("YYYYYYYYYYY"+dateHelper.year);
				System.out.println("mmmmmmmmmmmmmm"+month);
				System.out.println("ddddddddddddd"+dayOfWeek);
				// Single-digit days get a leading zero, so day 5 becomes "05".
				if (day < 10) {
					dateHelper.dayPadded = "0" + day;
					dateHelper.formattedDate = dateHelper.dayNames[dayOfWeek - 1] + " " + dateHelper.monthNames[month] + " " + dateHelper.dayPadded+ " " + dateHelper.year;
				} 
				else {
					dateHelper.formattedDate = dateHelper.dayNames[dayOfWeek - 1] + " " + dateHelper.monthNames[month] + " " + day + " " + dateHelper.year;
				}
				dateTime1 = dateHelper.formattedDate;
				year = dateHelper.year;
			} 
			else{
					// Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy". The first 11 characters
					// hold the weekday, month, day and a trailing space. The text after the last
					// space is the year.
					dateText = String.valueOf(dateField.getDate());
					dayText = dateText.substring(0, 11);
					int yearIndex = dateText.lastIndexOf(' ');
					yearText = dateText.substring(yearIndex + 1, dateText.length());
					dateTime1 = dayText + " " + yearText;
					year = Integer.parseInt(yearText);
			}
			
			// Read before validation, so CategoryScreen.selectedRecord must be a valid index here.
			String categoryName = String.valueOf(owner.listMenu.categories.elementAt(CategoryScreen.selectedRecord));
			if(itemNameField.getString().equals("") || itemNameField.getString().startsWith(" ") || amountField.getString().equals("") ||  quantityField.getString().equals(""))
			{
				showAlert("Enter Mandatory fields");
			}
			else if(amountField.getString().startsWith("-") || quantityField.getString().startsWith("-"))
			{
			    showAlert("Please Enter Correct Value");
			}
			else
			{
				// Checked only after the field checks pass. The year comes from either date
				// branch.
				if(year>=1980 && year<=2099)
				{
					owner.summaryView.loadSchedules();
					owner.summaryView.countSchedules();
					// Starting at 0 means a category with no records also gets number 1.
					int count = 0;
					if (owner.summaryView.scheduleCount > 0) {
						for (int i = 0; i < owner.summaryView.scheduleCount; i++) {
							// The new record number is one more than the highest number already
							// in this category, compared without regard to case.
							if (categoryName.equalsIgnoreCase(ScheduleStore.itemCategories[i]) && ScheduleStore.itemNumbers[i] > count) {
								count = ScheduleStore.itemNumbers[i];
							}
						}
						recordNumber = count + 1;
						// The item is saved under the category name and the new record number. The
						// field texts are parsed here, with the payment mode chosen by the group's
						// index.
						owner.summaryView.saveSchedule(categoryName,recordNumber,itemNameField.getString(),Integer.parseInt(quantityField.getString()), Long.parseLong(amountField.getString()), placeField.getString(), noteField.getString(), paymentModes[index], dateTime1);
						owner.summaryView.loadSchedules();
						owner.midlet.display.setCurrent(owner);
						owner.screen = owner.itemListScreen;
						clearFields();
					}
					else
					{
						// With no schedules at all, the number is 1, which matches what the loop
						// would give.
						recordNumber =1;
						System.out.println("categoryName-------------"+categoryName);
						owner.summaryView.saveSchedule(categoryName,recordNumber,itemNameField.getString(),Integer.parseInt(quantityField.getString()), Long.parseLong(amountField.getString()), placeField.getString(), noteField.getString(), paymentModes[index], dateTime1);
						owner.summaryView.loadSchedules();
						owner.midlet.display.setCurrent(owner);
						owner.screen = owner.itemListScreen;
						clearFields();
					}
				}
				else
				{
					showAlert("Year should be greater than or equal to 1980 and less than or equal to 2099");
				}
			}
			// Reset after every Save, whether or not the entry was stored.
			owner.categoryMenu.selectedIndex = 0;
		}
		if(c == backCommand)
		{
			clearFields();
			owner.categoryMenu.selectedIndex = 0;
			owner.midlet.display.setCurrent(owner);
			owner.screen = owner.itemListScreen;
		}
	}
	/**
	 * Setting the date to null makes the next Save fall back to the calendar date. The payment
	 * group is rebuilt in showForm instead.
	 */
	private void clearFields()
	{
		itemNameField.setString("");
		quantityField.setString("");
		amountField.setString("");
		placeField.setString("");
		noteField.setString("");
		dateField.setDate(null);
	}
	private void showAlert(String alertMsg)
	{
		Alert alert = new Alert("Alert",alertMsg,null,AlertType.INFO);
		alert.setTimeout(1500);
		owner.midlet.display.setCurrent(alert);
	}
	public final void onSoftKey(int keyCode) {
		switch (keyCode) 
		{
			case -7:
				owner.midlet.display.setCurrent(owner);
				owner.screen = owner.itemListScreen;
				break;
			// Deletes only when neither banner has focus. It matches the item number in
			// owner.itemList.selectedId within the current category and stops at the first match.
			case -6:
				if(!GameBridge.isTopFocused() && !GameBridge.isBottomFocused())
				{
					owner.summaryView.loadSchedules();
					owner.summaryView.countSchedules();
					String categoryName = String.valueOf(owner.listMenu.categories.elementAt(CategoryScreen.selectedRecord));
					int selectedmode = owner.itemList.selectedId;
					for (int i = 0; i <owner.summaryView.scheduleCount; i++) 
					{
						if (categoryName.equalsIgnoreCase(ScheduleStore.itemCategories[i]) && (selectedmode == ScheduleStore.itemNumbers[i])) 
						{
							
							owner.summaryView.deleteSchedule(ScheduleStore.scheduleRecordIds[i]);
							// Resets ItemView's selection and scroll so the list restarts at the
							// top after the removal.
							ItemView.selectedIndex = 0;
							ItemView.firstVisible = 0;
							showAlert("Record Deleted");
							break;
						} 
					}
					owner.summaryView.loadSchedules();
					owner.screen = owner.itemListScreen;
					owner.categoryMenu.selectedIndex = 0;
					owner.midlet.display.setCurrent(owner);
					owner.screen = owner.itemListScreen;
				}
				else
				{
					// With a banner focused, no record is touched.
					showAlert("Please select any item.");
					owner.screen = owner.itemListScreen;
					break;
				}
		}
	}  
    
}
