/*
 * Timer task that repaints the welcome canvas on each tick through refresh.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private WelcomeCanvas owner;

    public RepaintTask(WelcomeCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.refresh();
    }
}
