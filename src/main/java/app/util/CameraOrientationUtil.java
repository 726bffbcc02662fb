/*
 * Combines camera and display rotations given in degrees, and converts a 0–3 rotation index into
 * degrees. getRelativeImageRotation subtracts the two rotations when the facing is opposite and
 * adds them otherwise, then logs the inputs and result when logging is enabled.
 */
package app.util;

import app.ble.LogHelper;
import app.task.StringResolver;

public abstract class CameraOrientationUtil {
   public static int getRelativeImageRotation(int destRotationDegrees, int sourceRotationDegrees, boolean isOppositeFacing) {
      int result;
      if (isOppositeFacing) {
         // Adding 360 before the modulo keeps the result non-negative for inputs in 0–359, because
         // Java's % keeps the sign of the left operand. For example, source 90 and dest 270 give
         // (90 - 270 + 360) % 360 = 180.
         result = ((sourceRotationDegrees - destRotationDegrees) + 360) % 360;
      } else {
         // With the same facing, source 90 and dest 270 give (90 + 270) % 360 = 0.
         result = (sourceRotationDegrees + destRotationDegrees) % 360;
      }

      if (LogHelper.isLoggable(2, LogHelper.shortenTag("CameraOrientationUtil"))) {
         LogHelper.log("CameraOrientationUtil", "getRelativeImageRotation: destRotationDegrees=" + destRotationDegrees + ", sourceRotationDegrees=" + sourceRotationDegrees + ", isOppositeFacing=" + isOppositeFacing + ", result=" + result);
      }

      return result;
   }

   public static int getDisplayRotationDegrees(int rotation) {
      int degrees;
      switch(rotation) {
      case 0:
         degrees = 0;
         break;
      case 1:
         degrees = 90;
         break;
      case 2:
         degrees = 180;
         break;
      case 3:
         degrees = 270;
         break;
      default:
         // Only 0, 1, 2 and 3 are accepted; any other value throws, with that value added to the
         // message.
         throw new IllegalArgumentException(StringResolver.appendInt(rotation, "Unsupported surface rotation: "));
      }

      return degrees;
   }
}
