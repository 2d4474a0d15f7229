/*
 * Loads the app's font from the bundled Eras_Demi_ITC.ttf asset on every call; the text font is
 * that same face set to normal style.
 */
package com.evdanor.autobackgroundremove.WASticker.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Constants {

    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Eras_Demi_ITC.ttf");
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.create(getHeaderTypeface(context), Typeface.NORMAL);
    }
}
