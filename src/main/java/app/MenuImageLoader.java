/*
 * Runnable that starts the upload form's camera, so MenuCanvas can do this off its key thread.
 */
package app;

final class MenuImageLoader implements Runnable {

    
    private MenuCanvas  menu;

    MenuImageLoader( MenuCanvas  menu) {

        this.menu = menu;
    }

    public final void run() {
        synchronized (this) {
            menu.uploadForm.startCamera();

        }
    }



}
