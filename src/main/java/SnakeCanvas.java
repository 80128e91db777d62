/*
 * Runs a full-screen snake game for a MIDP device on a single canvas. A thread repaints about
 * every 20 ms, and paint dispatches on the integer state to draw the splash, menu, help, credits,
 * high score table, pause menu, level play or the closing animation. Key callbacks only set
 * boolean flags, which the screen methods read and often clear on the next paint, so input takes
 * effect at frame boundaries. Play data lives in a MazeGame object: gamescr draws its 12 by 13
 * level grid, copies held keys into it and advances it twice per frame, while the canvas keeps a
 * prerendered background image. Startup must go splash (20), then image loading (21), then menu
 * (0), because almost all drawing uses the tables that loadImages fills.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Only one render loop runs at a time. The thread field names the current loop's Thread, and run
 * exits as soon as thread no longer matches it, which is how hideNotify stops the loop by setting
 * it to null.
 */
public final class SnakeCanvas extends FullCanvas implements Runnable {
    /**
     * Frame counter for end(), raised by 2 per call; the menu sets it back to 0 before each new
     * game.
     */
    private int endTick = 0;
    /**
     * Per-letter positions and drift codes for the finale. The three lines have 14, 7 and 14
     * letters, so entries 0 to 34 of the 40 are used.
     */
    private short[] charX;
    private short[] charY;
    private short[] charMove;
    private HighScoreTable scoreTable = new HighScoreTable();
    /**
     * Holds the screen to return to when showNotify runs; hideNotify saves state here.
     */
    private int lastState;
    /**
     * Selects the screen in paint: 0 menu, 1 play, 2 credits, 5 pause, 6 help, 7 finale, 20
     * splash, 21 loading, 22 high scores.
     */
    private int state;
    private final Snakedj midlet;
    /**
     * Pause menu cursor, kept between 0 and 2 by pause().
     */
    private int pauseSelect = 0;
    private MazeGame world;
    public Random random;
    /**
     * Key flags are set by keyPressed and cleared by keyReleased, or earlier by any screen that
     * consumes a press.
     */
    private boolean firePressed;
    private boolean leftPressed;
    private boolean rightPressed;
    private boolean upPressed;
    private boolean downPressed;
    /**
     * Written by the UI callbacks and read by the loop thread, so volatile makes a null written by
     * hideNotify visible to run.
     */
    private volatile Thread thread = null;
    /**
     * Recounted from the grid on every play frame, then copied to world.exitLock.
     */
    public int preyLeft = 10;
    /**
     * 0 until startGame runs; while it is 0, hide and show notifications do not stop or start the
     * loop.
     */
    public int gameStarted = 0;
    /**
     * Either 0 for the live snake tiles or 22 for the skeleton copies, which sit 22 entries later
     * in snakeTiles.
     */
    private int spriteOffset = 0;
    private Font smallFont;
    private Font bigFont;
    /**
     * Main menu cursor, kept between 0 and 4 by mnuscr.
     */
    private int mnuselect = 0;
    /**
     * Animation counter for the bobbing menu items, raised once per menu frame and once per pause
     * frame.
     */
    private int tm;
    private Image[] mnu;
    private Image splash;
    /**
     * Screen-sized background that buildBackground draws into and gamescr blits at the start of
     * every play frame.
     */
    private Image mmap;
    private Image[] snakeTiles;
    private Image[] event;
    private Image[] enemyTiles;
    private Image[] landTiles;
    private Image scoreBar;
    private Image[] digits;
    private Image[] itemTiles;
    private Image potImage;

    /**
     * Returns null instead of throwing when Image.createImage fails with IOException, so a missing
     * resource leaves a null in the table it is stored into.
     */
    static final Image loadImage(String s) {
        Image anImage = null;
        try {
            anImage = Image.createImage(s);
        } catch (IOException ioex) {
        }
        return anImage;
    }

    /**
     * Bakes the static background into mmap: land tiles for worldStyle, the pot at the goal cell,
     * and decor codes 20 to 23. Cells are 15 px with x shifted by -3, matching gamescr. Code 23
     * adds one of event[6..8] at a random 0..7 px right and -4..-1 px vertically, so each rebuild
     * scatters the flowers anew. mmap and the images must exist first, which is why loadImages
     * calls this last.
     */
    public final void buildBackground() {
        Graphics mapGraphics = mmap.getGraphics();
        // Land tiles go on a 40 px grid: x and y each take the five values 0, 40, 80, 120 and 160.
        int x; for(x=0;x<180;x+=40){
            int y; for(y=0;y<195;y+=40){
                mapGraphics.drawImage(landTiles[world.worldStyle],x,y,0);}}

            // The pot is drawn before the decor loop, so any decor in nearby cells overlaps it.
            // For exitX 5 and exitY 3 it lands at (72, 59).
            mapGraphics.drawImage(potImage,world.exitX*15-3,world.exitY*15+14,0);

            // The level is indexed [column][row] over 12 columns and 13 rows. For example, column
            // 4 row 2 maps to pixel (57, 30).
            int column; for(column=0;column<12;column++)for(int row=0;row<13;row++){
            if (world.level[column][row]==20) mapGraphics.drawImage(event[2],column*15-3,row*15,0);
            if (world.level[column][row]==21) mapGraphics.drawImage(event[3],column*15-3,row*15,0);
            if (world.level[column][row]==22) mapGraphics.drawImage(event[4],column*15-3,row*15,0);
            if (world.level[column][row]==23){ mapGraphics.drawImage(event[5],column*15-3,row*15,0);
                // Each code 23 cell uses three nextInt calls, in the order image index, x jitter
                // and y jitter. Java's remainder keeps the sign of the dividend, so abs is needed
                // to keep each pick non-negative.
                mapGraphics.drawImage(event[6+abs(random.nextInt()%3)],column*15-3+abs(random.nextInt()%8),row*15-4+abs(random.nextInt()%4),0);
            }
            }
    }

