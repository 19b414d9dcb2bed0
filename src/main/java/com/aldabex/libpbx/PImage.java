/*
 * Wraps an lcdui Image together with an optional ARGB int buffer of the same size, so pixel
 * effects and software blending can run in Java and then be turned back into an Image. LoadImage
 * fills the buffer either from one image or from a color image plus a grayscale alpha mask.
 * Effects and blends edit m_buffer only: CreateBufferedImage builds m_bufferedImage from it, and
 * ReplaceImageFromBufferedImage makes that the drawable m_image. A secondary buffer can hold a
 * copy of m_image's pixels so the primary buffer can be restored after effects. Methods that touch
 * m_buffer first check that it exists and that buffering is on, and otherwise return false or do
 * nothing.
 */
package com.aldabex.libpbx;

import javax.microedition.lcdui.Image;

public class PImage
{
    /**
     * BufferDrawAlphaImageRect handles Blend and Add, and BufferDrawAlphaRect handles Blend and
     * AlphaAdd; any other value leaves the buffer unchanged.
     */
    public static final int BLENDOP_Blend = 0;
    public static final int BLENDOP_AlphaAdd = 1;
    public static final int BLENDOP_Add = 2;

    protected Image m_image;
    /**
     * Image built from m_buffer by CreateBufferedImage; the single-image LoadImage sets it to
     * m_image.
     */
    protected Image m_bufferedImage;
    protected int m_width;
    protected int m_height;
    protected boolean m_bBuffered = false;
    /**
     * ARGB pixels stored row by row, m_width * m_height long, present only when m_bBuffered is
     * set.
     */
    protected int m_buffer[];
    /**
     * Copy of m_image's pixels made by CreateSecondaryBuffer and used to restore m_buffer.
     */
    protected int m_buffer2[];
    /**
     * Set only by the two-file LoadImage, whose pixels carry alpha taken from the mask.
     */
    protected boolean m_bAlphaImage = false;

    public PImage()
    {
        m_image = null;
        m_width = 0;
        m_height = 0;
    }

    public int GetWidth()
    {
        return m_width;
    }
    public int GetHeight()
    {
        return m_height;
    }
    public Image GetImage()
    {
        return m_image;
    }
    public Image GetBufferedImage()
    {
        return m_bufferedImage;
    }
    public int[] GetBuffer()
    {
        return m_buffer;
    }
    public boolean IsAlphaImage()
    {
        return m_bAlphaImage;
    }

    /**
     * Returns null after a warning if the image cannot be loaded. When bBuffered is set, the
     * pixels are copied into m_buffer and m_bufferedImage shares m_image.
     */
    public static PImage LoadImage( String name, boolean bBuffered )
    {
        Image img = null;

        try
        {
            img = Image.createImage( name );
        }
        catch ( Exception e )
        {
            PSystem.Warning( "Failed to load image (" + name + ")" );
        }

        if ( img == null )
        {
            PSystem.Warning( "Failed to load image (" + name + ")" );
            return null;
        }

        PImage ret = new PImage();
        ret.m_image = img;
        ret.m_width = img.getWidth();
        ret.m_height = img.getHeight();
        ret.m_bBuffered = bBuffered;

        if ( ret.m_bBuffered )
        {
            ret.m_buffer = new int[ret.m_width * ret.m_height];
            img.getRGB( ret.m_buffer, 0, ret.m_width, 0, 0, ret.m_width, ret.m_height );
            ret.m_bufferedImage = ret.m_image;
        }
        else
        {
            ret.m_buffer = null;
        }

        return ret;
    }

