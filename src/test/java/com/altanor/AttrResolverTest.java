/*
 * Checks AttrResolver's attribute helpers against a context wrapped in the app theme. Each test
 * builds a one-attribute TypedArray, set to a literal, a resource reference or a theme reference,
 * or left unset, and asserts what the helper returns for it. The unset cases pin down when a
 * helper returns null or the caller's default. The font-scale test rebuilds a context with a
 * chosen fontScale and reads both threshold flags together.
 */
package com.altanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.theme.AttrResolver;

@RunWith(RobolectricTestRunner.class)
public class AttrResolverTest {

    /**
     * The theme wrapper lets "?attr/..." values in the built attribute sets resolve through
     * AppTheme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * The same attr id is both written and requested, so the attribute sits at index 0 of the
     * returned array, which is why every call passes index 0.
     */
    private TypedArray typed(int attr, String value) {
        return context.getResources().obtainAttributes(
                Robolectric.buildAttributeSet().addAttribute(attr, value).build(), new int[]{attr});
    }

    /**
     * An empty attribute set leaves index 0 without a value, which drives the null and default
     * branches.
     */
    private TypedArray unset(int attr) {
        return context.getResources().obtainAttributes(Robolectric.buildAttributeSet().build(), new int[]{attr});
    }

    /**
     * Copies the current configuration and changes only fontScale, so every other field stays as
     * it is. Returns {large, extraLarge} so one string comparison checks both flags.
     */
    private boolean[] scales(float fontScale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = fontScale;
        Context scaled = context.createConfigurationContext(configuration);
        return new boolean[]{AttrResolver.isLargeFontScale(scaled), AttrResolver.isExtraLargeFontScale(scaled)};
    }

    @Test
    public void colorsAndDrawablesComeFromTheReferencedResourceOrTheRawValue() {
        // "@color/colorAccent" is resolved through resources, while "#FF00FF00" is taken as a
        // literal color; with no value the helper gives null rather than a fallback list.
        assertEquals(0xFFFFC107, AttrResolver.colorStateListFromAttr(context, typed(android.R.attr.textColor, "@color/colorAccent"), 0).getDefaultColor());
        assertEquals(0xFF00FF00, AttrResolver.colorStateListFromAttr(context, typed(android.R.attr.textColor, "#FF00FF00"), 0).getDefaultColor());
        assertNull(AttrResolver.colorStateListFromAttr(context, unset(android.R.attr.textColor), 0));

        // A drawable reference is loaded from resources, while a raw color value becomes a
        // ColorDrawable of that color.
        assertTrue(AttrResolver.drawableFromAttr(context, typed(android.R.attr.background, "@drawable/ic_add"), 0) instanceof GradientDrawable);
        Drawable raw = AttrResolver.drawableFromAttr(context, typed(android.R.attr.background, "#FF0000FF"), 0);
        assertEquals(0xFF0000FF, ((ColorDrawable) raw).getColor());
        assertNull(AttrResolver.drawableFromAttr(context, unset(android.R.attr.background), 0));
    }

    @Test
    public void dimensionResolvesAThemeReferenceThroughTheTheme() {
        TypedValue actionBarSize = new TypedValue();
        // The expected size is computed from the theme, so the test does not hard-code a
        // density-dependent pixel count. The > 0 check keeps a zero from matching by accident.
        context.getTheme().resolveAttribute(R.attr.actionBarSize, actionBarSize, true);
        int expected = TypedValue.complexToDimensionPixelSize(actionBarSize.data, context.getResources().getDisplayMetrics());
        assertTrue(expected > 0);
        assertEquals(expected, AttrResolver.dimensionPixelSizeFromAttr(context, typed(android.R.attr.minHeight, "?attr/actionBarSize"), 0, -1));
        // "12px" is already in pixels and passes through unchanged; an unset attribute returns the
        // caller's default, -1.
        assertEquals(12, AttrResolver.dimensionPixelSizeFromAttr(context, typed(android.R.attr.minHeight, "12px"), 0, -1));
        assertEquals(-1, AttrResolver.dimensionPixelSizeFromAttr(context, unset(android.R.attr.minHeight), 0, -1));
    }

    @Test
    public void themedContextIsMadeOnlyForASetThemeAttribute() {
        androidx.appcompat.view.ContextThemeWrapper themed =
                AttrResolver.themedContextFromAttr(context, typed(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Dark"), 0);
        // The wrapper carries the referenced style id; with no theme attribute no wrapper is made
        // at all.
        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, themed.getThemeResId());
        assertNull(AttrResolver.themedContextFromAttr(context, unset(android.R.attr.theme), 0));
    }

    @Test
    public void fontScaleThresholdsAreInclusive() {
        // Both thresholds are inclusive: 1.29 is below both, 1.3 and 1.99 reach only the large
        // one, and 2.0 reaches both.
        assertEquals("[false, false]", java.util.Arrays.toString(scales(1.29f)));
        assertEquals("[true, false]", java.util.Arrays.toString(scales(1.3f)));
        assertEquals("[true, false]", java.util.Arrays.toString(scales(1.99f)));
        assertEquals("[true, true]", java.util.Arrays.toString(scales(2f)));
    }
}