    /**
     * Runs once from paint in state 21. It fills every image table, then creates mmap and builds
     * the background, which reads world.level and world.worldStyle, so the world must already hold
     * a level. Table slots that are not assigned stay null.
     */
    public final void loadImages() {
			// Indexed by world.markerType in gamescr, so marker types must stay 0 or 1.
			itemTiles=new Image[10];
			itemTiles[0]=loadImage("/dski.png");
			itemTiles[1]=loadImage("/kuvshin.png");

			// Indexed by world.worldStyle in buildBackground, which covers 0 to 3. The menu, help,
			// credits, pause and intro screens always use entry 0.
			landTiles=new Image[10];
			landTiles[0]=loadImage("/lnd.png");
			landTiles[1]=loadImage("/lnd2.png");
			landTiles[2]=loadImage("/lnd3.png");
			landTiles[3]=loadImage("/lnd4.png");

			loadImage("/tree.png");

			scoreBar=loadImage("/score.png");
			potImage=loadImage("/kuvshin2.png");

			// Entries 0 to 4 are the main menu items in mnuselect order. Entries 9 and 10 are the
			// pause items, 7 is the bonus popup and 8 the score popup.
			mnu=new Image[11];
			mnu[0]=loadImage("/start.png");
			mnu[1]=loadImage("/high.png");
			mnu[2]=loadImage("/help.png");
			mnu[3]=loadImage("/about.png");
			mnu[4]=loadImage("/exit.png");
			mnu[5]=loadImage("/resume.png");
			mnu[6]=loadImage("/suside.png");
			mnu[7]=loadImage("/1up.png");
			mnu[8]=loadImage("/100.png");
			mnu[9]=loadImage("/resume.png");
			mnu[10]=loadImage("/suside.png");

			// Indexed by a single decimal digit in drawNumber.
			digits=new Image[10];
			digits[0]=loadImage("/0.png");
			digits[1]=loadImage("/1.png");
			digits[2]=loadImage("/2.png");
			digits[3]=loadImage("/3.png");
			digits[4]=loadImage("/4.png");
			digits[5]=loadImage("/5.png");
			digits[6]=loadImage("/6.png");
			digits[7]=loadImage("/7.png");
			digits[8]=loadImage("/8.png");
			digits[9]=loadImage("/9.png");

			// Grid body codes 5 to 14 map to entries 4 to 13, one less than the code. The head is
			// drawn from direction plus world.myMouth, so entries 0 to 3 and the groups at 14 and
			// 18 are reachable only through that sum. Entries 22 to 35 repeat 0 to 13 for the
			// skeleton offset.
			snakeTiles=new Image[36];
			snakeTiles[0]=loadImage("/pu.png");
			snakeTiles[1]=loadImage("/pr.png");
			snakeTiles[2]=loadImage("/pd.png");
			snakeTiles[3]=loadImage("/pl.png");

			snakeTiles[4]=loadImage("/lr.png");
			snakeTiles[5]=loadImage("/ud.png");

			snakeTiles[6]=loadImage("/ur.png");
			snakeTiles[7]=loadImage("/dr.png");
			snakeTiles[8]=loadImage("/dl.png");
			snakeTiles[9]=loadImage("/ul.png");

			snakeTiles[10]=loadImage("/hu.png");
			snakeTiles[11]=loadImage("/hr.png");
			snakeTiles[12]=loadImage("/hd.png");
			snakeTiles[13]=loadImage("/hl.png");

			snakeTiles[14]=loadImage("/pu2.png");
			snakeTiles[15]=loadImage("/pr2.png");
			snakeTiles[16]=loadImage("/pd2.png");
			snakeTiles[17]=loadImage("/pl2.png");

			snakeTiles[18]=loadImage("/pu3.png");
			snakeTiles[19]=loadImage("/pr3.png");
			snakeTiles[20]=loadImage("/pd3.png");
			snakeTiles[21]=loadImage("/pl3.png");

//skeleton
			snakeTiles[22]=loadImage("/skelgolu.png");
			snakeTiles[23]=loadImage("/skelgolr.png");
			snakeTiles[24]=loadImage("/skelgold.png");
			snakeTiles[25]=loadImage("/skelgoll.png");

			snakeTiles[26]=loadImage("/skellr.png");
			snakeTiles[27]=loadImage("/skelud.png");

			snakeTiles[28]=loadImage("/skelur.png");
			snakeTiles[29]=loadImage("/skeldr.png");
			snakeTiles[30]=loadImage("/skeldl.png");
			snakeTiles[31]=loadImage("/skelul.png");

			snakeTiles[32]=loadImage("/skelhu.png");
			snakeTiles[33]=loadImage("/skelhr.png");
			snakeTiles[34]=loadImage("/skelhd.png");
			snakeTiles[35]=loadImage("/skelhl.png");
//level events
			event=new Image[20];
			event[0]=loadImage("/house1.png");
			event[1]=loadImage("/house0.png");
			event[2]=loadImage("/trv.png");
			event[3]=loadImage("/kamen2.png");
			event[4]=loadImage("/kamen3.png");
			event[5]=loadImage("/kust.png");
			event[6]=loadImage("/zvetok.png");
			event[7]=loadImage("/zvetok2.png");
			event[8]=loadImage("/zvetok3.png");
			event[9]=loadImage("/strelka.png");
			event[10]=loadImage("/strelka2.png");

			// Entries 0 to 3 draw prey codes 100 to 103, 4 to 6 draw codes 104 to 110, 7 the
			// moving objects, and 8 to 11 prey codes 111 to 114.
			enemyTiles=new Image[20];
			enemyTiles[0]=loadImage("/z1.png");
			enemyTiles[1]=loadImage("/z2.png");
			enemyTiles[2]=loadImage("/b1.png");
			enemyTiles[3]=loadImage("/b2.png");
			enemyTiles[4]=loadImage("/ejik.png");
			enemyTiles[5]=loadImage("/ejikl.png");
			enemyTiles[6]=loadImage("/ejik2.png");
			enemyTiles[7]=loadImage("/morkov.png");
			enemyTiles[8]=loadImage("/zkid.png");
			enemyTiles[9]=loadImage("/zkid1.png");
			enemyTiles[10]=loadImage("/zkidl.png");
			enemyTiles[11]=loadImage("/zkid1l.png");

//map
			mmap=Image.createImage(176, 208);
			buildBackground();

    }

