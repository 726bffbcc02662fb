/*
 * Turns a JSON check result into check sets, and also serves as a small general container.
 * parseResults walks the outer "List" and builds one CheckSet per object entry. For each set it
 * picks one private helper, chosen by the set's type, to turn every inner entry into an element.
 * The sets are added to the ArrayList created by the mode-6 constructor, and the outer "security"
 * value then replaces count. The other constructors put a 256-slot Object array (for push and
 * pop), an AlertDialog.Builder (for createDialog) or caller values into items.
 */
package app.docreader.parse;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;

import com.ralnevio.documentreader.api.DocumentReaderController;

import app.liveness.PageImage;
import app.liveness.Rect2;
import results.CheckElement;
import results.CheckSet;
import results.ImageElement;
import results.RectsElement;
import results.SimpleElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Multipurpose holder whose items and count mean different things depending on the constructor
 * used. Parsed check sets go with a security value, and 256 slots go with a stack depth. Each
 * instance method casts items to the type its own constructor stored.
 */
public final class ParseResult {
    public Object items;
    public int count;

    /**
     * A null meta fails at once with NullPointerException from requireNonNull. A non-null meta is
     * stored as items together with the given count.
     */
    public ParseResult(ConnectionResult meta, int count) {
        Objects.requireNonNull(meta);
        this.items = meta;
        this.count = count;
    }

    /**
     * Returns null only when base is null. If "List" is missing or not an array, the result still
     * has an empty ArrayList, and count comes from "security". For example, {"security":1} gives
     * no sets and count 1, while {} gives no sets and count 2.
     */
    public static ParseResult parseResults(org.json.JSONObject base) {

        if (base != null) {

            ParseResult parseResults = new ParseResult(6);
            org.json.JSONArray list = base.optJSONArray("List");

            if (list != null) {

                // Entries that are not JSON objects give null from optJSONObject and are skipped,
                // so the number of sets can be smaller than list.length().
                for (int docIdx = 0; docIdx < list.length(); docIdx++) {

                    org.json.JSONObject docSet = list.optJSONObject(docIdx);

                    if (docSet != null) {

                        try {
                            if (!docSet.has("page_idx")) {
                                docSet.put("page_idx", base.optInt("page_idx"));
                            }
                        } catch (org.json.JSONException e) {
                            // A failed put is only logged. The set is still built, and its page
                            // index then falls back to optInt's default of 0.
                            DocumentReaderController.getInstance().logger.logErrorException(e);
                        }

                        CheckSet setResults = new CheckSet();
                        setResults.result = 2;
                        setResults.elements = new ArrayList<>();
                        // A missing or non-numeric "Type" gives 0. That value reaches the default
                        // branch below, so the set is kept with an empty element list.
                        setResults.type = docSet.optInt("Type");
                        setResults.pageIndex = docSet.optInt("page_idx");
                        // This replaces the 2 set above. optInt returns the default 2 when
                        // "Result" is absent or cannot be read as a number.
                        setResults.result = docSet.optInt("Result", 2);

                        org.json.JSONArray fieldList = docSet.optJSONArray("List");
                        if (fieldList != null) {

                            for (int i = 0; i < fieldList.length(); i++) {

                                CheckElement field = null;

                                org.json.JSONObject item = fieldList.optJSONObject(i);
                                if (item != null) {

                                    // the element layout depends on the check type; unknown types are skipped
                                    switch (setResults.type) {
                                        // Types are matched by exact value, not as bit flags. A
                                        // combined value such as 3 (1 and 2 together) matches no
                                        // case, so its set gets no elements. Integer.MIN_VALUE is
                                        // the single-bit value 1 << 31.
                                        case 1:
                                        case 2:
                                        case Integer.MIN_VALUE:
                                        case 8:
                                        case 512:
                                        case 4096:
                                        case 8192:
                                        case 65536:
                                        case 4194304:
                                        case 8388608:
                                            field = _parseField(item);
                                            break;
                                        case 4:
                                        case 32:
                                        case 1024:
                                        case 32768:
                                        case 131072:
                                        case 524288:
                                        case 2097152:
                                        case 16777216:
                                            field = _parsePortrait(item);
                                            break;
                                        case 16:
                                            field = _parseRects(item);
                                            break;
                                        case 64:
                                            field = _parseSecurityText(item);
                                            break;
                                        case 128:
                                            field = _parseImages(item);
                                            break;
                                        default:
                                            break;
                                    }

                                    // field stays null only when no case matched, because each
                                    // helper returns a newly created element.
                                    if (field != null) {
                                        setResults.elements.add(field);
                                    }

                                }
                            }
                        }

                        ((ArrayList) parseResults.items).add(setResults);
                    }
                }
            }

            // This overwrites the mode-6 count of 2. The default 2 applies when "security" is
            // absent or not numeric.
            parseResults.count = base.optInt("security", 2);

            return parseResults;
        }

        return null;
    }

