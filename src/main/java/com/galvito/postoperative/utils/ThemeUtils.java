package com.galvito.postoperative.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ArrayRes;
import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * The class holds only static helpers. The constructor throws, so even a reflective call cannot
 * create an instance.
 */
public final class ThemeUtils {

    private ThemeUtils(){
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    /**
     * @param context the context to use for resolving the color
     * @return A disabled color as per the current theme
     */
    @ColorInt
    public static int getDisabledColor(Context context) {
        // Dark primary text gives a black disabled color and light text gives white. Either way
        // the opaque color is scaled to alpha 77 out of 255.
        return ThemeUtils.adjustAlpha(
                ThemeUtils.isColorDark(ThemeUtils.resolveColor(context, android.R.attr.textColorPrimary))
                        ? Color.BLACK
                        : Color.WHITE, 0.3f);
    }


    /**
     * Changes the alpha of the given RGB color.
     *
     * @param color color in RGB format (alpha of color will be ignored).
     * @param alpha value in range 0f to 1f
     * @return A color with the same RGB values, with {@code alpha} applied to the alpha portion of the color.
     */
    public static int adjustAlpha(@ColorInt int color, float alpha) {
        // The existing alpha is multiplied by the factor, not replaced. Opaque black at 0.3 gives
        // round(255 * 0.3) = 77, while a color with alpha 0 stays at 0.
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Resolves a color attribute.
     *
     * @param context the context to use for resolving the color
     * @param attr    the color attribute to resolve
     * @return The resolved color attribute
     */
    @ColorInt
    public static int resolveColor(@NonNull Context context, @AttrRes int attr) {
        // The default fallback 0 is transparent black, so a missing attribute cannot be told apart
        // from one set to that color.
        return ThemeUtils.resolveColor(context, attr, 0);
    }

    /**
     * Resolves a color attribute.
     *
     * @param context  the context to use for resolving the color
     * @param attr     the color attribute to resolve
     * @param fallback fallback color
     * @return The resolved color attribute
     */
    @ColorInt
    public static int resolveColor(@NonNull Context context, @AttrRes int attr, @ColorInt int fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});

        // Recycling in finally returns the TypedArray even when reading the value throws.
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    /**
     * This is the same lookup as resolveColor, but context comes last and the attribute is
     * resolved through the context rather than its theme object.
     */
    @ColorInt
    public static int getColorFromAttrRes(@AttrRes int attrRes, @ColorInt int fallback, Context context) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{attrRes});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    /**
     * Resolves a float attribute value.
     */
    @SuppressWarnings("unused")
    public static float resolveFloat(@NonNull Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // The result of resolveAttribute is not checked. For a missing attribute the fresh
        // TypedValue keeps data 0, which reads as 0f.
        return value.getFloat();
    }

    /**
     * Resolves an int attribute.
     *
     * @param context the context to use for resolving the int
     * @param attr    the int attribute to resolve
     * @return The resolved int attribute
     */
    public static int resolveInt(@NonNull Context context, @AttrRes int attr) {
        return ThemeUtils.resolveInt(context, attr, 0);
    }

