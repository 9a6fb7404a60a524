/*
 * Checks movement, throwing, hits, enemy attacks, level progress, death, the health-bar colour and
 * the hint by calling update and paint directly and feeding key codes through keyPressed and
 * keyReleased. The device is installed once for the class. Each test then builds a new Game, whose
 * constructor resets the static state the tests read; Levels.hintsOff is the one static that start
 * must reset by hand.
 */
import static org.junit.Assert.*;

import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

// Plays the Game as its thread does, a tick being update then paint, on MicroEmulator's device
// made in-process with no window.
public class GameTest
{
  /**
   * A minimal emulator context: a display component with no UI, J2SE input, display and fonts, and
   * resources loaded from the classpath so the game's images are found.
   */
  static class Context implements EmulatorContext
  {
    DisplayComponent component = new NoUiDisplayComponent();
    InputMethod input = new J2SEInputMethod();
    DeviceDisplay display = new J2SEDeviceDisplay(this);
    FontManager fonts = new J2SEFontManager();
    public DisplayComponent getDisplayComponent() { return this.component; }
    public InputMethod getDeviceInputMethod() { return this.input; }
    public DeviceDisplay getDeviceDisplay() { return this.display; }
    public FontManager getDeviceFontManager() { return this.fonts; }
    public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
    public boolean platformRequest(String url) { return false; }
  }
  
  private Game game;
  
  private Image screen;
  
  @BeforeClass
  public static void device() throws Exception {
    J2SEDevice device = new J2SEDevice();
    device.init(new Context());
    // Installed once, before any test creates an Image or a Canvas.
    DeviceFactory.setDevice(device);
  }
  
  @Before
  public void start() throws Exception {
    // hintsOff is static and one test turns it off, so it is reset before each test.
    Levels.hintsOff = false;
    MIDletBridge.setCurrentMIDlet(new Main());
    this.game = new Game();
    // paint draws into this mutable image, so its pixels can be read back with getRGB.
    this.screen = Image.createImage(176, 208);
  }
  
  private void tick(int n) {
    for (int i = 0; i < n; i++) {
      this.game.update();
      this.game.paint(this.screen.getGraphics());
    }
  }
  
  private void hold(int action, int ticks) {
    // getKeyCode maps the action to a key code that getGameAction maps back, so the press lands in
    // the same held slot.
    this.game.keyPressed(this.game.getKeyCode(action));
    tick(ticks);
    this.game.keyReleased(this.game.getKeyCode(action));
  }
  
  // Charges for the given ticks; the tick after the release throws.
  private void throwShot(int charge) {
    hold(Canvas.FIRE, charge);
    tick(1);
  }
  
  @Test
  public void upAndDownMoveThePlayerInItsColumnAndNoKeyIdles() {
    // From y 50, five ticks up reach 40, so two units a tick; the long holds show the column stops
    // at 0 and 100, and state 4 is expected once no key is held.
    hold(Canvas.UP, 5);
    assertEquals(40, Game.player.posY);
    hold(Canvas.UP, 30);
    assertEquals(0, Game.player.posY);
    hold(Canvas.DOWN, 60);
    assertEquals(100, Game.player.posY);
    tick(5);
    assertEquals(100, Game.player.posY);
    assertEquals(4, Game.player.state);
  }
  
  @Test
  public void fireChargesAndItsReleaseThrowsAShotThatFliesAndFreesItsSlot() {
    throwShot(3);
    Critter first = Game.playerShots[0];
    assertEquals(0, first.kind);
    assertEquals(35, first.posX);
    throwShot(1);
    throwShot(1);
    throwShot(1);
    assertEquals(3, Game.totalThrows);
    // Four throws meet three slots: the test expects the fourth to add neither a shot nor a throw,
    // and the first shot to stay in slot 0.
    assertEquals(3, Game.playerShotCount);
    assertSame(first, Game.playerShots[0]);
    // Twelve ticks of paint let every shot finish, which empties all slots and brings the count to
    // 0.
    tick(12);
    assertEquals(0, Game.playerShotCount);
    assertNull(Game.playerShots[0]);
    throwShot(13);
    assertEquals(2, Game.playerShots[0].kind);
  }
  