    /**
     * Returns a SimpleElement that carries only the type, result and diagnose values produced by
     * CheckElement.fromJson for this entry.
     */
    private static SimpleElement _parseField(org.json.JSONObject item) {

        CheckElement base = CheckElement.fromJson(item);
        SimpleElement field = new SimpleElement();

        field.elementType = base.elementType;
        field.elementResult = base.elementResult;
        field.elementDiagnose = base.elementDiagnose;

        Rect2 elementRect = Rect2.fromJson(item.optJSONObject("ElementRect"));

        return field;
    }

    /**
     * Returns a SimpleElement with the type, result and diagnose values taken from
     * CheckElement.fromJson. The element class is the same one _parseField returns.
     */
    private static SimpleElement _parsePortrait(org.json.JSONObject item) {

        CheckElement field = CheckElement.fromJson(item);
        SimpleElement source = new SimpleElement();

        source.elementType = field.elementType;
        source.elementResult = field.elementResult;
        source.elementDiagnose = field.elementDiagnose;

        int percentValue = item.optInt("PercentValue");
        PageImage etalonImage = PageImage.fromJson(item.optJSONObject("EtalonImage"));
        PageImage image = PageImage.fromJson(item.optJSONObject("Image"));
        int lightIndex = item.optInt("LightIndex");
        Rect2 rect = Rect2.fromJson(item.optJSONObject("Area"));

        return source;
    }

    /**
     * Returns a SimpleElement holding the three values common to every element, as taken from
     * CheckElement.fromJson.
     */
    private static SimpleElement _parseSecurityText(org.json.JSONObject item) {

        CheckElement field = CheckElement.fromJson(item);
        SimpleElement source = new SimpleElement();

        source.elementType = field.elementType;
        source.elementResult = field.elementResult;
        source.elementDiagnose = field.elementDiagnose;

        Rect2 etalonFieldRect = Rect2.fromJson(item.optJSONObject("EtalonFieldRect"));
        Rect2 fieldRect = Rect2.fromJson(item.optJSONObject("FieldRect"));
        int etalonFieldType = item.optInt("EtalonFieldType");
        int etalonLightType = item.optInt("EtalonLightType");
        String etalonResultOcr = item.optString("EtalonResultOCR");
        int etalonResultType = item.optInt("EtalonResultType");
        int lightType = item.optInt("LightType");
        int reserved1 = item.optInt("Reserved1");
        int reserved2 = item.optInt("Reserved2");
        String securityTextResultOcr = item.optString("SecurityTextResultOCR");

        return source;
    }

    /**
     * Both image lists start empty, so they are never null even when neither image key is present.
     * Entries for which PageImage.fromJson returns null are dropped from either list.
     */
    private static ImageElement _parseImages(org.json.JSONObject item) {

        CheckElement field = CheckElement.fromJson(item);
        ImageElement source = new ImageElement();
        source.resultImages = new ArrayList<>();
        source.sourceImages = new ArrayList<>();

        source.elementType = field.elementType;
        source.elementResult = field.elementResult;
        source.elementDiagnose = field.elementDiagnose;

        int reserved1 = item.optInt("Reserved1");
        int reserved2 = item.optInt("Reserved2");
        int reserved3 = item.optInt("Reserved3");
        int lightIndex = item.optInt("LightIndex");
        int result = item.optInt("Result");
        Rect2 area = Rect2.fromJson(item.optJSONObject("Area"));

        source.resultImages = new ArrayList<>();
        // has() is true even for a value that is not an object. optJSONObject then returns null,
        // which is why the nested lookup checks for null before reading "Images".
        if (item.has("ResultImages")) {
            org.json.JSONObject resultImages = item.optJSONObject("ResultImages");
            org.json.JSONArray images = resultImages != null ? resultImages.optJSONArray("Images") : null;
            if (images != null) {
                for (int i1 = 0; i1 < images.length(); i1++) {
                    PageImage image = PageImage.fromJson(images.optJSONObject(i1));
                    if (image != null) {
                        source.resultImages.add(image);
                    }
                }
            }
        }

        source.sourceImages = new ArrayList<>();
        // "SourceImage" may hold an "Images" array or be a single image object itself.
        // "ResultImages" is read only through its "Images" array.
        if (item.has("SourceImage")) {
            org.json.JSONObject sourceImage = item.optJSONObject("SourceImage");
            if (sourceImage != null) {
                org.json.JSONArray images = sourceImage.optJSONArray("Images");
                if (images != null) {
                    for (int i1 = 0; i1 < images.length(); i1++) {
                        PageImage image = PageImage.fromJson(images.optJSONObject(i1));
                        if (image != null) {
                            source.sourceImages.add(image);
                        }
                    }
                } else {
                    // a single image object without an "Images" list
                    PageImage image = PageImage.fromJson(sourceImage);
                    if (image != null) {
                        source.sourceImages.add(image);
                    }
                }
            }
        }

        return source;
    }

