/*
 * STAND-IN: replaces MicroEmulator's own Manager (it comes first on the class path), whose
 * createPlayer(String) always returns null. A "capture://" locator gives the camera stand-in,
 * CapturePlayer; any other locator gives null, as the emulator's Manager does.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        // Unlike JSR-135's Manager, which throws MediaException for an unsupported locator, this
        // gives null.
        return locator.startsWith("capture://") ? new CapturePlayer() : null;
    }
}
