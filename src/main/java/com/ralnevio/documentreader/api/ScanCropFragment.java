/*
 * Shows the captured document image so its four corners can be adjusted. On view creation it loads
 * the image from the controller's shared results. If no document position was detected, it seeds
 * one inset 20% from each edge into those results. 300 ms later it posts a DispatchRunnable
 * carrying this fragment. scaleCorners divides corner coordinates by the current scale factors and
 * returns them in a map keyed 0 to 3. The handler's pending work is cancelled when the view is
 * destroyed.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import fragment.BaseFragment;
import geometry.Point2;
import app.liveness.DocumentCorners;
import app.ui.tasks.DispatchRunnable;
import com.ralnevio.documentreader.api.internal.utils.DocReaderBitmap;
import com.ralnevio.documentreader.api.internal.utils.crop.PolygonView;

import java.util.HashMap;

public class ScanCropFragment extends BaseFragment
{
    public ImageView imageView;
    public PolygonView polygonView;
    public ProgressBar progressBar;
    public Bitmap bitmap;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Divisors used by scaleCorners; they must be non-zero, and at the default 1.0 corners pass
     * through unchanged.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // onDestroyView nulls the handler, so a recreated view needs a fresh one here.
        if (handler == null)
        {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new DispatchRunnable(this, 20), 300);
    }

    /**
     * Keys are 0 left-top, 1 right-top, 2 left-bottom and 3 right-bottom. For example, with scaleX
     * 2.0 a leftTop x of 800 becomes 400.
     */
    public final HashMap scaleCorners(DocumentCorners corners)
    {
        float leftTopX = corners.leftTop.x / scaleX;
        float leftTopY = corners.leftTop.y / scaleY;
        float rightTopX = corners.rightTop.x / scaleX;
        float rightTopY = corners.rightTop.y / scaleY;
        float leftBottomX = corners.leftBottom.x / scaleX;
        float leftBottomY = corners.leftBottom.y / scaleY;
        float rightBottomX = corners.rightBottom.x / scaleX;
        float rightBottomY = corners.rightBottom.y / scaleY;
        HashMap<Integer, PointF> pointFHashMap = new HashMap<Integer, PointF>();
        pointFHashMap.put(0, new PointF(leftTopX, leftTopY));
        pointFHashMap.put(1, new PointF(rightTopX, rightTopY));
        pointFHashMap.put(2, new PointF(leftBottomX, leftBottomY));
        pointFHashMap.put(3, new PointF(rightBottomX, rightBottomY));
        return pointFHashMap;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_scan_crop, null);
        imageView = view.findViewById(R.id.imageViewEdit);
        polygonView = view.findViewById(R.id.polygonView);
        progressBar = view.findViewById(R.id.progressBar);
        // If no image matches, the view is returned without a bitmap, and no default corners are
        // added.
        DocReaderBitmap fragmentedImage = DocumentReaderController.getInstance().results.findFieldImage(207, 1, 0, 6);
        if (fragmentedImage == null)
        {
            return view;
        }
        bitmap = fragmentedImage.getBitmap();
        if (bitmap != null)
        {
            // Without a detected position, start from an area inset by 20% on each side
            if (DocumentReaderController.getInstance().results.documentPositions.size() == 0)
            {
                // For a 1000x600 bitmap the seeded corners are left 200, top 120, right 800 and
                // bottom 480.
                DocumentCorners initialCorners = new DocumentCorners();
                initialCorners.leftTop = new Point2((int) (bitmap.getWidth() * 0.2), (int) (bitmap.getHeight() * 0.2));
                initialCorners.leftBottom = new Point2((int) (bitmap.getWidth() * 0.2), bitmap.getHeight() - (int) (bitmap.getHeight() * 0.2));
                initialCorners.rightTop = new Point2(bitmap.getWidth() - (int) (bitmap.getWidth() * 0.2), (int) (bitmap.getHeight() * 0.2));
                initialCorners.rightBottom = new Point2(bitmap.getWidth() - (int) (bitmap.getWidth() * 0.2), bitmap.getHeight() - (int) (bitmap.getHeight() * 0.2));
                // Written into the shared results, so later readers of documentPositions see these
                // corners. It is only added when the list is empty, so a detected position is
                // never replaced.
                DocumentReaderController.getInstance().results.documentPositions.add(initialCorners);
            }

            imageView.setImageBitmap(bitmap);
        }
        return view;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Cancels the delayed runnable if the view is destroyed within the 300 ms delay.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
