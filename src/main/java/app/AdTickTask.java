package app;

import java.util.TimerTask;

/**
 * Timer task that drives MenuCanvas.tickAds. showNotify schedules it to run once per second.
 */
final class AdTickTask extends TimerTask{
    
    private MenuCanvas target;
    
    /** Creates a new instance of AdTickTask */
    public AdTickTask(MenuCanvas  target) {
        this.target=target;
    }
    public final void run() {
        target.tickAds();
    }
    
}