    /**
     * The splash is kept in a field because mnuscr reuses it as the menu backdrop. Each text line
     * is drawn twice, first dark and offset, then lighter, to give a shadow. Setting state 21
     * makes the next paint run the slow loadImages after this frame has shown the loading text.
     */
    public final void showSplash(Graphics g) {
        splash = loadImage("/splash0.png");
        g.drawImage(splash, 0, 0, 0);
        g.setFont(bigFont);
        g.setColor(100,0,0);
        g.drawString("Loading...",55,100,0);
        g.setColor(180,60,60);
        g.drawString("Loading...",53,99,0);
        g.setFont(smallFont);
        state = 21;
    }

    /**
     * Stops the loop by nulling thread, but only once a game has begun. It then parks the screen
     * in state 33, which paint does not handle, so nothing is drawn while the canvas is hidden.
     */
    protected final void hideNotify() {
        if (gameStarted == 1) {
            thread = null;
        }
        lastState = state;
        state = 33;
        pauseSelect = 0;
		// A saved play state 1 becomes the pause state 5, so returning to the canvas opens the
		// pause menu instead of resuming play at once.
		if (state==33 && lastState==1) lastState=5;
    }

    /**
     * Restarts the loop only once startGame has set gameStarted, then restores the saved state.
     */
    protected final void showNotify() {
        if (gameStarted == 1) {
            thread = new Thread(this);
            thread.start();
        }
        state = lastState;
    }

    /**
     * state and lastState both start at 20, so the first paint draws the splash whether or not a
     * show notification arrives first.
     */
    public SnakeCanvas(Snakedj midlet) {
        this.midlet = midlet;
        world = new MazeGame();
        state = 20;
        lastState = 20;
        random = new Random();
        charX = new short[40];
        charY = new short[40];
        charMove = new short[40];
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    }

    /**
     * For Integer.MIN_VALUE the negation overflows and the value comes back unchanged. The callers
     * here pass remainders or small differences.
     */
    public final int abs(int value) { 
        return value > 0 ? value : -value; }

    /**
     * Digits are right-aligned so the ones digit ends at x, and each higher digit is drawn 5 px
     * further left. For example, 347 at x 53 puts 7 at 48, 4 at 43 and 3 at 38. The value is
     * expected to lie between 0 and 9999.
     */
    public final void drawNumber(int value, int x, int y, Graphics g) {
        int digitCount = 1;
        if (value > 9) digitCount = 2;
        if (value > 99) digitCount = 3;
        if (value > 999) digitCount = 4;

        if (digitCount == 1) { 
            g.drawImage(digits[value], x - 5, y, 0);
        }
  
        if (digitCount == 2) {
            g.drawImage(digits[value%10], x - 5, y, 0);
            g.drawImage(digits[value / 10], x - 5*2, y, 0);
        }
        if (digitCount == 3) {
            g.drawImage(digits[value%10], x - 5, y, 0);
            g.drawImage(digits[(value / 10)%10], x - 5*2, y, 0);
            g.drawImage(digits[value/100], x - 5*3, y, 0);
        }
  
        if (digitCount == 4) {
            g.drawImage(digits[value%10], x - 5, y, 0);
            g.drawImage(digits[(value / 10)%10], x - 5*2, y, 0);
            g.drawImage(digits[(value/100)%10], x - 5*3, y, 0);
            g.drawImage(digits[value/1000], x - 5*4, y, 0);
        }
       
    }

    /**
     * Each frame passes the held keys and the current score to scoreTable, which does both the
     * entry and the drawing.
     */
    public final void hiscrtb(Graphics g) {

        int ww,hh;
        for(ww=0;ww<180;ww+=40){
            for(hh=0;hh<210;hh+=40){
            g.drawImage(landTiles[0],ww,hh,0);}}

        scoreTable.updateAndDraw(g, leftPressed, rightPressed, upPressed, downPressed, firePressed, world.score);
        // Once scoreTable reports that scores are showing, control returns to the menu and the
        // score is zeroed. Clearing fire keeps the same press from also choosing a menu item.
        if (scoreTable.showScores) {
            state = 0;
            world.score = 0;
            firePressed = false;
        }
    }

    /**
     * Returns 1 or 0 so that it can act as a multiplier that turns a bob offset on only for the
     * selected item.
     */
    public final int oneIfEqual(int d, int f) {
        if (d == f)return 1;
        else return 0;
    }

    public final void mnuscr(Graphics g) {
        g.setColor(145,166,237);
        g.drawImage(splash, 0, 0, 0);
        tm++;
        // oneIfEqual makes only the selected item bob. abs(5-(tm/4)%10) runs 5,4,...,0,...,4, changing
        // every four frames over a 40-frame cycle; tm 0 gives 5 and tm 20 gives 0.
        g.drawImage(mnu[0], 35,20+oneIfEqual(mnuselect,0)*abs(5-(tm/4)%10), 0);
        g.drawImage(mnu[1], 35,55+oneIfEqual(mnuselect,1)*abs(5-(tm/4)%10), 0);
        g.drawImage(mnu[2], 35,90+oneIfEqual(mnuselect,2)*abs(5-(tm/4)%10), 0);
        g.drawImage(mnu[3], 35,130+oneIfEqual(mnuselect,3)*abs(5-(tm/4)%10), 0);
        g.drawImage(mnu[4], 35,165+oneIfEqual(mnuselect,4)*abs(5-(tm/4)%10), 0);
        
        // Each move clears its flag, so a held key moves the cursor one item per press.
        if (downPressed && mnuselect<4) {
            downPressed = false;
            mnuselect++;
            }
        if (upPressed && mnuselect>0) {
            upPressed = false;
            mnuselect--;
            }
        // Fire is cleared before the choice is applied, so the screen it switches to does not see
        // the same press.
        if (firePressed) {
            firePressed = false;
            // startEntry prepares the table before state 22 draws it.
            if (mnuselect==1) {
                scoreTable.startEntry();
                state = 22;
                }
            if (mnuselect==0) {
                // endTick must be 0 for the finale's exact test at 370, and stageReady makes
                // gamescr rebuild the background after the intro.
                endTick=0;
                world.stageReady=true;
                world.stage=1;
                world.restartStage();
                world.loadStage();
                world.newGame();
                state = 1;
                }
            if (mnuselect==2) state = 6;
            if (mnuselect==3) state = 2;
            // Scores are saved before the MIDlet is asked to end, since notifyDestroyed leaves no
            // later paint to do it.
            if (mnuselect==4) {
                scoreTable.saveScores();
                midlet.notifyDestroyed();
                }
            }

    }

