import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet only shows the snake canvas; commands are ignored.
 */
public class Snakedj extends MIDlet implements CommandListener {
    private Display display;
    private SnakeCanvas game;

    public Snakedj() {
        display=Display.getDisplay(this);
        game=new SnakeCanvas(this);
    }


    public final void pauseApp() {
    }

    public final void startApp() {
        display.setCurrent(game);
        game.startGame();
        // run() returns at once here: the loop runs only on a thread that startGame or
        // showNotify started.
        game.run();
    }


    public final void destroyApp(boolean unconditional) {
    }

    public final void commandAction(Command c, Displayable d) { }
}