    /**
     * Resolves an int attribute.
     *
     * @param context  the context to use for resolving the int
     * @param attr     the int attribute to resolve
     * @param fallback default value
     * @return The resolved int attribute
     */
    public static int resolveInt(@NonNull Context context, @AttrRes int attr, int fallback) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getInt(0, fallback);
        } finally {
            a.recycle();
        }
    }

    /**
     * Resolves a float attribute.
     *
     * @param context  the context to use for resolving the float
     * @param attr     the float attribute to resolve
     * @param fallback default value
     * @return The resolved float attribute
     */
    public static float resolveFloat(@NonNull Context context, @AttrRes int attr, float fallback) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getFloat(0, fallback);
        } finally {
            a.recycle();
        }
    }

    /**
     * Resolves a ColorStateList attribute. Plain color values are turned into a state list
     * with a dimmed disabled state.
     *
     * @param context  the context to use for resolving the ColorStateList
     * @param attr     the ColorStateList attribute to resolve
     * @param fallback default value
     * @return The resolved ColorStateList attribute
     */
    @SuppressWarnings("ResourceType")
    @SuppressLint("RestrictedApi")
    public static ColorStateList resolveActionTextColorStateList(@NonNull Context context, @AttrRes int attr, @Nullable ColorStateList fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            TypedValue tv = a.peekValue(0);
            // The attribute is absent from the theme, so there is nothing to read.
            if (tv == null) {
                return fallback;
            }
            // Plain color values (the ARGB8, RGB8, ARGB4 and RGB4 data types) become a two-state
            // list with a dimmed disabled entry. Only references to selectors go through
            // getColorStateList below.
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return ThemeUtils.getActionTextStateList(context, tv.data);
            }
            ColorStateList result = a.getColorStateList(0);
            return result != null ? result : fallback;
        } finally {
            a.recycle();
        }
    }

    /**
     * Resolves a color resource into a ColorStateList; plain colors get a dimmed disabled state.
     */
    @NonNull
    public static ColorStateList getActionTextColorStateList(@NonNull Context context, @ColorRes int colorRes) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(colorRes, value, true);
        // With resolveRefs set, references have already been followed, so type describes the final
        // value rather than the reference.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return ThemeUtils.getActionTextStateList(context, value.data);
        }
        return context.getColorStateList(colorRes);
    }

    @ColorInt
    public static int getColor(@NonNull Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Resolves an integer array of colors from an array resource.
     *
     * @param context        the context to use for resolving the int array
     * @param colorsArrayRes the array resource to resolve colors from
     * @return The integer array containing the colors, or null if no resource is given
     */
    public static int[] getColorArray(@NonNull Context context, @ArrayRes int colorsArrayRes) {
        // Resource id 0 is never valid, so it yields null rather than an empty array. An empty
        // array resource yields a zero-length array.
        if(colorsArrayRes == 0) return null;
        final TypedArray typedArray = context.getResources().obtainTypedArray(colorsArrayRes);
        final int[] colorsArray = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            // Entries that hold no color read as 0.
            colorsArray[i] = typedArray.getColor(i, 0);
        }
        typedArray.recycle();

        return colorsArray;
    }


    /**
     * Resolves a string attribute value.
     */
    @SuppressWarnings("unused")
    public static String resolveString(@NonNull Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // value.string stays null when the attribute is missing or does not hold text.
        return (String) value.string;
    }

    /**
     * Resolves a string attribute value.
     */
    @SuppressWarnings("unused")
    public static String resolveString(@NonNull Resources.Theme theme, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        theme.resolveAttribute(attr, value, true);
        return (String) value.string;
    }

    /**
     * Resolves a Drawable attribute.
     *
     * @param context  the context to use for resolving the int
     * @param attr     the Drawable attribute to resolve
     * @param fallback Drawable the default Drawable to return
     * @return The resolved Drawable attribute
     * @see #resolveDrawable(Context, int)
     */
    private static Drawable resolveDrawable(@NonNull Context context, @AttrRes int attr, @Nullable Drawable fallback) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable rslt = arr.getDrawable(0);
            // A null drawable from the theme falls back to the given default, which the public
            // overload passes as null.
            return rslt != null ? rslt : fallback;
        } finally {
            arr.recycle();
        }
    }

    @Nullable
    public static Drawable resolveDrawable(@NonNull Context context, @AttrRes int attr) {
        return resolveDrawable(context, attr, null);
    }

    /**
     * Resolves a dimension attribute value.
     *
     * @param context the context to use for resolving the int
     * @param attr    the dimensions attribute
     * @return The resolved dimension in pixel units
     */
    public static int resolveDimension(@NonNull Context context, @AttrRes int attr) {
        // Returns -1 when the theme has no value for attr.
        return resolveDimension(context, attr, -1);
    }

    /**
     * Resolves a dimension attribute value.
     *
     * @param context  the context to use for resolving the int
     * @param attr     the dimensions attribute
     * @param fallback value to return if failure
     * @return The resolved dimension in pixel units
     */
    public static int resolveDimension(@NonNull Context context, @AttrRes int attr, int fallback) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(new int[]{attr});

        try {
            return arr.getDimensionPixelSize(0, fallback);
        } finally {
            arr.recycle();
        }
    }

    /**
     * Resolves a boolean attribute. If the attribute is not found the result fallback boolean is returned
     *
     * @param context  the context to use for resolving the boolean
     * @param attr     the boolean attribute to resolve
     * @param fallback the result in case the attribute is not found in the used theme
     * @return The resolved boolean attribute
     */
    public static boolean resolveBoolean(@NonNull Context context, @AttrRes int attr, boolean fallback) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return arr.getBoolean(0, fallback);
        } finally {
            arr.recycle();
        }
    }

    /**
     * Resolves a boolean attribute. If the attribute is not found false is returned.
     *
     * @param context the context to use for resolving the boolean
     * @param attr    the boolean attribute to resolve
     * @return The resolved boolean attribute
     * @see #resolveBoolean(Context, int, boolean)
     */
    public static boolean resolveBoolean(@NonNull Context context, @AttrRes int attr) {
        return resolveBoolean(context, attr, false);
    }

    private static int gravityEnumToAttrInt(@NonNull GravityEnum e) {
        // CENTER maps to 1 and END to 2, and every other constant maps to 0. A null argument
        // throws NullPointerException at the switch.
        switch (e) {
            default:
                return 0;
            case CENTER:
                return 1;
            case END:
                return 2;
        }
    }

    /**
     * Calculates whether a color is dark, based on its perceived luminance.
     * @param color the color to check
     * @return true if the color is dark, false if it is light
     */
    public static boolean isColorDark(int color) {
        // Perceived brightness uses the Rec. 601 luma weights, and alpha is ignored. Pure red
        // gives darkness 1 - 0.299 = 0.701 and counts as dark. Gray 128 gives about 0.498 and
        // counts as light.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // A darkness of exactly 0.5 is reported as dark.
        if (darkness < 0.5) {
            return false;
        }
        return true;
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    @SuppressLint("RestrictedApi")
    public static ColorStateList getActionTextStateList(@NonNull Context context, @ColorInt int accentColor) {
        int actionTextColor = resolveColor(context, android.R.attr.textColorPrimary);
        // A zero accent (fully transparent black) is replaced by the theme's primary text color
        // before the states are built.
        if (accentColor == 0) accentColor = actionTextColor;
        // The disabled entry must come before the empty catch-all state, because a ColorStateList
        // uses the first state set that matches and an empty set matches every state.
        final int[][] states = new int[2][];
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{};
        final int[] colors = new int[2];
        // The disabled color keeps the accent's RGB and scales its alpha by 0.4, so an opaque
        // accent gets alpha round(255 * 0.4) = 102.
        colors[0] = adjustAlpha(accentColor, 0.4f);
        colors[1] = accentColor;
        return new ColorStateList(states, colors);
    }

    /**
     * @param needle   the value to look for
     * @param haystack the array that may contain the value
     * @return true if needle is in haystack, false otherwise
     */
    public static <T> boolean isIn(T needle, T[] haystack) {
        // Null and empty arrays both report false. Matching uses each element's equals.
        if (haystack == null || haystack.length == 0) return false;
        for (T t : haystack) {
            if (t.equals(needle)) return true;
        }
        return false;
    }
}