    /**
     * Drawn once per frame from gamescr while the level intro runs, on a plain backdrop built from
     * land tile 0.
     */
    public final void intrscs(Graphics g) {
        int ww,hh;
        for(ww=0;ww<180;ww+=40){
            for(hh=0;hh<210;hh+=40){
            g.drawImage(landTiles[0],ww,hh,0);}}

        // the title drops in letter by letter
        int n=world.transitionAnimationsTime/20;
        int m=world.transitionAnimationsTime%20;

        g.setFont(bigFont);

        g.setColor(200,200,200);
        // gamescr raises transitionAnimationsTime by 2 up to 220, so n =
        // transitionAnimationsTime/20 runs 0..11 and letter n falls from y 0 to y 90 (5*m) before
        // joining the settled row at y 100. For example, transitionAnimationsTime 46 puts letter 2
        // at y 30 and letters 0 and 1 at y 100. Only the first 11 letters ever reach that row.
        if (n<world.stageText.length())g.drawChar(world.stageText.charAt(n),50+n*10,5*m,0);
        for(int nn=0;nn<n;nn++){if (nn<world.stageText.length()) g.drawChar(world.stageText.charAt(nn),50+nn*10,100,0);}
    }

    /**
     * Called from gamescr during the death sequence. It advances the countdown, decides how the
     * sequence ends, and redraws the body from tailX and tailY. Progress is measured as 300 minus
     * playerDestroyed_time.
     */
    public final void drawDeath(Graphics g) {

        // playerDestroyed_time drops on two ticks out of every four, and only while it is above 0.
        if (world.frame%4<2) if (world.playerDestroyed_time>0) world.playerDestroyed_time--;
        // The sequence ends at playerDestroyed_time 2, or once 40 decrements have passed after the
        // last segment turned. When credits is 0, a high score goes to name entry and any other
        // score goes to the menu with credits back at 3; otherwise play goes on. restartStage runs
        // in every case.
        if (world.playerDestroyed_time==2 || 300-world.playerDestroyed_time>world.tailLength+40){
            if (scoreTable.isHighScore(world.score)){
                if (world.credits==0){
                    scoreTable.reset();
                    state=22;
                }
            }
            else if (world.credits==0){
            state=0;
            world.credits=3;
            }
            world.restartStage();
        }

        for(int wrs=0;wrs<world.tailLength;wrs++ ){
            spriteOffset=0;
            // Segment wrs turns to bones once 300-playerDestroyed_time exceeds wrs, so the body
            // changes from index 0 onward, one segment per decrement. At playerDestroyed_time 297,
            // segments 0 to 2 use the skeleton set.
            if (300-world.playerDestroyed_time>wrs)spriteOffset=22;
            int ut=world.tailX[wrs];int vt=world.tailY[wrs];

            // The tile comes from the maze code at the segment's cell, using the same
            // code-to-image mapping as gamescr: code c draws entry c-1 plus the offset. Codes
            // outside 5 to 14 draw nothing.
            switch (world.getMaze(ut,vt)) {

            case 5:
                    g.drawImage(snakeTiles[4+spriteOffset],ut*15-3,vt*15,0);
                    break;
            case 6:
                    g.drawImage(snakeTiles[5+spriteOffset],ut*15-3,vt*15,0);
                    break;
            case 7:
                    g.drawImage(snakeTiles[6+spriteOffset],ut*15-3,vt*15,0);
                    break;
            case 8:
                    g.drawImage(snakeTiles[7+spriteOffset],ut*15-3,vt*15,0);
                    break;
            case 9:
                    g.drawImage(snakeTiles[8+spriteOffset],ut*15-3,vt*15,0);
                    break;
            case 10:
                    g.drawImage(snakeTiles[9+spriteOffset],ut*15-3,vt*15,0);
                    break;
            case 11:
                    g.drawImage(snakeTiles[10+spriteOffset],ut*15-3,vt*15,0);
                    break;
            case 12:
                    g.drawImage(snakeTiles[11+spriteOffset],ut*15-3,vt*15,0);
                    break;
            case 13:
                    g.drawImage(snakeTiles[12+spriteOffset],ut*15-3,vt*15,0);
                    break;
            case 14:
                    g.drawImage(snakeTiles[13+spriteOffset],ut*15-3,vt*15,0);
                    break;
            default:
                    break;
            }}
    
    }

