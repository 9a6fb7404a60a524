/*
 * Runs a MIDP arcade game on a Canvas in which one player Mole and two enemy Moles throw Critter
 * shots at each other. A background thread calls update to move the moles from the held keys and
 * from random enemy attacks, then repaints; paint also moves the shots and frees their slots. All
 * play state lives in public static fields so Mole, Critter and the helpers can reach it, and the
 * constructor must run before anything reads them. Clearing both enemies starts the next level
 * until the last row of Levels.data; the end of the game sets over, which freezes update while
 * paint keeps showing the result.
 */
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Game extends Canvas implements Runnable, CommandListener
{
  /**
   * Shared game state: startLevel replaces the enemies and both shot arrays, while the player,
   * score, level and totals last for the whole game.
   */
  public static Mole      player;
  
  public static Mole[]    enemies;
  
  public static Critter[] playerShots;
  
  public static Critter[] enemyShots;
  
  /**
   * Number of filled playerShots slots; paint lowers it by each slot that drawShots frees.
   */
  public static int       playerShotCount;
  
  public static int       enemyShotCount;
  
  public static int       totalThrows;
  
  public static int       totalHits;
  
  public static int       score;
  
  public static int       level;
  
  public static int       indicatorState;
  
  public static Indicator indicator;
  
  // Indexed by game action: UP, DOWN and FIRE are kept while held.
  private boolean[] held = new boolean[13];
  
  private Image     moleImage;
  
  private Image     critterImage;
  
  /**
   * Once true, update does nothing and paint adds the game-over text, but run keeps looping.
   */
  public boolean    over = false;
  
  public Game() throws IOException
  {
    this.moleImage = Image.createImage("/mole.png");
    this.critterImage = Image.createImage("/critter.png");
    addCommand(new Command("Hints", Command.SCREEN, 1));
    setCommandListener(this);
    Game.score = 0;
    Game.totalThrows = 0;
    Game.totalHits = 0;
    Game.indicatorState = 0;
    Game.level = 1;
    // Mole's fixed shot starts, 25 and 87, are made for these places.
    Game.player = new Mole(0, 50, 0, 0, false);
    // The player must exist first, because startLevel calls its reset.
    startLevel();
  }
  
  private void startLevel() {
    // Each level gets new enemies at x 95 in rows 20 and 80, with three empty shot slots per side.
    Game.enemies = new Mole[] { new Mole(95, 20, 0, 0, true), new Mole(95, 80, 0, 0, true) };
    for (int i = 0; i < Game.enemies.length; i++) Game.enemies[i].reset();
    Game.playerShots = new Critter[3];
    Game.enemyShots = new Critter[3];
    Game.playerShotCount = 0;
    Game.enemyShotCount = 0;
    // Clearing the indicator drops any hint left over from the previous level.
    Game.indicator = null;
    Game.player.reset();
  }
  
  public void run() {
    while (true) {
      update();
      repaint();
      // serviceRepaints waits until paint has finished, so update never runs while shots are being
      // drawn and freed.
      serviceRepaints();
      try {
        // About ten ticks a second; an interrupt only shortens one sleep.
        Thread.sleep(100);
      } catch (InterruptedException e) {
      }
    }
  }
  
  protected void keyPressed(int keyCode) {
    this.held[getGameAction(keyCode)] = true;
  }
  
  protected void keyReleased(int keyCode) {
    this.held[getGameAction(keyCode)] = false;
  }
  
  public void commandAction(Command c, Displayable d) {
    // Every command toggles hints, since Hints is the only command added.
    Levels.hintsOff = !Levels.hintsOff;
  }
  
  public void update() {
    if (this.over) return;
    Mole p = Game.player;
    // The checks run in priority order: a dead player only slides, FIRE wins over movement, and
    // while busy, throwShot keeps being called before UP or DOWN are looked at.
    if (p.health == 0) p.slideLeft();
    else if (this.held[FIRE]) p.charge();
    else if (p.busy) p.throwShot();
    else if (this.held[UP]) p.moveUp();
    else if (this.held[DOWN]) p.moveDown();
    else p.idle();
    
    boolean cleared = true;
    for (int i = 0; i < Game.enemies.length; i++) {
      Mole e = Game.enemies[i];
      if (e.health == 0) e.slideRight();
      else if (e.busy || (Rand.next(20) == 0)) e.attack();
      else e.idle();
      // State 9 is the end state the game waits for: the level counts as clear only when every
      // enemy has reached it.
      if (e.state != 9) cleared = false;
    }
    // With three rows in Levels.data, clearing level 1 or 2 moves on and clearing level 3 ends the
    // game, as does the player reaching state 9.
    if ((p.state == 9) || (cleared && (Game.level == Levels.data.length))) {
      this.over = true;
    } else if (cleared) {
      Game.level += 1;
      startLevel();
    }
  }
  
  protected void paint(Graphics g) {
    int w = getWidth();
    int h = getHeight();
    g.setClip(0, 0, w, h);
    g.setColor(0x9CCC65);
    g.fillRect(0, 0, w, h);
    Game.player.draw(g, this.moleImage);
    for (int i = 0; i < Game.enemies.length; i++) Game.enemies[i].draw(g, this.moleImage);
    // Shots move and free their slots only here, so the counts stay right only if paint follows
    // every update.
    Game.playerShotCount -= drawShots(g, Game.playerShots, false);
    Game.enemyShotCount -= drawShots(g, Game.enemyShots, true);
    // Sprite drawing can leave a narrowed clip (Util.drawRegion does), so the full canvas is
    // restored before the text.
    g.setClip(0, 0, w, h);
    
    if ((Game.indicator != null) && Game.indicator.visible) Game.indicator.draw(g);
    g.setColor(0);
    g.drawString("Score " + Game.score, 0, h, Graphics.BOTTOM | Graphics.LEFT);
    g.drawString("Level " + Game.level, w, h, Graphics.BOTTOM | Graphics.RIGHT);
    if (this.over) {
      g.drawString("Game over", w / 2, 40, Graphics.TOP | Graphics.HCENTER);
      g.drawString("Hits " + Game.totalHits + " of " + Game.totalThrows, w / 2, 60, Graphics.TOP | Graphics.HCENTER);
    }
  }
  
  // Moves and draws each shot; a finished one leaves its slot. Returns how many left.
  private int drawShots(Graphics g, Critter[] shots, boolean reverse) {
    int freed = 0;
    for (int i = 0; i < shots.length; i++) {
      if (shots[i] == null) continue;
      if (reverse) shots[i].renderReverse(g, this.critterImage);
      else shots[i].render(g, this.critterImage);
      // An alive value of 0 marks the shot as finished; setting the slot to null is what frees it.
      if (shots[i].alive == 0) {
        shots[i] = null;
        freed++;
      }
    }
    return freed;
  }
}
