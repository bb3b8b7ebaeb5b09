/*
 * Holds three fixed integer resource IDs, set once in the static initializer.
 */
package resources2;

// Resource identifiers.
public final class ResourceIds {
   public static final int firstId;
   public static final int secondId;
   public static final int thirdId;

   static {
      firstId = 2130903086;
      secondId = 2130903675;
      thirdId = 2130903951;
   }
}