    /**
     * Draws and advances one frame of play. The order is: finale check, intro, background, a
     * straight tail piece, a scan of the grid for body and creatures, death sequence, head,
     * markers, exit arrows, moving objects, score bar, key handoff, popups, then two world
     * updates. Each step reads state that an earlier one has set.
     */
    public final void gamescr(Graphics g) {

        int m=0;
		// From stage 31 on, the finale runs inside the play state instead of play.
		if (world.stage>=31) {end(g);return;}

        // transitionAnimationsTime climbs by 2 until 220. The level intro fills those frames, and
        // nothing else is drawn or moved meanwhile.
        if (world.transitionAnimationsTime<220){
            world.transitionAnimationsTime+=2;
            intrscs(g);
            return;
        }
        // stageReady makes the background rebuild once, after the intro, so decor and flower
        // positions follow the new level.
        if (world.stageReady){
            world.stageReady=false;
            buildBackground();
        }
        g.drawImage(mmap,0,0,0);

        // Picks the live or skeleton tile set for the body codes drawn in the grid scan below.
        if (world.playerDestroyed_time>0) spriteOffset=22;
        else spriteOffset=0;

        // tail segment behind the head while moving straight
        if (world.direction==0&&world.lastDirection==world.direction&&spriteOffset==0){
            // The straight piece is drawn 10 px from the head's drawing origin, on the side given
            // by direction. For direction 0 with myX 100 and myY 60 it lands at (90, 63).
            g.drawImage(snakeTiles[5],world.myX-7-3,world.myY-7+10,0);
        }
        if (world.direction==2&&world.lastDirection==world.direction&&spriteOffset==0){
            g.drawImage(snakeTiles[5],world.myX-7-3,world.myY-7-10,0);
        }
        if (world.direction==1&&world.lastDirection==world.direction&&spriteOffset==0){
            g.drawImage(snakeTiles[4],world.myX-7-3-10,world.myY-7,0);
        }
        if (world.direction==3&&world.lastDirection==world.direction&&spriteOffset==0){
            g.drawImage(snakeTiles[4],world.myX-7-3+10,world.myY-7,0);
        }

        // preyLeft counts only codes 100-103 and 111-114; codes 104-110 are drawn without counting,
        // and a skipped cell is not counted either. The total becomes world.exitLock, and when it
        // is 0 the arrows are shown.
        preyLeft=0;
        int u,v;
        for (v=0; v<13; v++)
		for (u=0; u<12; u++){
            
            // Cells are scanned row by row with u inner, so the cell skipped after code 110 is u+1,
            // or the first cell of the next row when u is 11. While playerDestroyed_time is above 0
            // only codes of 20 and up pass, which leaves body codes 5..14 to drawDeath.
            if (m==0 && ((world.playerDestroyed_time==0) || ( world.level[u][v]>=20 ))) {
            // Body code c draws snakeTiles entry c-1 plus spriteOffset, so code 7 draws entry 6,
            // or entry 28 during the death sequence.
            switch (world.level[u][v]) {
            case 5:
                    g.drawImage(snakeTiles[4+spriteOffset],u*15-3,v*15,0);
                    break;
            case 6:
                    g.drawImage(snakeTiles[5+spriteOffset],u*15-3,v*15,0);
                    break;
            case 7:
                    g.drawImage(snakeTiles[6+spriteOffset],u*15-3,v*15,0);
                    break;
            case 8:
                    g.drawImage(snakeTiles[7+spriteOffset],u*15-3,v*15,0);
                    break;
            case 9:
                    g.drawImage(snakeTiles[8+spriteOffset],u*15-3,v*15,0);
                    break;
            case 10:
                    g.drawImage(snakeTiles[9+spriteOffset],u*15-3,v*15,0);
                    break;
            case 11:
                    g.drawImage(snakeTiles[10+spriteOffset],u*15-3,v*15,0);
                    break;
            case 12:
                    g.drawImage(snakeTiles[11+spriteOffset],u*15-3,v*15,0);
                    break;
            case 13:
                    g.drawImage(snakeTiles[12+spriteOffset],u*15-3,v*15,0);
                    break;
            case 14:
                    g.drawImage(snakeTiles[13+spriteOffset],u*15-3,v*15,0);
                    break;

//enemies
            case 100:{
                    g.drawImage(enemyTiles[0],u*15-3,v*15,0);
                    world.updateCell(u,v,100);preyLeft++;}
                break;
           
case 101:{
                    g.drawImage(enemyTiles[1],u*15-3,v*15,0);
                    world.updateCell(u,v,101);preyLeft++;}
                break;

case 102:
                    {g.drawImage(enemyTiles[2],u*15-3,v*15,0);
                    world.updateCell(u,v,102);preyLeft++;}
                break;

case 103:
                    {g.drawImage(enemyTiles[3],u*15-3,v*15,0);
                    world.updateCell(u,v,103);preyLeft++;}
                break;

case 104:
                    {g.drawImage(enemyTiles[4],u*15-3,v*15,0);
                    world.updateCell(u,v,104);
                                    }
                break;

      case 105:
                    {g.drawImage(enemyTiles[5],u*15-3,v*15,0);
                    world.updateCell(u,v,105);
                                    }
                break;
      
// Code 106 uses its own image, drawn 2 px lower than the cell origin.
case 106:
                    {g.drawImage(enemyTiles[6],u*15-3,v*15+2,0);
                    world.updateCell(u,v,106);
                                    }
                break;

// Codes 107 and 108 reuse image 5 shifted 5 and 10 px left, and codes 109 and 110 reuse image 4
// shifted 5 and 10 px right.
case 107:
                    {g.drawImage(enemyTiles[5],u*15-3-5,v*15,0);
                    world.updateCell(u,v,107);
                                    }
                break;

case 108:
                    {g.drawImage(enemyTiles[5],u*15-3-10,v*15,0);
                    world.updateCell(u,v,108);
                                    }
                break;
case 109:
                    {g.drawImage(enemyTiles[4],u*15-3+5,v*15,0);
                    world.updateCell(u,v,109);
                                    }
                break;
case 110:{
                    g.drawImage(enemyTiles[4],u*15-3+10,v*15,0);
                    world.updateCell(u,v,110);
                    m=1;
                                    }
                break;

// Codes 111 to 114 draw images 9, 8, 11 and 10, so each pair is swapped relative to the code
// order.
case 111:
                    {g.drawImage(enemyTiles[9],u*15-3,v*15,0);
                    world.updateCell(u,v,111);preyLeft++;}
                break;
           
case 112:{
                    g.drawImage(enemyTiles[8],u*15-3,v*15,0);
                    world.updateCell(u,v,112);preyLeft++;}
                break;

case 113:
                    {g.drawImage(enemyTiles[11],u*15-3,v*15,0);
                    world.updateCell(u,v,113);preyLeft++;}
                break;

case 114:
                    {g.drawImage(enemyTiles[10],u*15-3,v*15,0);
                    world.updateCell(u,v,114);preyLeft++;}
                break;

            default:
                break;
		}
            }
            // the cell after a shifted hedgehog is not drawn
            else m=0;
        
        }
        
        world.exitLock=preyLeft;

        // drawDeath runs on every frame while body segments are still turning, then only on 10 of
        // every 14 frames, which makes the body blink. Its countdown lives inside drawDeath, so on
        // the hidden frames the countdown pauses too.
        if (world.playerDestroyed_time>0&&(300-world.playerDestroyed_time<world.tailLength||world.frame%14<10)) drawDeath(g);

		// The offset is set again because drawDeath leaves it at the value chosen for the last
		// segment it drew, which can be 0.
		if (world.playerDestroyed_time>0)spriteOffset=22;
        // myMouth is zeroed whenever the skeleton offset is in use, so the head index stays in
        // the 36-entry table: 22 plus direction 0..3 gives 22..25.
        if (spriteOffset!=0) world.myMouth=0;
        // With the live offset, the head entry is direction plus myMouth.
        if (spriteOffset==0){
        g.drawImage(snakeTiles[world.direction+world.myMouth+spriteOffset],world.myX-7-3,world.myY-7,0);}
        // The skeleton head blinks on the same rule as the body in drawDeath.
        if (spriteOffset!=0){if ( (300-world.playerDestroyed_time<world.tailLength) || (world.frame%14<10) )g.drawImage(snakeTiles[world.direction+world.myMouth+spriteOffset],world.myX-7-3,world.myY-7,0);}

        
        // Markers use pixel coordinates directly, not grid cells.
        if (world.markerCount>0){
        for (int l=0;l<world.markerCount;l++) {
            g.drawImage(itemTiles[world.markerType[l]],world.markerX[l],world.markerY[l],0);
        }}

        // all prey eaten: arrows point at the pot
        if (preyLeft==0){
            // w cycles 4, 3, 2, 1, 0, 1, 2, 3 and changes every 6 frames. At w 4 the arrows sit at
            // exitX*15-6 and exitX*15+7 with y exitY*15+20; at w 0 they are at -10 and +11 with y
            // +24.
            int w=abs((world.frame/6)%8-4);

            g.drawImage(event[9],world.exitX*15-10+w,world.exitY*15+20-w+4,0);
            g.drawImage(event[10],world.exitX*15+10-w+1,world.exitY*15+20-w+4,0);
        }
       
        // Twelve moving objects are handled here. An enemyX above 0 marks a live slot, so both 0
        // and -10 retire it, and leftward ones (enemyDirection 3) need no bound of their own. Hits
        // are tested at cell (x/15, y/15) before the 2 px step, so they use the previous frame's
        // position.
        for(int xx=0; xx<12; xx++){
            if (world.enemyX[xx]>0) {
            // Each object is drawn 2 px up and left of its position.
            g.drawImage(enemyTiles[7],world.enemyX[xx]-2,world.enemyY[xx]-2,0);

            // A tile code of 1..14 under the object calls takeHit, and so does the player's own
            // cell unless isSpawner holds for it.
            if (world.getMaze(world.enemyX[xx]/15,world.enemyY[xx]/15)>0)if (world.getMaze(world.enemyX[xx]/15,world.enemyY[xx]/15)<15) world.takeHit();
            if (world.myX/15==world.enemyX[xx]/15&&world.myY/15==world.enemyY[xx]/15) if (!world.isSpawner(world.enemyX[xx]/15,world.enemyY[xx]/15)) world.takeHit();
            if (!world.isOpen(world.enemyX[xx]/15,world.enemyY[xx]/15)) world.enemyX[xx]=-10;
           
            // Directions 0 to 3 step 2 px up, right, down and left. An object at y 2 heading up
            // reaches 0 and is retired in the same frame.
            if (world.enemyDirection[xx]==0) {
                world.enemyY[xx]-=2;
                if (world.enemyY[xx]<=0) world.enemyX[xx]=0;
            }
            if (world.enemyDirection[xx]==1) {
                world.enemyX[xx]+=2;
                // Rightward objects retire at x 180 and downward ones at y 195, just past the 12
                // by 13 grid of 15 px cells.
                if (world.enemyX[xx]>=180) world.enemyX[xx]=0;}

            if (world.enemyDirection[xx]==2){
                world.enemyY[xx]+=2;
                if (world.enemyY[xx]>=195) world.enemyX[xx]=0;}

            if (world.enemyDirection[xx]==3) world.enemyX[xx]-=2;
            }  
        }
             


        // Score, stage and credits are right-aligned to x 53, 98 and 160 on the bar at y 194.
        g.drawImage(scoreBar,0,194,0);
        drawNumber(world.score,55-2,198,g);
        drawNumber(world.stage,100-2,198,g);
        drawNumber(world.credits,162-2,198,g);
        g.setColor(0,0,0);

        if (world.playerDestroyed_time==0){
        // Keys reach world only while playerDestroyed_time is 0; during the death sequence all four
        // are forced false.
        world.leftHolded=leftPressed;world.rightHolded=rightPressed;world.upHolded=upPressed;world.downHolded=downPressed;
        }
        else{
        world.leftHolded=false;world.rightHolded=false;world.upHolded=false;world.downHolded=false;
        }

        // bonusPopupY rises 1 px every third tick and stops being drawn at -20; each popupY rises
        // every second tick until -30.
        if (world.bonusPopupY>-20){
            // The bonus popup is drawn 15 px left of its x. It keeps rising until bonusPopupY
            // reaches -20.
            g.drawImage(mnu[7],world.bonusPopupX-15,world.bonusPopupY,0);
            if (world.frame%3==0)world.bonusPopupY--;
        }

        // There are ten independent score popup slots; a slot at -30 or above the screen top is
        // idle.
        for(int i6=0; i6<10; i6++){
            if (world.popupY[i6]>-30) {
            g.drawImage(mnu[8],world.popupX[i6]-15,world.popupY[i6],0);
            if (world.frame%2==0)world.popupY[i6]--;
            }
        }

        // The world advances two steps per 20 ms frame. Both steps run after the keys were copied,
        // so they see the same held directions.
        world.update();
		world.update();

        g.setFont(smallFont);
        
    }

