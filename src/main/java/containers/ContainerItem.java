package containers;

import org.json.JSONObject;

/** The header of one item of the core's ContainerList: its result type and page. */
public final class ContainerItem {
    public int type;
    public int pageIndex;

    /** Null for null input or an item without result_type. */
    public static ContainerItem fromJson(JSONObject json) {
        if (json == null || !json.has("result_type")) {
            return null;
        }
        ContainerItem item = new ContainerItem();
        item.type = json.optInt("result_type");
        item.pageIndex = json.optInt("page_idx");
        return item;
    }
}
