/*
 * Tests MazeGame's rules on their own, with no frames drawn. They cover which cells are open or
 * enterable, when the pot at (2, 1) lets the snake in, what each prey code scores, how extra lives
 * step up, how hits cost lives and how a restart rebuilds a stage. Cells are 15 pixels wide, so a
 * cell's centre is x * 15 + 7, and the board is 12 columns by 13 rows. Each test builds a fresh
 * game with newGame, so no test shares state with another.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The board's rules that the jobs rest on. Stage 1 puts the pot at (2, 1) and the snake at
 * (2, 2), facing down.
 */
public class MazeGameTest {
    private static MazeGame stageOne() {
        MazeGame game = new MazeGame();
        game.newGame();
        return game;
    }

    /** Holds down until the snake has eaten what it finds on row y of its column. */
    private static void eatDownTo(MazeGame game, int y, int code) {
        game.setMaze(2, y, code);
        game.downHolded = true;
        // Stops as soon as the cell changes, with 40 updates as the limit. For y = 4, the cell at
        // y = 3 must already be empty so the snake can pass through it.
        for (int i = 0; i < 40 && game.level[2][y] == code; i++) {
            game.update();
        }
        assertEquals("eaten", 0, game.level[2][y]);
    }

    @Test
    public void openEnterAndPotRules() {
        MazeGame game = stageOne();
        assertFalse("off the board", game.isOpen(-1, 3));
        assertFalse("off the board", game.isOpen(12, 3));
        assertFalse("off the board", game.isOpen(3, 13));
        // A prey code such as 100 counts as open, yet canEnter refuses it, so prey never walk onto
        // each other. A cell holding 0 passes both checks.
        game.level[7][3] = 40;
        assertFalse("a wall", game.isOpen(7, 3));
        game.level[7][3] = 255;
        assertTrue(game.isOpen(7, 3));
        game.level[7][3] = 100;
        assertTrue("prey", game.isOpen(7, 3));
        assertFalse("prey may not enter prey", game.canEnter(7, 3));
        game.level[7][3] = 0;
        assertTrue(game.canEnter(7, 3));
        assertFalse("the snake's cell", game.canEnter(2, 2));
        assertFalse("the cell right of and below the pot", game.canEnter(3, 2));

        // An exitLock above zero shuts the pot even to the snake right below it.
        game.exitLock = 1;
        assertFalse("the pot is shut while prey are left", game.isOpen(2, 1));
        assertFalse(game.canMoveUp());
        game.exitLock = 0;
        assertTrue(game.isOpen(2, 1));
        assertFalse("prey never enter the pot", game.canEnter(2, 1));
        assertTrue("the pot opens from below", game.canMoveUp());
        // Puts the snake at the centre of (3, 1), right of the pot. The next two cases use (1, 1)
        // and (2, 0).
        game.myX = 3 * 15 + 7;
        game.myY = 1 * 15 + 7;
        assertFalse("not from the right", game.canMoveLeft());
        game.myX = 1 * 15 + 7;
        assertFalse("not from the left", game.canMoveRight());
        game.myX = 2 * 15 + 7;
        game.myY = 7;
        assertFalse("not from above", game.canMoveDown());
    }

    @Test
    public void eachPreyScoresItsPointsAndAHedgehogHurts() {
        // Indexed by code - 100: codes 100 and 101 score 5, 102 and 103 score 9, and 111 to 114
        // score 20. Codes 104 to 110 score nothing and cost a life, starting the 297-tick death
        // sequence.
        int[] points = {5, 5, 9, 9, 0, 0, 0, 0, 0, 0, 0, 20, 20, 20, 20};
        for (int code = 100; code <= 114; code++) {
            MazeGame game = stageOne();
            eatDownTo(game, 3, code);
            assertEquals("code " + code, points[code - 100], game.score);
            boolean hedgehog = code >= 104 && code <= 110;
            assertEquals("code " + code, hedgehog ? 2 : 3, game.credits);
            assertEquals("code " + code, hedgehog ? 297 : 0, game.playerDestroyed_time);
        }
    }

    @Test
    public void quickPreyPayFiftyAndThresholdsGiveLives() {
        MazeGame game = stageOne();
        game.score = 990;
        // 990 + 5 + 5 = 1000 reaches the first threshold exactly, so credits go from 3 to 4 and
        // the next life moves to 2000.
        eatDownTo(game, 3, 100);
        eatDownTo(game, 4, 100);
        assertEquals(1000, game.score);
        assertEquals(4, game.credits);
        assertEquals(2000, game.nextExtraLife);
        assertEquals("the 1up shows over the cell", 2 * 15 + 7, game.bonusPopupX);

        // Each call passes the current threshold, so each one pays a life. The threshold steps by
        // 2000 from 2000 up to 10000, then jumps to 40000 and stays there, and the six lives take
        // credits from 4 to 10.
        int[] chain = {4000, 6000, 8000, 10000, 40000, 40000};
        for (int next : chain) {
            game.awardExtraLife(200, 0, game.nextExtraLife);
            assertEquals(next, game.nextExtraLife);
        }
        assertEquals(10, game.credits);
        // The popup's x is held within the screen: 200 comes out as 160 and 3 as 15.
        assertEquals("the popup stays on screen", 160, game.bonusPopupX);
        game.awardExtraLife(3, 0, game.nextExtraLife);
        assertEquals(15, game.bonusPopupX);
        game.newGame();
        assertEquals("a new game's first life comes at 1000 again", 1000, game.nextExtraLife);
    }

    @Test
    public void aHitTakesOneLifePerSequence() {
        MazeGame game = stageOne();
        int tail = game.tailLength;
        // Both hits fall in the same death sequence, so only one life goes, though each call still
        // adds one to the tail.
        game.takeHit();
        game.takeHit();
        assertEquals(2, game.credits);
        assertEquals(tail + 2, game.tailLength);
        game.playerDestroyed_time = 0;
        // With the death sequence over, isCompleted still keeps the hit from costing a life.
        game.isCompleted = true;
        game.takeHit();
        assertEquals("no life is lost on the way into the pot", 2, game.credits);
    }

    @Test
    public void restartStageRebuildsTheSameLayout() {
        MazeGame game = stageOne();
        game.stage = 2;
        // loadStage moves on a stage before loading, so stage 2 here becomes stage 3, whose snake
        // starts in column 5.
        game.loadStage();
        int[][] layout = new int[12][];
        for (int x = 0; x < 12; x++) {
            // level holds one array per column, so each column is copied to keep the snapshot
            // apart from the edits that follow.
            layout[x] = game.level[x].clone();
        }
        game.level[5][4] = 0;
        game.myX += 30;
        game.restartStage();
        assertEquals(3, game.stage);
        assertEquals("Stage 3", game.stageText);
        assertEquals("no intro", 220, game.transitionAnimationsTime);
        assertArrayEquals(layout, game.level);
        assertEquals(5 * 15 + 7, game.myX);
    }
}
