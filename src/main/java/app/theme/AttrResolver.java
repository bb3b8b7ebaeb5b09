/*
 * Static helpers that read styled attribute values with awareness of the theme and of AppCompat.
 * The color and drawable helpers first try to load a referenced resource through
 * AppCompatResources and otherwise fall back to the typed array's own getter. The dimension helper
 * resolves theme attribute references against the context's theme. The other helpers test whether
 * an index is present, wrap a context in a referenced theme, and classify the configured font
 * scale.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public class AttrResolver {


    /**
     * Returns the AppCompat-loaded list when the attribute holds a nonzero resource id that loads.
     * Otherwise it falls back to the typed array, which also handles literal color values.
     */
    public static ColorStateList colorStateListFromAttr(Context context, TypedArray attrsIn,
                                                        int attrsId) {
            if (attrsIn.hasValue(attrsId)) {
                final int colorResId = attrsIn.getResourceId(attrsId, 0);
                if (colorResId != 0) {
                    final ColorStateList colorStateList = AppCompatResources.getColorStateList(context, colorResId);
                    if (colorStateList != null) {
                        return colorStateList;
                    }
                }
            }

            return attrsIn.getColorStateList(attrsId);



    }


    /**
     * Uses the same lookup order as colorStateListFromAttr, but reads from a TintTypedArray.
     */
    public static ColorStateList colorStateListFromTint(Context context, TintTypedArray tintTypedArray,
                                                        int attrsId) {

            if (tintTypedArray.hasValue(attrsId)) {
                final int colorResId = tintTypedArray.getResourceId(attrsId, 0);
                if (colorResId != 0) {
                    final ColorStateList colorStateList = AppCompatResources.getColorStateList(context, colorResId);
                    if (colorStateList != null) {
                        return colorStateList;
                    }
                }
            }

            return tintTypedArray.getColorStateList(attrsId);
        }


    public static int dimensionPixelSizeFromAttr(Context context, TypedArray attrsIn,
                                                 int attrsId, final int defaultValue) {
        final TypedValue typedValue = new TypedValue();
        // For a theme attribute reference, typedValue.data holds the referenced attribute id,
        // which is read back through a one-entry styled array.
        if (attrsIn.getValue(attrsId, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
            // A theme attribute reference: resolve it against the current theme
            final TypedArray tmpArray = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
            final int resultSize = tmpArray.getDimensionPixelSize(0, defaultValue);
            // The temporary array is recycled before its result is returned.
            tmpArray.recycle();
            return resultSize;
        } else {
            // If we reach here then we just have a dimension raw value

            return attrsIn.getDimensionPixelSize(attrsId, defaultValue);            }
    }


    /**
     * Prefers an AppCompat-loaded drawable for a nonzero resource id and falls back to the typed
     * array when that yields nothing.
     */
    public static Drawable drawableFromAttr(Context context, TypedArray attrsIn,
                                            int attrsId) {

            if (attrsIn.hasValue(attrsId)) {
                // Try to get from resId
                int drawableResId = attrsIn.getResourceId(attrsId, 0);
                if (drawableResId != 0) {
                    final Drawable drawable = AppCompatResources.getDrawable(context, drawableResId);
                    if (drawable != null) {
                        return drawable;
                    }
                }
            }
            return attrsIn.getDrawable(attrsId);

    }


    /**
     * Returns the index itself, not the attribute's value, when the attribute is set, and
     * otherwise the given default.
     */
    static int indexIfPresent(TypedArray attrs, int i, int defaultValue) {
            if (attrs.hasValue(i)) {
                return i;
            }
            return defaultValue;
        }
    
    /**
     * Returns null when the attribute is absent or holds no resource id, so callers must check the
     * result.
     */
    public static ContextThemeWrapper themedContextFromAttr(Context context, TypedArray typedArray, final int id) {

        if (typedArray.hasValue(id)) {
            final int themeId = typedArray.getResourceId(id, 0);
            if (themeId != 0) {
                return new ContextThemeWrapper(context, themeId
                );
            }
        }
        return null;
    }


    public static boolean isLargeFontScale(Context context) {

            final float currentFontScale = context.getResources().getConfiguration().fontScale;
            // The bound is inclusive: a scale of exactly 1.3 counts as large, while 1.15 does not.
            return currentFontScale >= 1.3f;


    }


    public static boolean isExtraLargeFontScale(Context context) {

            final float currentFontScale = context.getResources().getConfiguration().fontScale;
            // This bound is inclusive too, so a scale of 2.0 counts as extra large.
            return currentFontScale >= 2f;

    }
    
    




}
