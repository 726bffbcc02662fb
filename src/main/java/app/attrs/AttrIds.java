/*
 * Holds four fixed integer attribute id arrays as public static constants. Some values recur:
 * layoutAttrs repeats two entries of shapeAttrs and one of styleAttrs.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int[] themeAttrs = {16843173, 16843551, 16844359, 2130903083, 2130903272};
    public static final int[] shapeAttrs = {2130903242, 2130903243, 2130903244, 2130903245, 2130903246, 2130903247, 2130903248, 2130903249};
    public static final int[] styleAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903240, 2130903250, 2130903251, 2130903252, 2130903522};
    public static final int[] layoutAttrs = {2130903248, 2130903249, 2130903251};
}
