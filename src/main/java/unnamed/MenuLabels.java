package unnamed;

/**
 * Titles and descriptions of the registration page's rows. The last row of each set moves on
 * without registering.
 */
final class MenuLabels
{
    /**
     * Titles and descriptions are paired by index, so each pair of arrays must stay the same
     * length, with "Skip" last.
     */
    static final String[] defaultTitles = {"Register", "Skip"};
    static final String[] defaultDescriptions = {
        "Register with your e-mail to hear of free apps.",
        "Go on to the app without registering."
    };
    static final String[] facebookTitles = {"Register and share", "Register", "Skip"};
    static final String[] facebookDescriptions = {
        "Register with your e-mail and share the app.",
        "Register with your e-mail only.",
        "Go on to the app without registering."
    };
}
