/*
 * Parses a JSON container list into FeatureGroup entries, each holding the Rect2 areas found under
 * its areas.List. Null input yields null. Null list entries and missing areas are skipped instead
 * of failing, so the result may hold fewer groups than count says.
 */
package app.liveness;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContainerList {
    public int count;
    public int result;
    public int pageIndex;
    public ArrayList containers;
    
    public static ContainerList fromJson(JSONObject jObject) {
        if (jObject == null) {
            return null;
        }
        ContainerList obj = new ContainerList();
        obj.containers = new ArrayList();
        // Count is taken as given and is not checked against the length of List.
        obj.count = jObject.optInt("Count");
        obj.result = jObject.optInt("result");
        obj.pageIndex = jObject.optInt("page_idx");
        
        JSONArray jArray = jObject.optJSONArray("List");
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject item = jArray.optJSONObject(i);
                if (item != null) {
                    FeatureGroup fGroup = new FeatureGroup();
                    // areas is created before parsing, so every group has a non-null list, which
                    // stays empty when the item has no areas.
                    fGroup.areas = new ArrayList();
                    fGroup.featureType = item.optInt("featureType");
                    fGroup.result = item.optInt("result");
                    fGroup.type = item.optInt("type");
                    JSONObject areas = item.optJSONObject("areas");
                    if (areas != null) {
                        JSONArray areaList = areas.optJSONArray("List");
                        if (areaList != null) {
                            for (int j = 0; j < areaList.length(); j++) {
                                JSONObject area = areaList.optJSONObject(j);
                                if (area != null) {
                                    Rect2 rect = Rect2.fromJson(area);
                                    if (rect != null) {
                                        fGroup.areas.add(rect);
                                    }
                                }
                            }
                        }
                    }
                    // A group is added even when none of its areas could be read.
                    obj.containers.add(fGroup);
                }
            }
        }
        return obj;
    }
}
