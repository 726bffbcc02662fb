package app.util;

import model.BarcodeResult;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for mobile_scanner's barcode-to-map conversion (not served): the map a barcode event carries to Dart. */
public final class BarcodeMapper {
    private BarcodeMapper() {
    }

    public static Map<String, Object> toMap(BarcodeResult barcode) {
        Map<String, Object> map = new HashMap<>();
        map.put("rawValue", barcode.rawValue);
        map.put("rawBytes", barcode.rawBytes);
        map.put("format", barcode.format);
        return map;
    }
}
