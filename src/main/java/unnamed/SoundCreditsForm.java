/*
 * Builds and shows a "Sound Credits" form from a "#"-separated credit string, with a Back command
 * that returns to the engine's main menu. Each showCredits call removes the previous form's
 * command and contents, then builds and shows a fresh form.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class SoundCreditsForm implements CommandListener
{
    private Form    form;
    private Command backCommand;
    private GameEngine game;

    public SoundCreditsForm(GameEngine game)
    {
        this.game = game;
    }

    protected final void showCredits(String credits)
    {
        try
        {
            if (this.form != null)
            {
                this.form.removeCommand(this.backCommand);
                this.form.deleteAll();
            }
        }
        catch (Exception e)
        {
            System.out.println("In Sound Credit Form");
            e.printStackTrace();
        }

        try
        {
            this.form = new Form("Sound Credits");
            this.backCommand = new Command("Back", Command.BACK, 2);

            // An empty string gives a form with only the Back command.
            if (credits.length() > 0)
            {
                this.appendCredits(credits);
            }

            this.form.addCommand(this.backCommand);
            this.form.setCommandListener(this);
            this.game.showDisplay(this.form);
        }
        catch (Exception e)
        {
            System.out.println("In Sound Credit Form");
            e.printStackTrace();
        }
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == this.backCommand)
        {
            this.game.showMainMenu();
        }
    }

    // Entries are separated by "#", each written as "title->provider".
    private void appendCredits(String credits)
    {
        String[] entries = GameEngine.splitString(credits, "#");

        for (int index = 0; index < entries.length; ++index)
        {
            String entry = entries[index];
            // E.g. "Rain->Lib" yields title "Rain" and provider "Lib", shown as "1: Rain" then "
            // Provided by: Lib". An entry without "->" makes substring throw; showCredits catches
            // it, and the form is then not shown.
            String title = entry.substring(0, entry.indexOf("->"));
            String provider = entry.substring(entry.indexOf("->") + 2, entry.length());
            this.form.append("\n\n" + (index + 1) + ": " + title + "\n Provided by: " + provider);
        }
    }
}
