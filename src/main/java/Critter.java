/*
 * A projectile that is drawn and then moved one step per call, along a fixed arc. render moves it
 * to higher x with moveForward, and renderReverse moves it to lower x with moveBackward. The kind
 * picks the arc table and the step width, and alive drops to 0 when the path ends. Kind 1 alone
 * checks at step 6 for a row match against Game.enemies or Game.player, and it deals damage from
 * Levels.data only while frame is 0.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Critter
{
  /**
   * Index into the current arc table, advanced by each move and also used as a phase counter for
   * kind 0's landing.
   */
  public byte       step  = 0;
  
  /**
   * Picks the 16-pixel-high cell in a vertical sprite strip; kind 1 deals damage only while it is
   * 0.
   */
  public byte       frame = 0;
  
  public byte       kind;
  
  public byte       alive;
  
  public int        posX;
  
  public int        baseY;
  
  /**
   * Starts at baseY + 17, which matches the first entry of all three arc tables.
   */
  public int        drawY;
  
  /**
   * Vertical offsets added to baseY, one per step; kind 0 uses this one, kind 1 downPath and kind
   * 2 sidePath.
   */
  private byte[] upPath;
  private byte[] downPath;
  private byte[] sidePath;
  
  /**
   * A power below 23 gives kind 0, 23 to 36 gives kind 1 and 37 or more gives kind 2.
   */
  public Critter(int x, int y, int power)
  {
    this.baseY = y;
    this.posX = x;
    this.drawY = (this.baseY + 17);
    this.alive = 1;
    
    if (power < 23) this.kind = 0;
    else if (power < 37) this.kind = 1;
    else if (power >= 37) { this.kind = 2;
    }
    this.upPath = new byte[] { 17, 12, 10, 10, 12, 17, 25, 36 };
    this.downPath = new byte[] { 17, 11, 8, 7, 7, 8, 11, 17, 26 };
    this.sidePath = new byte[] { 17, 7, 0, -4, -5, -4, 0 };
  }
  
  /**
   * Kind 0 takes 7 steps of 10 px, ending at upPath[7] = 36, then moves 2 px and shows frames 1
   * and 2 before dying, for 72 px in all. Kind 1 holds at step 6 for as long as hitsEnemy is true.
   * Kind 2 takes 6 steps of 17 px, which is 102 px.
   */
  private void moveForward() {
    switch (this.kind) {
    case 0:
      if (this.step < 7) {
        this.posX += 10;
        this.drawY = (this.baseY + this.upPath[(++this.step)]);
      } else if (this.step == 7) {
        this.posX += 2;
        this.step = ((byte)(this.step + 1));
        this.frame = 1;
      } else if (this.step == 8) {
        this.step = ((byte)(this.step + 1));
        this.frame = 2;
      } else if (this.step == 9) {
        this.alive = 0;
      }
      break;
      
    case 1:
      if (this.step < 6) {
        this.posX += 12;
        this.drawY = (this.baseY + this.downPath[(++this.step)]);
      } else if ((this.step == 6) && (hitsEnemy())) {
        if (this.frame == 2) this.alive = 0;
        else this.frame = ((byte)(this.frame + 1));
      } else if (this.step == 6) {
        this.posX += 12;
        this.drawY = (this.baseY + this.downPath[(++this.step)]);
      } else if (this.step == 7) {
        this.posX += 12;
        this.drawY = (this.baseY + this.downPath[(++this.step)]);
      } else if (this.step == 8) {
        this.alive = 0;
      }
      break;
      
    case 2:
      // The step test comes before the move, so kind 2 is drawn once more at its last point before
      // it dies.
      if (this.step == 6) this.alive = 0;
      if (this.step < 6) {
        this.posX += 17;
        this.drawY = (this.baseY + this.sidePath[(++this.step)]);
      }
      
      break;
    }
  }
  
  /**
   * Mirrors moveForward with the x deltas negated, and kind 1 tests hitsPlayer instead of
   * hitsEnemy.
   */
  private void moveBackward() {
    switch (this.kind) {
    case 0:
      if (this.step < 7) {
        this.posX -= 10;
        this.drawY = (this.baseY + this.upPath[(++this.step)]);
      } else if (this.step == 7) {
        this.posX -= 2;
        this.step = ((byte)(this.step + 1));
        this.frame = 1;
      } else if (this.step == 8) {
        this.step = ((byte)(this.step + 1));
        this.frame = 2;
      } else if (this.step == 9) {
        this.alive = 0;
      }
      break;
      
    case 1:
      if (this.step < 6) {
        this.posX -= 12;
        this.drawY = (this.baseY + this.downPath[(++this.step)]);
      } else if ((this.step == 6) && (hitsPlayer())) {
        if (this.frame == 2) this.alive = 0;
        else this.frame = ((byte)(this.frame + 1));
      } else if (this.step == 6) {
        this.posX -= 12;
        this.drawY = (this.baseY + this.downPath[(++this.step)]);
      } else if (this.step == 7) {
        this.posX -= 12;
        this.drawY = (this.baseY + this.downPath[(++this.step)]);
      } else if (this.step == 8) {
        this.alive = 0;
      }
      break;
      
    case 2:
      if (this.step == 6) this.alive = 0;
      if (this.step < 6) {
        this.posX -= 17;
        this.drawY = (this.baseY + this.sidePath[(++this.step)]);
      }
      
      break;
    }
  }
  
  public final void render(Graphics g, Image img) {
    // The projectile is drawn before it moves, so the first draw uses the position set by the
    // constructor.
    drawSprite(g, img);
    moveForward();
  }
  
  public final void renderReverse(Graphics g, Image img) {
    drawSprite(g, img);
    moveBackward();
  }
  
  private void drawSprite(Graphics g, Image img) {
    // The shadow stays at baseY + 44 while the sprite follows drawY, so the sprite rises and falls
    // above a fixed ground mark.
    g.setClip(this.posX + 2, this.baseY + 44, 12, 5);
    g.setColor(0x6A6A6A);
    g.fillArc(this.posX + 2, this.baseY + 44, 12, 5, 0, 360);
    g.setClip(this.posX, this.drawY, 16, 16);
    // Shifting the image up by frame * 16 inside the 16x16 clip shows one cell of the strip.
    g.drawImage(img, this.posX, this.drawY - this.frame * 16, 0);
  }
  
  private boolean hitsEnemy() {
    for (int i = 0; i < Game.enemies.length; i++) {
      // Rows count as matching within 5 px; for example baseY 40 gives 87, and an enemy posY of 38
      // gives 84, a difference of 3. The first match returns true even when that enemy is
      // inactive.
      if (Math.abs(this.baseY + 47 - (Game.enemies[i].posY + 46)) < 6) {
        if (Game.enemies[i].active) {
          Game.enemies[i].setState((byte)5);
          if (this.frame == 0) {
            // The damage comes from column 1 of the row for the current level; hitsPlayer uses
            // column 0.
            Util.damage(Game.enemies[i], Levels.data[(Game.level - 1)][1]);
            Game.totalHits += 1;
          }
        }
        return true;
      }
    }
    return false;
  }
  
  private boolean hitsPlayer() {
    if (Math.abs(this.baseY + 47 - (Game.player.posY + 46)) < 6) {
      if (Game.player.active) {
        Game.player.setState((byte)5);
        if (this.frame == 0) Util.damagePlayer(Levels.data[(Game.level - 1)][0]);
      }
      return true;
    }
    return false;
  }
}
