/*
 * Interface whose only member exposes the shared WindowLayoutSupport instance as a constant.
 */
package app.windowlayout;

public interface WindowLayoutApi {
    public static final WindowLayoutSupport provider = WindowLayoutSupport.INSTANCE;

}