  @Test
  public void aRightThrowFromAnEnemysRowHurtsItOnceAndAShortOneMisses() {
    Mole enemy = Game.enemies[0];
    // Fifteen ticks up at two units a tick take the player from y 50 to 20, the row of enemies[0].
    hold(Canvas.UP, 15);
    throwShot(3);
    tick(12);
    assertEquals(20, enemy.health);
    // A charge of 3 falls short while 10 reaches; the enemy is expected in state 5 halfway
    // through, before its health drops by Levels.data[0][1], from 20 to 15.
    throwShot(10);
    tick(6);
    assertEquals(5, enemy.state);
    tick(6);
    assertEquals(20 - Levels.data[0][1], enemy.health);
    assertEquals(1, Game.totalHits);
    assertEquals(2, Game.totalThrows);
  }
  
  @Test
  public void anEnemysThrowAtThePlayersRowHurtsThePlayerByColumn0() {
    hold(Canvas.UP, 15);
    // Enemies attack at random, so ticks repeat until the player is hurt, capped at 3000 so the
    // test cannot hang.
    for (int i = 0; (i < 3000) && (Game.player.health == 20); i++) tick(1);
    assertEquals(20 - Levels.data[0][0], Game.player.health);
  }
  
  @Test
  public void killingBothEnemiesScoresAndStartsTheNextLevelUntilTheLast() {
    for (int level = 1; level <= Levels.data.length; level++) {
      assertEquals(level, Game.level);
      for (int i = 0; i < Game.enemies.length; i++) {
        assertEquals(20, Game.enemies[i].health);
        // Damaging the enemies directly skips the throwing; ten ticks let both reach the end
        // state, which clears the level.
        Util.damage(Game.enemies[i], 20);
      }
      assertFalse(this.game.over);
      tick(10);
      // The score grows by 200 a level, reaching 200, 400 and 600; after the last level, over is
      // set instead of moving to level 4.
      assertEquals(200 * level, Game.score);
    }
    assertTrue(this.game.over);
    assertEquals(Levels.data.length, Game.level);
  }
  
  @Test
  public void thePlayersDeathEndsTheGame() {
    Util.damagePlayer(25);
    // Damage past zero is clamped: 25 taken from 20 leaves 0.
    assertEquals(0, Game.player.health);
    tick(10);
    assertTrue(this.game.over);
    assertEquals(9, Game.player.state);
    tick(5);
    // Once over is set, update returns at once, so the player's x stays where the slide left it.
    assertEquals(-4, Game.player.posX);
  }
  
  @Test
  public void theHealthBarIsYellowAtHealth10() {
    Util.damagePlayer(10);
    this.game.paint(this.screen.getGraphics());
    int[] pixel = new int[1];
    // Reads the pixel at (7, 52) on the player's health bar; the alpha byte is masked off because
    // getRGB returns ARGB.
    this.screen.getRGB(pixel, 0, 1, 7, 52, 1, 1);
    assertEquals(0xFAFA00, pixel[0] & 0xFFFFFF);
  }
  
  // Kills an enemy with the player at health 10, then moves once and idles.
  private void killAndIdleLow() {
    // The test treats health 10 of 20 as low enough for the hint.
    Util.damagePlayer(10);
    Util.damage(Game.enemies[0], 20);
    tick(3);
    hold(Canvas.UP, 1);
    tick(1);
  }
  
  @Test
  public void theHintShowsAfterAKillOnceThePlayerIsLowUnlessTurnedOff() throws Exception {
    killAndIdleLow();
    assertTrue(Game.indicator.visible);
    // start rebuilds the game and clears hintsOff again, so the commandAction that follows turns
    // hints off; its null arguments are never read.
    start();
    this.game.commandAction(null, this.game);
    killAndIdleLow();
    assertNull(Game.indicator);
  }
}
