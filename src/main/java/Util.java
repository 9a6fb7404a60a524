/*
 * Static helpers for damage clamped at zero and for blitting part of a sprite sheet through the
 * clip, which they leave narrowed.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Util
{
  // Health stays in 0 to 20, so the health bar's colours stay in 0 to 255.
  public static void damage(Mole mole, int amount) {
    // Example: health 3 and amount 5 give max(0, -2) = 0, never a negative value.
    mole.health = ((byte)Math.max(0, mole.health - amount));
  }
  
  public static void damagePlayer(int amount) {
    damage(Game.player, amount);
  }
  
  // Shows the w by h region at srcX, srcY of the image at x, y, through the clip.
  public static void drawRegion(Graphics g, Image img, int srcX, int srcY, int w, int h, int x, int y) {
    g.setClip(x, y, w, h);
    g.drawImage(img, x - srcX, y - srcY, 0);
  }
}
