/*
 * Background job that posts a registration for the stored IMEI through the registration page's
 * client; when the reply is "1", it records the registration through RegistrationPage.register.
 */
package unnamed;

final class RegistrationTask implements Runnable
{
    private final String imei;
    
    RegistrationTask(String imei)
    {
        this.imei = imei;
    }
    
    public final void run()
    {
        synchronized (this)
        {
            String returnCode;
            
            // The lock is this task object.
            if ((returnCode = GameBridge.engine.registrationPage.client
                    .postRegistration("test@abc.com", GameEngine.serverUrl, GameEngine.appKey, imei, "migital", "1"))
                    .equals("1"))
         GameBridge.engine.registrationPage.register(true, "test@abc.com", "abc");
        }
    }
}
