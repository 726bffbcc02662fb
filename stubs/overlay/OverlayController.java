package overlay;

import android.view.View;

/**
 * Stand-in for androidx core-splashscreen's SplashScreen impl (Google's repository only): the
 * splash background colour, the view drawn over the window and the platform splash view.
 */
public final class OverlayController {
    public int backgroundColor;
    public View backgroundView;
    public View coverView;
}
