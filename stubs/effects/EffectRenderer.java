package effects;

import opengl.RendererHost;

/** Stand-in for CameraX's DualSurfaceProcessor (camera-effects): runs work on its GL thread's executor. */
public class EffectRenderer extends RendererHost {
}
