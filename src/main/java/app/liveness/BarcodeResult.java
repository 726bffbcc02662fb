/*
 * Decodes one barcode entry from JSON. The type, result code and page index are always read, the
 * PDF417 layout only when the type equals 5, and the payload from the first data module. A missing
 * optional part is logged and leaves its field null, and the rest of the entry is still returned.
 */
package app.liveness;

import android.util.Base64;

import com.ralnevio.documentreader.api.DocumentReaderController;

import org.json.JSONException;
import org.json.JSONObject;

import pdf417.Pdf417Info;

public final class BarcodeResult {
    public int type;
    public int codeResult;
    public int pageIndex;      

    public byte[] data;
    public Pdf417Info pdf417Info;
    
    public static BarcodeResult fromJson(JSONObject json) {
        BarcodeResult barcodeResult = new BarcodeResult();
    	barcodeResult.type = json.optInt("bcType_DECODE");
    	barcodeResult.codeResult = json.optInt("bcCodeResult");
    	barcodeResult.pageIndex = json.optInt("page_idx");
    	if (barcodeResult.type == 5) {
            try {
                // getJSONObject throws when the key is absent, so pdf417Info is created only once
                // the nested object exists and otherwise stays null.
                JSONObject pdf417 = json.getJSONObject("bcPDF417INFO");        
                barcodeResult.pdf417Info = new Pdf417Info(0);
                barcodeResult.pdf417Info.errorLevel = pdf417.optInt("bcErrorLevel");
                barcodeResult.pdf417Info.columns = pdf417.optInt("bcColumn");
                barcodeResult.pdf417Info.rows = pdf417.optInt("bcRow");
            } catch (JSONException exc) {
               DocumentReaderController.getInstance().logger.logInfoException(exc);
            }
        }      
      	try {
            // Only the first module is decoded and any further modules are ignored. A missing or
            // empty bcDataModule array throws here, is logged, and leaves data null.
            JSONObject dataModule = json.getJSONArray("bcDataModule").getJSONObject(0);
            barcodeResult.data = Base64.decode(dataModule.optString("mData"), Base64.NO_PADDING | Base64.NO_WRAP);
      	} catch (JSONException exc) {
           DocumentReaderController.getInstance().logger.logInfoException(exc);
      	}
        return barcodeResult;
    }
}