    /**
     * Builds a buffer-only image with color from name and alpha from the mask image alpha. Returns
     * null if either file fails to load or their sizes differ. m_image stays null, so GetImage
     * returns null until CreateBufferedImage and ReplaceImageFromBufferedImage are called.
     */
    public static PImage LoadImage( String name, String alpha )
    {
        PImage ret = null;
        Image img1 = null;
        Image img2 = null;

        try
        {
            img1 = Image.createImage( name );
            img2 = Image.createImage( alpha );
        }
        catch ( Exception e )
        {
            PSystem.Warning( "Failed to load image (" + name + " " + alpha + ")" );
        }

        if ( img1 == null || img2 == null )
        {
            return null;
        }

        // check dimensions
        if ( img1.getWidth() != img2.getWidth()
                || img1.getHeight() != img2.getHeight() )
        {
            PSystem.Warning( "Invalid dimensions (" + name + " " + alpha + ")" );
            return null;
        }

        // create buffer
        int[] tempBuffer1;
        int[] tempBuffer2;
        tempBuffer1 = new int[img1.getWidth() * img1.getHeight()];
        tempBuffer2 = new int[img1.getWidth() * img1.getHeight()];

        // load image
        img1.getRGB( tempBuffer1, 0, img1.getWidth(), 0, 0, img1.getWidth(), img1.getHeight() );
        img2.getRGB( tempBuffer2, 0, img1.getWidth(), 0, 0, img1.getWidth(), img1.getHeight() );

        // process image: alpha is the average of the mask's RGB channels
        int size = img1.getWidth() * img1.getHeight();

        for ( int q = 0; q < size; q++ )
        {
            // Example: mask pixel 0xFF306090 gives (0x90 + 0x60 + 0x30) / 3 = 0x60; the mask's own
            // alpha byte is ignored.
            int alphaVal = (( tempBuffer2[q]) & 0x000000ff ) + (( tempBuffer2[q] & 0x0000ff00 ) >> 8 ) + (( tempBuffer2[q] & 0x00ff0000 ) >> 16 );
            alphaVal /= 3;
            // The color image's alpha byte is discarded and replaced; alphaVal is at most 255, so
            // the shift fills only the top byte.
            tempBuffer1[q] = (tempBuffer1[q] & 0x00ffffff ) + (alphaVal << 24);
        }

        ret = new PImage();
        ret.m_width = img1.getWidth();
        ret.m_height = img1.getHeight();
        ret.m_image = null;
        ret.m_bBuffered = true;
        ret.m_buffer = tempBuffer1;
        ret.m_bAlphaImage = true;

        // cleanup
        img1 = null;
        img2 = null;
        tempBuffer2 = null;
        System.gc();

        return ret;
    }

