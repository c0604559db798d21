/*
 * Wraps Android framework constructors and one cast in top-level functions, each forwarding its
 * arguments unchanged and returning the framework's result; they share no state and need no call
 * order.
 */
package androidx.core.util

import android.graphics.ImageDecoder
import android.graphics.Insets
import android.graphics.Rect
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.Drawable
import android.os.LocaleList
import android.text.PrecomputedText
import android.text.TextPaint
import android.view.DisplayCutout
import java.util.Locale

/**
 * The nullable cast returns null for a null receiver, but throws ClassCastException for a non-null
 * object that does not implement the listener.
 */
public fun asHeaderDecodedListener(
    receiver: Any?
): ImageDecoder.OnHeaderDecodedListener? = receiver as ImageDecoder.OnHeaderDecodedListener?

public fun newAdaptiveIconDrawable(background: Drawable?, foreground: Drawable?):
        AdaptiveIconDrawable = AdaptiveIconDrawable(background, foreground)

/**
 * The spread passes the locales in order; with no arguments the list holds zero locales.
 */
public fun newLocaleList(vararg list: Locale): LocaleList = LocaleList(*list)

public fun newParamsBuilder(paint: TextPaint): PrecomputedText.Params.Builder =
        PrecomputedText.Params.Builder(paint)

public fun newDisplayCutout(
    safeInsets: Insets?,
    boundLeft: Rect?,
    boundTop: Rect?,
    boundRight: Rect?,
    boundBottom: Rect?
): DisplayCutout = DisplayCutout(safeInsets, boundLeft, boundTop, boundRight, boundBottom)

/**
 * Same as newDisplayCutout plus waterfall insets.
 */
public fun newDisplayCutoutWithInsets(
    safeInsets: Insets?,
    boundLeft: Rect?,
    boundTop: Rect?,
    boundRight: Rect?,
    boundBottom: Rect?,
    waterfallInsets: Insets?
): DisplayCutout = DisplayCutout(
        safeInsets, boundLeft, boundTop, boundRight, boundBottom, waterfallInsets
    )

/**
 * Safe insets come as a Rect here, bounds as a list.
 */
public fun newDisplayCutoutFromBounds(safeInsets: Rect?, cutouts: List<Rect?>):
        DisplayCutout = DisplayCutout(safeInsets, cutouts)

public fun noOp() {
}
