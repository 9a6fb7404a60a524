/*
 * One shared Random gives the whole game its bounded ints.
 */
import java.util.Random;

public final class Rand
{
  private static final Random random = new Random();
  
  // A random int from 0 to n - 1.
  public static int next(int n) {
    return random.nextInt(n);
  }
}
