/*
 * Builds a "Note" form telling the user the free application needs connectivity, makes itself the
 * current screen on GameBridge's display as soon as it is built, and closes the MIDlet when Ok is
 * pressed.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class FreeAppNoticeForm extends Form
    implements CommandListener
{

    public FreeAppNoticeForm()
    {
    	super("Note");
    	okCommand = new Command("Ok", Command.OK, 5);
        messageText = "This is a free application, it can run only when a proper connectivity is found.";
        super.append(messageText);
        // Removes the command and clears the form before adding the message back, so it ends with
        // one copy of the text and one Ok command.
        try
        {
        	removeCommand(okCommand);
        	deleteAll();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        append(messageText);
        addCommand(okCommand);
        setCommandListener(this);
        GameBridge.midlet.display.setCurrent(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Any command other than Ok is ignored.
        if(command == okCommand)
        {
            GameBridge.midlet.destroyApp(true);
        }
    }

    private Command okCommand;
    private String messageText;
}
