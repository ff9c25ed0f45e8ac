package ru.cynevan.android;

/**
 * Attribute sets for obtainStyledAttributes in the custom views (in place of R.styleable). The
 * position of each attribute is the index its view reads it at, so keep the order.
 */
public class StyleableAttrs {

    /**
     * CameraAim: 0 color, 1 stroke width, 2 cross size, 3 corner length, 4 corner inset.
     */
    public static final int[] CameraAim = {
            R.attr.aimColor,
            R.attr.aimStrokeWidth,
            R.attr.aimCrossSize,
            R.attr.aimCornerLength,
            R.attr.aimCornerInset
    };

    /**
     * CustomProgressBar: 0 text size, 1 text color, 2 secondary color, 3 background color,
     * 4 progress color, 5 secondary stroke width, 6 progress stroke width, 7 progress (0..1).
     */
    public static final int[] CustomProgress = {
            R.attr.progressTextSize,
            R.attr.progressTextColor,
            R.attr.progressSecondaryColor,
            R.attr.progressBackgroundColor,
            R.attr.progressColor,
            R.attr.progressSecondaryStrokeWidth,
            R.attr.progressStrokeWidth,
            R.attr.progressValue
    };
}
