/*
 * Keeps the whole state of a tile maze game and advances it frame by frame. Every board change
 * goes through setMaze on a 12-column by 13-row grid, and the movement checks isOpen, canEnter and
 * the canMove methods read that same grid back, so walls, the player's own trailing tail and items
 * all share one array. The constructor runs startGame and then loadStage, which wipes the board,
 * draws one of 30 fixed layouts (or an empty board past the last) and puts the player one tile
 * below the exit. After that, update moves the player in pixels and calls collectAndMove whenever
 * the player's tile changes, while updateCell animates one item cell per call using the shared
 * frame counter and random source.
 */
import java.util.Random;

/**
 * Game state and rules for the maze game: a 12 x 13 tile board, the player
 * with its trailing tail, the moving items on the board, scoring and lives.
 *
 * <p>Board values 1..40 block the player, values 100..140 are items that
 * can be collected. The player position is kept in pixels, 15 per tile,
 * with 7 being the centre of a tile.</p>
 */
final class MazeGame
{
    /**
     * While true, update still counts frame up but then returns, and updateCell returns before
     * touching the justPlaced flags, so the player and the items stay where they are.
     */
    public boolean paused = false;
    /**
     * Zeroed by resetState, newGame and loadStage; restartStage sets it to 220 only after its
     * loadStage call, because that call would zero it again.
     */
    public int transitionAnimationsTime = 0;
    /**
     * takeHit sets it to 297 when a life is lost, and only while it is 0, so further hits while it
     * is nonzero cost no more lives; loadStage and resetState put it back to 0.
     */
    public int playerDestroyed_time = 0;

    // Shots fired by the spawner items (111..114)
    public int[] enemyX;
    /**
     * Chosen per stage in loadStage with values 0 to 3; stages 10, 13 and 20 set none, so they
     * keep whatever value the previously loaded stage left.
     */
    public int worldStyle = 0;
    public int[] enemyY;
    /**
     * Holds 0 to 3, taken from abs(nextInt() % 4) in spawnEnemy.
     */
    public byte[] enemyDirection;

    /**
     * Built in loadStage from stage before its post-increment, so loading index 0 gives "Stage 1"
     * and leaves stage at 1.
     */
    public String stageText;
    /**
     * Set by collectAndMove when the player's tile is the exit. While it is set, update ignores
     * input and pulls the tail in, and takeHit costs no life; resetBoard, placePlayer and
     * resetState clear it.
     */
    public boolean isCompleted = false;
    /**
     * Set true by resetBoard and newGame, false by resetState.
     */
    public boolean stageReady = false;

    // While positive the exit tile stays closed
    public int exitLock = 10;

    public int score = 0;
    /**
     * Index of the next layout loadStage will draw. loadStage post-increments it, so once a stage
     * is loaded it is one past the stage on screen, which is why restartStage decrements it first.
     */
    public int stage = 0;
    /**
     * Lives: 300 from the field start and from resetState, 3 from newGame. takeHit removes one and
     * awardExtraLife adds one.
     */
    public int credits = 300;
    /**
     * One shared source for layout fills, item behaviour and shot directions. nextInt() % n can be
     * negative, so every use folds it with abs or negation; nextInt() % 2 yields -1, 0 or 1, and
     * abs(...) + 100 then gives 100 or 101.
     */
    public Random random;

    /**
     * update reads these only when the player stands at a tile centre. When several are held, the
     * order left, up, right, down decides, and the first direction that is also allowed wins.
     */
    public boolean leftHolded;
    public boolean rightHolded;
    public boolean upHolded;
    public boolean downHolded;

    /**
     * Incremented at the top of update, even while paused, and reset to 0 by resetBoard and
     * placePlayer. updateCell uses frame % 40, % 20 and % 4 as its timers, so those timers restart
     * with each stage.
     */
    public int frame = 0;

    /**
     * Indexed level[x][y] with x 0..11 and y 0..12. 0 is empty; 1..40 block the player, which
     * covers the tail pieces 5..14 drawn by collectAndMove and the layout walls 20 and 23;
     * 100..140 are items; 255 marks the target of a stepping item and lies outside both ranges, so
     * it stays enterable.
     */
    public int[][] level;
    // Marks cells that got an item during the current pass so they are not updated twice
    public int[][] justPlaced;

    /**
     * Entry 0 is the head tile and entry i the tile i steps behind it; collectAndMove shifts
     * entries up to tailLength on each step. placePlayer marks unused entries with tailY = -1, and
     * the arrays hold 140 entries.
     */
    public int[] tailX;
    public int[] tailY;

    /**
     * Player position in pixels. The tile is myX / 15 and the tile centre is at offset 7, so tile
     * 3 spans pixels 45..59 with its centre at 52.
     */
    public int myX;
    public int myY;
    /**
     * Codes 0 up, 1 right, 2 down, 3 left, as update applies them to myX and myY. lastDirection
     * keeps the value from before the latest input taken at a tile centre.
     */
    public int direction;
    public int lastDirection;
    public int tailLength;
    /**
     * Pixel position at the end of the previous update. collectAndMove draws the body piece on the
     * tile these name, and update compares their tile with the current one to detect a tile
     * change.
     */
    public int prevX;
    public int prevY;
    /**
     * Exit tile, set per stage in loadStage; stage 4 reads it inside its fill loop, so it is
     * assigned before that loop. The player starts at (exitX, exitY + 1).
     */
    public int exitX;
    public int exitY;
    /**
     * Takes 0, 14 or 18. update moves it one notch every seventh frame, towards 18 while an item
     * lies ahead and towards 0 otherwise, and eating an item sets it to 18 at once.
     */
    public int myMouth = 0;

    /**
     * Twenty slots of pixel positions and types. markerCount is the number in use; it is reset to
     * 0 before each stage, after which loadStage adds the exit marker.
     */
    public int[] markerX;
    public int[] markerY;
    public int[] markerType;
    public int markerCount;

    /**
     * Starts at -10 until the first extra life. awardExtraLife then stores the pixel where the
     * life was earned, with x clamped to 15..160.
     */
    public int bonusPopupX = -10;
    public int bonusPopupY;
    // Score needed for the next extra life
    public int nextExtraLife = 1000;

    /**
     * Ten popup slots. addScorePopup treats a slot whose y is below -20 as free, and loadStage
     * sets every y to -10.
     */
    public int[] popupX;
    public int[] popupY;
    /**
     * Each pickup of 100..103 or 111..114 adds 20, and update removes 1 every third frame; going
     * above 50 triggers addScorePopup and resets it to 0. Two pickups leave 40, so a third must
     * come within 9 decrements, about 27 frames, for 40 - 9 + 20 = 51 to pass.
     */
    public int comboCharge = 0;

    /**
     * Adds a life, records where to show the bonus, and raises the threshold along 1000, 2000,
     * 4000, 6000, 8000, 10000, 40000. Only those exact values are matched, so at 40000, or at any
     * other value, the threshold stays as it is. collectAndMove calls this at most once per
     * pickup, when score has reached nextExtraLife.
     */
    public final void awardExtraLife(int x, int y, int threshold)
    {
        bonusPopupX = x;
        bonusPopupY = y;
        // Clamping keeps the popup x within 15..160: a pickup in column 0 at x = 7 is shown at 15,
        // and one in column 11 at x = 172 is shown at 160.
        if (bonusPopupX < 15)
        {
            bonusPopupX = 15;
        }
        if (bonusPopupX > 160)
        {
            bonusPopupX = 160;
        }
        credits++;
        // Each matched value returns at once, so one call advances exactly one step; for example
        // 2000 becomes 4000 and does not run on to 6000.
        if (nextExtraLife == 10000)
        {
            nextExtraLife = 40000;
            return;
        }
        if (nextExtraLife == 8000)
        {
            nextExtraLife = 10000;
            return;
        }
        if (nextExtraLife == 6000)
        {
            nextExtraLife = 8000;
            return;
        }
        if (nextExtraLife == 4000)
        {
            nextExtraLife = 6000;
            return;
        }
        if (nextExtraLife == 2000)
        {
            nextExtraLife = 4000;
            return;
        }
        if (nextExtraLife == 1000)
        {
            nextExtraLife = 2000;
            return;
        }
    }

    /**
     * Adds the 50-point combo bonus and shows it in the first free popup slot. The points are
     * added before the search, so they count even when all ten slots are busy and no popup
     * appears.
     */
    public final void addScorePopup(int x, int y)
    {
        score += 50;

        for (int i = 0; i < 10; i++)
        {
            if (popupY[i] < -20)
            {
                popupY[i] = y;
                popupX[i] = x;
                return;
            }
        }
    }

    /**
     * Restores lives, score, timers and flags and frees all twelve shot slots. The board, the
     * stage index and nextExtraLife are left as they are.
     */
    public final void resetState()
    {
        credits = 300;
        transitionAnimationsTime = 0;
        playerDestroyed_time = 0;
        score = 0;
        stageReady = false;
        isCompleted = false;
        for (int i = 0; i < 12; i++)
        {
            enemyX[i] = -10;
        }
    }

    public final void clearMarkers()
    {
        markerCount = 0;
    }

    /**
     * Forwards to setMaze, so the bounds check and the justPlaced flag for item values also apply
     * to the hand-listed layout tiles.
     */
    public final void placeTile(int x, int y, int value)
    {
        setMaze(x, y, value);
    }

    /**
     * Converts a tile plus a pixel offset to pixels and appends it at markerCount. loadStage
     * passes -8 and -19 for the exit, so an exit at (2, 1) gives the marker (22, -4).
     */
    public final void addMarker(int column, int row, int offsetX, int offsetY, int type)
    {
        markerX[markerCount] = column * 15 + offsetX;
        markerY[markerCount] = row * 15 + offsetY;
        markerType[markerCount++] = type;
    }

    /**
     * Returns a for positive input and -a otherwise, so 0 stays 0. The random rolls rely on it to
     * fold nextInt() % n into 0..n-1.
     */
    public final int abs(int a)
    {
        if (a > 0)
        {
            return a;
        }
        return -a;
    }

    /**
     * Writes count cells along row y, starting at column x. setMaze drops cells that fall off the
     * board, so a run that reaches past an edge is cut short without an error.
     */
    private void horizontalLine(int x, int y, int count, int type)
    {
        for (int i = x; i < x + count; i++)
        {
            setMaze(i, y, type);
        }
    }

    // Fills row y starting at column y; x is not used.
    private void shiftedLine(int x, int y, int count, int type)
    {
        // In stage 19, for example, shiftedLine(1, 0, 5, 23) fills row 0 at columns 0 to 4.
        for (int i = y; i < y + count; i++)
        {
            setMaze(i, y, type);
        }
    }

    /**
     * Writes count cells down column x, starting at row y; verticalLine(6, 0, 12, 20) fills column
     * 6 from row 0 to row 11.
     */
    private void verticalLine(int x, int y, int count, int type)
    {
        for (int j = y; j < y + count; j++)
        {
            setMaze(x, j, type);
        }
    }

    /**
     * Starts over at layout 0 with three lives, and loadStage leaves stage at 1 for the stage
     * after it. score and nextExtraLife are reset after loading, which is possible because
     * loadStage does not read them.
     */
    public final void newGame()
    {
        stage = 0;
        transitionAnimationsTime = 0;
        credits = 3;
        loadStage();
        stageReady = true;
        score = 0;
        nextExtraLife = 1000;
    }

    /**
     * Reloads the layout just played. stage already points one past it, so it is decremented first
     * and loadStage's post-increment restores it. Layouts that use random fills come out
     * differently on each reload.
     */
    public final void restartStage()
    {
        stage--;
        loadStage();
        transitionAnimationsTime = 220;
    }