    /**
     * Sets the alpha of every pixel in m_buffer; the change shows in m_image only after the buffer
     * is turned back into an Image.
     */
    public boolean ReplaceAlpha( int alpha )
    {
        if ( m_buffer != null && m_bBuffered )
        {
            PImageEffect.SetAlpha( m_buffer, alpha );
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Tints m_buffer in place through PImageEffect.BlendColor, and returns false when there is no
     * buffer.
     */
    public boolean BlendColor( int color )
    {
        if ( m_buffer != null && m_bBuffered )
        {
            PImageEffect.BlendColor( m_buffer, color );
        }
        else
        {
            return false;
        }
        return true;
    }

    public boolean BlendColorSetAlpha( int color, int alpha )
    {
        if ( m_buffer != null && m_bBuffered )
        {
            PImageEffect.BlendColorSetAlpha( m_buffer, color, alpha );
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Creates a new Image from m_buffer with alpha processing on, leaving m_image as it was.
     */
    public boolean CreateBufferedImage( )
    {
        if ( m_buffer != null && m_bBuffered )
        {
            m_bufferedImage = Image.createRGBImage( m_buffer, m_width, m_height, true );

            System.gc();

        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Makes the last image built from the buffer the drawable one; for the two-file LoadImage,
     * m_bufferedImage is null until CreateBufferedImage runs.
     */
    public boolean ReplaceImageFromBufferedImage( )
    {
        if ( m_buffer != null && m_bBuffered )
        {
            m_image = m_bufferedImage;

            System.gc();
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Overwrites m_buffer with m_image's pixels, discarding buffer edits not yet turned into an
     * Image; m_image must be non-null.
     */
    public boolean SetBufferFromImage( )
    {
        if ( m_buffer != null && m_bBuffered )
        {
            m_image.getRGB( m_buffer, 0, m_width, 0, 0, m_width, m_height );
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Allocates m_buffer2 and fills it from m_image, not from m_buffer, so
     * CopySecondaryBufferToPrimaryBuffer later resets m_buffer to those pixels.
     */
    public boolean CreateSecondaryBuffer( )
    {
        if ( m_buffer != null && m_bBuffered )
        {
            m_buffer2 = new int[m_width * m_height];
            m_image.getRGB( m_buffer2, 0, m_width, 0, 0, m_width, m_height );
        }
        else
        {
            return false;
        }
        return true;
    }

    public void ReleaseImage( )
    {
        m_image = null;
    }

    public boolean CopySecondaryBufferToPrimaryBuffer( )
    {
        if ( m_buffer2 != null && m_buffer != null && m_bBuffered )
        {
            System.arraycopy( m_buffer2, 0, m_buffer, 0, m_width * m_height );
        }
        else
        {
            return false;
        }
        return true;
    }

    public boolean ClearSecondaryBuffer( )
    {
        m_buffer2 = null;
        return true;
    }

    /**
     * Works like SetBufferFromImage but reads m_bufferedImage, which must already have been
     * created.
     */
    public boolean SetBufferFromBufferedImage( )
    {
        if ( m_buffer != null && m_bBuffered )
        {
            m_bufferedImage.getRGB( m_buffer, 0, m_width, 0, 0, m_width, m_height );
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Composites a source rectangle of image's buffer onto this buffer at (dstX, dstY). The
     * rectangle is clipped first to this buffer and then to the source, and nothing is drawn if it
     * ends up empty or past either edge.
     */
    public void BufferDrawAlphaImageRect( PImage image, int dstX, int dstY, int srcX, int srcY, int srcW, int srcH, int blendOp )
    {
        if ( image == null || image.m_buffer == null || m_buffer == null || !m_bBuffered )
        {
            return;
        }

        // Clip against destination, then against source
        if ( dstX < 0 )
        {
            // Example: dstX -3, srcX 0, srcW 10 become dstX 0, srcX 3, srcW 7, dropping the
            // columns left of the destination.
            srcW += dstX;
            srcX -= dstX;
            dstX = 0;
        }
        if ( dstY < 0 )
        {
            srcH += dstY;
            srcY -= dstY;
            dstY = 0;
        }

        if (( dstX + srcW ) > m_width )
        {
            srcW = m_width - dstX;
        }
        if (( dstY + srcH ) > m_height )
        {
            srcH = m_height - dstY;
        }

        // A negative source start is clipped the same way, moving the destination right by the
        // same amount.
        if ( srcX < 0 )
        {
            srcW += srcX;
            dstX -= srcX;
            srcX = 0;
        }
        if ( srcY < 0 )
        {
            srcH += srcY;
            dstY -= srcY;
            srcY = 0;
        }

        if (( srcX + srcW ) > image.m_width )
        {
            srcW = image.m_width - srcX;
        }
        if (( srcY + srcH ) > image.m_height )
        {
            srcH = image.m_height - srcY;
        }

        if ( dstX >= m_width )
        {
            return;
        }
        if ( dstY >= m_height )
        {
            return;
        }
        if ( srcX >= image.m_width )
        {
            return;
        }
        if ( srcY >= image.m_height )
        {
            return;
        }

        if ( srcW <= 0 || srcH <= 0 )
        {
            return;
        }

        int[] srcBuffer = image.GetBuffer();
        int[] dstBuffer = GetBuffer();
        // Offsets index row-major buffers; at the end of each row, the stride minus srcW is added
        // to reach the next row's start.
        int srcOffset = ( srcX ) + ( srcY ) * image.m_width;
        int dstOffset = ( dstX ) + ( dstY ) * m_width;
        int dstCol;
        int srcCol;
        int xx, yy;
        int r, g, b, a;

        // Add ignores source alpha: channels are summed in place, each capped at 255.
        if ( blendOp == BLENDOP_Add )
        {
            int r1, g1, b1;

            for ( yy = 0; yy < srcH; yy++ )
            {
                for ( xx = 0; xx < srcW; xx++ )
                {
                    dstCol = dstBuffer[dstOffset];
                    srcCol = srcBuffer[srcOffset++];

                    r1 = ( dstCol & 0x00ff0000 ) + ( srcCol & 0x00ff0000 );
                    g1 = ( dstCol & 0x0000ff00 ) + ( srcCol & 0x0000ff00 );
                    b1 = ( dstCol & 0x000000ff ) + ( srcCol & 0x000000ff );

                    if ( r1 > 0x00ff0000 )
                    {
                        r1 = 0x00ff0000;
                    }
                    if ( g1 > 0x0000ff00 )
                    {
                        g1 = 0x0000ff00;
                    }
                    if ( b1 > 0x000000ff )
                    {
                        b1 = 0x000000ff;
                    }

                    // The capped sum is at most 0x00FFFFFF, so subtracting 0x01000000 wraps it to
                    // alpha 0xFF with the color bits unchanged; for example, 0x00123456 becomes
                    // 0xFF123456.
                    dstBuffer[dstOffset++] = ( r1 + g1 + b1 - 0x01000000 );
                }
                dstOffset += m_width - srcW;
                srcOffset += image.m_width - srcW;
            }
        }
        else if ( blendOp == BLENDOP_Blend )
        {
            int inva;

            for ( yy = 0; yy < srcH; yy++ )
            {
                for ( xx = 0; xx < srcW; xx++ )
                {
                    dstCol = dstBuffer[dstOffset];
                    srcCol = srcBuffer[srcOffset++];

                    a = (( srcCol >> 24 ) & 0x000000ff );
                    inva = ( 255 - a );

                    // A fully transparent source pixel leaves the destination as it is, but the
                    // offset still advances.
                    if ( a == 0 )
                    {
                        dstOffset++;
                    }
                    else
                    {
                        // Each channel is (src * a + dst * (255 - a)) >> 8. Example: src red 200,
                        // dst red 100 and a 128 give (25600 + 12700) >> 8 = 149.
                        r = ((((( srcCol & 0x00ff0000 ) >> 16 ) * a ) + ((( dstCol & 0x00ff0000 ) >> 16 ) * inva ) ) >> 8 ) << 16 & 0x00ff0000;
                        g = ((((( srcCol & 0x0000ff00 ) >> 8 ) * a ) + ((( dstCol & 0x0000ff00 ) >> 8 ) * inva ) ) >> 8 ) << 8 & 0x0000ff00;
                        b = ((((( srcCol & 0x000000ff ) ) * a ) + ((( dstCol & 0x000000ff ) ) * inva ) ) >> 8 ) & 0x000000ff;

                        // The result keeps the larger of the source and destination alpha.
                        a = Math.max( a, (( dstCol >> 24 ) & 0x000000ff )) << 24;
                        dstBuffer[dstOffset++] = r + g + b + a;
                    }
                }

                dstOffset += m_width - srcW;
                srcOffset += image.m_width - srcW;
            }
        }
    }

    /**
     * Sets every pixel of m_buffer to color, alpha included; does nothing when unbuffered.
     */
    public void BufferClear( int color )
    {
        if ( m_buffer != null && m_bBuffered )
        {
            int size = m_width * m_height;

            for ( int q = 0; q < size; q++ )
            {
                m_buffer[q] = color;
            }
        }
    }

    /**
     * Fills a rectangle of m_buffer with color, clipped to the buffer, using Blend or AlphaAdd,
     * and the result pixels are opaque; any other blendOp changes nothing.
     */
    public void BufferDrawAlphaRect( int x, int y, int w, int h, int color, int blendOp )
    {
        if ( m_buffer == null || !m_bBuffered )
        {
            return;
        }

        if ( x < 0 )
        {
            w += x;                 // W + (-x)
            x = 0;
        }

        if ( y < 0 )
        {
            h += y;                 // H + (-y)
            y = 0;
        }

        if ( w <= 0 || h <= 0 )
        {
            return;
        }

        if ( x >= m_width )
        {
            return;
        }
        if ( y >= m_height )
        {
            return;
        }

        if (( x + w ) > m_width )
        {
            w = m_width - x;
        }
        if (( y + h ) > m_height )
        {
            h = m_height - y;
        }

        if ( w <= 0 || h <= 0 )
        {
            return;
        }

        int offset = ( x ) + ( y ) * m_width;
        int xx, yy, col, a1, r1, g1, b1, inva1, r, g, b;

        // Blend premultiplies the color by its alpha once, and each pixel then becomes dst * (255
        // - a) / 256 plus that color. Example: color 0x80FF0000 gives a1 128, r1 127 and inva1
        // 127.
        if ( blendOp == BLENDOP_Blend )
        {
            a1 = ( color >> 24 ) & 0xff;
            inva1 = ( 255 - a1 );

            r1 = ( color & 0xff0000 ) >> 16;
            g1 = ( color & 0xff00 ) >> 8;
            b1 = ( color & 0xff );

            r1 = ( r1 * a1 ) >> 8;
            g1 = ( g1 * a1 ) >> 8;
            b1 = ( b1 * a1 ) >> 8;

            r1 <<= 16;
            g1 <<= 8;
            b1 <<= 0;

            for ( yy = 0; yy < h; yy++ )
            {
                for ( xx = 0; xx < w; xx++ )
                {
                    col = m_buffer[offset];

                    // Destination alpha is dropped: the masked channels add up to at most
                    // 0x00FFFFFF, and subtracting 0x01000000 sets alpha to 0xFF.
                    m_buffer[offset++] =
                            ((( col & 0xff0000 ) * inva1 >> 8 ) + r1 & 0xff0000 ) +
                            ((( col & 0xff00 ) * inva1 >> 8 ) + g1 & 0xff00 ) +
                            ((( col & 0xff ) * inva1 >> 8 ) + b1 & 0xff ) - 0x01000000;
                }
                offset += m_width - w;
            }
        }
        else if ( blendOp == BLENDOP_AlphaAdd )
        {
            // AlphaAdd adds the same premultiplied color to each channel without scaling the
            // destination, capping each channel at 255.
            a1 = ( color >> 24 ) & 0xff;
            inva1 = ( 255 - a1 );

            r1 = ( color & 0xff0000 ) >> 16;
            g1 = ( color & 0xff00 ) >> 8;
            b1 = ( color & 0xff );

            r1 = ( r1 * a1 ) >> 8;
            g1 = ( g1 * a1 ) >> 8;
            b1 = ( b1 * a1 ) >> 8;

            r1 <<= 16;
            g1 <<= 8;
            b1 <<= 0;

            for ( yy = 0; yy < h; yy++ )
            {
                for ( xx = 0; xx < w; xx++ )
                {
                    col = m_buffer[offset];

                    r = ( col & 0x00ff0000 ) + r1;
                    g = ( col & 0x0000ff00 ) + g1;
                    b = ( col & 0x000000ff ) + b1;

                    if ( r > 0x00ff0000 )
                    {
                        r = 0x00ff0000;
                    }
                    if ( g > 0x0000ff00 )
                    {
                        g = 0x0000ff00;
                    }
                    if ( b > 0x000000ff )
                    {
                        b = 0x000000ff;
                    }

                    m_buffer[offset++] = r + g + b - 0x01000000;
                }
                offset += m_width - w;
            }
        }
    }
}
