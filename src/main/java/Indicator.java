/*
 * Draws a fixed black dodge hint at a set position; Game.paint calls draw only while visible is
 * true.
 */
import javax.microedition.lcdui.Graphics;

public final class Indicator
{
  public boolean visible;
  
  private int    x;
  
  private int    y;
  
  public Indicator(int x, int y)
  {
    this.x = x;
    this.y = y;
  }
  
  public final void draw(Graphics g) {
    g.setColor(0);
    g.drawString("Dodge: leave its row!", this.x, this.y, Graphics.TOP | Graphics.LEFT);
  }
}