    /**
     * Plays the winning sequence. endTick rises by 2 per call: the three lines slide in until 365,
     * the letter positions are captured at 370, the letters drift apart after 470, and past 670
     * control goes to the menu or, for a high score, to name entry. Every line is drawn twice,
     * dark and then orange 1 px up and left.
     */
    public final void end(Graphics g) {

        endTick+=2;

        // The state changes here, but the rest of this frame still draws.
        if (endTick>670){
            state = 0;
            if (scoreTable.isHighScore(world.score)){
            state = 22;
            scoreTable.reset();            
            }

        }
        // 14 plus 7 gives 21, the first charX index of the third line.
        int wl="Congratulation".length()+"you are".length();

        // endTick takes only even values from 0, so this test is met on exactly one frame. Letter
        // w of the first line is placed at x 26 plus 8w; for example, letter 3 goes to (50, 60).
        if (endTick==370) {
            for(int w=0;w<"Congratulation".length();w++){
                charX[w]=(short)(30+w*8-4);
                charY[w]=60;
                }

            for(int x=0;x<"you are".length();x++){
                charX[x+"Congratulation".length()]=(short)(55+x*8-4);
                charY[x+"Congratulation".length()]=90;
                }

            for(int y=0;y<"the winner !!!".length();y++){
                charX[y+wl]=(short)(35+y*8-2);
                // 120 matches the y of the slid-in third line.
                charY[y+wl]=60+20+40;
                }

            for(int z=0;z<"the winner !!!".length()+wl;z++){
                // Each letter gets a drift code from 0 to 11, one for each case in the switch
                // below.
                charMove[z]=(short)abs(random.nextInt()%12);
			}
        }

      
        g.setColor(0,0,0);
        g.fillRect(0,0,176,208);

        g.setFont(bigFont);

        // letters fly apart
        if (endTick>470){

            g.setColor(0,0,0);
            for(int w=0;w<"Congratulation".length();w++){
                g.drawChar("Congratulation".charAt(w),charX[w],charY[w],0);
                
                }

            for(int x=0;x<"you are".length();x++){
                g.drawChar("you are".charAt(x),charX[x+"Congratulation".length()],charY[x+"Congratulation".length()],0);
                
                }

            for(int y=0;y<"the winner !!!".length();y++){
                g.drawChar("the winner !!!".charAt(y),charX[y+wl],charY[y+wl],0);
                
                }
            g.setColor(250,150,0);
            for(int w=0;w<"Congratulation".length();w++){
            g.drawChar("Congratulation".charAt(w),charX[w]-1,charY[w]-1,0);
                
                }

            for(int x=0;x<"you are".length();x++){
            g.drawChar("you are".charAt(x),charX[x+"Congratulation".length()]-1,charY[x+"Congratulation".length()]-1,0);
                
                }

            for(int y=0;y<"the winner !!!".length();y++){
            g.drawChar("the winner !!!".charAt(y),charX[y+wl]-1,charY[y+wl]-1,0);
                
                }

            for(int z=0;z<"the winner !!!".length()+wl;z++){

                // The twelve codes cover the four diagonal sign pairs for step sizes (2,2), (1,2)
                // and (2,1). Over the roughly 100 frames before the state changes, a code 0 letter
                // moves about 200 px right and down.
                switch (charMove[z]) {
                case 0:charX[z]+=2;charY[z]+=2;break;
                case 1:charX[z]-=2;charY[z]-=2;break;
                case 2:charX[z]+=2;charY[z]-=2;break;
                case 3:charX[z]-=2;charY[z]+=2;break;
                case 4:charX[z]+=1;charY[z]+=2;break;
                case 5:charX[z]-=1;charY[z]-=2;break;
                case 6:charX[z]+=1;charY[z]-=2;break;
                case 7:charX[z]-=1;charY[z]+=2;break;
                case 8:charX[z]+=2;charY[z]+=1;break;
                case 9:charX[z]-=2;charY[z]-=1;break;
                case 10:charX[z]+=2;charY[z]-=1;break;
                case 11:charX[z]-=2;charY[z]+=1;break;
                default: break;
                }

			}
            return;}

        g.setColor(0,0,0);
        // The first line slides right from x -100+endTick and stops at 30 once endTick reaches
        // 130. For example, endTick 60 puts it at x -40.
        if (endTick<130) g.drawString("Congratulation",100-200+endTick,60,0);
        else g.drawString("Congratulation",125-95,60,0);

        g.setColor(250,150,0);
        if (endTick<130) g.drawString("Congratulation",100-200+endTick-1,60-1,0);
        else g.drawString("Congratulation",125-95-1,60-1,0);

        // Each early return keeps a line hidden until the one before it has stopped.
        if ( endTick<130 ) return;

        g.setColor(0,0,0);
        // The second line enters from the right at 305-endTick and stops at x 55 once endTick
        // reaches 250.
        if (endTick<250) g.drawString("you are",305-endTick,90,0);
        else g.drawString("you are",125-70,90,0);

        g.setColor(250,150,0);
        if (endTick<250) g.drawString("you are",305-endTick-1,90-1,0);
        else g.drawString("you are",125-70-1,90-1,0);

        if ( endTick<250 ) return;
        g.setColor(0,0,0);
        // The third line enters from the left at endTick-330 and stops at x 35 once endTick
        // reaches 365.
        if (endTick<365) g.drawString("the winner !!!",endTick-250-80,120,0);
        else g.drawString("the winner !!!",95-60,120,0);

        g.setColor(250,150,0);
        if (endTick<365) g.drawString("the winner !!!",endTick-250-80-1,120-1,0);
        else g.drawString("the winner !!!",95-60-1,120-1,0);

        if ( endTick<365 ) return;
    }

