/*
 * IInterface subtype adding no methods of its own; BinderServiceBase implements it.
 */
package app.util;

import android.os.IInterface;

public interface ServiceBinderInterface extends IInterface {
}
