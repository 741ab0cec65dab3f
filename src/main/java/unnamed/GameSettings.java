/*
 * Keeps the engine's persisted state in two single-record stores and mirrors it in static fields
 * that GameEngine reads and sets. The registration record holds a flag, then e-mail and password;
 * the settings record holds the ad-removal flag and two ints from the server. checkLicense and
 * checkSettings load the records into the fields at startup, while submitRegistration and
 * saveSettings write them back.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The engine's stored state: the registration in one record store, and the ad removal and the
 * server's license and settings states in another. Each store holds a single record.
 */
final class GameSettings
{
    /** The ads were removed. */
    static boolean disabled;
    /** A registration is stored. */
    static boolean allowed;
    static int licenseState;
    static int settingsState;

    /** Reloads the registration. */
    static void checkLicense()
    {
        try
        {
            DataInputStream in = load("engineRegistration");
            // An empty store reads as no registration; only the leading flag is read. A failure
            // keeps allowed as it was.
            allowed = in != null && in.readBoolean();
        }
        catch (Exception e)
        {
            System.out.println("Reading the registration failed: " + e);
        }
    }

    /** Stores the registration; a registration with enabled false counts as none. */
    static void submitRegistration(boolean enabled, String email, String password)
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(enabled);
            // writeUTF throws on a null e-mail or password; the catch below then stores nothing
            // and leaves allowed unchanged.
            out.writeUTF(email);
            out.writeUTF(password);
            save("engineRegistration", bytes.toByteArray());
            allowed = enabled;
        }
        catch (Exception e)
        {
            System.out.println("Storing the registration failed: " + e);
        }
    }

    /** Reloads the stored settings; with none stored they keep their values. */
    static void checkSettings()
    {
        try
        {
            DataInputStream in = load("engineSettings");
            if (in != null)
            {
                // The order must match saveSettings: a boolean, then two ints, nine bytes in all.
                disabled = in.readBoolean();
                licenseState = in.readInt();
                settingsState = in.readInt();
            }
        }
        catch (Exception e)
        {
            System.out.println("Reading the settings failed: " + e);
        }
    }

    static void saveSettings()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(disabled);
            out.writeInt(licenseState);
            out.writeInt(settingsState);
            save("engineSettings", bytes.toByteArray());
        }
        catch (Exception e)
        {
            System.out.println("Storing the settings failed: " + e);
        }
    }

    private static DataInputStream load(String name) throws Exception
    {
        // Passing true creates an empty store when none exists, so a first run reads null rather
        // than failing.
        RecordStore store = RecordStore.openRecordStore(name, true);
        try
        {
            // getRecord returns a copy, so the stream stays readable after the store closes; the
            // first record added to a new store gets ID 1.
            return store.getNumRecords() == 0 ? null : new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        }
        finally
        {
            store.closeRecordStore();
        }
    }

    private static void save(String name, byte[] record) throws Exception
    {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try
        {
            // Adding only when empty and overwriting ID 1 otherwise keeps each store at one
            // record.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(record, 0, record.length);
            }
            else
            {
                store.setRecord(1, record, 0, record.length);
            }
        }
        finally
        {
            store.closeRecordStore();
        }
    }
}
