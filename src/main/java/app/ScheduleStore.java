/*
 * Persists expense schedules and history strings in MIDP record stores, and loads them into static
 * arrays that other classes index directly. Schedule records in "pkp101" each encode nine fields
 * with DataOutputStream, and loadSchedules decodes every record into parallel static arrays.
 * countSchedules sets the count that callers loop to. History records in "pkp102" are single UTF
 * strings, loaded the same way into historyEntries. Each public method opens its store, does its
 * work and closes it, but the arrays change only when a load method runs.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScheduleStore {

    /**
     * These are handles from the latest open of each store, and the methods reassign them on every
     * call.
     */
    private RecordStore rs;
    private RecordStore rshistory;
    private RecordStore rsPrefs104;
    private RecordStore rsPrefs106;
    private RecordStore rsInit;
    private RecordStore rsPrefs0009;
    /**
     * Parallel arrays rebuilt by loadSchedules. Position i of each describes the same record, and
     * scheduleRecordIds[i] is that record's RMS ID.
     */
    public static String[] itemCategories;
    public static String[] itemNames;
    public static String[] places;
    public static String[] notes;
    public static String[] paymentModes;
    public static String[] dates;
    public static int[] quantities;
    public static int[] itemNumbers;
    public static long[] amounts;
    public static String[] historyEntries;
    /**
     * Maps an array position to the record ID that deleteSchedule expects. For example, after
     * record 2 of IDs 1 to 4 is deleted, the arrays have three entries and this array holds IDs 1,
     * 3 and 4 in enumeration order.
     */
    public static int[] scheduleRecordIds;
    static int[] historyRecordIds;
    /**
     * Set only by countSchedules and countHistory, and unchanged until one of them runs again.
     */
    public int scheduleCount;
    public int historyCount;


    /**
     * Opens or creates every store, and "Category" and "pkp103" are opened without keeping a
     * handle. Each empty flag store then gets one record. A failure is printed, and the remaining
     * setup is skipped.
     */
    public ScheduleStore(MainCanvas owner) {
        try {
            this.rs = RecordStore.openRecordStore("pkp101", true);
            RecordStore.openRecordStore("Category", true);
            rshistory = RecordStore.openRecordStore("pkp102", true);
            RecordStore.openRecordStore("pkp103", true);
            rsPrefs104 = RecordStore.openRecordStore("pkp104", true);
            rsPrefs106 = RecordStore.openRecordStore("pkp106", true);
            rsInit = RecordStore.openRecordStore("pkp105", true);
            rsPrefs0009 = RecordStore.openRecordStore("pkp0009", true);
            if (!this.hasPrefs0009()) {
                this.writePrefs0009(true);
            }
            if (!this.hasPrefs104()) {
                this.writePrefs104(true);
            }
            if (!this.hasPrefs106()) {
                this.writePrefs106(true);
            }
            if (!this.hasInitRecord()) {
                this.writeInitRecord(true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println("RMS class -----------------");
        }
    }

    /**
     * Returns true when the store has at least one record. An RMS error counts as empty, which
     * makes the constructor write the flag.
     */
    private boolean hasPrefs0009() {
        try {
            if (this.rsPrefs0009.getNumRecords() <= 0) {
                return false;
            }
            return true;
        }
        catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes a record holding a single boolean true, which encodes to one byte.
     */
    private void writePrefs0009(boolean show) {
        try {
            this.rsPrefs0009 = RecordStore.openRecordStore("pkp0009", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(true);
            dos.flush();
            byte[] record = baos.toByteArray();
            // When records exist, walks the enumeration to its end and overwrites the last ID it
            // yields, so no second flag record is added. Because at least one record exists, the
            // loop always replaces the default of 1.
            if (this.rsPrefs0009.getNumRecords() > 0) {
                RecordEnumeration re = this.rsPrefs0009.enumerateRecords(null, null, true);
                int recID = 1;
                while (re.hasNextElement()) {
                    recID = re.nextRecordId();
                }
                this.rsPrefs0009.setRecord(recID, record, 0, record.length);
            } else {
                this.rsPrefs0009.addRecord(record, 0, record.length);
            }
            // RMS counts opens per store, so the open at the top of this method and the close
            // below pair up. The constructor's earlier open stays counted.
            baos.reset();
            baos.close();
            dos.close();
            this.rsPrefs0009.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("Problen in Write Setting DB=").append(ex).toString());
        }
    }

    /**
     * Same check as hasPrefs0009, applied to "pkp105".
     */
    private boolean hasInitRecord() {
        try {
            if (this.rsInit.getNumRecords() <= 0) {
                return false;
            }
            return true;
        }
        catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the same one-byte true record as writePrefs0009, into "pkp105", with the same
     * overwrite-or-add choice.
     */
    private void writeInitRecord(boolean show) {
        try {
            this.rsInit = RecordStore.openRecordStore("pkp105", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(true);
            dos.flush();
            byte[] record = baos.toByteArray();
            if (this.rsInit.getNumRecords() > 0) {
                RecordEnumeration re = this.rsInit.enumerateRecords(null, null, true);
                int recID = 1;
                while (re.hasNextElement()) {
                    recID = re.nextRecordId();
                }
                this.rsInit.setRecord(recID, record, 0, record.length);
            } else {
                this.rsInit.addRecord(record, 0, record.length);
            }
            baos.reset();
            baos.close();
            dos.close();
            this.rsInit.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("Problen in Write innitial DB=").append(ex).toString());
        }
    }

    /**
     * Same check as hasPrefs0009, applied to "pkp106".
     */
    private boolean hasPrefs106() {
        try {
            if (this.rsPrefs106.getNumRecords() <= 0) {
                return false;
            }
            return true;
        }
        catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same check as hasPrefs0009, applied to "pkp104".
     */
    private boolean hasPrefs104() {
        try {
            if (this.rsPrefs104.getNumRecords() <= 0) {
                return false;
            }
            return true;
        }
        catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same one-byte write as writePrefs0009, into "pkp106".
     */
    private void writePrefs106(boolean show) {
        try {
            this.rsPrefs106 = RecordStore.openRecordStore("pkp106", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(true);
            dos.flush();
            byte[] record = baos.toByteArray();
            if (this.rsPrefs106.getNumRecords() > 0) {
                RecordEnumeration re = this.rsPrefs106.enumerateRecords(null, null, true);
                int recID = 1;
                while (re.hasNextElement()) {
                    recID = re.nextRecordId();
                }
                this.rsPrefs106.setRecord(recID, record, 0, record.length);
            } else {
                this.rsPrefs106.addRecord(record, 0, record.length);
            }
            baos.reset();
            baos.close();
            dos.close();
            this.rsPrefs106.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("Problen in Write Setting DB=").append(ex).toString());
        }
    }

    /**
     * Same one-byte write as writePrefs0009, into "pkp104".
     */
    private void writePrefs104(boolean show) {
        try {
            this.rsPrefs104 = RecordStore.openRecordStore("pkp104", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(true);
            dos.flush();
            byte[] record = baos.toByteArray();
            if (this.rsPrefs104.getNumRecords() > 0) {
                RecordEnumeration re = this.rsPrefs104.enumerateRecords(null, null, true);
                int recID = 1;
                while (re.hasNextElement()) {
                    recID = re.nextRecordId();
                }
                this.rsPrefs104.setRecord(recID, record, 0, record.length);
            } else {
                this.rsPrefs104.addRecord(record, 0, record.length);
            }
            baos.reset();
            baos.close();
            dos.close();
            this.rsPrefs104.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("Problen in Write Setting DB=").append(ex).toString());
        }
    }

    /**
     * index is an RMS record ID, not an array position, and scheduleRecordIds converts one to the
     * other. The whole enumeration is walked and the matching record is deleted, so an ID that is
     * not present deletes nothing.
     */
    public final void deleteSchedule(int index) {
        try {
            this.rs = RecordStore.openRecordStore("pkp101", true);
            RecordEnumeration recEnum = this.rs.enumerateRecords(null, null, true);
            if (!(recEnum.numRecords() <= 0)) {
                while (recEnum.hasNextElement()) {
                    if (!(recEnum.numRecords() > 0)) {
                        break;
                    }
                    if (recEnum.nextRecordId() == index) {
                        // The enumeration was created with keepUpdated true, so it tracks this
                        // deletion.
                        this.rs.deleteRecord(index);
                    }
                }
            }
            // Destroyed, so its listener on the store goes with it.
            recEnum.destroy();
            this.rs.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("Problen in Delete Scheduled DB=").append(ex).toString());
        }
        // Reloads the static arrays after either outcome, but scheduleCount still needs a
        // countSchedules call.
        this.loadSchedules();
    }

    /**
     * Always adds a new record and never replaces one, so saving the same values twice stores two
     * records.
     */
    public final void saveSchedule(String category, int number, String name, int quantity, long amount, String place, String note, String paymentMode, String date) {
        // Record layout: category, number, name, quantity, amount, place, note, payment mode, date
        try {
            this.rs = RecordStore.openRecordStore("pkp101", true);
            System.out.println(new StringBuffer().append("record store size").append(this.rs.getNumRecords()).toString());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // writeUTF throws on a null string or on one over 65535 encoded bytes. The catch below
            // then prints the error, and nothing is added.
            dos.writeUTF(category);
            dos.writeInt(number);
            dos.writeUTF(name);
            dos.writeInt(quantity);
            dos.writeLong(amount);
            dos.writeUTF(place);
            dos.writeUTF(note);
            dos.writeUTF(paymentMode);
            dos.writeUTF(date);
            dos.flush();
            byte[] record = baos.toByteArray();
            // The static arrays are not reloaded here, so loadSchedules and countSchedules must
            // run before the new record appears in them.
            this.rs.addRecord(record, 0, record.length);
            baos.reset();
            baos.close();
            dos.close();
            System.out.println(new StringBuffer().append("record store size is ").append(this.rs.getNumRecords()).toString());
            this.rs.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("Problen in Write Scheduled DB=").append(ex).toString());
        }
    }

    /**
     * Opens the store again, since loadSchedules closes it, and reads its count. An error keeps
     * the old scheduleCount.
     */
    public final void countSchedules() {
        try {
            this.rs = RecordStore.openRecordStore("pkp101", true);
            this.scheduleCount = this.rs.getNumRecords();
            this.rs.closeRecordStore();
        }
        catch (Exception ex) {
        }
    }

    public final void loadSchedules() {
        try {
            // Reads every record into new arrays sized by the current record count. i is the array
            // position and advances separately from the record ID.
            this.rs = RecordStore.openRecordStore("pkp101", true);
            RecordEnumeration recEnum = this.rs.enumerateRecords(null, null, true);
            ScheduleStore.notes = null;
            ScheduleStore.places = null;
            ScheduleStore.itemNames = null;
            ScheduleStore.itemCategories = null;
            int recordCount = this.rs.getNumRecords();
            ScheduleStore.itemCategories = new String[recordCount];
            ScheduleStore.itemNumbers = new int[recordCount];
            ScheduleStore.itemNames = new String[recordCount];
            ScheduleStore.quantities = new int[recordCount];
            ScheduleStore.amounts = new long[recordCount];
            ScheduleStore.places = new String[recordCount];
            ScheduleStore.notes = new String[recordCount];
            ScheduleStore.paymentModes = new String[recordCount];
            ScheduleStore.dates = new String[recordCount];
            ScheduleStore.scheduleRecordIds = new int[recordCount];
            int i = 0;
            while (recEnum.hasNextElement()) {
                if (!(recEnum.numRecords() > 0)) {
                    break;
                }
                int index = recEnum.nextRecordId();
                // Fields are read in the order saveSchedule writes them, and a change to one side
                // without the other garbles every later field.
                ByteArrayInputStream bais = new ByteArrayInputStream(this.rs.getRecord(index));
                DataInputStream dis = new DataInputStream(bais);
                ScheduleStore.scheduleRecordIds[i] = index;
                ScheduleStore.itemCategories[i] = dis.readUTF();
                ScheduleStore.itemNumbers[i] = dis.readInt();
                ScheduleStore.itemNames[i] = dis.readUTF();
                ScheduleStore.quantities[i] = dis.readInt();
                ScheduleStore.amounts[i] = dis.readLong();
                ScheduleStore.places[i] = dis.readUTF();
                ScheduleStore.notes[i] = dis.readUTF();
                ScheduleStore.paymentModes[i] = dis.readUTF();
                ScheduleStore.dates[i] = dis.readUTF();
                i++;
            }
            recEnum.destroy();
            this.rs.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("Problen in Read Scheduled ... DB=").append(ex).toString());
        }
    }

    /**
     * Same ID-matching delete as deleteSchedule, on the history store, but this method does not
     * reload afterwards.
     */
    public final void deleteHistory(int index) {
        try {
            this.rshistory = RecordStore.openRecordStore("pkp102", true);
            RecordEnumeration record = this.rshistory.enumerateRecords(null, null, true);
            if (!(record.numRecords() <= 0)) {
                while (record.hasNextElement()) {
                    if (!(record.numRecords() > 0)) {
                        break;
                    }
                    if (record.nextRecordId() == index) {
                        this.rshistory.deleteRecord(index);
                    }
                }
            }
            record.destroy();
            this.rshistory.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("Problen in delete histroy DB=").append(ex).toString());
        }
    }

    /**
     * Stores the string as one UTF field per record, and index here is that text, not a record ID.
     */
    public final void saveHistory(String index) {
        try {
            this.rshistory = RecordStore.openRecordStore("pkp102", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(index);
            dos.flush();
            byte[] record = baos.toByteArray();
            this.rshistory.addRecord(record, 0, record.length);
            baos.reset();
            baos.close();
            dos.close();
            this.rshistory.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("Problen in Write history DB=").append(ex).toString());
        }
    }

    /**
     * Like countSchedules, this opens the store again, since loadHistory closes it. An error keeps
     * the old historyCount.
     */
    public final void countHistory() {
        try {
            this.rshistory = RecordStore.openRecordStore("pkp102", true);
            this.historyCount = this.rshistory.getNumRecords();
            this.rshistory.closeRecordStore();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Rebuilds historyEntries and historyRecordIds together, with position i of each naming the
     * same record. A failure partway leaves null or 0 entries, as in loadSchedules.
     */
    public final void loadHistory() {
        try {
            this.rshistory = RecordStore.openRecordStore("pkp102", true);
            RecordEnumeration recEnum = this.rshistory.enumerateRecords(null, null, true);
            int recordCount = this.rshistory.getNumRecords();
            ScheduleStore.historyEntries = new String[recordCount];
            ScheduleStore.historyRecordIds = new int[recordCount];
            int i = 0;
            while (recEnum.hasNextElement()) {
                if (!(recEnum.numRecords() > 0)) {
                    break;
                }
                int index = recEnum.nextRecordId();
                ScheduleStore.historyRecordIds[i] = index;
                ByteArrayInputStream bais = new ByteArrayInputStream(this.rshistory.getRecord(index));
                DataInputStream dis = new DataInputStream(bais);
                ScheduleStore.historyEntries[i] = dis.readUTF();
                i++;
            }
            recEnum.destroy();
            this.rshistory.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("Problen in Read histroy DB=").append(ex).toString());
        }
    }
}
