/*
 * Runnable that shows the stored message on its PhotoPreview through the static
 * PhotoPreview.showMessage.
 */
package unnamed;

final class ShowMessageTask implements Runnable
{
    private PhotoPreview owner;
    private final String msg;
    
    ShowMessageTask(PhotoPreview owner, String msg)
    {
        this.owner = owner;
        this.msg = msg;
    }
    
    public final void run()
    {
        synchronized (this)
        {
            PhotoPreview.showMessage(this.owner, this.msg);
        }
    }
}