    /**
     * Shows the instructions and creature legend on a plain backdrop. Fire returns to the menu and
     * clears the flag so that the menu does not act on it.
     */
    public final void helps(Graphics g) {
        g.setFont(smallFont);
        int ww,hh;
        for(ww=0;ww<180;ww+=40){
            for(hh=0;hh<210;hh+=40){
            g.drawImage(landTiles[0],ww,hh,0);}}
       
        g.setColor(255,255,255);
        g.drawString("Instructions.",60,10,0);
        g.drawString("Eat all of the rabbits and squirrels.",2,30,0);
        g.drawString("Come back to your pot after that.",2,50,0);
        g.drawString("Gain 1000 points to get extra live.",2,50+20,0);
        g.drawString("Be quick to get +50 points bonus.",2,70+20,0);
        g.drawString("Press * for suside.",2,70+40,0);
        g.drawImage(enemyTiles[0],-43+61,110+20,0);
        g.drawString("Rabbit - 5 points.",-21+61,115+20,0);
        g.drawImage(enemyTiles[2],-43+61,110+38,0);
        g.drawString("Squirrel - 9 points.",-21+61,115+35,0);
        g.drawImage(enemyTiles[4],-41+61,110+68,0);
        g.drawString("Hedgehog - death.",-21+61,115+65,0);
        g.drawImage(enemyTiles[8],-41+61,110+53,0);
        g.drawString("Fat rabbit - 20 points.",-21+61,115+50,0);
        
        if (firePressed){
            state=0;
            firePressed=false;
        }
    }

