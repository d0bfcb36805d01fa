/*
 * A TextView whose three constructors each end by calling applyCustomFont, so it always shows its
 * asset font in bold, whether created in code or inflated.
 */
package com.prisanex.staredgeborderlight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class COM_WALLPAPER_FontTextView2 extends TextView {
    public COM_WALLPAPER_FontTextView2(Context context) {
        super(context);
        applyCustomFont();
    }

    public COM_WALLPAPER_FontTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public COM_WALLPAPER_FontTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont();
    }

    public void applyCustomFont() {
        // The typeface is loaded on every construction; a missing asset makes createFromAsset
        // throw and the view fails to build.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "ABeeZee-Regular.ttf");
        setTypeface(typeface, Typeface.BOLD);

    }
}
