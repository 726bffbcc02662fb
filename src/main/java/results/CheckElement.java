package results;

import org.json.JSONObject;

/** One element of an authenticity check: its type, result and diagnosis. */
public class CheckElement {
    public int elementType;
    public int elementResult;
    public int elementDiagnose;

    public static CheckElement fromJson(JSONObject json) {
        CheckElement element = new CheckElement();
        element.elementType = json.optInt("ElementType");
        element.elementResult = json.optInt("ElementResult");
        element.elementDiagnose = json.optInt("ElementDiagnose");
        return element;
    }
}
