package almanac.view;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Painted operations in Canvas.
 */
public class CanvasPainter
{
    public Canvas canvas;
    public Paint  paint;
    
    /**
     * 构造器
     * @param canvas 画布
     */
    public CanvasPainter(final Canvas canvas) {
        this.canvas = canvas;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.measureText("H");
    }
    
    /**
     * Measure text widths in pixels.
     * 
     * @param text Given text.
     * @return Sum of the measured character widths in pixels.
     */
    static public int measureTextWidth(final String text, final float pixel) {
        // A fresh default Paint is used, so only the given size applies, not this painter's
        // settings.
        Paint paint = new Paint();
        paint.setTextSize(pixel);
        float widths[] = new float[text.length()];
        // getTextWidths returns how many widths were written; the widths themselves are summed.
        paint.getTextWidths(text, widths);
        float sum = 0;
        for (float width : widths) {
            sum += width;
        }
        return (int)sum;
    }
    
    /**
     * @return Get single text height.
     */
    static public int getTextHeight(final float pixel) {
        return measureTextHeight("H", pixel);
    }
    
    /**
     * Measure text height in pixels from the font metrics.
     * 
     * @param text Given text.
     * @return Measured height in pixel.
     */
    static public int measureTextHeight(final String text, final float pixel) {
        Paint paint = new Paint();
        paint.setTextSize(pixel);
        
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Spans top to bottom of the font metrics. For example, top -20 and bottom 5 give 25. abs
        // keeps the result non-negative.
        return Math.abs((int)(metrics.bottom - metrics.top));
    }
    
    /**
     * @see android.graphics.Paint#setTextSize(float)
     */
    public void setTextSize(final float pixel) {
        this.paint.setTextSize(pixel);
    }

    /**
     * @see android.graphics.Canvas#drawLine(float, float, float, float, android.graphics.Paint)
     */
    public void drawLine(float startX, float startY, float stopX, float stopY) {
        this.canvas.drawLine(startX, startY, stopX, stopY, this.paint);
    }

    /**
     * @see android.graphics.Paint#setColor(int)
     */
    public void setColor(final int color) {
        this.paint.setColor(color);
    }

    /**
     * Draws text with y as the top of the text.
     * 
     * @see android.graphics.Canvas#drawText(java.lang.String, float, float, android.graphics.Paint)
     */
    public void drawText(final String text, float x, float y, Paint.Align align) {
        // Alignment and style stay set on the shared paint and affect later draws.
        this.paint.setTextAlign(align);

        Paint.FontMetrics metrics = this.paint.getFontMetrics();
        // Canvas draws from the baseline, so y is moved down by the ascent-to-descent height. For
        // example, ascent -18 and descent 5 add 23.
        float textHeight = metrics.descent - metrics.ascent;
        y += textHeight;
        this.canvas.drawText(text, x, y, this.paint);
    }

    /**
     * @see android.graphics.Canvas#drawRect(float, float, float, float, android.graphics.Paint)
     */
    public void strokeRect(float x, float y, float width, float height)
    {
        this.paint.setStyle(Paint.Style.STROKE);
        // Width and height are converted into right and bottom edges.
        this.canvas.drawRect(x, y, x + width, y + height, this.paint);
    }
    
    public void fillRect(float x, float y, float width, float height)
    {
        this.paint.setStyle(Paint.Style.FILL);
        this.canvas.drawRect(x, y, x + width, y + height, this.paint);
    }
}
