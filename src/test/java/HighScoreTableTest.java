/*
 * Drives a HighScoreTable straight through updateAndDraw, as a frame loop would, and reads its
 * private state back through Player's reflection helpers. One test fills the ten rows with eleven
 * entries to check the order on ties and which entry drops out. The other walks the 40-key name
 * keyboard to check wrapping, the nine-character cap and the del key.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The table's order and its name keyboard, played frame by frame as SnakeCanvas calls it.
 */
public class HighScoreTableTest {
    private static Graphics g;

    @BeforeClass
    public static void startTheHost() throws Exception {
        // The record store and the fonts come from the running emulator.
        Player.start();
        // Drawing lands on a 176 by 208 off-screen image, so nothing has to be displayed.
        g = Image.createImage(176, 208).getGraphics();
    }

    /** One frame with a key down (L, R, U, D or F for fire), then one with it up. */
    private static void key(HighScoreTable table, char key, int score) {
        // Each key costs two frames, both passed the same score.
        table.updateAndDraw(g, key == 'L', key == 'R', key == 'U', key == 'D', key == 'F', score);
        table.updateAndDraw(g, false, false, false, false, false, score);
    }

    private static void enter(HighScoreTable table, int score, char letter) {
        table.reset();
        // Types the letter, then presses ok. Right-moves from key 0 reach the letter, and letter -
        // 'A' + 2 left-moves wrap round to key 38. For 'C' the cursor goes 0, then 2, then 2 - 4 +
        // 40 = 38.
        for (int i = 0; i < letter - 'A'; i++) {
            key(table, 'R', score);
        }
        key(table, 'F', score);
        for (int i = 0; i < letter - 'A' + 2; i++) {
            key(table, 'L', score);
        }
        key(table, 'F', score);
        // entering turns true once ok is pressed on a name, which leaves the keyboard for the
        // table.
        assertTrue("ok", table.entering);
    }

    @Test
    public void rowsGoBelowEqualScoresAndTheLowestTieDoesNotQualify() {
        HighScoreTable table = new HighScoreTable();
        assertFalse(table.isHighScore(0));
        // The eleventh score, 35 for K, lands between the 40s and 30 and pushes 10 (J) off the
        // table. The second 40 (D) sits below the first (B).
        int[] scores = {50, 40, 30, 40, 20, 18, 16, 14, 12, 10, 35};
        String letters = "ABCDEFGHIJK";
        for (int i = 0; i < scores.length; i++) {
            enter(table, scores[i], letters.charAt(i));
        }
        assertArrayEquals(new int[] {50, 40, 40, 35, 30, 20, 18, 16, 14, 12}, (int[]) Player.get(table, "scores"));
        StringBuilder names = new StringBuilder();
        for (char[] row : (char[][]) Player.get(table, "entries")) {
            // Character 10 of each row holds the name's length.
            names.append(new String(row, 0, row[10]));
        }
        assertEquals("ABDKCEFGHI", names.toString());
        assertEquals(3, Player.getInt(table, "highlightRow"));
        // 12 only ties the lowest row, so it does not qualify, while 13 beats it.
        assertFalse("a tie with the lowest", table.isHighScore(12));
        assertTrue(table.isHighScore(13));
    }

    @Test
    public void theKeyboardWrapsCapsNamesAtNineAndDeletes() {
        HighScoreTable table = new HighScoreTable();
        table.reset();
        key(table, 'L', 1);
        assertEquals(39, Player.getInt(table, "cursor"));
        key(table, 'R', 1);
        assertEquals(0, Player.getInt(table, "cursor"));
        key(table, 'R', 1);
        key(table, 'R', 1);
        key(table, 'R', 1);
        key(table, 'U', 1);
        // Up from key 3 gives 3 - 8 + 40 = 35, so a row holds eight keys, and down brings the
        // cursor back to 3.
        assertEquals(35, Player.getInt(table, "cursor"));
        key(table, 'D', 1);
        assertEquals(3, Player.getInt(table, "cursor"));

        for (int i = 0; i < 10; i++) {
            key(table, 'F', 1);
        }
        assertEquals("nine characters at most", 9, Player.getInt(table, "nameLength"));
        key(table, 'L', 1);
        key(table, 'L', 1);
        key(table, 'L', 1);
        key(table, 'L', 1);
        // Four left-moves from key 3 wrap past 0 to 39, the del key.
        assertEquals("del", 39, Player.getInt(table, "cursor"));
        key(table, 'F', 1);
        assertEquals("del takes one character", 8, Player.getInt(table, "nameLength"));
        key(table, 'F', 1);
        assertEquals(7, Player.getInt(table, "nameLength"));
        assertFalse(table.entering);
    }
}
