/*
 * Plays the whole MIDlet through its keys, one test for each thing a player can do, on the single
 * instance that Player.start brings up in the emulator. The tests share its canvas, world and
 * score table, so each one first returns to the menu through Player.menu, newGame or loseLastLife.
 * Key '2' moves up, '8' moves down, '5' selects or fires and '*' gives up a life. The canvas's
 * state reads 0 on the menu, 1 in play, 5 when paused, 22 on the score table, 6 in help, 2 in
 * about and 33 while hidden. Order matters because the exit test ends the MIDlet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;

/**
 * One test a job, through the running MIDlet; they run in name order, so Exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SnakedjTest {
    private static final SnakeCanvas canvas() {
        return Player.canvas;
    }

    private static final MazeGame world() {
        return Player.world;
    }

    /**
     * Lists each cell holding a code from 100 to 103 as an "x,y " pair, so two snapshots differ
     * once any of those prey moves.
     */
    private static String preyCells() {
        StringBuilder cells = new StringBuilder();
        for (int x = 0; x < 12; x++) {
            for (int y = 0; y < 13; y++) {
                int code = world().level[x][y];
                if (code >= 100 && code <= 103) {
                    cells.append(x).append(',').append(y).append(' ');
                }
            }
        }
        return cells.toString();
    }

    /**
     * Empties every prey code from 100 to 114 off the board, which lets the pot open once play
     * resumes.
     */
    private static void clearPrey() {
        for (int x = 0; x < 12; x++) {
            for (int y = 0; y < 13; y++) {
                if (world().level[x][y] >= 100 && world().level[x][y] <= 114) {
                    world().level[x][y] = 0;
                }
            }
        }
    }

    @Test
    public void job01StartShowsTheMenuWithItsImages() throws Exception {
        Player.start();
        assertEquals(0, Player.state());
        assertNotNull(Player.get(canvas(), "splash"));
        for (String set : new String[] {"mnu", "digits", "snakeTiles"}) {
            for (Image image : (Image[]) Player.get(canvas(), set)) {
                assertNotNull(set, image);
            }
        }
        // Only landTiles[3] is checked, not every land tile.
        assertNotNull(((Image[]) Player.get(canvas(), "landTiles"))[3]);
        assertNotNull(Player.get(canvas(), "mmap"));
    }

    @Test
    public void job02FireOnTheFirstItemStartsStageOne() throws Exception {
        Player.menu();
        // A leftover score shows that starting a game resets the score to 0.
        world().score = 77;
        Player.press('5', "the game", () -> Player.state() == 1);
        assertEquals(1, world().stage);
        assertEquals(3, world().credits);
        assertEquals(0, world().score);
        assertEquals("Stage 1", world().stageText);
        // A time below 220 means the stage intro is still running; from 220 on, the stage is in
        // play.
        assertTrue(world().transitionAnimationsTime < 220);
        Player.await("play after the intro", () -> world().transitionAnimationsTime >= 220 && world().frame > 0);
    }

    @Test
    public void job03KeysMoveTheSnakeAndPreyLiveOnTheirOwn() throws Exception {
        Player.newGame();
        // The snake waits one cell below the pot at (2, 1); a rabbit waits below it.
        assertEquals(2 * 15 + 7, world().myX);
        assertEquals(2 * 15 + 7, world().myY);
        Random dice = world().random;
        // With every roll fixed, the rabbit put at (2, 3) stays in place until it is eaten.
        world().random = Player.stillPrey();
        world().setMaze(2, 3, 100);
        int tail = world().tailLength;
        Player.press('8', "the next cell down", () -> world().myY / 15 == 3);
        Player.await("the centre of that cell", () -> world().myY == 3 * 15 + 7);
        // Ten more frames with no key held show that the snake stops after one cell.
        Player.frames(10);
        assertEquals("one cell per press", 3 * 15 + 7, world().myY);
        assertEquals(2 * 15 + 7, world().myX);
        assertEquals(5, world().score);
        // A rabbit adds 5 points and three tail segments.
        assertEquals(tail + 3, world().tailLength);
        int body = world().getMaze(2, 2);
        assertTrue("body on the cell left: " + body, body >= 5 && body <= 14);

        world().random = dice;
        String before = preyCells();
        Player.await("a rabbit to move", () -> !preyCells().equals(before));
        // Code 111 at (10, 12) should soon put an entry into the enemy arrays away from that
        // cell's centre; the cell is emptied again afterwards.
        world().setMaze(10, 12, 111);
        Player.await("a carrot in flight", () -> IntStream.range(0, 12).anyMatch(i -> world().enemyX[i] > 0
                && (world().enemyX[i] != 10 * 15 + 7 || world().enemyY[i] != 12 * 15 + 7)));
        world().setMaze(10, 12, 0);
    }

    @Test
    public void job04TheEmptiedStageOpensItsPotFromBelow() throws Exception {
        Player.newGame();
        assertTrue(world().exitLock > 0);
        // Holding up for 20 frames leaves the snake on row 2 while prey are left.
        canvas().keyPressed('2');
        Player.frames(20);
        assertEquals("the pot stays shut", 2, world().myY / 15);
        canvas().keyReleased('2');
        // Prey are cleared during the pause, while the board stands still.
        Player.pause();
        clearPrey();
        Player.pauseChoose(0);
        Player.await("the pot to open", () -> world().exitLock == 0);
        Player.press('2', "the next stage", () -> world().stage == 2);
        assertEquals("Stage 2", world().stageText);
        Player.await("the intro of stage 2", () -> world().transitionAnimationsTime >= 220);
        assertEquals(1, Player.state());
    }

    @Test
    public void job05QuickPreyAndAThousandPointsPayBonuses() throws Exception {
        Player.newGame();
        Player.pause();
        // Fixed rolls keep the three rabbits in place.
        world().random = Player.stillPrey();
        // Stage 3 starts the snake at (5, 1) with three free cells below it.
        world().stage = 2;
        // loadStage moves on a stage before loading, so setting 2 loads stage 3; this happens
        // while the game is paused.
        world().loadStage();
        for (int y = 2; y <= 4; y++) {
            world().setMaze(5, y, 100);
        }
        // Three rabbits bring 15 points, enough to cross the threshold from 10 below it, and eaten
        // in quick succession they add 50 more. The score therefore ends at the threshold plus 55.
        world().score = world().nextExtraLife - 10;
        int lives = world().credits;
        int next = world().nextExtraLife;
        Player.pauseChoose(0);
        // Waiting for frame above 40 lets the intro and the first frames pass before down is held.
        Player.await("stage 3 in play", () -> world().transitionAnimationsTime >= 220 && world().frame > 40);
        Player.press('8', "three rabbits eaten", () -> world().myY / 15 == 4 && world().score > next);
        assertEquals(next + 5 + 50, world().score);
        assertEquals(lives + 1, world().credits);
        assertTrue(world().nextExtraLife > next);
        assertTrue("the 1up popup", world().bonusPopupY > -20);
        assertTrue("the +50 popup", Arrays.stream(world().popupY).anyMatch(y -> y > -30));
    }

    @Test
    public void job06StarCostsALifeAndRebuildsTheStage() throws Exception {
        Player.newGame();
        // The life goes at once, before any frame: credits drop to 2 and the death sequence starts
        // at 297.
        canvas().keyPressed('*');
        canvas().keyReleased('*');
        assertEquals(2, world().credits);
        assertEquals(297, world().playerDestroyed_time);
        // spriteOffset reaches 22 while the skeleton is shown, before the sequence ends.
        Player.await("the skeleton", () -> Player.getInt(canvas(), "spriteOffset") == 22);
        Player.await("the stage rebuilt", () -> world().playerDestroyed_time == 0);
        // The stage comes back without its intro, with the snake on its starting row and no
        // further life lost.
        assertEquals(220, world().transitionAnimationsTime);
        assertEquals(1, world().stage);
        assertEquals(2 * 15 + 7, world().myY);
        assertEquals(1, Player.state());
        assertEquals(2, world().credits);
    }

    @Test
    public void job07GameOverGoesToNameEntryOrTheMenu() throws Exception {
        // A score of 0 does not qualify, so the game returns to the menu, where credits read 3
        // again.
        Player.loseLastLife(0);
        assertEquals(0, Player.state());
        assertEquals(3, world().credits);

        // 40 qualifies, so the table opens on its name keyboard, which entering being false shows.
        Player.loseLastLife(40);
        assertEquals(22, Player.state());
        assertFalse("the name keyboard", Player.scoreTable.entering);
    }

    @Test
    public void job08ThePauseMenuResumesKillsOrQuits() throws Exception {
        Player.newGame();
        // as on a handset where 5 is also the fire key, so both of keyPressed's switches see it
        Vector buttons = DeviceFactory.getDevice().getButtons();
        buttons.add(0, new J2SEButton(20002, "SELECT", null, '5', null, null, null, false));
        try {
            Player.tap('5');
        } finally {
            buttons.remove(0);
        }
        // The press pauses the game, and it stays paused on item 0 after the key is released.
        assertEquals("still paused once 5 is let go", 5, Player.state());
        assertEquals(0, Player.getInt(canvas(), "pauseSelect"));
        int frame = world().frame;
        Player.frames(5);
        // frame does not move while the game is paused.
        assertEquals("the game stands still", frame, world().frame);
        Player.pauseChoose(0);
        assertEquals(1, Player.state());

        Player.pause();
        // Item 1 gives up a life: play resumes with credits at 2 and the death sequence running.
        Player.pauseChoose(1);
        assertEquals(1, Player.state());
        assertEquals(2, world().credits);
        assertTrue(world().playerDestroyed_time > 0);

        Player.pause();
        // Item 2 quits to the menu, where credits read 3 again.
        Player.pauseChoose(2);
        assertEquals(0, Player.state());
        assertEquals(3, world().credits);
    }

    @Test
    public void job09AnInterruptionComesBackToThePauseMenu() throws Exception {
        Player.newGame();
        // Hiding the canvas drops its thread and sets state 33; showing it again lands on the
        // pause menu, not back in play.
        canvas().hideNotify();
        assertNull(Player.get(canvas(), "thread"));
        assertEquals(33, Player.state());
        canvas().showNotify();
        assertEquals(5, Player.state());
        Player.frames(3);
        Player.pauseChoose(0);
        Player.await("play again", () -> world().frame > 0 && Player.state() == 1);
    }

    @Test
    public void job10ANameAndOkPutTheScoreInTheTable() throws Exception {
        Player.loseLastLife(60);
        // ok on an empty name is refused: the keyboard stays up and the name stays empty.
        Player.cursorTo(38);
        Player.tap('5');
        assertFalse("ok on an empty name", Player.scoreTable.entering);
        assertEquals(0, Player.getInt(Player.scoreTable, "nameLength"));
        Player.enterName("BD");
        int[] scores = (int[]) Player.get(Player.scoreTable, "scores");
        char[][] entries = (char[][]) Player.get(Player.scoreTable, "entries");
        // highlightRow marks the row that the new entry took.
        int row = Player.getInt(Player.scoreTable, "highlightRow");
        assertEquals(60, scores[row]);
        assertEquals("BD", new String(entries[row], 0, entries[row][10]));
        // Scores must never rise going down the ten rows.
        for (int i = 1; i < 10; i++) {
            assertTrue(scores[i - 1] >= scores[i]);
        }
        Player.press('5', "the menu", () -> Player.state() == 0);
    }

    @Test
    public void job11TheHighScoresItemShowsTheTable() throws Exception {
        Player.menu();
        Player.choose(1);
        assertEquals(22, Player.state());
        assertTrue(Player.scoreTable.entering);
        // Opened from the menu, the table highlights no row, since 100 lies outside rows 0 to 9.
        assertEquals(100, Player.getInt(Player.scoreTable, "highlightRow"));
        Player.press('5', "the menu", () -> Player.state() == 0);
    }

    @Test
    public void job12HelpAndAboutOpenAndClose() throws Exception {
        Player.menu();
        Player.choose(2);
        // Item 2 opens help (state 6) and item 3 opens about (state 2); fire closes each of them.
        assertEquals(6, Player.state());
        Player.press('5', "the menu", () -> Player.state() == 0);
        Player.choose(3);
        assertEquals(2, Player.state());
        Player.press('5', "the menu", () -> Player.state() == 0);
    }

    @Test
    public void job13TheThirtiethStageEndsInTheFinale() throws Exception {
        Player.newGame();
        Player.pause();
        // loadStage advances 29 to 30. With that stage's prey cleared and the score at 90, leaving
        // the pot goes on to stage 31, the finale.
        world().stage = 29;
        world().loadStage();
        clearPrey();
        world().score = 90;
        Player.pauseChoose(0);
        Player.await("the pot to open", () -> world().transitionAnimationsTime >= 220 && world().exitLock == 0);
        Player.press('2', "the finale", () -> world().stage == 31);
        // Waits for endTick to pass 370, then for the finale to hand over to name entry with the
        // keyboard up.
        Player.await("the closing lines", () -> Player.getInt(canvas(), "endTick") > 370);
        Player.await("name entry", () -> Player.state() == 22);
        assertFalse(Player.scoreTable.entering);
    }

    @Test
    public void job14ExitSavesTheTable() throws Exception {
        Player.loseLastLife(70);
        Player.enterName("C");
        Player.press('5', "the menu", () -> Player.state() == 0);
        Object midlet = MIDletBridge.getCurrentMIDlet();
        // Item 4 exits, and the wait ends once the emulator's current MIDlet is no longer this
        // one.
        Player.choose(4);
        Player.await("the MIDlet to go", () -> MIDletBridge.getCurrentMIDlet() != midlet);

        // The table sits in record 1 of the store "rstore", 260 bytes long. A new HighScoreTable
        // reads it back with the same scores and 70 at the top.
        RecordStore store = RecordStore.openRecordStore("rstore", false);
        assertEquals(260, store.getRecordSize(1));
        store.closeRecordStore();
        HighScoreTable loaded = new HighScoreTable();
        assertArrayEquals((int[]) Player.get(Player.scoreTable, "scores"), (int[]) Player.get(loaded, "scores"));
        assertEquals(70, loaded.getMaxScore());
    }
}
