import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM the way the host does, and plays it through its keys.
 */
final class Player {
    static SnakeCanvas canvas;
    static MazeGame world;
    static HighScoreTable scoreTable;

    static synchronized void start() throws Exception {
        if (canvas != null) {
            return;
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Snakedj"});
        await("the canvas is shown", () -> Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof SnakeCanvas);
        canvas = (SnakeCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        world = (MazeGame) get(canvas, "world");
        scoreTable = (HighScoreTable) get(canvas, "scoreTable");
        await("the menu", () -> state() == 0);
    }

    static Object get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int getInt(Object o, String name) {
        return ((Integer) get(o, name)).intValue();
    }

    static void set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int state() {
        return getInt(canvas, "state");
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
                Thread.sleep(2);
            } catch (RuntimeException | InterruptedException e) {
                // not there yet
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A counter that the menu, play, pause, the finale or the table raises on every frame. */
    static int ticks() {
        return getInt(canvas, "tm") + world.frame + world.transitionAnimationsTime + getInt(canvas, "endTick")
                + getInt(scoreTable, "tick");
    }

    static void frames(int n) {
        int state = state();
        if (state != 0 && state != 1 && state != 5 && state != 22) {
            // help, about and a hidden canvas count nothing, and need no frame to see a key go
            return;
        }
        int start = ticks();
        await(n + " frames", () -> ticks() >= start + n);
    }

    /** Holds a key until the game shows what it should do, then lets it go for a frame or two. */
    static void press(int key, String what, BooleanSupplier until) {
        canvas.keyPressed(key);
        await(what, until);
        canvas.keyReleased(key);
        frames(3);
    }

    /** Holds a key for a few frames. */
    static void tap(int key) {
        canvas.keyPressed(key);
        frames(3);
        canvas.keyReleased(key);
        frames(3);
    }

    /** Prey that never move or turn: every roll of the board's dice comes out 30. */
    static Random stillPrey() {
        return new Random() {
            public int nextInt() {
                return 30;
            }
        };
    }

    /** Back to the main menu on its first item, with no key held. */
    static void menu() throws Exception {
        start();
        for (int key : new int[] {'2', '4', '5', '6', '8'}) {
            canvas.keyReleased(key);
        }
        set(canvas, "state", Integer.valueOf(0));
        await("the menu", () -> state() == 0);
        while (getInt(canvas, "mnuselect") > 0) {
            int item = getInt(canvas, "mnuselect");
            press('2', "the item above", () -> getInt(canvas, "mnuselect") < item);
        }
    }

    static void choose(int item) {
        while (getInt(canvas, "mnuselect") < item) {
            int now = getInt(canvas, "mnuselect");
            press('8', "the item below", () -> getInt(canvas, "mnuselect") > now);
        }
        press('5', "item " + item, () -> state() != 0);
    }

    /** A new game from the menu, past the stage's intro. */
    static void newGame() throws Exception {
        menu();
        world.random = new Random();
        choose(0);
        await("play after the intro", () -> world.transitionAnimationsTime >= 220);
    }

    static void pause() {
        press('5', "the pause menu", () -> state() == 5);
    }

    static void pauseChoose(int item) {
        while (getInt(canvas, "pauseSelect") < item) {
            int now = getInt(canvas, "pauseSelect");
            press('8', "the pause item below", () -> getInt(canvas, "pauseSelect") > now);
        }
        press('5', "pause item " + item, () -> state() != 5);
    }

    /** Loses the last life with the given score, after which the game decides on name entry. */
    static void loseLastLife(int score) throws Exception {
        newGame();
        world.credits = 1;
        world.score = score;
        tap('*');
        await("the end of the skeleton sequence", () -> world.playerDestroyed_time == 0);
        await("the game to end", () -> state() != 1);
    }

    /** Moves the name keyboard's cursor to a key, the short way round. */
    static void cursorTo(int target) {
        while (getInt(scoreTable, "cursor") != target) {
            int now = getInt(scoreTable, "cursor");
            int key = (target - now + 40) % 40 < 20 ? '6' : '4';
            press(key, "the cursor to move", () -> getInt(scoreTable, "cursor") != now);
        }
    }

    /** Types letters on the name keyboard and presses "ok". */
    static void enterName(String letters) {
        for (char c : letters.toCharArray()) {
            cursorTo(c - 'A');
            int length = getInt(scoreTable, "nameLength");
            press('5', "the letter " + c, () -> getInt(scoreTable, "nameLength") > length);
        }
        cursorTo(38);
        press('5', "the table", () -> scoreTable.entering);
    }
}
