/*
 * Timer task that calls refresh on its HelpScreen each time the timer fires it.
 */
package app;

import java.util.TimerTask;

final class ScreenTickTask extends TimerTask {

    private HelpScreen target;

    /** Creates a new instance of ScreenTickTask */
    public ScreenTickTask(HelpScreen target) {
        this.target=target;
    }
    public final void run() {
             this.target.refresh();
    }
    
 
}
