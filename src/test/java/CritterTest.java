/*
 * Pins where a Critter's third argument switches its kind: 22 gives 0, 23 to 36 give 1, and 37
 * gives 2.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CritterTest
{
  @Test
  public void theChargeGivesTheKindAtItsEdges() {
    assertEquals(0, new Critter(25, 50, 22).kind);
    assertEquals(1, new Critter(25, 50, 23).kind);
    assertEquals(1, new Critter(25, 50, 36).kind);
    assertEquals(2, new Critter(25, 50, 37).kind);
  }
}
