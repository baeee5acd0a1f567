package com.muddzdev.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for StyleableToast (com.muddzdev.styleabletoast): a Toast whose view shows the text in
 * the colours of a style (android:colorBackground, android:textColor) or of the Builder.
 */
public class StyleableToast {
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.DKGRAY;

    private final Context mContext;
    private final String mText;
    private final int mLength;
    private final int mTextColor;
    private final int mBackgroundColor;
    private final int mCornerRadius;
    private Toast mToast;

    private StyleableToast(Context context, String text, int length, int textColor, int backgroundColor, int cornerRadius) {
        mContext = context;
        mText = text;
        mLength = length;
        mTextColor = textColor;
        mBackgroundColor = backgroundColor;
        mCornerRadius = cornerRadius;
    }

    /** length is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static StyleableToast makeText(Context context, String text, int length, int styleResId) {
        // The attribute ids must be in ascending order: colorBackground comes before textColor.
        TypedArray style = context.obtainStyledAttributes(styleResId,
                new int[]{android.R.attr.colorBackground, android.R.attr.textColor});
        // Only the platform attributes android:colorBackground and android:textColor are read,
        // with fixed defaults and a corner radius of 0. The library reads its own st-prefixed
        // style attributes, such as stColorBackground, from the style instead.
        int backgroundColor = style.getColor(0, DEFAULT_BACKGROUND_COLOR);
        int textColor = style.getColor(1, DEFAULT_TEXT_COLOR);
        style.recycle();
        return new StyleableToast(context, text, length, textColor, backgroundColor, 0);
    }

    public void show() {
        // The view is a plain TextView with a fixed 12dp padding and no icon, stroke or custom
        // font, all of which the library's own toast layout supports.
        TextView view = new TextView(mContext);
        view.setText(mText);
        view.setTextColor(mTextColor);
        GradientDrawable background = new GradientDrawable();
        background.setColor(mBackgroundColor);
        background.setCornerRadius(mCornerRadius);
        view.setBackground(background);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                mContext.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        mToast = new Toast(mContext);
        mToast.setView(view);
        mToast.setDuration(mLength);
        mToast.show();
    }

    public static class Builder {
        private final Context context;
        private String text;
        private int length = Toast.LENGTH_SHORT;
        private int cornerRadius;
        private int textColor = DEFAULT_TEXT_COLOR;
        private int backgroundColor = DEFAULT_BACKGROUND_COLOR;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder length(int length) {
            this.length = length;
            return this;
        }

        /** Radius in dp. */
        public Builder cornerRadius(int cornerRadius) {
            this.cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius,
                    context.getResources().getDisplayMetrics());
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public void show() {
            new StyleableToast(context, text, length, textColor, backgroundColor, cornerRadius).show();
        }
    }
}