    /**
     * Pause menu with three items: 0 resumes play, 1 calls takeHit and resumes, and 2 calls
     * newGame and returns to the menu. tm is raised by paint after this call, since this method
     * does not raise it.
     */
    public final void pause(Graphics g) {

        int ww,hh;
        for(ww=0;ww<180;ww+=40){
            for(hh=0;hh<210;hh+=40){
            g.drawImage(landTiles[0],ww,hh,0);}}

        // As in the main menu, each move clears its flag, so the cursor moves one item per press.
        if (downPressed && pauseSelect<2) {
            downPressed = false;
            pauseSelect++;
            }
        if (upPressed && pauseSelect>0) {
            upPressed = false;
            pauseSelect--;
            }

        g.drawImage(mnu[9], 35,45+oneIfEqual(pauseSelect,0)*abs(5-(tm/4)%10), 0);
        g.drawImage(mnu[10], 35,80+oneIfEqual(pauseSelect,1)*abs(5-(tm/4)%10), 0);
        g.drawImage(mnu[4], 35,115+oneIfEqual(pauseSelect,2)*abs(5-(tm/4)%10), 0);

        if (firePressed&&pauseSelect==0){
            firePressed=false;
            state=1;
        }
        if (firePressed&&pauseSelect==1){//suside
            firePressed=false;
			world.takeHit();
            state=1;
        }
        // newGame runs before leaving, and starting from the menu later calls it again.
        if (firePressed&&pauseSelect==2){
            firePressed=false;
            world.newGame();
            state=0;
        }

    }

    /**
     * Starts the loop that keeps repaint running. It is synchronized on the same monitor that run
     * waits on.
     */
    public final synchronized void startGame() {

        thread = new Thread(this);
        thread.start();
        // gameStarted tells hideNotify and showNotify to stop and restart the loop.
        gameStarted = 1;
    }

    /**
     * Each pass repaints, then uses serviceRepaints to wait for paint to finish, and sleeps for
     * whatever is left of 20 ms. If paint took 12 ms, the loop waits 8 ms; if it took 20 ms or
     * more, it only yields. The wait must hold this object's monitor. The loop ends when thread no
     * longer names this thread, or on interruption.
     */
    public final void run() {

        Thread mythread = Thread.currentThread();
        try {
            while (mythread == thread) {
                long init = System.currentTimeMillis();
                this.repaint(0, 0, getWidth(), getHeight());
                this.serviceRepaints();
                long left = 20 - (System.currentTimeMillis() - init);
                if (left > 0L) {
                    synchronized(this) {
                        wait(left);
                    }
                    continue;
                }
                Thread.yield();
            }
            return;
        } catch (InterruptedException ex) {
            return;
        }
    }

    /**
     * paused is cleared on every frame and set only in the pause case, so world sees it as true
     * only while the pause screen paints. States 3, 4 and 33 draw nothing.
     */
    public final void paint(Graphics g) {
        
        world.paused = false;

        switch (state) {
        case 0:
            mnuscr(g);
            break;
        case 1:
            gamescr(g);
            break;
         case 5:
            world.paused = true;
            pause(g);tm++;
            break;
        case 22:
            hiscrtb(g);
            break;
        case 2:
            credits(g);
            break;
        case 6:
            helps(g);
            break;
        case 7:
            end(g);
            break;
        case 20:
            showSplash(g);
            break;
        case 21:
            // The images are loaded with nothing drawn in this frame; the menu appears on the next
            // paint.
            loadImages();state = 0;
			break;
        case 3:
            break;
        case 4:
            break;
        default:
            break;
        }

    }

    /**
     * Shows static credit text on a plain backdrop. Fire returns to the menu and clears the flag.
     */
    public final void credits(Graphics g) {
        g.setFont(smallFont);
        int ww,hh;
        for(ww=0;ww<180;ww+=40){
            for(hh=0;hh<210;hh+=40){
            g.drawImage(landTiles[0],ww,hh,0);}}
        g.setColor(255,255,255);
        g.drawString("Snake 2005",60,20,0);
        g.drawString("Pine Games 2005 ",70,150,0);
        g.drawString("Produced by",2,50,0);
        g.drawString("Oleg Sadovsky",5,70,0);
        g.drawString("Game Artist",2,90,0);
        g.drawString("Ilya Verbin",5,110,0);
        g.drawString("Support help@pinegames.example",3,130,0);
        
        if (firePressed){
            state=0;
            firePressed=false;
        }
    }

    /**
     * Both the digit keys 2, 4, 6, 8 and 5 and the standard game actions set the same flags, so
     * either layout steers.
     */
    public final void keyPressed(int keyCode) {

        switch (keyCode) {
		case '*':
			world.takeHit();
			break;
        case '2':
            upPressed = true;
            break;
        case '4':
            leftPressed = true;
            break;
        case '5':
            firePressed = true;
			// Fire during play after the intro opens the pause menu and is cleared, so the game
			// never sees it. The game action below is skipped: where 5 is also FIRE, it would set
			// fire again.
			if (state==1&&world.transitionAnimationsTime>=220){firePressed=false;state=5;pauseSelect=0;return;}
            break;
        case '6':
            rightPressed = true;
            break;
        case '8':
            downPressed = true;
            break;
        default:
            break;
        }

        // Both the raw digit code and the game action are checked, so one key may set the same
        // flag twice. '*' calls takeHit in any state.
        switch (getGameAction(keyCode)) {
        case UP:
            upPressed = true;
            return;

        case LEFT:
            leftPressed = true;
            return;

        case RIGHT:
            rightPressed = true;
            return;

        case DOWN:
            downPressed = true;
            return;

        case FIRE:
            firePressed = true;
			if (state==1&&world.transitionAnimationsTime>=220){firePressed=false;state=5;pauseSelect=0;}
            return;

        default:
            return;

        }

    }

    /**
     * Clears the flags that keyPressed sets, through both the digit codes and the game actions. A
     * flag a screen has already cleared just stays false.
     */
    public final void keyReleased(int keyCode) {

        switch (keyCode) {
        case '2':
            upPressed = false;
            break;
        case '4':
            leftPressed = false;
            break;
        case '5':
            firePressed = false;
            break;
        case '6':
            rightPressed = false;
            break;
        case '8':
            downPressed = false;
            break;
        default:
            break;
        }

        switch (getGameAction(keyCode)) {
        case UP:
            upPressed = false;
            return;

        case LEFT:
            leftPressed = false;
            return;

        case RIGHT:
            rightPressed = false;
            return;

        case DOWN:
            downPressed = false;
            return;

        case FIRE:
            firePressed = false;
            return;

        default:
            return;

        }

    }
}
