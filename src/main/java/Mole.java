/*
 * A fighter sprite, used for the player and for enemies, whose state number picks a single sprite
 * frame or a looping frame list. draw renders a 33x50 cell and a health bar, then advances the
 * frame. Each tick the game calls action methods that change state and counters: moving, charging
 * and throwing (a shot at x 25), attacking (a shot at x 87 once hitCount reaches the level's
 * threshold), idling, and the knock-out slides. These methods read and write Game's static fields
 * directly.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Mole
{
  /**
   * The constructor does not fill this, so setState(1), setState(4) or reset must run before draw
   * reaches advanceFrame.
   */
  public byte[]  frames;
  
  public int     posX;
  
  public int     posY;
  
  public int     extra;
  
  private byte   frame;
  
  public byte    state;
  
  public byte    health;
  
  private byte   frameIndex  = 0;
  
  /**
   * Counts charge calls since the last state 4; a count above 4 swaps to frame 7.
   */
  private byte   stepCount   = 0;
  
  /**
   * Shared by attack and idle as a call counter; moves and reset clear it.
   */
  private byte   hitCount    = 0;
  
  /**
   * Progress through a slide, pinned at 50 once the slide ends.
   */
  private byte   moveCount   = 0;
  
  public byte    power       = 0;
  
  public boolean active      = true;
  
  public boolean showBar     = true;
  
  public boolean reversed;
  
  public boolean busy        = false;
  
  public int     tick        = 0;
  
  public Mole(int x, int y, int pivotX, int pivotY, boolean rev)
  {
    this.posX = (x - pivotX);
    this.posY = (y - pivotY);
    // A health of 20 fills the bar's 20-pixel interior exactly.
    this.health = 20;
    this.reversed = rev;
    this.state = 4;
  }
  
  public final void draw(Graphics g, Image sprite)
  {
    Util.drawRegion(g, sprite, this.frame * 33, 0, 33, 50, this.posX, this.posY);
    
    if (this.showBar) {
      drawBar(g);
    }
    advanceFrame();
  }
  
  // Steps through the frame list; after the last entry the index wraps and the current frame is kept.
  private void advanceFrame()
  {
    if (this.frameIndex < this.frames.length) {
      this.frame = this.frames[this.frameIndex];
      this.frameIndex = ((byte)(this.frameIndex + 1));
    } else {
      this.frameIndex = 0;
    }
  }
  
  /**
   * With health 20 the colour is (0, 250, 0), green; at 10 it is (250, 250, 0), yellow; at 4 it is
   * (250, 100, 0), red. The bar width equals health in pixels.
   */
  private void drawBar(Graphics g)
  {
    int rVal = 250;
    int gVal = 250;
    if (this.health >= 10) { rVal = (20 - this.health) * 25;
    } else {
      gVal = this.health * 25;
    }
    g.setColor(0);
    g.fillRect(this.posX + 6, this.posY, 22, 5);
    g.setColor(rVal, gVal, 0);
    g.fillRect(this.posX + 7, this.posY + 1, this.health, 3);
  }
  
  /**
   * The single-frame states set frame directly and leave frames and frameIndex alone, so
   * advanceFrame replaces that frame after the next draw. Numbers that no case handles change only
   * state.
   */
  public final void setState(byte newState)
  {
    this.state = newState;
    switch (this.state) {
    case 1:
      this.frames = new byte[] { 3, 3, 4, 5, 5, 4 };
      break;
    
    case 2:
      this.frame = 6;
      this.stepCount = ((byte)(this.stepCount + 1));
      if (this.stepCount > 4) this.frame = 7;
      break;
    
    case 3:
      this.frame = 8;
      break;
    
    case 4:
      this.stepCount = 0;
      this.frames = new byte[] { 0, 1, 2, 0 };
      break;
    
    case 5:
      this.frame = 9;
      break;
    
    case 6:
      this.frame = 9;
      break;
    
    case 7:
      this.frame = 10;
      break;
    
    case 9:
      this.frame = 11;
    }
  }
  
  public final void reset()
  {
    this.hitCount = 0;
    this.moveCount = 0;
    setState((byte)4);
  }
  
  public final void moveUp() {
    this.hitCount = 0;
    
    // The step is 2 px, so an odd posY can end at -1 before the bound stops further moves.
    if (this.posY > 0) {
      setState((byte)1);
      this.posY -= 2;
    } else {
      setState((byte)4);
    }
  }
  
  public final void moveDown() {
    this.hitCount = 0;
    
    if (this.posY < 100) {
      setState((byte)1);
      this.posY += 2;
    } else {
      setState((byte)4);
    }
  }
  
  public final void charge() {
    this.hitCount = 0;
    setState((byte)2);
    // Starting from 0 in steps of 3, the power stops at 42. The shot's kind is chosen from this
    // value.
    if (this.power < 42) { this.power = ((byte)(this.power + 3));
    }
    // Stays true until throwShot clears it.
    this.busy = true;
  }
  
  public final void throwShot() {
    setState((byte)3);
    // The shot takes the current power, so the power is reset only after spawning.
    spawnPlayerShot();
    
    setState((byte)4);
    this.power = 0;
    this.busy = false;
  }
  
  public final void attack() {
    setState((byte)2);
    this.hitCount = ((byte)(this.hitCount + 1));
    this.busy = true;
    // Fires once hitCount reaches column 2 of the level row; for example, with 3 the third attack
    // call fires and the counter restarts.
    if (this.hitCount > Levels.data[(Game.level - 1)][2] - 1) {
      setState((byte)3);
      spawnEnemyShot();
      // Set after spawning, so this shot used the old power. With column 3 at 5, the power is 25
      // plus Rand.next(10).
      this.power = ((byte)(30 - Levels.data[(Game.level - 1)][3] + Rand.next(Levels.data[(Game.level - 1)][3] * 2)));
      setState((byte)4);
      this.busy = false;
      this.hitCount = 0;
    }
  }
  
  public final void idle() {
    // A reversed mole keeps its power here, since attack set that power for its next shot.
    if (!this.reversed) this.power = 0;
    this.hitCount = ((byte)(this.hitCount + 1));
    // Only the first idle call after a reset can create the indicator, and only when the player's
    // health is 10 or less.
    if ((this.hitCount == 1) && (Game.player.health <= 10) && (Game.indicatorState == 1)) {
      createIndicator();
      Game.indicator.visible = true;
    }
    if (this.hitCount > 3) setState((byte)4);
  }
  
  public final void slideLeft() {
    this.active = false;
    this.moveCount = ((byte)(this.moveCount + 1));
    // Calls 1 and 2 push the mole 2 px, calls 3 to 9 hide the bar, and call 10 sets state 9. Later
    // calls go back to 50 and set state 9 again.
    if (this.moveCount < 3) {
      setState((byte)6);
      this.posX -= 2;
    } else if (this.moveCount < 10) {
      this.showBar = false;
      setState((byte)7);
    } else {
      setState((byte)9);
      this.moveCount = 50;
    }
  }
  
  public final void slideRight()
  {
    this.active = false;
    this.moveCount = ((byte)(this.moveCount + 1));
    // Since moveCount passes 3 only once before it is pinned at 50, the 100-point bonus is given
    // once per slide.
    if (this.moveCount == 3) {
      if (!Levels.hintsOff) Game.indicatorState = 1;
      Game.score += 100;
    }
    if (this.moveCount < 3) {
      setState((byte)6);
      this.posX += 2;
    } else if (this.moveCount < 10) {
      this.showBar = false;
      setState((byte)7);
    } else {
      setState((byte)9);
      this.moveCount = 50;
    }
  }
  
  private void spawnPlayerShot() {
    // Takes the first empty slot; when every slot is full no shot appears, but throwShot still
    // resets power.
    for (int i = 0; i < Game.playerShots.length; i++) {
      if (Game.playerShots[i] == null) {
        Game.playerShots[i] = new Critter(25, this.posY, this.power);
        Game.playerShotCount += 1;
        Game.totalThrows += 1;
        return;
      }
    }
  }
  
  private void spawnEnemyShot() {
    for (int i = 0; i < Game.enemyShots.length; i++) {
      if (Game.enemyShots[i] == null) {
        Game.enemyShots[i] = new Critter(87, this.posY, this.power);
        Game.enemyShotCount += 1;
        return;
      }
    }
  }
  
  private static void createIndicator() {
    // Places the indicator away from the player, low when the player is near the top.
    // indicatorState 0 stops further indicators until slideRight sets it to 1.
    Game.indicator = (Game.player.posY < 30 ? new Indicator(15,80) : new Indicator(15,20));
    Game.indicatorState = 0;
  }
}
