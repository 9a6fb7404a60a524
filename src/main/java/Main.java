/*
 * Entry MIDlet: builds one Game on the first startApp, starts its update thread, and shows the
 * Game on every start.
 */
import java.io.IOException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class Main extends MIDlet
{
  private Game game;
  
  protected void startApp() throws MIDletStateChangeException
  {
    // startApp runs again after a pause, so the null check keeps one Game and one thread.
    if (this.game == null) {
      try {
        this.game = new Game();
      } catch (IOException e) {
        throw new MIDletStateChangeException(e.getMessage());
      }
      new Thread(this.game).start();
    }
    Display.getDisplay(this).setCurrent(this.game);
  }
  
  protected void pauseApp() {
  }
  
  protected void destroyApp(boolean unconditional) {
  }
}
