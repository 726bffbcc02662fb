/*
 * Builds views at runtime from a JSON description and places them in one or two ConstraintLayouts.
 * applyCustomization turns the JSON into a JsonCustomization through the reflective fromJsonObject
 * and fromJsonArray pair. It then clears each layout with removeStaleViews and walks the objects
 * in order, creating an ImageView, TextView or Button for each. A button whose tag is already in
 * the layout is restyled in place, so it keeps its id and click listener across calls. Shared
 * helpers convert dp values to pixels and apply background, padding, font style, layout params and
 * constraints. Each view is added to its layout before createConstraints clones that layout and
 * applies the resulting set.
 */
package com.ralnevio.common.customization;

import logging.Logger2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import androidx.constraintlayout.widget.ConstraintSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.res.ResourcesCompat;

/**
 * Holds only static helpers; no instance state is read or written.
 */
public abstract class CustomizationViews {

    /**
     * backLayout may be null, and then every object goes to frontLayout. frontLayout must be
     * non-null whenever there are objects, because its context and resources are used.
     * onClickListener is attached only to newly created buttons, never to reused ones.
     */
    public static void applyCustomization(ConstraintLayout frontLayout, ConstraintLayout backLayout,
                                          JSONObject customJson, View.OnClickListener onClickListener) {
        // Stays null when customJson is null or parsing throws. removeStaleViews then removes
        // every child of both layouts, buttons included, and the loop below is skipped.
        JsonCustomization customization = null;

        if (customJson != null) {
            try {
                customization = (JsonCustomization) fromJsonObject(customJson,
                        JsonCustomization.class);
            } catch (Exception e) {
                // A parse failure is logged rather than rethrown, so a bad payload clears the
                // layouts instead of aborting the call.
                Logger2.logException(e);
            }
        }

        // Runs before anything is added, so the views created below are never removed by it; only
        // buttons with a matching tag survive, and they are reused further down.
        removeStaleViews(frontLayout, customization);
        removeStaleViews(backLayout, customization);

        if (customization != null) {
            // Objects are handled in array order. For each entry only the first non-null of image,
            // label and button is used, in that order.
            for (ViewObject customizationObject : customization.getObjects()) {
                if (customizationObject.getImage() != null) {
                    Image image = customizationObject.getImage();

                    ConstraintLayout l;
                    // Only a back layer value of 1 with a back layout present selects the back;
                    // any other value, or a null backLayout, falls back to the front.
                    if (backLayout != null && image.getBackLayer() == 1) {
                        l = backLayout;
                    } else {
                        l = frontLayout;
                    }

                    Context context = l.getContext();

                    ImageView backendImage = new ImageView(context);
                    // ConstraintSet addresses views by id, so an id is generated here, before
                    // createConstraints clones the layout and records this view.
                    backendImage.setId(View.generateViewId());

                    applyBackground(context, image.getBackground(), image.getBorderRadius(), backendImage);
                    applyPadding(context, image.getPadding(), backendImage);

                    backendImage.setAlpha(image.getAlpha());
                    // With no size and both opposing margins given, an axis gets 0 (match
                    // constraint), which lets the margin constraints stretch the view.
                    backendImage.setLayoutParams(createLayoutParams(context, image.getSize(), image.getMargin()));

                    // A missing or unrecognised content mode keeps ImageView's default scale type.
                    if (image.getContentMode() != null) {
                        switch (image.getContentMode()) {
                            case "crop":
                                backendImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                break;
                            case "center":
                                backendImage.setScaleType(ImageView.ScaleType.CENTER);
                                // adjustViewBounds lets the view's bounds follow the image's
                                // aspect ratio instead of leaving empty space around it.
                                backendImage.setAdjustViewBounds(true);
                                break;
                            case "fill":
                                backendImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                break;
                        }
                    }

                    // The view must be a child before createConstraints runs, because that method
                    // clones the constraints of the layout's current children.
                    l.addView(backendImage);
                    if (image.getData() != null) {
                        // Inline Base64 data takes precedence over a drawable name. Invalid Base64
                        // makes decode throw IllegalArgumentException, and bytes BitmapFactory
                        // cannot decode give a null bitmap, which leaves the view empty.
                        byte[] imageData = Base64.decode(image.getData(), Base64.NO_WRAP);
                        backendImage.setImageBitmap(BitmapFactory.decodeByteArray(imageData, 0, imageData.length));
                    } else if (image.getName() != null) {
                        // getIdentifier returns 0 when the app package has no drawable of that
                        // name, and the image then stays without content.
                        int imageResId = l.getResources().getIdentifier(image.getName(), "drawable",
                                context.getPackageName());
                        if (imageResId != 0) {
                            backendImage.setImageResource(imageResId);
                        }
                    }
                    backendImage.requestLayout();

                    // applyTo rewrites the constraints of every child in the layout, not just this
                    // view, using the state cloned a moment earlier.
                    createConstraints(context, l, backendImage, image.getPosition(), image.getMargin()).applyTo(l);
                    // Clearing the stored set leaves later layout passes to the params that
                    // applyTo has just written into each child.
                    l.setConstraintSet(null);
                    l.requestLayout();

                } else if (customizationObject.getLabel() != null) {
                    Label label = customizationObject.getLabel();

                    ConstraintLayout l;
                    if (backLayout != null && label.getBackLayer() == 1) {
                        l = backLayout;
                    } else {
                        l = frontLayout;
                    }

                    Context context = l.getContext();
                    TextView backendLabel = new TextView(context);
                    backendLabel.setId(View.generateViewId());
                    backendLabel.setText(label.getText());

                    // A size of 0 or less keeps the default text size. The value is in sp, so it
                    // follows the user's font scale.
                    if (label.getFontSize() > 0) {
                        backendLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, label.getFontSize());
                    }
                    if (label.getFontColor() != null) {
                        // Color.parseColor throws IllegalArgumentException for an unrecognised
                        // string. Nothing here catches it, so it ends the whole pass over the
                        // objects.
                        backendLabel.setTextColor(Color.parseColor(label.getFontColor()));
                    }
                    applyBackground(context, label.getBackground(), label.getBorderRadius(), backendLabel);
                    applyPadding(context, label.getPadding(), backendLabel);

                    // Any alignment other than center or right, including null, gives left-aligned
                    // text centred vertically.
                    if (label.getAlignment() != null) {
                        switch (label.getAlignment()) {
                            case "left":
                                backendLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                break;
                            case "center":
                                backendLabel.setGravity(Gravity.CENTER);
                                break;
                            case "right":
                                backendLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                break;
                            default:
                                backendLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        }
                    } else {
                        backendLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }

                    applyFontStyle(backendLabel, label.getFontStyle());
                    backendLabel.setAlpha(label.getAlpha());

                    // This runs after applyFontStyle, so a font found here replaces the styled
                    // typeface set there; the one-argument setTypeface does not keep that style.
                    if (label.getFontName() != null) {
                        int fontId = l.getResources().getIdentifier(label.getFontName(), "font",
                                context.getPackageName());
                        if (fontId != 0) {
                            Typeface typeface;

                            // Resources.getFont exists from API 26. Below that, ResourcesCompat
                            // loads the font, except for a restricted context, where the typeface
                            // is null and setTypeface falls back to the default.
                            if (Build.VERSION.SDK_INT >= 26) {
                                typeface = l.getResources().getFont(fontId);
                            } else if (context.isRestricted()) {
                                typeface = null;
                            } else {
                                typeface = ResourcesCompat.getFont(context, fontId);
                            }
                            backendLabel.setTypeface(typeface);
                        }
                    }

                    backendLabel.setLayoutParams(createLayoutParams(context, label.getSize(), label.getMargin()));

                    l.addView(backendLabel);

                    createConstraints(context, l, backendLabel, label.getPosition(), label.getMargin()).applyTo(l);
                    l.setConstraintSet(null);
                    l.requestLayout();
                } else if (customizationObject.getButton() != null) {
                    Button button = customizationObject.getButton();

                    ConstraintLayout l;
                    if (backLayout != null && button.getBackLayer() == 1) {
                        l = backLayout;
                    } else {
                        l = frontLayout;
                    }

                    // Records whether the button was already a child, which decides below whether
                    // it still has to be added.
                    boolean existing = true;
                    Context context = l.getContext();
                    // Buttons are matched by tag, the same key removeStaleViews used to keep them.
                    // A surviving button is therefore restyled in place and keeps its id and
                    // listener.
                    View existingView = l.findViewWithTag(button.getTag());
                    android.widget.Button backendButton;
                    if (existingView instanceof android.widget.Button) {
                        backendButton = (android.widget.Button) existingView;
                    } else {
                        existing = false;

                        if (button.getStyle() != null) {
                            int styleId = l.getResources().getIdentifier(button.getStyle(), "style",
                                    context.getPackageName());
                            if (styleId != 0) {
                                // The style resource is applied as a theme overlay through
                                // ContextThemeWrapper with defStyleAttr 0. A style name that does
                                // not resolve falls back to a plain Button.
                                backendButton = new android.widget.Button(new ContextThemeWrapper(context, styleId),
                                        null, 0);
                            } else {
                                backendButton = new android.widget.Button(context);
                            }
                        } else {
                            backendButton = new android.widget.Button(context);
                        }

                        backendButton.setOnClickListener(onClickListener);
                        backendButton.setId(View.generateViewId());
                        // The tag is what lets findViewWithTag and removeStaleViews find and keep
                        // this button on the next call.
                        backendButton.setTag(button.getTag());
                    }

                    // Title, enabled state and the settings that follow are reapplied on every
                    // call, so a reused button picks up changed values for whatever the JSON
                    // supplies.
                    backendButton.setText(button.getTitle());
                    backendButton.setEnabled(button.getEnabled());

                    if (button.getFontSize() > 0) {
                        backendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, button.getFontSize());
                    }
                    if (button.getFontColor() != null) {
                        backendButton.setTextColor(Color.parseColor(button.getFontColor()));
                    }

                    if (button.getImage() != null) {
                        ButtonImage buttonImage = button.getImage();

                        // A padding of 0 leaves the current compound drawable padding; other
                        // values are converted from dp to pixels.
                        if (buttonImage.getPadding() != 0) {
                            backendButton.setCompoundDrawablePadding(dpToPx(context, buttonImage.getPadding()));
                        }
                        if (buttonImage.getData() != null) {
                            byte[] imageData = Base64.decode(buttonImage.getData(), Base64.NO_WRAP);
                            Bitmap bitmapImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmapImage);
                            // The relative setters follow layout direction, so start is the left
                            // side in a left-to-right layout. A null or unrecognised placement
                            // puts the image at the start.
                            if (buttonImage.getPlacement() == null) {
                                backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null,
                                        null);
                            } else {
                                switch (buttonImage.getPlacement()) {
                                    case "top":
                                        backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable,
                                                null, null);
                                        break;
                                    case "bottom":
                                        backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,
                                                drawable);
                                        break;
                                    case "end":
                                        backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                                drawable, null);
                                        break;
                                    case "start":
                                        backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null,
                                                null, null);
                                        break;
                                    default:
                                        backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null,
                                                null, null);
                                }
                            }
                        } else if (buttonImage.getName() != null) {
                            // Uses the same placement rules as the inline-data branch, but with
                            // the drawable resource id; 0 on the other sides means no drawable
                            // there. A name that does not resolve leaves the compound drawables
                            // unchanged.
                            int imageId = l.getResources().getIdentifier(buttonImage.getName(), "drawable",
                                    context.getPackageName());
                            if (imageId != 0) {
                                if (buttonImage.getPlacement() == null) {
                                    backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(imageId, 0, 0, 0);
                                } else {
                                    switch (buttonImage.getPlacement()) {
                                        case "top":
                                            backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, imageId, 0,
                                                    0);
                                            break;
                                        case "bottom":
                                            backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0,
                                                    imageId);
                                            break;
                                        case "end":
                                            backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, imageId,
                                                    0);
                                            break;
                                        case "start":
                                            backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(imageId, 0, 0,
                                                    0);
                                            break;
                                        default:
                                            backendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(imageId, 0, 0,
                                                    0);
                                    }
                                }
                            }
                        }
                    }

                    // With no background color, the button keeps the background its style or theme
                    // gave it.
                    applyBackground(context, button.getBackground(), button.getBorderRadius(), backendButton);
                    applyPadding(context, button.getPadding(), backendButton);

                    if (button.getAlignment() != null) {
                        switch (button.getAlignment()) {
                            case "left":
                                backendButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                break;
                            case "center":
                                backendButton.setGravity(Gravity.CENTER);
                                break;
                            case "right":
                                backendButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                break;
                            default:
                                backendButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        }
                    } else {
                        backendButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }

                    applyFontStyle(backendButton, button.getFontStyle());
                    backendButton.setAlpha(button.getAlpha());

                    // Replacing the layout params before createConstraints clones the layout drops
                    // a reused button's old constraints, so only the newly computed ones apply.
                    backendButton.setLayoutParams(createLayoutParams(context, button.getSize(), button.getMargin()));

                    // A reused button already has this layout as its parent, and addView would
                    // throw IllegalStateException for it.
                    if (!existing) {
                        l.addView(backendButton);
                    }

                    createConstraints(context, l, backendButton, button.getPosition(), button.getMargin()).applyTo(l);
                    l.setConstraintSet(null);
                    l.requestLayout();
                }
            }
        }
    }

    /**
     * s must be non-empty, because an empty string makes charAt throw
     * StringIndexOutOfBoundsException. For example, "objects" becomes "Objects", which gives the
     * setter name setObjects.
     */
    public static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    // Removes every child except buttons whose tag matches a button of the customization.
    public static void removeStaleViews(ConstraintLayout l, JsonCustomization customization) {
        // A null layout is ignored, which is how a missing back layout passes through this method.
        if (l != null) {
            for (int i = 0; i < l.getChildCount(); i++) {
                View v = l.getChildAt(i);
                boolean staleViewFound = true;
                if (v instanceof android.widget.Button) {
                    android.widget.Button button = (android.widget.Button) v;
                    // Each Button child must carry an Integer tag: another type fails the cast,
                    // and a null tag fails unboxing.
                    int tag = (Integer) button.getTag();

                    if (customization != null) {
                        for (ViewObject object : customization.getObjects()) {
                            // Matches against buttons of every object, whatever layer they name,
                            // and stops at the first match.
                            if (object.getButton() != null && object.getButton().getTag() == tag) {
                                staleViewFound = false;
                                break;
                            }
                        }
                    }
                }
                if (staleViewFound) {
                    l.removeView(v);
                    // Removing a child shifts the next one into index i, so the index is stepped
                    // back to visit it. Example: with children [label, button], the label at 0 is
                    // removed, i goes to -1 and then 0, and the button is checked next.
                    i--;
                }
            }
        }
    }

    /**
     * The result is truncated toward zero: 8 dp at density 2.0 gives 16 px, while 3 dp at density
     * 1.5 gives 4.5, cast to 4.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Without a size, an axis becomes 0 (match constraint) only when both of its opposing margins
     * are present; otherwise it wraps its content. Example: with no position, start 16 and end 16
     * in a 360 dp wide layout give a 328 dp wide view. With a size, margins do not affect the
     * params, and a width or height of 0 or less means wrap content.
     */
    public static ConstraintLayout.LayoutParams createLayoutParams(Context context, Size size, Margin margin) {
        ConstraintLayout.LayoutParams params;
        int width;
        int height;

        if (size == null) {
            width = margin != null && margin.getStart() != null && margin.getEnd() != null ? 0 :
                    ConstraintLayout.LayoutParams.WRAP_CONTENT;
            height = margin != null && margin.getTop() != null && margin.getBottom() != null ? 0 :
                    ConstraintLayout.LayoutParams.WRAP_CONTENT;
            params = new ConstraintLayout.LayoutParams(width, height);
        } else {
            width = size.getWidth() > 0 ? dpToPx(context, size.getWidth()) : ConstraintLayout.LayoutParams.WRAP_CONTENT;
            height = size.getHeight() > 0 ? dpToPx(context, size.getHeight()) : ConstraintLayout.LayoutParams.WRAP_CONTENT;
            params = new ConstraintLayout.LayoutParams(width, height);
        }
        return params;
    }

    // Creates an instance of the class and fills its fields through their setters from the JSON values
    // of the same names.
    public static Object fromJsonObject(JSONObject obj, Class c) throws IllegalAccessException,
            InstantiationException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException, JSONException {
        // c needs a no-argument constructor that newInstance can call. Each field that gets a
        // value needs a setter declared in c itself, named set plus the capitalised field name and
        // taking the field's exact type, because getDeclaredMethod does not search superclasses.
        Object result = c.newInstance();
        for (Field childField : result.getClass().getDeclaredFields()) {
            // Synthetic fields are skipped, so only fields written in the class are filled.
            if (!childField.isSynthetic()) {
                String name = childField.getName();
                Field field = result.getClass().getDeclaredField(name);
                // An interface-typed field is treated as a generic collection. Its element class
                // comes from the first type argument, and its value is built from the JSON array
                // under the same name, which must be present.
                if (field.getType().isInterface()) {
                    Method method = result.getClass().getDeclaredMethod("set" + capitalize(childField.getName()),
                            childField.getType());
                    Object js = obj.optJSONArray(childField.getName());
                    Class fieldType = (Class) ((ParameterizedType) field.getGenericType())
                            .getActualTypeArguments()[0];
                    method.invoke(result, fromJsonArray((JSONArray) js, fieldType));
                } else if (obj.optString(childField.getName()).length() > 0) {
                    Method method = result.getClass().getDeclaredMethod("set" + capitalize(childField.getName()),
                            childField.getType());
                    Object js = obj.optJSONObject(childField.getName());
                    if (js == null) {
                        // A Double setter gets getDouble, which turns a whole JSON number such as
                        // 5 into 5.0. Other setters receive the raw value from opt, so its runtime
                        // type must fit the parameter, for example an Integer for an int setter.
                        if (method.getParameterTypes()[0] == Double.class) {
                            method.invoke(result, obj.getDouble(childField.getName()));
                        } else {
                            method.invoke(result, obj.opt(childField.getName()));
                        }
                    } else {
                        // A nested JSON object is converted recursively into an instance of the
                        // field's declared type.
                        method.invoke(result,
                                fromJsonObject(obj.optJSONObject(childField.getName()), childField.getType()));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds one instance of c per element. Every element must be a JSON object, since
     * getJSONObject throws JSONException otherwise. Fields are filled by the same name-to-setter
     * rules as fromJsonObject, and nested objects are handed back to it.
     */
    public static ArrayList fromJsonArray(JSONArray jsonArray, Class c) throws IllegalAccessException,
            InstantiationException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException, JSONException {
        ArrayList result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            Object arrayResult = c.newInstance();
            for (Field childField : arrayResult.getClass().getDeclaredFields()) {
                if (!childField.isSynthetic()) {
                    if (childField.getType().isInterface()) {
                        Method method = arrayResult.getClass().getDeclaredMethod("set" +
                                capitalize(childField.getName()), childField.getType());
                        Object js = obj.optJSONArray(childField.getName());
                        Class fieldType = (Class) ((ParameterizedType) childField.getGenericType())
                                .getActualTypeArguments()[0];
                        method.invoke(arrayResult, fromJsonArray((JSONArray) js, fieldType));
                    } else if (obj.optString(childField.getName()).length() > 0) {
                        Method method = arrayResult.getClass().getDeclaredMethod("set" +
                                capitalize(childField.getName()), childField.getType());
                        Object js = obj.optJSONObject(childField.getName());
                        if (js == null) {
                            method.invoke(arrayResult, obj.opt(childField.getName()));
                        } else {
                            method.invoke(arrayResult,
                                    fromJsonObject(obj.getJSONObject(childField.getName()), childField.getType()));
                        }
                    }
                }
            }
            // Element order in the returned list matches the JSON array.
            result.add(arrayResult);
        }
        return result;
    }

    /**
     * A null color leaves the view's existing background. RoundRectShape takes eight radii, an x
     * and y pair for each corner, so all four corners share one radius; for example, 4 dp at
     * density 2.0 becomes 8 px.
     */
    public static void applyBackground(Context context, String color, int borderRadius, View view) {
        if (color != null) {
            float dpBorderRadius = dpToPx(context, borderRadius);
            RoundRectShape roundRectShape = new RoundRectShape(new float[]{
                    dpBorderRadius, dpBorderRadius, dpBorderRadius, dpBorderRadius,
                    dpBorderRadius, dpBorderRadius, dpBorderRadius, dpBorderRadius
            }, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            // parseColor accepts forms such as #RRGGBB, #AARRGGBB and a few color names; anything
            // else throws IllegalArgumentException.
            shapeDrawable.getPaint().setColor(Color.parseColor(color));
            view.setBackground(shapeDrawable);
        }
    }

    /**
     * Passing a null typeface with a style selects the default family in that style. An
     * unrecognised style falls back to normal, and a null style leaves the current typeface alone.
     */
    public static void applyFontStyle(TextView textView, String fontStyle) {
        if (fontStyle != null) {
            switch (fontStyle) {
                case "bold":
                    textView.setTypeface(null, Typeface.BOLD);
                    break;
                case "italic":
                    textView.setTypeface(null, Typeface.ITALIC);
                    break;
                case "normal":
                    textView.setTypeface(null, Typeface.NORMAL);
                    break;
                default:
                    textView.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * Values are converted from dp to pixels and applied relative to layout direction. A null
     * padding keeps the view's current padding, including any that a button style set.
     */
    public static void applyPadding(Context context, Padding padding, View view) {
        if (padding != null) {
            view.setPaddingRelative(dpToPx(context, padding.getStart()), dpToPx(context, padding.getTop()),
                    dpToPx(context, padding.getEnd()), dpToPx(context, padding.getBottom()));
        }
    }

    /**
     * Returns the set without applying it, so the caller must add the view first and call applyTo
     * afterwards. Starting from clone(l) keeps every other child's current constraints, because
     * applyTo rewrites all children from this set.
     */
    public static ConstraintSet createConstraints(Context context, ConstraintLayout l, View v,
                                                         Position position, Margin margin) {
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(l);
        // The two axes are decided separately: an axis uses a guideline when its position value is
        // present, and otherwise the matching margins attach the view to the layout's edges.
        if (position != null) {
            // With a null H, only the start and end margins anchor the view horizontally; top and
            // bottom are settled in the V branch below.
            if (position.getH() == null) {
                int vId = v.getId();
                // The layout's own id is used as the target, so the view is attached to the
                // layout's edges.
                int cId = l.getId();
                if (margin != null) {
                    if (margin.getStart() != null) {
                        constraints.connect(vId, androidx.constraintlayout.widget.ConstraintSet.START, cId,
                                androidx.constraintlayout.widget.ConstraintSet.START, dpToPx(context, margin.getStart()));
                    }
                    if (margin.getEnd() != null) {
                        constraints.connect(vId, androidx.constraintlayout.widget.ConstraintSet.END, cId,
                                androidx.constraintlayout.widget.ConstraintSet.END, dpToPx(context, margin.getEnd()));
                    }
                }
            } else {
                // Vertical guideline at the given horizontal percentage; the view is centred on it
                int gl = View.generateViewId();
                // Each call creates a fresh guideline id, and applyTo adds a Guideline view for
                // it. Such views are not buttons, so the next removeStaleViews pass removes them.
                constraints.create(gl, androidx.constraintlayout.widget.ConstraintSet.VERTICAL_GUIDELINE);
                // The value is halved into a fraction, so H = 1 gives 0.5 (the middle) and H =
                // 0.5 gives 0.25.
                constraints.setGuidelinePercent(gl, (float) (position.getH() * 50.0 / 100.0));
                // Tying both start and end to the same guideline centres the view on it; for
                // example, H = 2 gives a fraction of 1.0, which centres the view on the right
                // edge.
                constraints.connect(v.getId(), androidx.constraintlayout.widget.ConstraintSet.START, gl,
                        androidx.constraintlayout.widget.ConstraintSet.START);
                constraints.connect(v.getId(), androidx.constraintlayout.widget.ConstraintSet.END, gl,
                        androidx.constraintlayout.widget.ConstraintSet.END);
            }
            if (position.getV() != null) {
                // Horizontal guideline at the given vertical percentage; the view is centred on it
                int gl = View.generateViewId();
                constraints.create(gl, androidx.constraintlayout.widget.ConstraintSet.HORIZONTAL_GUIDELINE);
                // Same halving as the horizontal guideline: V = 1 puts the view's vertical
                // centre at mid-height.
                constraints.setGuidelinePercent(gl, (float) (position.getV() * 50.0 / 100.0));
                // Connecting both top and bottom to one guideline centres the view vertically on
                // it.
                constraints.connect(v.getId(), androidx.constraintlayout.widget.ConstraintSet.TOP, gl,
                        androidx.constraintlayout.widget.ConstraintSet.TOP);
                constraints.connect(v.getId(), androidx.constraintlayout.widget.ConstraintSet.BOTTOM, gl,
                        androidx.constraintlayout.widget.ConstraintSet.BOTTOM);
            } else {
                // With a null V, the top and bottom margins anchor the view, just as start and end
                // do in the null-H branch.
                int vId = v.getId();
                int cId = l.getId();
                if (margin != null) {
                    if (margin.getTop() != null) {
                        constraints.connect(vId, androidx.constraintlayout.widget.ConstraintSet.TOP, cId,
                                androidx.constraintlayout.widget.ConstraintSet.TOP, dpToPx(context, margin.getTop()));
                    }
                    if (margin.getBottom() != null) {
                        constraints.connect(vId, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, cId,
                                androidx.constraintlayout.widget.ConstraintSet.BOTTOM,
                                dpToPx(context, margin.getBottom()));
                    }
                }
            }
        } else {
            // Without a position, each non-null margin connects that side to the same side of the
            // layout, offset by its dp value. Sides without a margin stay unconstrained. A null
            // margin adds nothing, leaving only what the cloned state already held.
            if (margin != null) {
                int vId = v.getId();
                int cId = l.getId();
                if (margin.getTop() != null) {
                    constraints.connect(vId, androidx.constraintlayout.widget.ConstraintSet.TOP, cId,
                            androidx.constraintlayout.widget.ConstraintSet.TOP, dpToPx(context, margin.getTop()));
                }
                if (margin.getBottom() != null) {
                    constraints.connect(vId, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, cId,
                            androidx.constraintlayout.widget.ConstraintSet.BOTTOM,
                            dpToPx(context, margin.getBottom()));
                }
                if (margin.getStart() != null) {
                    constraints.connect(vId, androidx.constraintlayout.widget.ConstraintSet.START, cId,
                            androidx.constraintlayout.widget.ConstraintSet.START, dpToPx(context, margin.getStart()));
                }
                if (margin.getEnd() != null) {
                    constraints.connect(vId, androidx.constraintlayout.widget.ConstraintSet.END, cId,
                            androidx.constraintlayout.widget.ConstraintSet.END, dpToPx(context, margin.getEnd()));
                }
            }
        }
        return constraints;
    }

}
