/*
 * STAND-IN: the phone's camera, which the emulator lacks. Its snapshot is the bytes of the picture
 * file named by the system property camera.picture; with none given, getSnapshot fails as a
 * camera that cannot capture does. The viewfinder itself shows nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.media.control.VideoControl;

final class CapturePlayer implements Player, VideoControl {

    private int state = UNREALIZED;

    public byte[] getSnapshot(String imageType) throws MediaException {
        String picture = System.getProperty("camera.picture");
        if (picture == null) {
            throw new MediaException("no picture given to the camera (camera.picture)");
        }
        try {
            return Files.readAllBytes(Paths.get(picture));
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
    }

    public Control getControl(String type) {
        return type.endsWith("VideoControl") ? this : null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public void realize() {
        state = REALIZED;
    }

    public void prefetch() {
        state = PREFETCHED;
    }

    public void start() {
        state = STARTED;
    }

    public void stop() {
        state = PREFETCHED;
    }

    public void deallocate() {
        state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "image/png";
    }

    public void setLoopCount(int count) {
    }

    /**
     * This stub drops listeners, so no PlayerListener events ever arrive, unlike a real Player,
     * which sends them on start, stop and close.
     */
    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    /**
     * This stub gives null for every mode, whereas a real VideoControl gives a GUI item for
     * USE_GUI_PRIMITIVE.
     */
    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setDisplayLocation(int x, int y) {
    }

    public void setDisplaySize(int width, int height) {
    }

    public void setDisplayFullScreen(boolean fullScreen) {
    }

    public void setVisible(boolean visible) {
    }
}
