/*
 * Static helpers that rewrite arrays of ARGB pixels in place, either setting alpha (optionally
 * keyed on two colors) or tinting by multiplying each channel.
 */
package com.aldabex.libpbx;

class PImageEffect
{

    /**
     * alphaValue is a 0-255 byte moved to the top. Pixels whose RGB equals maskColor become fully
     * transparent and those equal to dontmaskColor fully opaque; equal keys skip the comparison
     * and give every pixel alphaValue.
     */
    public static void SetAlpha(int raw[], int alphaValue, int maskColor, int dontmaskColor)
    {
        int len = raw.length;

        alphaValue <<= 24;            // e.g. 0xff000000

        int color;
        int a = 0;

        if (maskColor == dontmaskColor)
        {
            for (int i = 0; i < len; i++)
                raw[i] = (raw[i] & 0x00ffffff) + alphaValue;
        }
        else
        {
            for (int i = 0; i < len; i++)
            {
                color = raw[i] & 0x00ffffff;

                if (maskColor == color)
                    a = 0;
                else if (dontmaskColor == color)
                    a = 0xff000000;
                else
                    a = alphaValue;

                raw[i] = color + a;
            }
        }
    }

    public static void SetAlpha(int raw[], int alphaValue)
    {
        // Passing the same key twice takes the uniform branch, so every pixel gets alphaValue.
        SetAlpha(raw, alphaValue, 0xffffffff, 0xffffffff);
    }

    /**
     * Multiplies each channel by the matching channel of color divided by 256 and keeps each
     * pixel's alpha. Example: a blue of 0x80 turns blue 200 into 100.
     */
    public static void BlendColor(int raw[], int color)
    {
        int len = raw.length;

        int red = (color & 0x00ff0000) >> 16;
        int green = (color & 0x0000ff00) >> 8;
        int blue = (color & 0x000000ff);

        for (int i = 0; i < len; i++)
            raw[i] = ( ( ( raw[i] & 0x00ff0000 ) * red >> 8 ) & 0x00ff0000 ) +
                     ( ( ( raw[i] & 0x0000ff00 ) * green >> 8 ) & 0x0000ff00 ) +
                     ( ( ( raw[i] & 0x000000ff ) * blue >> 8 ) & 0x000000ff ) +
                     ( raw[i] & 0xff000000 );
    }

    //////////////////////////////////////////

    public static void BlendColorSetAlpha(int raw[], int color, int alpha)
    {
        // Applies the same tint as BlendColor, but replaces every pixel's alpha byte with alpha
        // instead of keeping it.
        alpha <<= 24;            // e.g. 0xff000000

        int len = raw.length;

        int red = (color & 0x00ff0000) >> 16;
        int green = (color & 0x0000ff00) >> 8;
        int blue = (color & 0x000000ff);

        for (int i = 0; i < len; i++)
            raw[i] = ( ( ( raw[i] & 0x00ff0000 ) * red >> 8 ) & 0x00ff0000 ) +
                     ( ( ( raw[i] & 0x0000ff00 ) * green >> 8 ) & 0x0000ff00 ) +
                     ( ( ( raw[i] & 0x000000ff ) * blue >> 8 ) & 0x000000ff ) +
                     alpha;
    }

}
