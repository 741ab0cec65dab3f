package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for e-mail and password and posts the registration to the engine's server. The reply "1"
 * stores the registration and goes on to the menu; any other reply returns to the page.
 */
final class RegistrationClient implements CommandListener, Runnable
{
    private RegistrationPage page;
    private Form form;
    private TextField emailField;
    private TextField passwordField;
    private Command okCommand;
    private Command backCommand;
    private boolean shared;

    RegistrationClient(RegistrationPage page)
    {
        this.page = page;
        form = new Form("Register");
        // E-mail holds at most 64 characters, the password at most 32.
        emailField = new TextField("E-mail", null, 64, TextField.EMAILADDR);
        passwordField = new TextField("Password", null, 32, TextField.PASSWORD);
        okCommand = new Command("Ok", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 2);
        form.append(emailField);
        form.append(passwordField);
        form.addCommand(okCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
    }

    /** Shows the form; the flag is posted with the registration. */
    final void setFacebookEnabled(boolean enabled)
    {
        shared = enabled;
        page.game.showDisplay(form);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == okCommand)
        {
            // The post runs on its own thread, so commandAction returns while the request waits.
            new Thread(this).start();
        }
        else if (command == backCommand)
        {
            page.game.showDisplay(page);
        }
    }

    public final void run()
    {
        String email = emailField.getString();
        // A null IMEI is posted as an empty value. The vendor comes from the JAD.
        if (postRegistration(email, GameEngine.serverUrl, GameEngine.appKey, page.game.imeiSource.getImei(), GameBridge.midlet.getAppProperty("MIDlet-Vendor"), shared ? "1" : "0").equals("1"))
        {
            // The registration is stored only after the server answered exactly "1", once trimmed.
            page.register(true, email, passwordField.getString());
            GameBridge.finishRegistration();
        }
        else
        {
            page.game.showDisplay(page);
        }
    }

    /** Posts a registration; the server's reply, or "" when it is not reached. */
    final String postRegistration(String email, String url, String appKey, String imei, String vendor, String flag)
    {
        try
        {
            return new String(GameEngine.request(url, "email=" + GameEngine.encode(email) + "&app=" + GameEngine.encode(appKey) + "&imei=" + GameEngine.encode(imei) + "&vendor=" + GameEngine.encode(vendor) + "&flag=" + GameEngine.encode(flag)), "UTF-8").trim();
        }
        catch (Exception e)
        {
            System.out.println("Registration not posted: " + e);
            // "" never equals "1", so a server that is not reached sends the user back to the
            // page.
            return "";
        }
    }
}
