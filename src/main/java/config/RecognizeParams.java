package config;

import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.params.ImageInputData;

import model.ReadRequest;

/**
 * What one recognize call works on (RecognitionTask's default mode): the scenario, an online
 * processing config, two portraits for face matching, and one input: a bitmap, a PDF, several
 * bitmaps, ImageInputData or DTC data (the first that is set wins, in that order).
 */
public final class RecognizeParams {
    public String scenario;
    public ReadRequest processingConfig;
    public Bitmap extraData;
    public Bitmap extraParams;
    public byte[] dtcData;
    public Bitmap bitmap;
    public Boolean extraFlag;
    public byte[] pdfData;
    public Bitmap[] bitmaps;
    public ImageInputData[] imageInputData;
}