    /**
     * Builds a RectsElement whose rectangle list is never null. The width, length, area and color
     * arrays are assigned only when their JSON array exists and is non-empty.
     */
    private static RectsElement _parseRects(org.json.JSONObject item) {

        CheckElement field = CheckElement.fromJson(item);
        RectsElement source = new RectsElement();
        source._rectList = new ArrayList<>();

        source.elementType = field.elementType;
        source.elementResult = field.elementResult;
        source.elementDiagnose = field.elementDiagnose;

        org.json.JSONArray rectArray = item.optJSONArray("RectArray");
        if (rectArray != null) {

            for (int i1 = 0; i1 < rectArray.length(); i1++) {
                org.json.JSONObject rectItem = rectArray.optJSONObject(i1);
                // Non-object entries give null from optJSONObject. Any entry for which
                // Rect2.fromJson returns null is left out, so _rectList can be shorter than
                // "RectArray".
                Rect2 rect = Rect2.fromJson(rectItem);
                if (rect != null) {
                    source._rectList.add(rect);
                }
            }
        }

        org.json.JSONArray widths = item.optJSONArray("Width");
        // Entries that are not numeric become 0 through optInt. For example, "Width":[10,"x"]
        // gives width {10, 0}. The same rule holds for "Length", "Area" and "ColorValues" below.
        if (widths != null && widths.length() > 0) {
            source.width = new int[widths.length()];
            for (int i1 = 0; i1 < widths.length(); i1++) {
                int w = widths.optInt(i1);
                source.width[i1] = w;
            }
        }

        org.json.JSONArray lengths = item.optJSONArray("Length");
        if (lengths != null && lengths.length() > 0) {
            source.length = new int[lengths.length()];
            for (int i1 = 0; i1 < lengths.length(); i1++) {
                int w = lengths.optInt(i1);
                source.length[i1] = w;
            }
        }

        org.json.JSONArray areas = item.optJSONArray("Area");
        if (areas != null && areas.length() > 0) {
            source.area = new int[areas.length()];
            for (int i1 = 0; i1 < areas.length(); i1++) {
                int w = areas.optInt(i1);
                source.area[i1] = w;
            }
        }

        org.json.JSONArray colorValues = item.optJSONArray("ColorValues");
        if (colorValues != null && colorValues.length() > 0) {
            source.color = new int[colorValues.length()];
            for (int i1 = 0; i1 < colorValues.length(); i1++) {
                int w = colorValues.optInt(i1);
                source.color[i1] = w;
            }
        }

        int expectedCount = item.optInt("ExpectedCount");
        int rectCount = item.optInt("RectCount");

        return source;
    }

    // removes and returns the top of the fixed-size stack held in items
    public Object pop() {
        // count is the number of filled slots, so the top sits at count - 1. With count 3 the call
        // returns array[2], clears it and leaves count at 2. Both an empty stack and a pushed null
        // return null.
        if (count > 0) {
            Object[] array = (Object[]) items;
            Object result = array[(count - 1)];
            array[(count - 1)] = null;
            count--;
            return result;
        }
        return null;
    }

    /**
     * Only valid when items is the AlertDialog.Builder set by the Context constructor.
     */
    public AlertDialog createDialog() {
        // create() builds a new dialog from the builder on every call, so repeated calls return
        // different AlertDialog instances.
        return ((AlertDialog.Builder) items).create();
    }

    // pushes onto the fixed-size stack held in items; ignored when full
    public void push(Object item) {
        int size = count;
        Object[] array = (Object[]) items;
        // Capacity is the array's length, which is 256 for an array made by the int constructor's
        // default branch. The check keeps count no greater than the array's length.
        if (size < array.length) {
            array[size] = item;
            size++;
            count = size;
        }
    }

    /**
     * push and pop cast items to Object[] and trust count as the number of filled slots. count
     * must therefore lie between 0 and items.length.
     */
    public ParseResult(int count, Object[] items) {
        this.count = count;
        this.items = items;
    }

    public ParseResult(int mode) {
        // Any mode other than 5, 6 or 7 gives an empty 256-slot stack with count 0. For example,
        // new ParseResult(0) gives a stack that accepts 256 pushes. Mode 5 holds an unmodifiable
        // one-element list containing null, and mode 7 leaves items null.
        switch (mode) {
            case 5:
                count = 1;
                items = Collections.singletonList(null);
                return;
            case 6:
                count = 2;
                items = new ArrayList<>();
                return;
            case 7:
                count = 0;
                return;
            default:
                items = new Object[256];
                return;
        }
    }

    /**
     * count stays 0, and items can only be used through createDialog.
     */
    public ParseResult(Context context) {
        items = new AlertDialog.Builder(context);
    }

    /**
     * Stores both values as given, with no checks. The type of items decides which instance
     * methods can be called without a ClassCastException.
     */
    public ParseResult(Object items, int count) {
        this.items = items;
        this.count = count;
    }

    /**
     * Leaves items null and count 0, so every instance method except pop fails until items is
     * assigned. pop returns null.
     */
    public ParseResult() {}

}
