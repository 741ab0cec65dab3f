package unnamed;

/**
 * How many one-second ticks the full-screen ad has been on screen since GameBridge.showScreen.
 */
final class ViewState
{
    /**
     * Static, so one count is shared by every caller in the JVM.
     */
    static int current;
}
