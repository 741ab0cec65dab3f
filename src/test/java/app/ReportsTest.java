/*
 * Opens Reports from the menu's second row and checks its two choices and the totals each report
 * draws. One MIDlet starts without a server, and registration is skipped. The a_, b_ and c_
 * prefixes fix the order: a_ runs before any expense exists, so an empty report shows only its
 * total. b_ then writes three expenses straight into the store, which later tests in the class
 * still see.
 */
package app;

import static app.Phone.current;
import static app.Phone.keys;
import static app.Phone.midlet;
import static app.Phone.texts;
import static app.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Reports, the menu's second row: the two choices, and each report with the total. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReportsTest {

    @BeforeClass
    public static void startWithoutServer() throws Exception {
        Phone.start(null);
        Phone.passSplash();
        // Down to the registration page's second row and fire, which goes on to the menu without
        // registering.
        keys(-2, -5);
        waitFor(() -> current() == midlet.mainCanvas, "the menu");
    }

    @Before
    public void openReports() {
        // Rebuilding the menu puts it back on its first row, so one press down always reaches
        // Reports.
        Phone.onUi(() -> midlet.mainCanvas.createMenu());
        keys(-2, -5);
        // State 3 is the one the menu is in while Reports is shown.
        assertEquals(3, MenuCanvas.currentState);
    }

    /** The rows drawn between the header and the soft keys. */
    private static List<String> rows() {
        List<String> drawn = texts();
        // Index 0 is the header and Back ends the strings; when a Select label is drawn it comes
        // just before Back, so the rows end one earlier.
        return drawn.subList(1, drawn.indexOf("Back") - (drawn.contains("Select") ? 1 : 0));
    }

    @Test
    public void a_choicesMoveAndAnEmptyReportHasOnlyTheTotal() {
        assertEquals("Reports", texts().get(0));
        assertEquals(Arrays.asList("By Category", "By Item"), rows());
        // Down, down again wraps to the first, up wraps to the last: By Item. The menu's own
        // selection, on Reports, stays.
        keys(-2, -2, -1, -5);
        assertEquals(1, MenuCanvas.selectedIndex);
        assertEquals("By Item", texts().get(0));
        assertEquals(Arrays.asList("Total : 0"), rows());
    }

    @Test
    public void b_reportsByCategoryAndByItemWithTheTotal() {
        ScheduleStore store = midlet.mainCanvas.expenseBook.summaryView;
        // Travel gets 20 and 30 (sum 50) and Rent gets 500, so both reports must total 550.
        store.saveSchedule("Travel", 1, "Bus", 1, 20, "", "", "Cash", "today");
        store.saveSchedule("Rent", 1, "Flat", 1, 500, "", "", "Card", "today");
        store.saveSchedule("Travel", 2, "Taxi", 1, 30, "", "", "Cash", "today");
        keys(-5);
        List<String> byCategory = rows();
        assertEquals(3, byCategory.size());
        assertTrue(byCategory.containsAll(Arrays.asList("Travel : 50", "Rent : 500")));
        assertEquals("Total : 550", byCategory.get(2));
        // Back to the choices, down to By Item, fire.
        keys(-7, -2, -5);
        List<String> byItem = rows();
        assertEquals(4, byItem.size());
        assertTrue(byItem.containsAll(Arrays.asList("Bus : 20", "Taxi : 30", "Flat : 500")));
        assertEquals("Total : 550", byItem.get(3));
    }

    @Test
    public void c_backGoesToTheChoicesThenToTheMenu() {
        // Down to By Item, open it and back out: the choices come back, not the menu.
        keys(-2, -5, -7);
        assertEquals(Arrays.asList("By Category", "By Item"), rows());
        // A second back returns to the menu, with its state, selection and scroll all reset to
        // zero.
        keys(-7);
        assertEquals(0, MenuCanvas.currentState);
        assertEquals(0, MenuCanvas.selectedIndex);
        assertEquals(0, MenuCanvas.scrollOffset);
        assertTrue(texts().contains("Expense Manager Pro"));
    }
}
