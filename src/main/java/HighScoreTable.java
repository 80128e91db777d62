/*
 * Keeps a ten-row high-score table of names and scores, lets the player type a name on an
 * on-screen grid of 40 keys, and stores the table in a MIDP record store. updateAndDraw is called
 * once per frame with the current key states and either draws the table or runs the grid. A fire
 * press on "ok" calls insertScore, which places the name and score into the descending table. The
 * constructor fills the table through loadScores, and saveScores writes the same byte layout back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class HighScoreTable {
  /**
   * Ten rows, each holding up to ten name chars, with column 10 storing how many of them are used.
   */
  private char[][] entries;
  /**
   * Expected in descending order, parallel to entries; a zero score marks an empty row that
   * drawScores skips.
   */
  private int[] scores;
  /**
   * Key states from the previous frame, so a held key acts only once, on the frame it goes down.
   */
  private boolean prevLeft, prevRight, prevUp, prevDown, prevFire;
  private char[] nameChars;

  private int nameLength=0;
  /**
   * Index of the selected key, 0 to 39: 0-25 letters, 26-35 digits, 36 space, 37 underscore, 38
   * ok, 39 del.
   */
  private int cursor=0;
  private int score;
  /**
   * Frame counter that drives the blink of the highlighted row and of the text caret.
   */
  private int tick;
  /**
   * Row to blink in the table; startEntry sets 100, which matches no row, until insertScore sets a
   * real row.
   */
  private int highlightRow;
  private Font bigFont, smallFont;

  public boolean showScores=false;
  public boolean entering;

  HighScoreTable() {
    entries=new char[10][11];
    scores=new int[10];
    nameChars=new char[10];
    bigFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
    smallFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
    loadScores();

    entering=false;
  }

  /**
   * If every score is at least 1000000, this returns 1000000.
   */
  public final int getMinScore() {
    int min=1000000;
    for (int i=0; i<10; ++i) {
      if (min>scores[i]) {
        min=scores[i];
      }
    }
    return min;
  }

  public final int getMaxScore() {
    int max=-1000000;
    for (int i=0; i<10; ++i) {
      if (max<scores[i]) {
        max=scores[i];
      }
    }
    return max;
  }

  /**
   * Finds the first row whose score this score beats, then shifts the rows below it down one,
   * dropping row 9. Example: scores 50, 40, 30 and a score of 45 give index 1, and old row 1 moves
   * to row 2. If no row is beaten, index stays 9 and the last row is replaced.
   */
  public final void insertScore() {
    int i, j;
    int index=9;
    showScores=false;
    for (i=9; i>=0; --i) {
      if (score>scores[i]) {
        index=i;
      }
    }
    if (index<9) {
      for (j=9; j>index; --j) {
        for (i=0; i<11; ++i) {
          entries[j][i]=entries[j-1][i];
        }
        scores[j]=scores[j-1];
      }
    }
    for (i=0; i<10; ++i) {
      entries[index][i]=nameChars[i];
    }
    // the last column of an entry holds the name length
    entries[index][10]=(char)nameLength;
    highlightRow=index;
    scores[index]=score;
  }

  public final void drawScores(Graphics g) {
    // Clears the typed name and the cursor, so the next name entry starts empty.
    nameLength=0;
    cursor=0;

    g.setColor(0x282850);
    g.setColor(0xfafafa);

    if (getMaxScore()==0) {
      g.drawString("Empty",60,100,0);
    }
    for (int i=0; i<10; ++i) {
      if (scores[i]==0) {
        continue;
      }
      // The inserted row is hidden for 16 of every 40 ticks, which makes it blink.
      if (tick%40<16&&highlightRow==i) {
        continue;
      }
      for (int j=0; j<entries[i][10]; ++j) {
        g.drawChar(entries[i][j],j*12,i*20,0);
      }
      g.drawString(Integer.toString(scores[i]),120,i*20,0);
    }
  }

  public final void reset() {
    showScores=false;
    entering=false;
  }

  public final void startEntry() {
    showScores=false;
    entering=true;
    tick=0;
    highlightRow=100;
  }

  public final void updateAndDraw(Graphics g,
          boolean left, boolean right, boolean up, boolean down, boolean fire, int score) {

    g.setFont(bigFont);

    tick++;
    this.score=score;

    // The name grid is shown only while entering is false. Once insertScore sets entering, the
    // table is shown instead, and a fresh fire press sets showScores, which keeps it shown.
    if (!entering) {
      showScores=false;
    }

    if (showScores) {
      drawScores(g);
      return;
    }

    if (entering) {
      if (fire&&!prevFire) {
        showScores=true;
      }
      drawScores(g);
      prevFire=fire;
      return;
    }

    g.setColor(0x282850);

    // selection box on an 8-column grid of 40 keys
    g.setColor(0x143c14);
    // Box around the selected key at column cursor%8 and row cursor/8; cursor 9, for example, is
    // column 1, row 1, around the glyph at 35, 110.
    g.fillRect(15+(cursor%8)*20-6,90+(cursor/8)*20-3,19,20);

    g.setColor(0x8c8ca0);
    g.setColor(0xfafafa);
    int i;
    for (i='A'; i<='Z'; ++i) {
      g.drawChar((char)i,15+(i-65)%8*20,90+(i-65)/8*20,0);
    }
    for (i='0'; i<='9'; ++i) {
      // Digits follow the letters from key 26 on, so '0' sits at column 2, row 3 (55, 150).
      g.drawChar((char)i,15+(i-48+26)%8*20,90+(i-48+26)/8*20,0);
    }
    // Keys 36 (space) to 39 fill the last row; the space key has no glyph.
    g.drawChar('_',115,170,0);
    g.setFont(smallFont);
    g.drawString("ok",132,174,0);
    g.drawString("del",150,174,0);

    if (right&&!prevRight) {
      cursor++;
    }
    if (left&&!prevLeft) {
      cursor--;
    }
    if (up&&!prevUp) {
      cursor-=8;
    }
    if (down&&!prevDown) {
      cursor+=8;
    }
    // Wraps the cursor to stay in 0-39: cursor 3 moved up gives -5 and then 35, and 37 moved down
    // gives 45 and then 5.
    if (cursor>39) {
      cursor-=40;
    }
    if (cursor<0) {
      cursor+=40;
    }
    // Once the name is full, only ok and del act.
    if (fire&&!prevFire&&nameLength==9) {
      if (cursor==38) {
        insertScore();
        entering=true;
      }
      if (cursor==39&&nameLength>0) {
        --nameLength;
      }
    } else if (fire&&!prevFire&&nameLength<9) {
      // Names are capped at nine characters; the else keeps "del" on a full name from acting twice.
      if (cursor<26) {
        nameChars[nameLength]=(char)(65+cursor);
        ++nameLength;
      }
      if (cursor>=26&&cursor<36) {
        nameChars[nameLength]=(char)(48+cursor-26);
        ++nameLength;
      }
      if (cursor==36) {
        nameChars[nameLength]=' ';
        ++nameLength;
      }
      if (cursor==37) {
        nameChars[nameLength]='_';
        ++nameLength;
      }
      if (cursor==38&&nameLength>0) {
        insertScore();
        entering=true;
      }
      if (cursor==39&&nameLength>0) {
        --nameLength;
      }
    }

    g.setFont(bigFont);
    for (i=0; i<nameLength; ++i) {
      g.drawChar(nameChars[i],i*11+40,40,0);
    }
    // Caret after the last char, shown for 14 of every 20 ticks.
    if (tick%20<14) {
      g.drawChar('|',nameLength*11+40-2,38,0);
    }
    prevRight=right;
    prevLeft=left;
    prevUp=up;
    prevDown=down;
    prevFire=fire;
  }

  public final boolean isHighScore(int pscore) {
    // The score must be strictly above the lowest one, so a tie does not qualify; with an all-zero
    // table any positive score does.
    if (pscore>getMinScore()) {
      return true;
    }
    return false;
  }


  public final void loadScores() {
    RecordStore recstore=null;
    ByteArrayInputStream bais=null;
    DataInputStream dis=null;
    try {
        // Without creation this open fails if no store exists, and the catch then leaves the table
        // at its zero start values. A read that fails part way keeps the rows read so far.
        recstore=RecordStore.openRecordStore("rstore",false);

        // Record 1 holds 110 chars (220 bytes) followed by ten ints (40 bytes), in the same order
        // that saveScores writes.
        byte[] buffer=recstore.getRecord(1);
        bais=new ByteArrayInputStream(buffer);
        dis=new DataInputStream(bais);
        for(int i=0;i<10;++i) {
          for(int j=0;j<11;++j) {
            entries[i][j]=dis.readChar();
          }
        }
        for(int i=0;i<10;++i) {
          scores[i]=dis.readInt();
        }
    } catch(IOException _ex) {
        return;
    } catch(RecordStoreException _ex) {
        return;
    } finally {
        if(dis!=null) {
          try {
            dis.close();
          } catch(IOException _ignore) {
          }
        }
        if(bais!=null) {
          try {
            bais.close();
          } catch(IOException _ignore) {
          }
        }
        if(recstore!=null) {
          try {
            recstore.closeRecordStore();
          } catch(RecordStoreException _ignore) {
          }
        }
    }
  }

  public final void saveScores() {
    RecordStore recstore=null;
    ByteArrayOutputStream baos=null;
    DataOutputStream dos=null;
    try {
        recstore=RecordStore.openRecordStore("rstore",true);
        baos=new ByteArrayOutputStream();
        dos=new DataOutputStream(baos);
        for(int i=0;i<10;++i) {
          for(int j=0;j<11;++j) {
            dos.writeChar(entries[i][j]);
          }
        }
        for (int i=0;i<10;++i) {
          dos.writeInt(scores[i]);
        }
        byte[] buffer=baos.toByteArray();
        // A new store has no records, and the first record added to it gets ID 1, which setRecord
        // and loadScores then use.
        if(recstore.getNumRecords()==0) {
          recstore.addRecord(buffer,0,buffer.length);
        } else {
          recstore.setRecord(1,buffer,0,buffer.length);
        }
    } catch(IOException _ex) {
        return;
    } catch(RecordStoreException _ex) {
        return;
    } finally {
        if(dos!=null) {
          try {
            dos.close();
          } catch(IOException _ignore) {
          }
        }
        if(baos!=null) {
          try {
            baos.close();
          } catch(IOException _ignore) {
          }
        }
        if(recstore!=null) {
          try {
            recstore.closeRecordStore();
          } catch(RecordStoreException _ignore) {
          }
        }
    }
  }
}
