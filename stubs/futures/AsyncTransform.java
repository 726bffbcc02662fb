package futures;

import concurrent.FutureResult;

/** Stand-in for CameraX's AsyncFunction: turns a value into a future. */
public interface AsyncTransform {
    FutureResult apply(Object o);
}
