package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Breaks text into lines that fit a pixel width using the given font. The result is read with
 * getLines.
 */
public final class TextWrapper {

    private String text = "";
    private Font font;
    private int width;
    private Vector lines;

    

    /** Splits the text at spaces into lines narrower than the given width */
    public final void wrapText(String s, int w, Font f) {
        text = s;
        width = w;
        font = f;
        // Each call replaces lines with a new Vector, so a result read earlier is not changed by
        // later calls.
        System.gc();
        int minInd;
        lines = new Vector();
        String line = "";
        String word;
        minInd = text.indexOf(' ');
        while (minInd != -1) {
            word = text.substring(0, minInd);
            text = text.substring(minInd + 1);
            if (word.equalsIgnoreCase("\n")) {
                lines.addElement(line);
                line = "";
            } else {
                int lineW = font.stringWidth(line + word + " ");
                if (lineW < width) {
                    line = line + word + " ";
                } else {
                    lines.addElement(line);
                    // A word wider than the whole width still gets a line of its own.
                    line = word + " ";
                }
            }
            minInd = text.indexOf(' ');

        }
        // The text after the last space is the last word, and the line it ends is kept too.
        if (line.length() > 0 && font.stringWidth(line + text) >= width) {
            lines.addElement(line);
            line = "";
        }
        line = line + text;
        if (line.length() > 0) {
            lines.addElement(line);
        }

    }

    public final Vector getLines() {
        return lines;
    }





}
