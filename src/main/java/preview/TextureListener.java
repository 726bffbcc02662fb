package preview;

import app.camera.Camera2Fragment;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * The texture listener of a Camera2Fragment: the camera opens once the texture is available, and
 * the preview transform follows the texture's size.
 */
public final class TextureListener implements TextureView.SurfaceTextureListener {
    public final Camera2Fragment owner;
    public final int kind;

    public TextureListener(Camera2Fragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        owner.openCameraInternal(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        owner.configureTransform(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
