/**
 * Holds the per-level tuning and the hints switch; Game counts levels from 1 and ends after the
 * last data row.
 */
public final class Levels
{
  /**
   * A row a level, from easy to hard: damage to the player, damage to a mole, attack calls before
   * an enemy throws, spread of the enemy's next charge.
   */
  public static final int[][] data = { { 2, 5, 12, 12 }, { 3, 4, 9, 8 }, { 4, 3, 6, 5 } };
  
  // Turned on and off by the Game's "Hints" command.
  public static boolean hintsOff = false;
}