    /**
     * True for the four spawner values 111..114. getMaze returns 0 off the board, so an
     * out-of-range cell is never reported as a spawner.
     */
    public final boolean isSpawner(int x, int y)
    {
        if (getMaze(x, y) >= 111 && getMaze(x, y) <= 114)
        {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds everything for the layout at index stage and then increments stage. It clears
     * markers, shot slots and popups, wipes the board with resetBoard, draws the layout, places
     * the player below the exit, and finally empties the exit cell, walls off the cell above it
     * and adds the exit marker. Those last steps come after the layout, so no layout tile can
     * remain on the exit.
     */
    public final void loadStage()
    {
        playerDestroyed_time = 0;
        clearMarkers();
        transitionAnimationsTime = 0;
        stageText = "Stage " + (stage + 1);
        for (int i = 0; i < 12; i++)
        {
            enemyX[i] = -10;
        }
        for (int i = 0; i < 10; i++)
        {
            popupY[i] = -10;
        }
        // resetBoard runs before the new exit is known, so the player position it sets is based on
        // the previous exit; placePlayer recomputes it after the switch.
        resetBoard();
        // Indices 0 to 29 have layouts. Any higher index falls to default, which leaves an empty
        // board where only the exit is set up, at the exit coordinates of the previous stage.
        switch (stage++)
        {
            case 0:
                worldStyle = 1;
                exitX = 2;
                exitY = 1;
                // Fills every third diagonal of the block x 2..9, y 2..10 with 100 or 101; (2, 4)
                // and (3, 3) qualify, for example, since 6 % 3 == 0. The wall lines drawn next
                // replace any item on their rows.
                for (int x = 2; x < 10; x++)
                {
                    for (int y = 2; y < 11; y++)
                    {
                        if ((x + y) % 3 == 0)
                        {
                            level[x][y] = abs(random.nextInt() % 2) + 100;
                        }
                    }
                }
                horizontalLine(4, 2, 6, 23);
                horizontalLine(2, 11, 8, 23);
                horizontalLine(2, 5, 8, 23);
                horizontalLine(2, 8, 8, 23);
                break;
            case 1:
                worldStyle = 0;
                exitX = 1;
                exitY = 1;
                // Items are placed first and the walls after, so where a wall line crosses an item
                // cell the later call decides its value.
                setMaze(2, 6, 100);
                setMaze(2, 7, 100);
                setMaze(2, 8, 100);
                setMaze(3, 8, 100);
                setMaze(3, 9, 100);
                setMaze(8, 6, 100);
                setMaze(9, 6, 100);
                setMaze(9, 7, 100);
                setMaze(8, 8, 100);
                setMaze(8, 9, 100);
                setMaze(5, 6, 100);
                setMaze(6, 7, 100);
                setMaze(5, 7, 100);
                setMaze(6, 8, 100);
                setMaze(5, 9, 100);
                horizontalLine(2, 3, 9, 20);
                horizontalLine(3, 2, 8, 20);
                verticalLine(1, 5, 6, 23);
                verticalLine(4, 5, 6, 23);
                horizontalLine(1, 10, 4, 23);
                verticalLine(7, 5, 6, 23);
                verticalLine(10, 5, 6, 23);
                horizontalLine(7, 10, 4, 23);
                break;
            case 2:
                worldStyle = 0;
                exitX = 5;
                exitY = 0;
                // Single 100 items, then walls of values 20 and 23. Both wall values lie in 1..40,
                // so isOpen blocks them the same way.
                setMaze(1, 1, 100);
                setMaze(0, 6, 100);
                setMaze(0, 8, 100);
                setMaze(1, 9, 100);
                setMaze(3, 7, 100);
                setMaze(6, 5, 100);
                setMaze(4, 11, 100);
                setMaze(9, 11, 100);
                setMaze(10, 3, 100);
                setMaze(8, 0, 100);
                setMaze(5, 4, 100);
                setMaze(8, 8, 100);
                setMaze(7, 2, 100);
                setMaze(6, 6, 100);
                setMaze(0, 3, 20);
                verticalLine(0, 0, 3, 20);
                verticalLine(0, 10, 3, 20);
                verticalLine(1, 6, 3, 20);
                verticalLine(2, 6, 3, 20);
                verticalLine(4, 4, 2, 20);
                verticalLine(4, 7, 4, 23);
                verticalLine(6, 0, 4, 20);
                verticalLine(6, 7, 2, 23);
                verticalLine(6, 10, 3, 20);
                verticalLine(8, 2, 4, 20);
                verticalLine(8, 9, 2, 20);
                verticalLine(9, 2, 4, 20);
                verticalLine(9, 9, 2, 20);
                verticalLine(11, 0, 8, 20);
                verticalLine(11, 10, 3, 20);
                horizontalLine(1, 0, 2, 20);
                horizontalLine(9, 0, 2, 20);
                horizontalLine(2, 2, 2, 23);
                horizontalLine(0, 4, 3, 20);
                horizontalLine(4, 5, 3, 20);
                horizontalLine(6, 7, 2, 23);
                horizontalLine(2, 10, 2, 23);
                horizontalLine(1, 12, 5, 20);
                horizontalLine(7, 12, 4, 20);
                setMaze(10, 7, 20);
                break;
            case 3:
                worldStyle = 1;
                exitX = 10;
                exitY = 1;
                setMaze(11, 0, 20);
                setMaze(11, 1, 20);
                // A single 102 item at (11, 10). With the exit at (10, 1) the player starts at
                // (10, 2), a Manhattan distance of 1 + 8 = 9, which is above 8, so from the start
                // this item can take random steps with move.
                setMaze(11, 10, 102);
                setMaze(9, 5, 100);
                setMaze(10, 5, 100);
                setMaze(9, 6, 100);
                setMaze(10, 6, 100);
                setMaze(9, 7, 100);
                setMaze(10, 7, 100);
                setMaze(9, 8, 100);
                setMaze(10, 8, 100);
                setMaze(1, 4, 100);
                setMaze(2, 4, 100);
                setMaze(3, 5, 100);
                setMaze(4, 6, 100);
                setMaze(3, 10, 100);
                setMaze(4, 10, 100);
                setMaze(5, 10, 100);
                setMaze(7, 3, 100);
                setMaze(7, 4, 100);
                setMaze(7, 5, 100);
                horizontalLine(1, 1, 4, 20);
                horizontalLine(1, 2, 4, 20);
                horizontalLine(1, 3, 4, 20);
                horizontalLine(1, 6, 2, 23);
                horizontalLine(1, 7, 2, 23);
                horizontalLine(1, 8, 2, 23);
                verticalLine(4, 6, 3, 23);
                horizontalLine(1, 10, 2, 20);
                horizontalLine(1, 11, 6, 20);
                verticalLine(6, 0, 12, 20);
                verticalLine(8, 1, 9, 20);
                verticalLine(11, 4, 6, 20);
                horizontalLine(8, 9, 4, 20);
                horizontalLine(8, 11, 3, 20);
                break;
            case 4:
                worldStyle = 3;
                exitX = 6;
                exitY = 4;
                for (int x = 2; x < 10; x++)
                {
                    for (int y = 2; y < 11; y++)
                    {
                        // Items here are 101 or 102. The extra test keeps the exit cell out of the
                        // fill, so it depends on exitX and exitY being assigned above.
                        if ((x + y) % 3 == 0 && (x != exitX || y != exitY))
                        {
                            level[x][y] = abs(random.nextInt() % 2) + 101;
                        }
                    }
                }
                horizontalLine(1, 2, 9, 23);
                horizontalLine(1, 10, 9, 23);
                verticalLine(1, 2, 9, 20);
                verticalLine(10, 2, 9, 20);
                // Opens a gap in the lower wall row, which horizontalLine(1, 10, 9, 23) drew over
                // columns 1 to 9.
                setMaze(6, 10, 0);
                setMaze(6, 5, 100);
                break;
            case 5:
                worldStyle = 0;
                exitX = 5;
                exitY = 0;
                horizontalLine(2, 3, 9, 23);
                horizontalLine(2, 4, 9, 23);
                setMaze(3, 3, 100);
                setMaze(5, 3, 100);
                setMaze(7, 3, 100);
                setMaze(9, 3, 100);
                horizontalLine(1, 9, 9, 23);
                horizontalLine(1, 10, 9, 23);
                setMaze(2, 10, 100);
                setMaze(4, 10, 100);
                setMaze(6, 10, 100);
                setMaze(8, 10, 100);
                // The first layout in index order that places a spawner (111), which puts shots
                // into the enemy slots.
                setMaze(5, 6, 111);
                break;
            case 6:
                worldStyle = 3;
                exitX = 0;
                exitY = 0;
                for (int x = 4; x < 8; x++)
                {
                    for (int y = 2; y < 11; y++)
                    {
                        // A remainder of 2 is 0 or 1 and is never 100, so every cell of columns
                        // 4..7, rows 2..10 gets 102 or 103 before the wall lines below cut through
                        // the block.
                        if ((x + y) % 2 != 100)
                        {
                            level[x][y] = abs(random.nextInt() % 2) + 102;
                        }
                    }
                }
                horizontalLine(5, 0, 2, 20);
                horizontalLine(5, 1, 2, 20);
                horizontalLine(1, 1, 2, 23);
                horizontalLine(9, 1, 2, 23);
                horizontalLine(3, 3, 6, 20);
                horizontalLine(4, 5, 4, 20);
                horizontalLine(4, 7, 4, 20);
                horizontalLine(3, 9, 6, 20);
                horizontalLine(1, 11, 2, 23);
                horizontalLine(9, 11, 2, 23);
                horizontalLine(5, 11, 2, 20);
                horizontalLine(5, 12, 2, 20);
                setMaze(1, 2, 23);
                setMaze(10, 2, 23);
                setMaze(1, 10, 23);
                setMaze(10, 10, 23);
                verticalLine(2, 5, 3, 20);
                verticalLine(9, 5, 3, 20);
                break;
            case 7:
                worldStyle = 2;
                exitX = 4;
                exitY = 0;
                setMaze(5, 4, 100);
                setMaze(6, 4, 100);
                setMaze(5, 6, 100);
                setMaze(6, 6, 100);
                setMaze(4, 5, 100);
                setMaze(7, 5, 100);
                setMaze(2, 10, 100);
                setMaze(9, 10, 100);
                setMaze(5, 12, 100);
                setMaze(6, 12, 100);
                setMaze(5, 8, 100);
                setMaze(6, 8, 100);
                verticalLine(1, 4, 3, 20);
                verticalLine(10, 4, 3, 20);
                verticalLine(5, 9, 3, 20);
                verticalLine(6, 9, 3, 20);
                setMaze(0, 0, 20);
                setMaze(1, 1, 20);
                setMaze(5, 1, 20);
                setMaze(6, 1, 20);
                setMaze(10, 1, 20);
                setMaze(11, 0, 20);
                setMaze(3, 3, 20);
                setMaze(4, 4, 20);
                setMaze(5, 5, 20);
                setMaze(6, 5, 20);
                setMaze(7, 6, 20);
                setMaze(8, 7, 20);
                setMaze(4, 6, 20);
                setMaze(3, 7, 20);
                setMaze(7, 4, 20);
                setMaze(8, 3, 20);
                setMaze(0, 12, 20);
                setMaze(1, 11, 20);
                setMaze(2, 9, 20);
                setMaze(3, 9, 20);
                setMaze(8, 9, 20);
                setMaze(9, 9, 20);
                setMaze(10, 11, 20);
                setMaze(11, 12, 20);
                break;
            case 8:
                worldStyle = 0;
                exitX = 3;
                exitY = 0;
                setMaze(0, 2, 100);
                setMaze(0, 4, 100);
                setMaze(0, 5, 100);
                setMaze(11, 2, 100);
                setMaze(11, 4, 100);
                setMaze(11, 5, 100);
                setMaze(11, 9, 100);
                setMaze(2, 8, 100);
                setMaze(8, 0, 100);
                setMaze(9, 0, 100);
                setMaze(8, 6, 100);
                setMaze(8, 8, 100);
                setMaze(8, 12, 100);
                setMaze(3, 5, 100);
                setMaze(0, 8, 100);
                setMaze(0, 10, 100);
                setMaze(2, 12, 100);
                setMaze(4, 12, 100);
                setMaze(6, 7, 100);
                setMaze(5, 3, 102);
                setMaze(5, 4, 102);
                setMaze(6, 4, 102);
                setMaze(6, 5, 102);
                verticalLine(0, 11, 2, 20);
                verticalLine(1, 1, 2, 20);
                verticalLine(1, 3, 3, 20);
                verticalLine(1, 7, 3, 20);
                verticalLine(1, 11, 2, 20);
                verticalLine(2, 3, 3, 20);
                verticalLine(3, 9, 3, 20);
                verticalLine(4, 3, 3, 23);
                verticalLine(5, 11, 2, 20);
                verticalLine(6, 11, 2, 20);
                verticalLine(7, 3, 3, 23);
                verticalLine(8, 9, 3, 23);
                verticalLine(9, 3, 3, 20);
                verticalLine(10, 0, 2, 20);
                verticalLine(10, 3, 3, 20);
                verticalLine(10, 7, 3, 20);
                verticalLine(10, 11, 2, 20);
                verticalLine(11, 0, 2, 20);
                verticalLine(11, 11, 2, 20);
                horizontalLine(4, 0, 4, 20);
                horizontalLine(4, 1, 4, 20);
                horizontalLine(2, 7, 3, 20);
                horizontalLine(7, 7, 3, 20);
                horizontalLine(4, 9, 2, 23);
                setMaze(6, 3, 23);
                setMaze(5, 5, 23);
                setMaze(7, 9, 23);
                break;
            case 9:
                worldStyle = 1;
                // From here on most layouts list cells one by one with placeTile. exitX and exitY
                // may be assigned in the middle of the list, because nothing in the list reads
                // them.
                placeTile(0, 1, 100);
                placeTile(0, 6, 20);
                placeTile(0, 9, 100);
                placeTile(1, 1, 23);
                placeTile(1, 2, 23);
                placeTile(1, 3, 23);
                placeTile(1, 4, 23);
                placeTile(1, 6, 20);
                placeTile(1, 8, 23);
                placeTile(1, 9, 23);
                placeTile(1, 10, 23);
                placeTile(1, 11, 23);
                placeTile(1, 12, 100);
                placeTile(2, 4, 100);
                placeTile(2, 9, 100);
                exitX = 3;
                exitY = 0;
                placeTile(3, 2, 20);
                placeTile(3, 3, 20);
                placeTile(3, 4, 20);
                placeTile(3, 5, 20);
                placeTile(3, 6, 20);
                placeTile(3, 7, 20);
                placeTile(3, 8, 20);
                placeTile(3, 9, 20);
                placeTile(3, 10, 20);
                placeTile(4, 5, 102);
                placeTile(4, 8, 20);
                placeTile(4, 11, 105);
                placeTile(4, 12, 100);
                placeTile(5, 1, 20);
                placeTile(5, 3, 20);
                placeTile(5, 5, 23);
                placeTile(5, 6, 23);
                placeTile(5, 8, 20);
                placeTile(5, 10, 20);
                placeTile(6, 1, 20);
                placeTile(6, 3, 20);
                placeTile(6, 5, 23);
                placeTile(6, 6, 23);
                placeTile(6, 8, 20);
                placeTile(6, 10, 20);
                placeTile(7, 0, 100);
                placeTile(7, 3, 20);
                placeTile(7, 6, 102);
                placeTile(7, 10, 20);
                placeTile(8, 2, 20);
                placeTile(8, 3, 20);
                placeTile(8, 4, 20);
                placeTile(8, 5, 20);
                placeTile(8, 6, 20);
                placeTile(8, 7, 20);
                placeTile(8, 8, 20);
                placeTile(8, 9, 20);
                placeTile(8, 10, 20);
                placeTile(9, 3, 100);
                placeTile(9, 7, 100);
                placeTile(9, 12, 100);
                placeTile(10, 0, 100);
                placeTile(10, 1, 23);
                placeTile(10, 2, 23);
                placeTile(10, 3, 23);
                placeTile(10, 4, 23);
                placeTile(10, 6, 20);
                placeTile(10, 8, 23);
                placeTile(10, 9, 23);
                placeTile(10, 10, 23);
                placeTile(10, 11, 23);
                placeTile(11, 1, 100);
                placeTile(11, 6, 20);
                placeTile(11, 11, 100);
                break;
            case 10:
                placeTile(0, 0, 20);
                placeTile(0, 1, 20);
                placeTile(0, 2, 20);
                placeTile(0, 3, 100);
                placeTile(0, 6, 102);
                placeTile(0, 9, 100);
                placeTile(0, 10, 20);
                placeTile(0, 11, 20);
                placeTile(0, 12, 20);
                placeTile(1, 0, 20);
                placeTile(1, 1, 20);
                placeTile(1, 2, 20);
                placeTile(1, 5, 23);
                placeTile(1, 6, 23);
                placeTile(1, 7, 23);
                placeTile(1, 10, 20);
                placeTile(1, 11, 20);
                placeTile(1, 12, 20);
                placeTile(2, 0, 20);
                placeTile(2, 1, 20);
                placeTile(2, 2, 20);
                placeTile(2, 3, 20);
                placeTile(2, 5, 23);
                placeTile(2, 6, 102);
                placeTile(2, 9, 20);
                placeTile(2, 10, 20);
                placeTile(2, 11, 20);
                placeTile(2, 12, 20);
                placeTile(3, 2, 20);
                placeTile(3, 3, 20);
                placeTile(3, 7, 100);
                placeTile(3, 9, 20);
                placeTile(3, 10, 20);
                placeTile(3, 12, 100);
                exitX = 4;
                exitY = 0;
                placeTile(4, 5, 23);
                placeTile(4, 6, 102);
                placeTile(4, 7, 23);
                placeTile(4, 9, 102);
                placeTile(5, 2, 20);
                placeTile(5, 5, 23);
                placeTile(5, 7, 23);
                placeTile(5, 10, 20);
                placeTile(5, 11, 20);
                placeTile(6, 1, 20);
                placeTile(6, 2, 20);
                placeTile(6, 4, 102);
                placeTile(6, 5, 23);
                placeTile(6, 6, 102);
                placeTile(6, 10, 20);
                placeTile(6, 11, 20);
                placeTile(7, 5, 23);
                placeTile(7, 9, 100);
                placeTile(8, 2, 20);
                placeTile(8, 3, 20);
                placeTile(8, 5, 23);
                placeTile(8, 6, 23);
                placeTile(8, 7, 23);
                placeTile(8, 9, 20);
                placeTile(8, 10, 20);
                placeTile(8, 12, 100);
                placeTile(9, 0, 20);
                placeTile(9, 1, 20);
                placeTile(9, 2, 20);
                placeTile(9, 3, 20);
                placeTile(9, 7, 102);
                placeTile(9, 9, 20);
                placeTile(9, 10, 20);
                placeTile(9, 11, 20);
                placeTile(9, 12, 20);
                placeTile(10, 0, 20);
                placeTile(10, 1, 20);
                placeTile(10, 2, 20);
                placeTile(10, 5, 23);
                placeTile(10, 6, 23);
                placeTile(10, 7, 23);
                placeTile(10, 10, 20);
                placeTile(10, 11, 20);
                placeTile(10, 12, 20);
                placeTile(11, 0, 20);
                placeTile(11, 1, 20);
                placeTile(11, 2, 20);
                placeTile(11, 3, 102);
                placeTile(11, 9, 102);
                placeTile(11, 10, 20);
                placeTile(11, 11, 20);
                placeTile(11, 12, 20);
                break;
            case 11:
                worldStyle = 2;
                placeTile(0, 0, 20);
                placeTile(0, 1, 20);
                placeTile(0, 2, 20);
                placeTile(0, 3, 20);
                placeTile(0, 4, 20);
                placeTile(0, 5, 20);
                placeTile(0, 6, 20);
                placeTile(0, 7, 20);
                placeTile(0, 8, 20);
                placeTile(0, 9, 20);
                placeTile(0, 10, 20);
                placeTile(0, 11, 20);
                placeTile(0, 12, 20);
                exitX = 1;
                exitY = 0;
                placeTile(1, 8, 102);
                placeTile(1, 12, 20);
                placeTile(2, 0, 20);
                placeTile(2, 4, 102);
                placeTile(2, 10, 102);
                placeTile(2, 12, 20);
                placeTile(3, 0, 20);
                placeTile(3, 1, 20);
                placeTile(3, 2, 20);
                placeTile(3, 3, 20);
                placeTile(3, 4, 20);
                placeTile(3, 5, 20);
                placeTile(3, 6, 20);
                placeTile(3, 7, 20);
                placeTile(3, 8, 20);
                placeTile(3, 9, 20);
                placeTile(3, 10, 20);
                placeTile(3, 12, 20);
                placeTile(4, 2, 102);
                placeTile(4, 11, 100);
                placeTile(4, 12, 20);
                placeTile(5, 1, 20);
                placeTile(5, 2, 20);
                placeTile(5, 3, 20);
                placeTile(5, 4, 20);
                placeTile(5, 5, 20);
                placeTile(5, 6, 20);
                placeTile(5, 7, 20);
                placeTile(5, 8, 100);
                placeTile(5, 9, 20);
                placeTile(5, 10, 20);
                placeTile(5, 11, 20);
                placeTile(5, 12, 20);
                placeTile(6, 0, 100);
                placeTile(6, 4, 100);
                placeTile(7, 0, 20);
                placeTile(7, 2, 20);
                placeTile(7, 3, 20);
                placeTile(7, 4, 20);
                placeTile(7, 5, 20);
                placeTile(7, 6, 20);
                placeTile(7, 8, 20);
                placeTile(7, 9, 20);
                placeTile(7, 11, 100);
                placeTile(8, 0, 20);
                placeTile(8, 1, 100);
                placeTile(8, 4, 100);
                placeTile(8, 7, 105);
                placeTile(8, 8, 20);
                placeTile(8, 9, 20);
                placeTile(8, 12, 20);
                placeTile(9, 0, 20);
                placeTile(9, 2, 20);
                placeTile(9, 3, 20);
                placeTile(9, 4, 20);
                placeTile(9, 5, 20);
                placeTile(9, 6, 20);
                placeTile(9, 8, 20);
                placeTile(9, 9, 20);
                placeTile(9, 11, 100);
                placeTile(9, 12, 20);
                placeTile(10, 0, 20);
                placeTile(10, 4, 100);
                placeTile(10, 12, 20);
                placeTile(11, 0, 20);
                placeTile(11, 1, 20);
                placeTile(11, 2, 20);
                placeTile(11, 3, 20);
                placeTile(11, 4, 20);
                placeTile(11, 6, 100);
                placeTile(11, 8, 20);
                placeTile(11, 9, 20);
                placeTile(11, 10, 20);
                placeTile(11, 11, 20);
                placeTile(11, 12, 20);
                break;
            case 12:
                worldStyle = 3;
                placeTile(1, 1, 20);
                placeTile(1, 3, 100);
                // Spawners at (1, 6) and (9, 10), and walking 105 items at (6, 1) and (6, 11). The
                // player starts at (8, 1), so (6, 1), at distance 2, is turned into the resting
                // 106 by updateCell.
                placeTile(1, 6, 111);
                placeTile(1, 9, 100);
                placeTile(1, 11, 20);
                placeTile(2, 1, 20);
                placeTile(2, 11, 20);
                placeTile(3, 1, 20);
                placeTile(3, 3, 23);
                placeTile(3, 5, 102);
                placeTile(3, 9, 23);
                placeTile(3, 11, 20);
                placeTile(4, 3, 23);
                placeTile(4, 6, 23);
                placeTile(4, 9, 23);
                placeTile(5, 3, 23);
                placeTile(5, 6, 23);
                placeTile(5, 8, 102);
                placeTile(5, 9, 23);
                placeTile(6, 1, 105);
                placeTile(6, 3, 23);
                placeTile(6, 6, 102);
                placeTile(6, 9, 23);
                placeTile(6, 11, 105);
                placeTile(7, 3, 23);
                placeTile(7, 9, 23);
                exitX = 8;
                exitY = 0;
                placeTile(8, 5, 102);
                placeTile(8, 7, 102);
                placeTile(9, 2, 102);
                placeTile(9, 10, 111);
                placeTile(10, 1, 20);
                placeTile(10, 2, 20);
                placeTile(10, 3, 20);
                placeTile(10, 4, 20);
                placeTile(10, 5, 20);
                placeTile(10, 6, 20);
                placeTile(10, 7, 20);
                placeTile(10, 8, 20);
                placeTile(10, 9, 20);
                placeTile(10, 10, 20);
                placeTile(10, 11, 20);
                placeTile(11, 2, 100);
                placeTile(11, 7, 102);
                break;
            case 13:
                placeTile(0, 0, 20);
                placeTile(0, 1, 20);
                placeTile(0, 2, 20);
                placeTile(0, 3, 20);
                placeTile(0, 4, 20);
                placeTile(0, 5, 20);
                placeTile(0, 9, 20);
                placeTile(1, 0, 20);
                placeTile(1, 5, 100);
                placeTile(1, 7, 20);
                placeTile(1, 9, 20);
                placeTile(1, 11, 23);
                placeTile(2, 0, 20);
                placeTile(2, 7, 20);
                placeTile(2, 10, 100);
                placeTile(2, 11, 23);
                placeTile(3, 0, 20);
                placeTile(3, 2, 20);
                placeTile(3, 3, 20);
                placeTile(3, 4, 20);
                placeTile(3, 5, 20);
                placeTile(3, 6, 20);
                placeTile(3, 7, 20);
                placeTile(3, 8, 20);
                placeTile(3, 9, 20);
                placeTile(3, 11, 23);
                placeTile(4, 0, 20);
                placeTile(4, 1, 100);
                placeTile(4, 2, 20);
                placeTile(4, 3, 100);
                placeTile(4, 6, 100);
                placeTile(4, 8, 100);
                placeTile(4, 9, 20);
                placeTile(5, 0, 20);
                placeTile(5, 2, 20);
                placeTile(5, 5, 23);
                placeTile(5, 6, 23);
                placeTile(5, 9, 20);
                placeTile(5, 11, 20);
                placeTile(5, 12, 20);
                placeTile(6, 0, 20);
                placeTile(6, 2, 20);
                placeTile(6, 3, 100);
                placeTile(6, 5, 23);
                placeTile(6, 6, 23);
                placeTile(6, 9, 20);
                placeTile(7, 0, 20);
                placeTile(7, 2, 20);
                placeTile(7, 9, 20);
                placeTile(7, 11, 23);
                placeTile(8, 0, 20);
                placeTile(8, 2, 20);
                placeTile(8, 3, 20);
                placeTile(8, 4, 20);
                placeTile(8, 5, 20);
                placeTile(8, 7, 20);
                placeTile(8, 8, 20);
                placeTile(8, 9, 20);
                placeTile(8, 11, 23);
                placeTile(9, 0, 20);
                placeTile(9, 4, 20);
                placeTile(10, 0, 20);
                placeTile(10, 4, 20);
                placeTile(10, 6, 23);
                placeTile(10, 7, 23);
                placeTile(10, 8, 23);
                placeTile(10, 9, 23);
                // The exit lies at (10, 11), so the player starts on the bottom row at (10, 12).
                exitX = 10;
                exitY = 11;
                placeTile(11, 0, 20);
                placeTile(11, 1, 20);
                placeTile(11, 2, 20);
                placeTile(11, 6, 100);
                break;
            case 14:
                worldStyle = 0;
                exitX = 3;
                exitY = 0;
                // Item rows also use the line helpers: horizontalLine accepts any value, and
                // setMaze flags values of 100 and above in justPlaced just as it does for single
                // placements.
                horizontalLine(4, 2, 6, 100);
                horizontalLine(2, 4, 6, 100);
                horizontalLine(2, 10, 8, 102);
                horizontalLine(4, 12, 3, 102);
                verticalLine(1, 1, 5, 20);
                verticalLine(1, 9, 3, 20);
                verticalLine(10, 1, 5, 20);
                verticalLine(10, 9, 3, 20);
                horizontalLine(5, 1, 3, 20);
                horizontalLine(3, 3, 6, 20);
                horizontalLine(4, 5, 4, 20);
                horizontalLine(0, 7, 3, 23);
                horizontalLine(4, 7, 4, 23);
                horizontalLine(9, 7, 3, 23);
                horizontalLine(3, 9, 4, 20);
                horizontalLine(8, 9, 2, 20);
                horizontalLine(2, 11, 2, 20);
                horizontalLine(5, 11, 4, 20);
                setMaze(9, 1, 20);
                setMaze(2, 5, 20);
                setMaze(9, 5, 20);
                break;
            case 15:
                placeTile(0, 0, 20);
                placeTile(0, 4, 102);
                placeTile(0, 6, 20);
                placeTile(0, 9, 100);
                placeTile(1, 0, 20);
                placeTile(1, 2, 23);
                placeTile(1, 3, 23);
                placeTile(1, 6, 20);
                placeTile(1, 8, 20);
                placeTile(1, 10, 23);
                placeTile(1, 11, 23);
                placeTile(2, 0, 20);
                placeTile(2, 1, 100);
                placeTile(2, 6, 20);
                placeTile(2, 8, 20);
                placeTile(2, 10, 23);
                placeTile(2, 11, 23);
                placeTile(3, 0, 20);
                placeTile(3, 1, 20);
                placeTile(3, 2, 20);
                placeTile(3, 3, 20);
                placeTile(3, 4, 20);
                placeTile(3, 6, 20);
                placeTile(3, 8, 20);
                exitX = 4;
                exitY = 0;
                placeTile(4, 6, 20);
                placeTile(4, 8, 20);
                placeTile(4, 10, 23);
                placeTile(4, 11, 23);
                placeTile(5, 3, 20);
                placeTile(5, 4, 20);
                placeTile(5, 5, 20);
                placeTile(5, 6, 20);
                placeTile(5, 8, 20);
                placeTile(5, 11, 23);
                placeTile(6, 1, 20);
                placeTile(6, 8, 20);
                placeTile(6, 9, 100);
                placeTile(7, 1, 20);
                placeTile(7, 3, 20);
                placeTile(7, 4, 20);
                placeTile(7, 5, 20);
                placeTile(7, 6, 20);
                placeTile(7, 7, 20);
                placeTile(7, 8, 20);
                placeTile(7, 9, 20);
                placeTile(7, 10, 20);
                placeTile(7, 11, 20);
                placeTile(7, 12, 20);
                placeTile(8, 1, 20);
                placeTile(9, 1, 20);
                placeTile(9, 2, 20);
                placeTile(9, 3, 20);
                placeTile(9, 4, 20);
                placeTile(9, 5, 20);
                placeTile(9, 6, 20);
                placeTile(10, 5, 100);
                placeTile(10, 6, 20);
                placeTile(10, 9, 100);
                placeTile(10, 12, 23);
                placeTile(11, 4, 100);
                placeTile(11, 6, 20);
                placeTile(11, 11, 100);
                placeTile(11, 12, 23);
                worldStyle = 1;
                break;
            case 16:
                placeTile(0, 1, 102);
                placeTile(0, 2, 23);
                placeTile(0, 3, 23);
                placeTile(0, 4, 23);
                placeTile(0, 5, 23);
                placeTile(0, 6, 23);
                placeTile(0, 7, 23);
                placeTile(0, 8, 23);
                placeTile(0, 9, 23);
                placeTile(0, 10, 23);
                placeTile(0, 11, 23);
                placeTile(0, 12, 23);
                placeTile(1, 2, 20);
                placeTile(1, 3, 20);
                placeTile(1, 4, 20);
                placeTile(1, 5, 20);
                placeTile(1, 6, 20);
                placeTile(1, 7, 20);
                placeTile(1, 8, 20);
                placeTile(1, 9, 20);
                placeTile(1, 10, 20);
                placeTile(1, 11, 20);
                placeTile(1, 12, 23);
                placeTile(2, 2, 20);
                placeTile(2, 3, 102);
                placeTile(2, 8, 111);
                placeTile(2, 11, 20);
                placeTile(2, 12, 23);
                placeTile(3, 4, 23);
                placeTile(3, 6, 100);
                placeTile(3, 9, 102);
                placeTile(3, 11, 20);
                placeTile(3, 12, 23);
                placeTile(4, 4, 23);
                placeTile(4, 11, 20);
                placeTile(4, 12, 23);
                exitX = 5;
                exitY = 1;
                placeTile(5, 4, 23);
                placeTile(5, 9, 100);
                placeTile(5, 10, 100);
                placeTile(5, 11, 20);
                placeTile(5, 12, 23);
                placeTile(6, 2, 100);
                placeTile(6, 4, 23);
                placeTile(6, 6, 111);
                placeTile(6, 8, 102);
                placeTile(6, 11, 20);
                placeTile(6, 12, 23);
                placeTile(7, 4, 23);
                placeTile(7, 10, 100);
                placeTile(7, 11, 20);
                placeTile(7, 12, 23);
                placeTile(8, 4, 23);
                placeTile(8, 11, 20);
                placeTile(8, 12, 23);
                placeTile(9, 2, 20);
                placeTile(9, 6, 100);
                placeTile(9, 8, 111);
                placeTile(9, 11, 20);
                placeTile(9, 12, 23);
                placeTile(10, 2, 20);
                placeTile(10, 3, 20);
                placeTile(10, 4, 20);
                placeTile(10, 5, 20);
                placeTile(10, 6, 20);
                placeTile(10, 7, 20);
                placeTile(10, 8, 20);
                placeTile(10, 9, 20);
                placeTile(10, 10, 20);
                placeTile(10, 11, 20);
                placeTile(10, 12, 23);
                placeTile(11, 1, 102);
                placeTile(11, 2, 23);
                placeTile(11, 3, 23);
                placeTile(11, 4, 23);
                placeTile(11, 5, 23);
                placeTile(11, 6, 23);
                placeTile(11, 7, 23);
                placeTile(11, 8, 23);
                placeTile(11, 9, 23);
                placeTile(11, 10, 23);
                placeTile(11, 11, 23);
                placeTile(11, 12, 23);
                worldStyle = 0;
                break;
            case 17:
                worldStyle = 0;
                exitX = 1;
                exitY = 0;
                setMaze(0, 0, 23);
                setMaze(2, 0, 23);
                setMaze(4, 4, 100);
                setMaze(5, 4, 100);
                setMaze(6, 4, 100);
                setMaze(0, 4, 100);
                setMaze(0, 5, 100);
                setMaze(0, 6, 100);
                setMaze(0, 7, 100);
                setMaze(0, 8, 100);
                setMaze(11, 4, 100);
                setMaze(11, 5, 100);
                setMaze(11, 6, 100);
                setMaze(6, 2, 100);
                setMaze(1, 11, 102);
                setMaze(10, 11, 102);
                setMaze(5, 10, 100);
                setMaze(6, 10, 100);
                horizontalLine(2, 1, 8, 23);
                verticalLine(1, 3, 7, 23);
                verticalLine(10, 3, 5, 23);
                horizontalLine(3, 9, 6, 23);
                horizontalLine(4, 11, 4, 23);
                horizontalLine(3, 3, 6, 20);
                verticalLine(3, 3, 5, 20);
                verticalLine(8, 3, 5, 20);
                horizontalLine(3, 7, 3, 20);
                horizontalLine(7, 7, 2, 20);
                // 106 is the resting form of the two walking items; updateCell turns it into 104
                // or 105 only while the player is more than 7 tiles away.
                setMaze(10, 8, 106);
                break;
            case 18:
                worldStyle = 3;
                exitX = 1;
                exitY = 0;
                for (int x = 4; x < 8; x++)
                {
                    for (int y = 2; y < 11; y++)
                    {
                        if ((x + y) % 2 != 100)
                        {
                            level[x][y] = abs(random.nextInt() % 2) + 100;
                        }
                    }
                }
                horizontalLine(3, 1, 6, 23);
                horizontalLine(3, 11, 6, 23);
                verticalLine(1, 2, 9, 23);
                verticalLine(10, 2, 9, 23);
                verticalLine(3, 3, 3, 20);
                verticalLine(7, 3, 3, 20);
                verticalLine(5, 5, 3, 20);
                verticalLine(3, 8, 3, 20);
                verticalLine(7, 8, 3, 20);
                horizontalLine(3, 5, 3, 20);
                horizontalLine(9, 4, 3, 20);
                setMaze(6, 6, 20);
                break;
            case 19:
                exitX = 8;
                exitY = 1;
                placeTile(0, 1, 20);
                shiftedLine(1, 0, 5, 23);
                shiftedLine(1, 6, 5, 23);
                shiftedLine(3, 1, 6, 20);
                shiftedLine(3, 8, 5, 20);
                shiftedLine(5, 2, 4, 20);
                shiftedLine(6, 2, 4, 20);
                shiftedLine(5, 7, 4, 20);
                shiftedLine(6, 7, 4, 20);
                shiftedLine(8, 1, 6, 20);
                shiftedLine(8, 8, 5, 20);
                shiftedLine(10, 0, 5, 23);
                shiftedLine(10, 6, 5, 23);
                shiftedLine(5, 0, 2, 20);
                shiftedLine(4, 12, 4, 20);
                verticalLine(5, 0, 2, 23);
                verticalLine(11, 6, 2, 23);
                setMaze(1, 12, 23);
                setMaze(0, 12, 23);
                setMaze(6, 1, 0);
                // Three small blocks, columns 0..3 by rows 6..7, columns 6..8 by rows 0..1 and
                // columns 7..9 by rows 11..12, are filled completely with 101 or 102, replacing
                // any walls drawn there above.
                for (int x = 0; x < 4; x++)
                {
                    for (int y = 6; y < 8; y++)
                    {
                        if ((x + y) % 2 != 100)
                        {
                            level[x][y] = abs(random.nextInt() % 2) + 101;
                        }
                    }
                }
                for (int x = 6; x < 9; x++)
                {
                    for (int y = 0; y < 2; y++)
                    {
                        if ((x + y) % 2 != 100)
                        {
                            level[x][y] = abs(random.nextInt() % 2) + 101;
                        }
                    }
                }
                for (int x = 7; x < 10; x++)
                {
                    for (int y = 11; y < 13; y++)
                    {
                        if ((x + y) % 2 != 100)
                        {
                            level[x][y] = abs(random.nextInt() % 2) + 101;
                        }
                    }
                }
                setMaze(10, 4, 111);
                setMaze(4, 10, 111);
                setMaze(10, 10, 111);
                worldStyle = 0;
                break;
            case 20:
                placeTile(0, 0, 23);
                placeTile(0, 1, 23);
                placeTile(0, 2, 23);
                placeTile(0, 3, 23);
                placeTile(0, 4, 23);
                placeTile(0, 5, 23);
                placeTile(0, 6, 23);
                placeTile(0, 7, 23);
                placeTile(0, 8, 23);
                placeTile(0, 9, 23);
                placeTile(0, 10, 23);
                placeTile(0, 11, 23);
                placeTile(0, 12, 23);
                placeTile(1, 0, 23);
                placeTile(1, 5, 23);
                placeTile(1, 6, 102);
                placeTile(1, 12, 23);
                placeTile(2, 0, 23);
                placeTile(2, 5, 23);
                placeTile(2, 6, 102);
                placeTile(2, 9, 100);
                placeTile(2, 10, 100);
                placeTile(2, 12, 23);
                placeTile(3, 0, 23);
                placeTile(3, 5, 23);
                placeTile(3, 6, 102);
                placeTile(3, 12, 23);
                placeTile(4, 0, 23);
                placeTile(4, 5, 23);
                placeTile(4, 12, 23);
                placeTile(5, 0, 23);
                exitX = 5;
                exitY = 1;
                placeTile(5, 5, 23);
                // Three 105 items stacked in column 5 and four more in column 7, rows 1..4. The
                // player starts at (5, 2), so items within 7 tiles of it become the resting 106 in
                // updateCell.
                placeTile(5, 6, 105);
                placeTile(5, 7, 105);
                placeTile(5, 8, 105);
                placeTile(5, 9, 23);
                placeTile(5, 12, 23);
                placeTile(6, 0, 23);
                placeTile(6, 5, 23);
                placeTile(6, 9, 23);
                placeTile(6, 12, 23);
                placeTile(7, 0, 23);
                placeTile(7, 1, 105);
                placeTile(7, 2, 105);
                placeTile(7, 3, 105);
                placeTile(7, 4, 105);
                placeTile(7, 5, 23);
                placeTile(7, 9, 23);
                placeTile(7, 12, 23);
                placeTile(8, 0, 23);
                placeTile(8, 9, 23);
                placeTile(8, 10, 100);
                placeTile(8, 12, 23);
                placeTile(9, 0, 23);
                placeTile(9, 9, 23);
                placeTile(9, 10, 100);
                placeTile(9, 12, 23);
                placeTile(10, 0, 23);
                placeTile(10, 9, 23);
                placeTile(10, 10, 100);
                placeTile(10, 12, 23);
                placeTile(11, 0, 23);
                placeTile(11, 1, 23);
                placeTile(11, 2, 23);
                placeTile(11, 3, 23);
                placeTile(11, 4, 23);
                placeTile(11, 5, 23);
                placeTile(11, 6, 23);
                placeTile(11, 7, 23);
                placeTile(11, 8, 23);
                placeTile(11, 9, 23);
                placeTile(11, 10, 23);
                placeTile(11, 11, 23);
                placeTile(11, 12, 23);
                break;
            case 21:
                placeTile(0, 8, 20);
                placeTile(0, 12, 100);
                placeTile(1, 1, 20);
                placeTile(1, 2, 20);
                placeTile(1, 3, 20);
                placeTile(1, 6, 20);
                placeTile(1, 8, 20);
                placeTile(1, 10, 100);
                placeTile(1, 11, 23);
                placeTile(2, 1, 20);
                placeTile(2, 2, 20);
                placeTile(2, 3, 20);
                placeTile(2, 6, 20);
                placeTile(2, 11, 23);
                placeTile(3, 1, 20);
                placeTile(3, 2, 20);
                placeTile(3, 3, 20);
                placeTile(3, 4, 20);
                placeTile(3, 5, 20);
                placeTile(3, 6, 20);
                placeTile(4, 6, 20);
                placeTile(4, 7, 20);
                placeTile(4, 8, 20);
                placeTile(4, 9, 20);
                placeTile(4, 10, 20);
                placeTile(4, 11, 20);
                placeTile(4, 12, 20);
                exitX = 5;
                exitY = 0;
                placeTile(5, 4, 23);
                placeTile(5, 6, 105);
                placeTile(5, 10, 100);
                placeTile(6, 8, 100);
                placeTile(7, 1, 20);
                placeTile(7, 5, 20);
                placeTile(7, 6, 20);
                placeTile(7, 7, 20);
                placeTile(7, 8, 20);
                placeTile(7, 9, 20);
                placeTile(7, 10, 20);
                placeTile(7, 11, 20);
                placeTile(7, 12, 20);
                placeTile(8, 1, 20);
                placeTile(8, 2, 20);
                placeTile(8, 3, 20);
                placeTile(8, 4, 20);
                placeTile(8, 5, 20);
                placeTile(8, 12, 20);
                placeTile(9, 1, 20);
                placeTile(9, 3, 105);
                placeTile(9, 5, 20);
                placeTile(9, 6, 100);
                placeTile(9, 8, 23);
                placeTile(9, 11, 100);
                placeTile(9, 12, 20);
                placeTile(10, 1, 20);
                placeTile(10, 5, 20);
                placeTile(10, 12, 20);
                placeTile(11, 9, 20);
                placeTile(11, 10, 20);
                placeTile(11, 11, 20);
                placeTile(11, 12, 20);
                worldStyle = 2;
                break;
            case 22:
                placeTile(0, 2, 100);
                placeTile(0, 5, 20);
                placeTile(0, 7, 100);
                placeTile(0, 10, 100);
                placeTile(1, 0, 100);
                placeTile(1, 1, 23);
                placeTile(1, 2, 23);
                placeTile(1, 3, 23);
                placeTile(1, 5, 20);
                placeTile(1, 8, 23);
                placeTile(2, 0, 100);
                placeTile(2, 1, 23);
                placeTile(2, 5, 20);
                placeTile(2, 8, 23);
                // The exit is mid-board at (2, 10), so the player starts at (2, 11) and the
                // closing wall goes on (2, 9).
                exitX = 2;
                exitY = 10;
                placeTile(3, 1, 23);
                placeTile(3, 3, 23);
                placeTile(3, 5, 20);
                placeTile(3, 7, 100);
                placeTile(4, 4, 100);
                placeTile(4, 5, 20);
                placeTile(5, 1, 20);
                placeTile(5, 2, 20);
                placeTile(5, 3, 20);
                placeTile(5, 4, 20);
                placeTile(5, 5, 20);
                placeTile(5, 6, 20);
                placeTile(5, 7, 20);
                placeTile(5, 8, 20);
                placeTile(5, 9, 20);
                placeTile(5, 10, 20);
                placeTile(5, 11, 20);
                placeTile(5, 12, 105);
                placeTile(6, 1, 20);
                placeTile(6, 2, 20);
                placeTile(6, 3, 20);
                placeTile(6, 4, 20);
                placeTile(6, 5, 20);
                placeTile(6, 6, 20);
                placeTile(6, 7, 20);
                placeTile(6, 8, 20);
                placeTile(6, 9, 20);
                placeTile(6, 10, 20);
                placeTile(6, 11, 20);
                placeTile(7, 5, 20);
                placeTile(8, 1, 23);
                placeTile(8, 3, 100);
                placeTile(8, 5, 20);
                placeTile(9, 1, 23);
                placeTile(9, 4, 100);
                placeTile(9, 5, 20);
                placeTile(9, 7, 23);
                placeTile(9, 8, 23);
                placeTile(9, 9, 23);
                placeTile(9, 10, 23);
                placeTile(10, 1, 23);
                placeTile(10, 2, 23);
                placeTile(10, 3, 23);
                placeTile(10, 5, 20);
                placeTile(10, 8, 100);
                placeTile(10, 10, 100);
                worldStyle = 1;
                break;
            case 23:
                placeTile(0, 0, 20);
                placeTile(0, 1, 20);
                placeTile(0, 2, 20);
                placeTile(0, 3, 20);
                placeTile(0, 4, 20);
                placeTile(0, 5, 20);
                placeTile(0, 6, 20);
                placeTile(0, 7, 20);
                placeTile(0, 8, 20);
                placeTile(0, 9, 20);
                placeTile(0, 11, 102);
                placeTile(1, 0, 20);
                placeTile(1, 3, 20);
                placeTile(1, 6, 111);
                placeTile(1, 9, 20);
                placeTile(1, 11, 102);
                placeTile(2, 0, 20);
                placeTile(2, 3, 20);
                placeTile(2, 9, 20);
                placeTile(3, 2, 100);
                placeTile(3, 3, 20);
                placeTile(3, 5, 100);
                placeTile(3, 8, 102);
                placeTile(3, 9, 20);
                placeTile(4, 1, 23);
                placeTile(4, 3, 105);
                placeTile(4, 5, 23);
                placeTile(4, 6, 23);
                placeTile(4, 11, 20);
                placeTile(5, 1, 23);
                placeTile(5, 5, 23);
                placeTile(5, 6, 23);
                placeTile(5, 11, 20);
                placeTile(6, 5, 23);
                placeTile(6, 6, 23);
                placeTile(6, 8, 102);
                placeTile(6, 9, 105);
                placeTile(6, 11, 20);
                exitX = 7;
                exitY = 0;
                placeTile(7, 3, 20);
                placeTile(7, 11, 20);
                placeTile(8, 3, 20);
                placeTile(8, 7, 102);
                placeTile(8, 9, 20);
                placeTile(9, 0, 20);
                placeTile(9, 3, 20);
                placeTile(9, 5, 102);
                placeTile(9, 9, 20);
                placeTile(10, 0, 20);
                placeTile(10, 3, 20);
                placeTile(10, 9, 20);
                placeTile(10, 11, 111);
                placeTile(11, 0, 20);
                placeTile(11, 1, 20);
                placeTile(11, 2, 20);
                placeTile(11, 3, 20);
                placeTile(11, 4, 20);
                placeTile(11, 5, 20);
                placeTile(11, 6, 20);
                placeTile(11, 7, 20);
                placeTile(11, 8, 20);
                placeTile(11, 9, 20);
                worldStyle = 0;
                break;
            case 24:
                worldStyle = 3;
                exitX = 4;
                exitY = 0;
                setMaze(1, 5, 100);
                setMaze(2, 2, 100);
                setMaze(2, 8, 100);
                setMaze(2, 10, 100);
                setMaze(0, 2, 100);
                setMaze(0, 4, 100);
                setMaze(0, 6, 100);
                setMaze(0, 8, 100);
                // The run of 102 items is drawn first and its first cell is then replaced by 100,
                // since the later call wins.
                horizontalLine(4, 11, 4, 102);
                setMaze(4, 11, 100);
                setMaze(6, 6, 105);
                setMaze(6, 0, 100);
                setMaze(7, 0, 100);
                verticalLine(12, 7, 4, 102);
                verticalLine(1, 1, 4, 23);
                verticalLine(1, 6, 5, 23);
                verticalLine(3, 0, 7, 20);
                verticalLine(3, 8, 5, 20);
                verticalLine(5, 2, 4, 20);
                verticalLine(6, 2, 4, 20);
                verticalLine(5, 7, 4, 20);
                verticalLine(6, 7, 4, 20);
                verticalLine(8, 1, 6, 20);
                verticalLine(8, 8, 5, 20);
                verticalLine(10, 0, 5, 23);
                verticalLine(11, 0, 5, 23);
                verticalLine(10, 6, 5, 23);
                verticalLine(5, 0, 2, 20);
                verticalLine(4, 12, 4, 20);
                setMaze(1, 12, 23);
                setMaze(10, 12, 23);
                setMaze(0, 12, 23);
                setMaze(11, 12, 23);
                setMaze(2, 12, 23);
                setMaze(9, 12, 23);
                break;
            case 25:
                worldStyle = 0;
                exitX = 3;
                exitY = 0;
                setMaze(6, 7, 100);
                setMaze(5, 7, 106);
                setMaze(3, 9, 106);
                setMaze(4, 7, 100);
                setMaze(2, 3, 100);
                setMaze(3, 4, 100);
                setMaze(8, 3, 100);
                setMaze(9, 3, 100);
                setMaze(5, 8, 100);
                setMaze(6, 8, 100);
                setMaze(2, 10, 100);
                setMaze(9, 10, 100);
                setMaze(2, 7, 100);
                setMaze(8, 7, 100);
                setMaze(4, 6, 100);
                setMaze(3, 7, 100);
                setMaze(3, 5, 100);
                horizontalLine(1, 2, 2, 20);
                horizontalLine(5, 2, 6, 20);
                horizontalLine(4, 4, 4, 23);
                horizontalLine(5, 6, 3, 23);
                horizontalLine(3, 8, 2, 23);
                horizontalLine(7, 8, 2, 23);
                horizontalLine(5, 10, 3, 20);
                horizontalLine(1, 11, 10, 20);
                verticalLine(1, 2, 10, 20);
                verticalLine(10, 2, 10, 20);
                setMaze(3, 6, 20);
                break;
            case 26:
                placeTile(0, 0, 23);
                placeTile(0, 1, 23);
                placeTile(0, 2, 23);
                placeTile(0, 3, 23);
                placeTile(0, 4, 23);
                placeTile(0, 7, 102);
                placeTile(0, 9, 100);
                placeTile(0, 10, 100);
                placeTile(1, 0, 23);
                placeTile(1, 4, 23);
                placeTile(1, 5, 102);
                placeTile(1, 7, 100);
                placeTile(1, 11, 100);
                placeTile(2, 0, 23);
                placeTile(2, 4, 23);
                placeTile(2, 5, 23);
                placeTile(2, 6, 23);
                placeTile(2, 7, 23);
                placeTile(2, 8, 23);
                placeTile(2, 9, 23);
                placeTile(2, 10, 23);
                placeTile(3, 0, 23);
                // The exit is at (3, 2), so the player starts at (3, 3) and the wall goes on (3,
                // 1).
                exitX = 3;
                exitY = 2;
                placeTile(3, 6, 23);
                placeTile(3, 10, 23);
                placeTile(3, 12, 100);
                placeTile(4, 0, 23);
                placeTile(4, 8, 23);
                placeTile(4, 10, 23);
                placeTile(4, 11, 100);
                placeTile(4, 12, 100);
                placeTile(5, 0, 23);
                placeTile(5, 1, 23);
                placeTile(5, 2, 23);
                placeTile(5, 3, 23);
                placeTile(5, 4, 23);
                placeTile(5, 5, 23);
                placeTile(5, 6, 23);
                placeTile(5, 7, 23);
                placeTile(5, 8, 23);
                placeTile(6, 3, 23);
                placeTile(6, 6, 105);
                placeTile(6, 11, 100);
                placeTile(7, 3, 23);
                placeTile(7, 7, 23);
                placeTile(7, 8, 23);
                placeTile(7, 9, 23);
                placeTile(7, 10, 23);
                placeTile(8, 0, 23);
                placeTile(8, 1, 23);
                placeTile(8, 2, 23);
                placeTile(8, 3, 23);
                placeTile(8, 5, 23);
                placeTile(8, 6, 23);
                placeTile(8, 7, 23);
                placeTile(8, 8, 23);
                placeTile(8, 9, 23);
                placeTile(8, 10, 23);
                placeTile(8, 11, 23);
                placeTile(8, 12, 23);
                placeTile(9, 0, 23);
                placeTile(9, 1, 100);
                placeTile(9, 4, 100);
                placeTile(9, 6, 100);
                placeTile(9, 8, 100);
                placeTile(9, 9, 100);
                placeTile(9, 12, 23);
                placeTile(10, 0, 23);
                placeTile(10, 1, 100);
                placeTile(10, 2, 23);
                placeTile(10, 3, 23);
                placeTile(10, 4, 23);
                placeTile(10, 5, 23);
                placeTile(10, 7, 23);
                placeTile(10, 8, 23);
                placeTile(10, 9, 23);
                placeTile(10, 10, 23);
                placeTile(10, 11, 100);
                placeTile(10, 12, 23);
                placeTile(11, 0, 23);
                placeTile(11, 2, 100);
                placeTile(11, 3, 100);
                placeTile(11, 8, 100);
                placeTile(11, 10, 100);
                placeTile(11, 12, 23);
                worldStyle = 1;
                break;
            case 27:
                placeTile(0, 4, 23);
                placeTile(0, 5, 23);
                placeTile(0, 8, 100);
                placeTile(0, 9, 23);
                placeTile(0, 10, 23);
                placeTile(0, 11, 23);
                placeTile(0, 12, 23);
                placeTile(1, 0, 100);
                placeTile(1, 1, 23);
                placeTile(1, 2, 23);
                placeTile(1, 4, 23);
                placeTile(1, 5, 23);
                placeTile(1, 7, 23);
                placeTile(1, 9, 23);
                placeTile(1, 12, 23);
                placeTile(2, 7, 23);
                placeTile(3, 0, 20);
                placeTile(3, 1, 20);
                placeTile(3, 2, 20);
                placeTile(3, 3, 20);
                placeTile(3, 4, 20);
                placeTile(3, 5, 20);
                placeTile(3, 6, 20);
                placeTile(3, 7, 20);
                placeTile(3, 8, 20);
                placeTile(3, 9, 20);
                placeTile(3, 10, 20);
                placeTile(3, 11, 20);
                exitX = 4;
                exitY = 0;
                placeTile(4, 3, 100);
                placeTile(5, 3, 20);
                placeTile(5, 4, 20);
                placeTile(5, 5, 20);
                placeTile(5, 6, 20);
                placeTile(5, 7, 20);
                placeTile(5, 9, 20);
                placeTile(5, 10, 20);
                placeTile(5, 11, 20);
                placeTile(6, 1, 20);
                placeTile(6, 3, 20);
                placeTile(6, 9, 100);
                placeTile(7, 1, 20);
                placeTile(7, 3, 20);
                placeTile(7, 5, 23);
                placeTile(7, 6, 23);
                placeTile(7, 7, 23);
                placeTile(7, 8, 23);
                placeTile(7, 9, 23);
                placeTile(7, 10, 23);
                placeTile(8, 1, 20);
                placeTile(8, 7, 100);
                placeTile(8, 12, 100);
                placeTile(9, 1, 20);
                placeTile(9, 2, 20);
                placeTile(9, 3, 20);
                placeTile(9, 4, 20);
                placeTile(9, 5, 20);
                placeTile(9, 6, 20);
                placeTile(9, 7, 20);
                placeTile(9, 9, 20);
                placeTile(9, 11, 100);
                placeTile(10, 4, 100);
                placeTile(10, 5, 100);
                placeTile(10, 7, 20);
                placeTile(10, 9, 20);
                placeTile(10, 10, 20);
                placeTile(10, 11, 20);
                placeTile(11, 7, 20);
                placeTile(11, 8, 100);
                worldStyle = 3;
                break;
            case 28:
                placeTile(0, 3, 23);
                placeTile(0, 6, 105);
                placeTile(0, 11, 102);
                placeTile(1, 2, 100);
                placeTile(1, 3, 23);
                placeTile(1, 12, 102);
                exitX = 2;
                exitY = 0;
                placeTile(2, 3, 23);
                placeTile(2, 6, 23);
                placeTile(2, 7, 100);
                placeTile(2, 8, 102);
                placeTile(2, 10, 23);
                placeTile(3, 3, 23);
                placeTile(3, 6, 23);
                placeTile(3, 10, 23);
                placeTile(4, 2, 23);
                placeTile(4, 4, 100);
                placeTile(4, 6, 23);
                placeTile(4, 10, 23);
                placeTile(5, 2, 23);
                placeTile(5, 6, 23);
                placeTile(5, 7, 102);
                placeTile(5, 10, 23);
                placeTile(6, 1, 100);
                placeTile(6, 2, 23);
                placeTile(6, 4, 111);
                placeTile(6, 6, 23);
                placeTile(6, 8, 100);
                placeTile(6, 10, 23);
                placeTile(6, 12, 111);
                placeTile(7, 2, 23);
                placeTile(7, 6, 23);
                placeTile(7, 8, 100);
                placeTile(7, 10, 23);
                placeTile(8, 2, 23);
                placeTile(8, 6, 23);
                placeTile(8, 10, 23);
                placeTile(9, 0, 100);
                placeTile(9, 6, 23);
                placeTile(9, 11, 100);
                placeTile(10, 2, 105);
                placeTile(10, 5, 100);
                placeTile(10, 6, 23);
                placeTile(11, 6, 23);
                placeTile(11, 10, 105);
                worldStyle = 0;
                break;
            case 29:
                worldStyle = 2;
                // This case sets worldStyle before its tiles; other cases set it after them, which
                // gives the same result because nothing in between reads it.
                placeTile(0, 6, 102);
                placeTile(0, 10, 100);
                placeTile(0, 12, 100);
                exitX = 1;
                exitY = 0;
                placeTile(1, 3, 20);
                placeTile(1, 4, 20);
                placeTile(1, 6, 20);
                placeTile(1, 7, 20);
                placeTile(1, 9, 20);
                placeTile(1, 11, 20);
                placeTile(2, 2, 100);
                placeTile(2, 4, 100);
                placeTile(2, 5, 100);
                placeTile(2, 9, 100);
                placeTile(3, 0, 20);
                placeTile(3, 2, 20);
                placeTile(3, 4, 20);
                placeTile(3, 5, 20);
                placeTile(3, 7, 20);
                placeTile(3, 9, 20);
                placeTile(3, 10, 20);
                placeTile(3, 12, 20);
                placeTile(4, 0, 20);
                placeTile(4, 3, 100);
                placeTile(4, 6, 100);
                placeTile(4, 10, 100);
                placeTile(4, 12, 20);
                placeTile(5, 2, 20);
                placeTile(5, 4, 20);
                placeTile(5, 5, 20);
                placeTile(5, 7, 20);
                placeTile(5, 8, 20);
                placeTile(5, 10, 20);
                placeTile(5, 12, 100);
                placeTile(6, 2, 20);
                placeTile(6, 6, 100);
                placeTile(6, 10, 20);
                placeTile(6, 11, 20);
                placeTile(7, 2, 20);
                placeTile(7, 3, 20);
                placeTile(7, 4, 20);
                placeTile(7, 5, 20);
                placeTile(7, 6, 20);
                placeTile(7, 7, 20);
                placeTile(8, 2, 20);
                placeTile(8, 3, 20);
                placeTile(8, 4, 20);
                placeTile(8, 5, 20);
                placeTile(8, 9, 20);
                placeTile(8, 10, 20);
                placeTile(8, 11, 20);
                placeTile(8, 12, 20);
                placeTile(9, 0, 20);
                placeTile(9, 1, 20);
                placeTile(9, 2, 20);
                placeTile(9, 3, 20);
                placeTile(9, 4, 20);
                placeTile(9, 5, 20);
                placeTile(9, 7, 20);
                placeTile(9, 12, 102);
                placeTile(10, 0, 20);
                placeTile(10, 5, 20);
                placeTile(10, 7, 20);
                placeTile(10, 9, 20);
                placeTile(10, 10, 20);
                placeTile(10, 11, 20);
                placeTile(11, 0, 20);
                placeTile(11, 2, 100);
                placeTile(11, 7, 20);
                placeTile(11, 9, 102);
                placeTile(11, 10, 102);
                break;
            // An index past 29 draws nothing, and neither worldStyle nor the exit changes.
            default:
                break;
        }
        // placePlayer runs after the layout so that it can empty the start tile one below the
        // exit, whatever the layout put there.
        placePlayer();
        setMaze(exitX, exitY, 0);
        // Walls off the cell above the exit; for an exit on row 0 that cell is row -1, which
        // setMaze ignores.
        setMaze(exitX, exitY - 1, 20);
        addMarker(exitX, exitY, -8, -19, 1);
    }

    // Moves the item one tile away from the player in a random direction
    private boolean drift(int x, int y)
    {
        int direction;
        // nextInt() % 4 lies in -3..3, and negation maps it to 0..3, read as 0 up, 1 right, 2
        // down, 3 left. A step is taken only if canEnter allows the target and the target is
        // strictly farther from the player's tile on that axis. With the item in column 5 and the
        // player in column 3, right passes (2 < 3) and left fails (2 < 1 is false); in the
        // player's own column, left and right both pass, since 0 < 1.
        if ((direction = random.nextInt() % 4) < 0)
        {
            direction = -direction;
        }
        switch (direction)
        {
            case 0:
                if (canEnter(x, y - 1) && abs(y - myY / 15) < abs(y - 1 - myY / 15))
                {
                    // The value is copied before the old cell is emptied. setMaze flags the new
                    // cell in justPlaced, so the next updateCell call for that cell skips it. True
                    // is returned only when a step was made.
                    setMaze(x, y - 1, level[x][y]);
                    setMaze(x, y, 0);
                    return true;
                }
                break;
            case 1:
                if (canEnter(x + 1, y) && abs(x - myX / 15) < abs(x + 1 - myX / 15))
                {
                    setMaze(x + 1, y, level[x][y]);
                    setMaze(x, y, 0);
                    return true;
                }
                break;
            case 2:
                if (canEnter(x, y + 1) && abs(y - myY / 15) < abs(y + 1 - myY / 15))
                {
                    setMaze(x, y + 1, level[x][y]);
                    setMaze(x, y, 0);
                    return true;
                }
                break;
            case 3:
                if (canEnter(x - 1, y) && abs(x - myX / 15) < abs(x - 1 - myX / 15))
                {
                    setMaze(x - 1, y, level[x][y]);
                    setMaze(x, y, 0);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Calls drift up to 20 times, each with a fresh random direction, and stops at the first step.
     * Each try may pick a blocked direction or one towards the player again, so the loop can end
     * without moving the item.
     */
    private void massDrift(int x, int y)
    {
        for (int i = 0; i < 20; i++)
        {
            if (drift(x, y))
            {
                return;
            }
        }
    }

    /**
     * Like drift but with a single random try and no distance test, so the item may step towards
     * the player; the caller is not told whether it moved.
     */
    private void move(int x, int y)
    {
        int direction;
        if ((direction = random.nextInt() % 4) < 0)
        {
            direction = -direction;
        }
        switch (direction)
        {
            case 0:
                if (canEnter(x, y - 1))
                {
                    setMaze(x, y - 1, level[x][y]);
                    setMaze(x, y, 0);
                    return;
                }
                break;
            case 1:
                if (canEnter(x + 1, y))
                {
                    setMaze(x + 1, y, level[x][y]);
                    setMaze(x, y, 0);
                    return;
                }
                break;
            case 2:
                if (canEnter(x, y + 1))
                {
                    setMaze(x, y + 1, level[x][y]);
                    setMaze(x, y, 0);
                    return;
                }
                break;
            case 3:
                if (canEnter(x - 1, y))
                {
                    setMaze(x - 1, y, level[x][y]);
                    setMaze(x, y, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0, the empty value, for any cell off the 12 x 13 board, so callers such as the mouth
     * checks in update can look one tile past an edge without an index error.
     */
    public final int getMaze(int x, int y)
    {
        if (x >= 0 && x < 12 && y >= 0 && y < 13)
        {
            return level[x][y];
        }
        return 0;
    }

    /**
     * Fills the first free shot slot (x at or below 0) with the centre pixel of the spawner's tile
     * and a random direction 0..3; a spawner at (5, 6) gives (82, 97). With all twelve slots busy
     * the call does nothing.
     */
    private void spawnEnemy(int x, int y)
    {
        for (int i = 0; i < 12; i++)
        {
            if (enemyX[i] <= 0)
            {
                enemyX[i] = x * 15 + 7;
                enemyY[i] = y * 15 + 7;
                enemyDirection[i] = (byte) abs(random.nextInt() % 4);
                return;
            }
        }
    }

    // Advances the behaviour of the item with the given value at one cell
    public final void updateCell(int x, int y, int value)
    {
        if (paused)
        {
            return;
        }
        int distance;
        // distance is the Manhattan tile distance from the item to the player, with 0 raised to 1.
        // For the player at (3, 4) and the item at (6, 8) it is 3 + 4 = 7, which passes the
        // distance < 8 tests.
        if ((distance = abs(myX / 15 - x) + abs(myY / 15 - y)) == 0)
        {
            distance = 1;
        }
        // A cell that setMaze wrote with a value of 100 or more is skipped once, and its flag is
        // cleared, so an item that was just placed, moved or changed is not acted on by the next
        // call for that cell.
        if (justPlaced[x][y] == 1)
        {
            justPlaced[x][y] = 0;
            return;
        }
        int roll;
        // roll lies in 0..54 and serves several outcomes at once: 0 switches between paired forms,
        // small values decide wandering and stepping, and 22 and 24 trigger spawner steps and form
        // changes.
        if ((roll = random.nextInt() % 55) < 0)
        {
            roll = -roll;
        }
        // value is the cell content passed in and is not re-read, so a branch that rewrites the
        // cell can be followed by another branch acting on the old value. A 100 item turns into
        // 101 on roll 0 and, within 7 tiles, drifts when roll < (10 - roll) / 2, which holds only
        // for rolls 0, 1 and 2 (0 < 5, 1 < 4, 2 < 4; 3 < 3 fails), so on 3 rolls out of 55.
        if (value == 100)
        {
            if (roll == 0)
            {
                setMaze(x, y, 101);
            }
            if (distance < 8 && roll < (10 - roll) / 2)
            {
                drift(x, y);
            }
            return;
        }
        // 101 acts only on roll 0, turning back into 100; on other rolls it matches no later
        // branch, and the call ends without a change.
        if (value == 101 && roll == 0)
        {
            if (roll == 0)
            {
                setMaze(x, y, 100);
            }
            return;
        }
        // 102 wanders. Within 7 tiles it tries to flee with massDrift on every 20th frame; beyond
        // 8 tiles it takes a random step on rolls 0 and 1; at a distance of exactly 8 neither rule
        // applies.
        if (value == 102)
        {
            if (roll == 0)
            {
                setMaze(x, y, 103);
            }
            if (distance < 8 && frame % 20 == 0)
            {
                massDrift(x, y);
                return;
            }
            if (distance > 8 && roll < 2)
            {
                move(x, y);
            }
            return;
        }
        // 103 acts only on roll 0, where it turns back into 102; since roll 0 also passes roll <
        // 2, the same movement rules as for 102 then follow.
        if (value == 103 && roll == 0)
        {
            if (roll == 0)
            {
                setMaze(x, y, 102);
            }
            if (distance < 8 && frame % 20 == 0)
            {
                massDrift(x, y);
                return;
            }
            if (distance > 8 && roll < 2)
            {
                move(x, y);
            }
            return;
        }
        // 108 and 110 finish a step. On a 40th frame, if the cell beside them can be entered, the
        // item moves there as 105 (left) or 104 (right). The target normally holds the 255 written
        // when the step began, which canEnter accepts.
        if (value == 108 && frame % 40 == 0 && canEnter(x - 1, y))
        {
            setMaze(x, y, 0);
            setMaze(x - 1, y, 105);
            return;
        }
        if (value == 110 && frame % 40 == 0 && canEnter(x + 1, y))
        {
            setMaze(x, y, 0);
            setMaze(x + 1, y, 104);
            return;
        }
        // Within 7 tiles a walking 104 or 105 is marked 106, but the branches below still test the
        // old value in this call, so the cell can still become 105, 104, 109 or 107.
        if (distance < 8 && (value == 104 || value == 105))
        {
            setMaze(x, y, 106);
        }
        // 107 and 109 become 108 and 110 on the next 40th frame. Together with the justPlaced
        // skip, one step right takes three 40th-frame calls: 104 turns into 109 and marks the
        // target with 255, then 109 turns into 110, then 110 moves across as 104.
        if (value == 107 && frame % 40 == 0)
        {
            setMaze(x, y, 108);
        }
        if (value == 109 && frame % 40 == 0)
        {
            setMaze(x, y, 110);
        }
        // Roll 0 flips 104 to 105, but a step that starts in the same call overwrites that with
        // 109. A step needs roll 20 or below, an enterable cell to the right and a 40th frame; the
        // target cell is then marked with 255.
        if (value == 104)
        {
            if (roll == 0)
            {
                setMaze(x, y, 105);
            }
            if (roll <= 20 && canEnter(x + 1, y) && frame % 40 == 0)
            {
                setMaze(x, y, 109);
                setMaze(x + 1, y, 255);
            }
            return;
        }
        // The mirror of 104 for the left side: roll 0 flips it to 104, and a step turns the cell
        // into 107 and marks the cell to the left with 255.
        if (value == 105)
        {
            if (roll == 0)
            {
                setMaze(x, y, 104);
            }
            if (roll <= 20 && canEnter(x - 1, y) && frame % 40 == 0)
            {
                setMaze(x, y, 107);
                setMaze(x - 1, y, 255);
            }
            return;
        }
        // 106 waits while the player is near; beyond 7 tiles, roll 0 sends it right as 104 and
        // roll 1 sends it left as 105.
        if (value == 106)
        {
            if (roll == 0 && distance > 7)
            {
                setMaze(x, y, 104);
            }
            if (roll == 1 && distance > 7)
            {
                setMaze(x, y, 105);
            }
            return;
        }
        // On a 40th frame with roll below 20 the spawner fires into a free shot slot and becomes
        // 112, which turns back into 111 on the next 40th frame; with the justPlaced skip,
        // consecutive shots from one spawner are at least two 40-frame ticks apart. Roll 22 makes
        // it take a random step, and roll 24 on a frame divisible by 4 switches it to the 113
        // form.
        if (value == 111)
        {
            if (frame % 40 == 0 && roll < 20)
            {
                spawnEnemy(x, y);
                setMaze(x, y, 112);
            }
            if (roll == 22)
            {
                move(x, y);
            }
            if (roll == 24 && frame % 4 == 0)
            {
                setMaze(x, y, 113);
            }
            return;
        }
        if (value == 112)
        {
            if (frame % 40 == 0)
            {
                setMaze(x, y, 111);
            }
            return;
        }
        // 113 and 114 repeat the cycle of 111 and 112, and roll 24 switches back to 111, so the
        // two forms swap at random.
        if (value == 113)
        {
            if (frame % 40 == 0 && roll < 20)
            {
                spawnEnemy(x, y);
                setMaze(x, y, 114);
            }
            if (roll == 22)
            {
                move(x, y);
            }
            if (roll == 24 && frame % 4 == 0)
            {
                setMaze(x, y, 111);
            }
            return;
        }
        if (value == 114)
        {
            if (frame % 40 == 0)
            {
                setMaze(x, y, 113);
            }
            return;
        }
    }

    /**
     * Allocates fixed-size tables: 10 popups, 12 shots, the 12 x 13 board and its flag grid, 140
     * tail entries and 20 markers. The zero fill repeats Java's default for new int arrays.
     * startGame sets stage 0 and resets the player, then loadStage draws layout 0 and leaves stage
     * at 1.
     */
    public MazeGame()
    {
        popupX = new int[10];
        popupY = new int[10];
        enemyX = new int[12];
        enemyY = new int[12];
        enemyDirection = new byte[12];
        level = new int[12][13];
        justPlaced = new int[12][13];
        random = new Random();
        tailX = new int[140];
        tailY = new int[140];
        markerY = new int[20];
        markerX = new int[20];
        markerType = new int[20];
        markerCount = 0;
        for (int x = 0; x < 12; x++)
        {
            for (int y = 0; y < 13; y++)
            {
                level[x][y] = 0;
            }
        }
        startGame();
        loadStage();
    }

    // True if the player may stand on the cell
    public final boolean isOpen(int x, int y)
    {
        // Off-board cells are closed, so the player cannot leave the grid. Empty cells, items and
        // 255 pass; only values 1..40 and, while exitLock is positive, the exit tile are refused.
        if (x < 0)
        {
            return false;
        }
        if (x >= 12)
        {
            return false;
        }
        if (y < 0)
        {
            return false;
        }
        if (y >= 13)
        {
            return false;
        }
        if (level[x][y] > 0 && level[x][y] <= 40)
        {
            return false;
        }
        if (x == exitX && y == exitY && exitLock > 0)
        {
            return false;
        }
        return true;
    }

    // True if a moving item may go onto the cell
    public final boolean canEnter(int x, int y)
    {
        // Adds to isOpen the rules for items moved by drift, move and the stepping items: the
        // target must not hold another item, be the player's tile or the exit, or be the tile one
        // right of and one below the exit. Tail pieces already fail through isOpen, so items
        // cannot pass through the player's tail.
        if (!isOpen(x, y))
        {
            return false;
        }
        if (level[x][y] >= 100 && level[x][y] <= 140)
        {
            return false;
        }
        if (x == myX / 15 && y == myY / 15)
        {
            return false;
        }
        if (x == exitX + 1 && y == exitY + 1)
        {
            return false;
        }
        if (x == exitX && y == exitY)
        {
            return false;
        }
        return true;
    }

    /**
     * Refuses the exit tile when exitLock is 0, in addition to isOpen refusing it while exitLock
     * is positive. canMoveRight and canMoveDown do the same, but canMoveUp has no such test, so at
     * exitLock 0 the exit can be entered only from the tile below it, where the player starts.
     */
    public final boolean canMoveLeft()
    {
        boolean allowed = true;
        if (!isOpen(myX / 15 - 1, myY / 15))
        {
            allowed = false;
        }
        if (myX / 15 - 1 == exitX && myY / 15 == exitY && exitLock == 0)
        {
            allowed = false;
        }
        return allowed;
    }

    /**
     * Only the isOpen test applies, so moving up into the exit is allowed once exitLock is no
     * longer positive.
     */
    public final boolean canMoveUp()
    {
        boolean allowed = true;
        if (!isOpen(myX / 15, myY / 15 - 1))
        {
            allowed = false;
        }
        return allowed;
    }

    public final boolean canMoveRight()
    {
        boolean allowed = true;
        if (!isOpen(myX / 15 + 1, myY / 15))
        {
            allowed = false;
        }
        if (myX / 15 + 1 == exitX && myY / 15 == exitY && exitLock == 0)
        {
            allowed = false;
        }
        return allowed;
    }

    public final boolean canMoveDown()
    {
        boolean allowed = true;
        if (!isOpen(myX / 15, myY / 15 + 1))
        {
            allowed = false;
        }
        if (myX / 15 == exitX && myY / 15 + 1 == exitY && exitLock == 0)
        {
            allowed = false;
        }
        return allowed;
    }

    /**
     * Empties every cell by writing 0, which sets no justPlaced flags, and resets markers, frame,
     * tail length, direction, exitLock, isCompleted and the player position based on the current
     * exit.
     */
    public final void resetBoard()
    {
        stageReady = true;
        for (int x = 0; x < 12; x++)
        {
            for (int y = 0; y < 13; y++)
            {
                setMaze(x, y, 0);
            }
        }
        markerCount = 0;
        myX = 7;
        myY = 7;
        lastDirection = 2;
        direction = 2;
        tailLength = 2;
        tailX[0] = myX / 15;
        tailY[0] = myY / 15;
        frame = 0;
        myX = exitX * 15 + 7;
        // exitY * 15 + 7 + 15 is the centre of the tile below the exit; for an exit at (5, 0) the
        // player starts at pixel (82, 22), which is tile (5, 1).
        myY = exitY * 15 + 7 + 15;
        prevX = myX;
        prevY = myY;
        exitLock = 10;
        isCompleted = false;
        setMaze(myX / 15, myY / 15, 0);
    }

    // Puts the player one tile below the exit with a fresh tail
    public final void placePlayer()
    {
        myX = 7;
        myY = 7;
        lastDirection = 2;
        direction = 2;
        tailLength = 2;
        tailX[0] = myX / 15;
        tailY[0] = myY / 15;
        frame = 0;
        myX = exitX * 15 + 7;
        myY = exitY * 15 + 7 + 15;
        prevX = myX;
        prevY = myY;
        exitLock = 10;
        isCompleted = false;
        // Every tail entry is marked unused with -1, then entries 0 to tailLength, three in all,
        // are put on the exit tile so that the first tail pieces have defined neighbours.
        for (int i = 0; i < 140; i++)
        {
            tailY[i] = -1;
        }
        for (int i = 0; i < tailLength + 1; i++)
        {
            tailY[i] = exitY;
            tailX[i] = exitX;
        }
        // With prev equal to the player position, this call shifts the tail so that entry 1 is the
        // start tile and raises tailLength to 3. The piece it draws on the start tile is cleared
        // by the next line, and the one it draws on the exit is cleared afterwards by loadStage.
        collectAndMove();
        setMaze(myX / 15, myY / 15, 0);
    }

    /**
     * Sets stage to 0 and resets the board and the player without drawing a layout; the
     * constructor follows it with loadStage.
     */
    public final void startGame()
    {
        stage = 0;
        resetBoard();
    }

    /**
     * All board writes go through here. Writes outside 12 x 13 are dropped without an error. A
     * value of 100 or more also sets the justPlaced flag, so placing, moving or changing an item
     * makes updateCell skip that cell once; writing 0 or a wall leaves the flag as it is.
     */
    public final void setMaze(int x, int y, int value)
    {
        if (x >= 0 && x < 12 && y >= 0 && y < 13)
        {
            level[x][y] = value;
            if (value >= 100)
            {
                justPlaced[x][y] = 1;
            }
        }
    }

    // Costs a life unless already dying, and grows the tail by one
    public final void takeHit()
    {
        // isCompleted also prevents the loss, so a hit after the exit has been reached costs no
        // life.
        if (playerDestroyed_time == 0 && !isCompleted)
        {
            playerDestroyed_time = 297;
            credits--;
        }
        // The tail grows in every case, and the new last segment gets a tip piece by comparing it
        // with the segment before: 13 when the previous segment is above it (smaller y), 11 when
        // below, 12 when to the left, 14 when to the right.
        tailLength++;
        if (tailY[tailLength - 2] < tailY[tailLength - 1])
        {
            setMaze(tailX[tailLength - 1], tailY[tailLength - 1], 13);
        }
        if (tailY[tailLength - 2] > tailY[tailLength - 1])
        {
            setMaze(tailX[tailLength - 1], tailY[tailLength - 1], 11);
        }
        if (tailX[tailLength - 2] < tailX[tailLength - 1])
        {
            setMaze(tailX[tailLength - 1], tailY[tailLength - 1], 12);
        }
        if (tailX[tailLength - 2] > tailX[tailLength - 1])
        {
            setMaze(tailX[tailLength - 1], tailY[tailLength - 1], 14);
        }
    }

    // Called when the player enters a new tile: draws the tail and collects items
    private void collectAndMove()
    {
        // Reaching the exit only sets isCompleted here; update then pulls the tail in and changes
        // the stage.
        if (myX / 15 == exitX && myY / 15 == exitY)
        {
            isCompleted = true;
        }
        // The new head goes into entry 0 before the shift below, so while drawing, entry 1 is
        // still the tile just left and entry 2 the tile before that.
        tailX[0] = myX / 15;
        tailY[0] = myY / 15;
        // The entry at tailLength is the oldest segment, which drops off as the tail moves, so its
        // cell is emptied.
        setMaze(tailX[tailLength], tailY[tailLength], 0);
        // The tile just left gets a straight piece, 6 for vertical and 5 for horizontal movement,
        // which the corner tests below may replace.
        if (direction == 0 || direction == 2)
        {
            setMaze(prevX / 15, prevY / 15, 6);
        }
        if (direction == 1 || direction == 3)
        {
            setMaze(prevX / 15, prevY / 15, 5);
        }
        // Corner pieces 7 to 10 compare the new head with entry 2, two tiles back, where a
        // diagonal offset means a turn. Moving right to (4, 5) after coming down from (3, 4)
        // through (3, 5) gives head = entry 2 + (1, 1), so piece 7.
        if (direction == 1 && myX / 15 == tailX[2] + 1 && myY / 15 == tailY[2] + 1)
        {
            setMaze(prevX / 15, prevY / 15, 7);
        }
        if (direction == 0 && myX / 15 == tailX[2] - 1 && myY / 15 == tailY[2] - 1)
        {
            setMaze(prevX / 15, prevY / 15, 7);
        }
        if (direction == 2 && myX / 15 == tailX[2] - 1 && myY / 15 == tailY[2] + 1)
        {
            setMaze(prevX / 15, prevY / 15, 8);
        }
        if (direction == 1 && myX / 15 == tailX[2] + 1 && myY / 15 == tailY[2] - 1)
        {
            setMaze(prevX / 15, prevY / 15, 8);
        }
        if (direction == 2 && myX / 15 == tailX[2] + 1 && myY / 15 == tailY[2] + 1)
        {
            setMaze(prevX / 15, prevY / 15, 9);
        }
        if (direction == 3 && myX / 15 == tailX[2] - 1 && myY / 15 == tailY[2] - 1)
        {
            setMaze(prevX / 15, prevY / 15, 9);
        }
        if (direction == 3 && myX / 15 == tailX[2] - 1 && myY / 15 == tailY[2] + 1)
        {
            setMaze(prevX / 15, prevY / 15, 10);
        }
        if (direction == 0 && myX / 15 == tailX[2] + 1 && myY / 15 == tailY[2] - 1)
        {
            setMaze(prevX / 15, prevY / 15, 10);
        }
        // The last drawn segment gets its tip piece by the same 11..14 rule as in takeHit.
        if (tailY[tailLength - 2] < tailY[tailLength - 1])
        {
            setMaze(tailX[tailLength - 1], tailY[tailLength - 1], 13);
        }
        if (tailY[tailLength - 2] > tailY[tailLength - 1])
        {
            setMaze(tailX[tailLength - 1], tailY[tailLength - 1], 11);
        }
        if (tailX[tailLength - 2] < tailX[tailLength - 1])
        {
            setMaze(tailX[tailLength - 1], tailY[tailLength - 1], 12);
        }
        if (tailX[tailLength - 2] > tailX[tailLength - 1])
        {
            setMaze(tailX[tailLength - 1], tailY[tailLength - 1], 14);
        }
        // The shift frees entry 0 for the next step and moves every entry up to tailLength back by
        // one, so entry tailLength becomes the segment to empty on the next step.
        for (int i = tailLength; i > 0; i--)
        {
            tailX[i] = tailX[i - 1];
            tailY[i] = tailY[i - 1];
        }
        // Growth is automatic only up to length 5; beyond that, only eating (plus 2) and hits
        // (plus 1) lengthen the tail.
        if (tailLength < 5)
        {
            tailLength++;
        }
        // Any value in 100..128 counts as eaten. 100..101 give 5 points, 102..103 give 9 and
        // spawners 111..114 give 20, each adding 20 combo charge; 104..110 give no points and call
        // takeHit. The cell is then emptied, the tail grows by 2 and the mouth opens.
        if (level[myX / 15][myY / 15] >= 100 && level[myX / 15][myY / 15] <= 128)
        {
            if (level[myX / 15][myY / 15] >= 100 && level[myX / 15][myY / 15] <= 101)
            {
                score += 5;
                comboCharge += 20;
            }
            if (level[myX / 15][myY / 15] >= 102 && level[myX / 15][myY / 15] <= 103)
            {
                score += 9;
                comboCharge += 20;
            }
            if (level[myX / 15][myY / 15] >= 111 && level[myX / 15][myY / 15] <= 114)
            {
                score += 20;
                comboCharge += 20;
            }
            if (comboCharge > 50)
            {
                addScorePopup(myX / 15 * 15 + 7, myY / 15 * 15);
                comboCharge = 0;
            }
            // Checked after the combo bonus, so those 50 points can also cross the threshold; at
            // most one extra life is given per pickup.
            if (score >= nextExtraLife)
            {
                awardExtraLife(myX / 15 * 15 + 7, myY / 15 * 15, nextExtraLife);
            }
            if (level[myX / 15][myY / 15] == 255)
            {
                return;
            }
            if (level[myX / 15][myY / 15] >= 104 && level[myX / 15][myY / 15] <= 110)
            {
                takeHit();
            }
            setMaze(myX / 15, myY / 15, 0);
            tailLength += 2;
            myMouth = 18;
        }
    }

    // One frame of player movement and animation
    public final void update()
    {
        // frame advances before the pause test, so frame-based timers keep counting while paused.
        frame++;
        boolean turned = false;
        if (paused)
        {
            return;
        }
        if (comboCharge > 0 && frame % 3 == 0)
        {
            comboCharge--;
        }
        // A tile change since the last frame, judged from prevX and prevY, is what runs
        // collectAndMove; it happens on the frame after the position crosses into the new tile,
        // and prev is updated right after, so it runs once per tile.
        if (prevX / 15 != myX / 15 || prevY / 15 != myY / 15)
        {
            collectAndMove();
        }
        prevX = myX;
        prevY = myY;

        // Mouth opens when an item lies ahead and closes otherwise
        if (direction == 2 && getMaze(myX / 15, myY / 15 + 1) >= 100)
        {
            // Within each block the two tests are ordered so that one tick moves the mouth only
            // one notch: 0 to 14 on one seventh frame and 14 to 18 on a later one, instead of 0
            // straight to 18.
            if (myMouth == 14 && frame % 7 == 0)
            {
                myMouth = 18;
            }
            if (myMouth == 0 && frame % 7 == 0)
            {
                myMouth = 14;
            }
        }
        if (direction == 2 && getMaze(myX / 15, myY / 15 + 1) < 100)
        {
            // Here 14 is tested before 18, so 18 falls to 14 and needs a later seventh frame to
            // reach 0.
            if (myMouth == 14 && frame % 7 == 0)
            {
                myMouth = 0;
            }
            if (myMouth == 18 && frame % 7 == 0)
            {
                myMouth = 14;
            }
        }
        // Any value of 100 or more ahead counts as an item, including the 255 marker; getMaze
        // reads 0 past the board edge, which counts as nothing ahead.
        if (direction == 0 && getMaze(myX / 15, myY / 15 - 1) >= 100)
        {
            if (myMouth == 14 && frame % 7 == 0)
            {
                myMouth = 18;
            }
            if (myMouth == 0 && frame % 7 == 0)
            {
                myMouth = 14;
            }
        }
        if (direction == 0 && getMaze(myX / 15, myY / 15 - 1) < 100)
        {
            if (myMouth == 14 && frame % 7 == 0)
            {
                myMouth = 0;
            }
            if (myMouth == 18 && frame % 7 == 0)
            {
                myMouth = 14;
            }
        }
        if (direction == 1 && getMaze(myX / 15 + 1, myY / 15) >= 100)
        {
            if (myMouth == 14 && frame % 7 == 0)
            {
                myMouth = 18;
            }
            if (myMouth == 0 && frame % 7 == 0)
            {
                myMouth = 14;
            }
        }
        if (direction == 1 && getMaze(myX / 15 + 1, myY / 15) < 100)
        {
            if (myMouth == 14 && frame % 7 == 0)
            {
                myMouth = 0;
            }
            if (myMouth == 18 && frame % 7 == 0)
            {
                myMouth = 14;
            }
        }
        if (direction == 3 && getMaze(myX / 15 - 1, myY / 15) >= 100)
        {
            if (myMouth == 14 && frame % 7 == 0)
            {
                myMouth = 18;
            }
            if (myMouth == 0 && frame % 7 == 0)
            {
                myMouth = 14;
            }
        }
        if (direction == 3 && getMaze(myX / 15 - 1, myY / 15) < 100)
        {
            if (myMouth == 14 && frame % 7 == 0)
            {
                myMouth = 0;
            }
            if (myMouth == 18 && frame % 7 == 0)
            {
                myMouth = 14;
            }
        }

        // Once the exit is reached the tail is pulled in, then the next stage starts
        if (isCompleted && frame % 10 == 0 && (tailX[tailLength - 1] != exitX || tailY[tailLength - 1] != exitY))
        {
            // With the player standing on the exit, each call writes the exit into entry 0 and
            // shifts, so one more entry becomes the exit per call; a tail of length 7 needs about
            // six calls, some 60 frames at one call per 10 frames.
            collectAndMove();
        }
        // When the last tail entry reaches the exit, loadStage starts the next stage in this same
        // frame, and the input block below then already sees isCompleted cleared.
        if (isCompleted && tailX[tailLength - 1] == exitX && tailY[tailLength - 1] == exitY)
        {
            loadStage();
        }

        // Input is only taken at the centre of a tile
        if ((leftHolded || rightHolded || upHolded || downHolded) && myX % 15 == 7 && myY % 15 == 7)
        {
            // turned is set as soon as a direction is held at a centre, even when no move is
            // allowed, and this skips the glide block for this frame; at a centre the glide would
            // not move anyway.
            turned = true;
            lastDirection = direction;
            // An accepted move shifts 2 pixels off the centre and returns, so later frames carry
            // on through the glide block; while isCompleted is set, no direction is accepted.
            if (leftHolded && canMoveLeft() && !isCompleted)
            {
                direction = 3;
                myX -= 2;
                return;
            }
            if (upHolded && canMoveUp() && !isCompleted)
            {
                direction = 0;
                myY -= 2;
                return;
            }
            if (rightHolded && canMoveRight() && !isCompleted)
            {
                direction = 1;
                myX += 2;
                return;
            }
            if (downHolded && canMoveDown() && !isCompleted)
            {
                direction = 2;
                myY += 2;
                return;
            }
        }

        // Keep moving until the next tile centre
        if (!turned)
        {
            // The half of the tile being left is crossed at 2 pixels per frame, and the half being
            // entered at 1 pixel on two frames out of three. Moving right from a centre: 7, 9, 11,
            // 13, then 15, which is offset 0 of the next tile, where the slower rule can add 1 in
            // the same frame to reach 16; the offset then climbs to 7 one pixel at a time.
            if (direction == 0 && myY % 15 != 7 && myY % 15 < 7)
            {
                myY -= 2;
            }
            if (direction == 0 && myY % 15 != 7 && myY % 15 > 7 && frame % 3 != 0)
            {
                myY--;
            }
            if (direction == 2 && myY % 15 != 7 && myY % 15 > 7)
            {
                myY += 2;
            }
            if (direction == 2 && myY % 15 != 7 && myY % 15 < 7 && frame % 3 != 0)
            {
                myY++;
            }
            if (direction == 1 && myX % 15 != 7 && myX % 15 > 7)
            {
                myX += 2;
            }
            if (direction == 1 && myX % 15 != 7 && myX % 15 < 7 && frame % 3 != 0)
            {
                myX++;
            }
            if (direction == 3 && myX % 15 != 7 && myX % 15 < 7)
            {
                myX -= 2;
            }
            if (direction == 3 && myX % 15 != 7 && myX % 15 > 7 && frame % 3 != 0)
            {
                myX--;
            }
        }
    }
}
