/*
 * Drives Expense Book as a user would, through Phone's key presses, typed fields and form
 * commands, then checks the MIDlet's public fields, alerts and drawn strings. The class starts one
 * MIDlet with no reachable server and skips registration. Before each test, openExpenseBook resets
 * the book to its category list and opens it from the menu. Tests run in name order and share the
 * record stores, so categories and items added earlier are still there later; that is why most
 * tests add a category under a name of their own. The helpers select, addCategory and addItem
 * build on one another, and each expects the form it submits to raise no alert.
 */
package app;

import static app.Phone.command;
import static app.Phone.current;
import static app.Phone.key;
import static app.Phone.keys;
import static app.Phone.midlet;
import static app.Phone.texts;
import static app.Phone.type;
import static app.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Expense Book: categories, items and their details, as the menu's first row opens them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExpenseBookTest {

    /**
     * The six built-in categories, expected at the head of the list in this order;
     * deletesUserCategoryWithItemsButNotBuiltIn shows one of them refusing deletion.
     */
    private static final List<String> DEFAULTS = Arrays.asList("Travel", "Rent", "Clothing", "Grocery", "Health", "Other");

    @BeforeClass
    public static void startWithoutServer() throws Exception {
        Phone.start(null);
        // Also run again after each Phone.restart, since a new MIDlet starts on the splash once
        // more.
        skipRegistration();
    }

    private static void skipRegistration() {
        Phone.passSplash();
        // Down to the registration page's second row and fire on it, which StartAndMenuTest shows
        // leads to the menu without registering.
        keys(-2, -5);
        waitFor(() -> current() == midlet.mainCanvas, "the menu");
    }

    /** Every job starts at the menu and opens Expense Book with its first row. */
    @Before
    public void openExpenseBook() {
        // Run on the event thread so the reset cannot interleave with a key or paint still being
        // handled; screen 0 puts the book back on its category list before the menu is rebuilt on
        // its first row.
        Phone.onUi(() -> {
            midlet.mainCanvas.expenseBook.screen = 0;
            midlet.mainCanvas.createMenu();
            midlet.display.setCurrent(midlet.mainCanvas);
        });
        waitFor(() -> current() == midlet.mainCanvas, "the menu");
        // Fire on the first row, Expense Book.
        keys(-5);
        assertSame(midlet.mainCanvas.expenseBook, current());
    }

    private static MainCanvas book() {
        return midlet.mainCanvas.expenseBook;
    }

    /** Back to the category list, then down to the category. */
    private static void select(String category) {
        // A nonzero screen means a category's items are open; one back press returns to the list,
        // so callers must be at most one level deep.
        if (book().screen != 0) {
            keys(-7);
        }
        // Presses down until the selected record is the category's index. The bound of size + 1
        // presses covers a full wrap from any starting row; an absent name gives index -1, the
        // loop runs out and the assert below fails. Example: from Travel (0) to Health (4) takes
        // four presses.
        for (int i = 0; i <= book().listMenu.categories.size() && CategoryScreen.selectedRecord != book().listMenu.categories.indexOf(category); i++) {
            keys(-2);
        }
        assertEquals(category, book().listMenu.categories.elementAt(CategoryScreen.selectedRecord));
    }

    private static String submitCategory(String name) {
        // The category form's text field is found by the start of its label; the result is the
        // refusal message, or null when the name was accepted.
        type("Enter Category", name);
        command("Ok");
        return alertText();
    }

    /** The alert's text, once it has gone again; null when none came. */
    private static String alertText() {
        // An accepted form returns to a screen with no alert, so there is no message.
        if (!(current() instanceof Alert)) {
            return null;
        }
        Alert alert = (Alert) current();
        // The alert is read only after it has closed, so the next key press lands on the screen
        // that follows it.
        waitFor(() -> current() != alert, "the alert to close");
        return alert.getString();
    }

    private static void addCategory(String name) {
        // With no stored category the left soft key opens the form directly; once one exists it
        // opens the Add/Delete menu, where fire picks the first entry, Add Category.
        keys(-6);
        if (current() == book()) {
            keys(-5);
        }
        assertEquals(null, submitCategory(name));
    }

    /**
     * Fills every field so a saved item shows a known value in each detail line; quantity and
     * amount are typed as text.
     */
    private static String saveItem(String name, String quantity, String amount, Date date) {
        type("ItemName", name);
        type("Quantity", quantity);
        type("Amount", amount);
        type("Place", "Shop");
        type("Note", "weekly");
        Form form = (Form) current();
        ((ChoiceGroup) form.get(5)).setSelectedIndex(1, true);
        ((DateField) form.get(6)).setDate(date);
        command("Save");
        return alertText();
    }

    private static void addItem(String category, String name, String amount) {
        select(category);
        // Open the category, then the left soft key; as with categories, an Add/Delete menu may
        // come first, where fire picks Add Item.
        keys(-5, -6);
        if (current() == book()) {
            keys(-5);
        }
        assertEquals(null, saveItem(name, "2", amount, null));
    }

    @Test
    public void browsesCategoriesWithWrapScrollItemCountAndBack() {
        // By this test the first test has already appended a category, so only the first six are
        // compared.
        assertEquals(DEFAULTS, book().listMenu.categories.subList(0, 6));
        List<String> drawn = texts();
        assertTrue(drawn.containsAll(DEFAULTS));
        // Each category's item count is drawn right after its name; Travel has none yet.
        assertEquals("0", drawn.get(drawn.indexOf("Travel") + 1));
        int last = book().listMenu.categories.size() - 1;
        // Up from the first row wraps to the last, and the list scrolls so the last row ends a
        // window of four rows.
        keys(-1);
        assertEquals(last, CategoryScreen.selectedRecord);
        assertEquals(last + 1 - 4, CategoryScreen.firstRow);
        keys(-2);
        assertEquals(0, CategoryScreen.selectedRecord);
        assertEquals(0, CategoryScreen.firstRow);
        // Four downs from row 0 reach row 4, which scrolls the window by one so rows 1 to 4 are
        // shown.
        keys(-2, -2, -2, -2);
        assertEquals(1, CategoryScreen.firstRow);
        // Back leaves the book for the menu, whose first row is still selected.
        keys(-7);
        assertSame(midlet.mainCanvas, current());
        assertEquals(0, MenuCanvas.selectedIndex);
    }

    @Test
    public void addsCategoryAndRefusesBlankAndDuplicateNames() {
        // Runs first (name order), with the six built-in categories only.
        keys(-6);
        assertTrue(current() instanceof Form);
        // A name that starts with a space is refused with the same message as an empty one.
        assertEquals("Can't left blank.", submitCategory(""));
        assertEquals("Can't left blank.", submitCategory(" Food"));
        // The duplicate check ignores case: travel matches the built-in Travel.
        assertEquals("Category Already Exists", submitCategory("travel"));
        // Accepted names are appended after the existing ones.
        assertEquals(null, submitCategory("Food"));
        assertSame(book(), current());
        assertEquals("Food", book().listMenu.categories.lastElement());
        // With a stored category the soft key opens the Add/Delete menu, and stored names count too.
        keys(-6);
        assertTrue(texts().containsAll(Arrays.asList("Add Category", "Delete Category")));
        keys(-5);
        assertEquals("Category Already Exists", submitCategory("FOOD"));
        // Back leaves the form without adding; equal first and last indexes show Food is in the
        // list only once.
        command("Back");
        assertEquals(book().listMenu.categories.indexOf("Food"), book().listMenu.categories.lastIndexOf("Food"));
    }

    @Test
    public void deletesUserCategoryWithItemsButNotBuiltIn() {
        addCategory("Trip");
        // Four items stored one after another: each delete moves the next one up a place.
        for (String item : Arrays.asList("Taxi", "Bus", "Train", "Ferry")) {
            addItem("Trip", item, "40");
        }
        select("Trip");
        // Options, down to Delete Category, fire; the confirmation that follows answers Yes to the
        // left soft key.
        keys(-6, -2, -5);
        assertTrue(texts().contains("Do you want to delete ?"));
        keys(-6);
        assertEquals("Category Deleted", alertText());
        assertFalse(book().listMenu.categories.contains("Trip"));
        // Reloads both stores from the records, so the checks see what was written, not lists kept
        // on screen.
        book().summaryView.loadHistory();
        book().summaryView.countHistory();
        // Deleting a category also removes its items' records, not just the category name.
        assertFalse(Arrays.asList(ScheduleStore.historyEntries).contains("Trip"));
        book().summaryView.loadSchedules();
        assertFalse(Arrays.asList(ScheduleStore.itemCategories).contains("Trip"));

        // A built-in category gets a refusal alert and stays.
        select("Rent");
        keys(-6, -2, -5);
        assertEquals("Default category Can't be deleted", alertText());
        assertTrue(book().listMenu.categories.contains("Rent"));
    }

    @Test
    public void emptyCategoryListsNoItemAndOffersAddItem() {
        select("Health");
        keys(-5);
        List<String> drawn = texts();
        assertTrue(drawn.contains("No item"));
        assertTrue(drawn.contains("Add Item"));
        // The category's name is the first string drawn, as a header.
        assertEquals("Health", drawn.get(0));
    }

    @Test
    public void addsItemWithTodayAndRefusesBadInput() {
        addCategory("Food2");
        select("Food2");
        keys(-5, -6);
        assertTrue(current() instanceof Form);
        // A missing item name or amount is refused before any value checks.
        assertEquals("Enter Mandatory fields", saveItem("", "2", "30", null));
        assertEquals("Enter Mandatory fields", saveItem("Milk", "2", "", null));
        // A negative amount is refused.
        assertEquals("Please Enter Correct Value", saveItem("Milk", "2", "-30", null));
        Calendar old = Calendar.getInstance();
        old.set(1975, Calendar.MARCH, 3);
        // A date in 1975 is outside the accepted years and is refused.
        assertEquals("Year should be greater than or equal to 1980 and less than or equal to 2099", saveItem("Milk", "2", "30", old.getTime()));
        assertEquals(null, saveItem("Milk", "2", "30", null));
        assertSame(book(), current());
        assertTrue(texts().contains("Milk"));
        assertEquals(1, book().itemList.itemCount);
    }

    @Test
    public void showsEachDetailFromItsField() {
        addCategory("Home");
        addItem("Home", "Lamp", "75");
        keys(-5);
        Calendar today = Calendar.getInstance();
        DateHelper names = new DateHelper();
        // The expected date reads day name, month name, two-digit day, year. DAY_OF_WEEK counts
        // from 1 for Sunday, hence the - 1; a 5th is written 05.
        String day = (today.get(Calendar.DATE) < 10 ? "0" : "") + today.get(Calendar.DATE);
        String date = names.dayNames[today.get(Calendar.DAY_OF_WEEK) - 1] + " " + names.monthNames[today.get(Calendar.MONTH)] + " " + day + " " + today.get(Calendar.YEAR);
        assertTrue(texts().containsAll(Arrays.asList("Home", "Item Name :Lamp", "Quantity :2", "Amount :75", "Place :Shop",
            "Note :weekly", "Payment Mode :Card", "Date :" + date)));
        // Back from the details returns to the item list, not to the categories.
        keys(-7);
        assertTrue(texts().contains("Lamp"));
    }

    @Test
    public void deletesItem() {
        addCategory("Desk");
        addItem("Desk", "Pen", "3");
        addItem("Desk", "Ink", "4");
        // Down from the first item to the second; itemList.name is read as the highlighted item's
        // name.
        keys(-2);
        assertEquals(1, ItemView.selectedIndex);
        // The name is taken from the list rather than assumed, so the test does not rely on the
        // order items are listed in.
        String doomed = book().itemList.name;
        keys(-6, -2, -5);
        assertTrue(texts().contains("Do you want to delete ?"));
        keys(-6);
        assertEquals(1, book().itemList.itemCount);
        assertFalse(texts().contains(doomed));
    }

    /** An item's number stays its own after an earlier delete, so the chosen item is the one deleted. */
    @Test
    public void deletesTheChosenItemAfterAnEarlierDelete() {
        // Trace: A, B and C are added, B is deleted, D is added, then C and A are deleted. Only D
        // should remain, and its details must show D's own quantity and amount.
        addItem("Travel", "A", "1");
        addItem("Travel", "B", "2");
        addItem("Travel", "C", "3");
        deleteItem("B");
        addItem("Travel", "D", "4");
        deleteItem("C");
        deleteItem("A");
        assertEquals(1, book().itemList.itemCount);
        keys(-5);
        assertTrue(texts().containsAll(Arrays.asList("Item Name :D", "Quantity :2", "Amount :4")));
    }

    /** Down to the listed item, then Options, Delete Item, Yes. */
    private static void deleteItem(String name) {
        Phone.paint();
        // At most five downs; if the name is never highlighted, the assert below fails.
        for (int i = 0; i < 5 && !name.equals(book().itemList.name); i++) {
            keys(-2);
        }
        assertEquals(name, book().itemList.name);
        // Options, down to Delete Item, fire, then Yes.
        keys(-6, -2, -5, -6);
    }

    /** The platform pauses the app and resumes it with startApp: the screen and selection stay. */
    @Test
    public void keepsTheScreenWhenResumedAfterAPause() throws Exception {
        select("Grocery");
        MenuCanvas menu = midlet.mainCanvas;
        // Pauses and resumes through the emulator's MIDlet access, as the platform would, not
        // through a key.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        // An empty action flushes anything startApp queued on the event thread before the checks.
        Phone.onUi(() -> { });
        // The same menu object means resuming did not rebuild the screens.
        assertSame(menu, midlet.mainCanvas);
        assertSame(book(), current());
        assertEquals("Grocery", book().listMenu.categories.elementAt(CategoryScreen.selectedRecord));
    }

    @Test
    public void keepsCategoriesAndItemsAcrossRestartAndDeletesTheRightCategoryAfterIt() {
        addCategory("Alpha");
        addCategory("Beta");
        addItem("Beta", "Bread", "5");
        // A new MIDlet on the same record stores starts on the splash again.
        Phone.restart();
        skipRegistration();
        // Fire on the menu's first row opens Expense Book.
        keys(-5);
        List<String> categories = book().listMenu.categories;
        assertTrue(categories.containsAll(Arrays.asList("Alpha", "Beta")));
        select("Beta");
        keys(-5);
        assertTrue(texts().contains("Bread"));
        keys(-7);
        select("Alpha");
        // Options, down to Delete Category, fire, Yes.
        keys(-6, -2, -5, -6);
        // Waits for the deletion alert to close; its text is not checked here.
        alertText();
        assertFalse(book().listMenu.categories.contains("Alpha"));
        // A second restart shows that Alpha's deletion was stored and that Beta, added after it,
        // is the one kept.
        Phone.restart();
        skipRegistration();
        keys(-5);
        assertTrue(book().listMenu.categories.contains("Beta"));
        assertFalse(book().listMenu.categories.contains("Alpha"));
    }
}
