/*
 * Draws the view's image as a chat bubble: the bitmap fills a rounded-rectangle path with a small
 * triangular arrow on one side, replacing the ImageView's normal drawing. Each image setter turns
 * its input into a Bitmap and calls updateShader. updateShader builds a clamped BitmapShader and a
 * matrix that scales and centers the bitmap to cover the view. onSizeChanged reruns it so the
 * matrix matches the laid-out size. onDraw builds the bubble path from the padding box and the
 * size fields, which keep their dp defaults unless readAttributes overrides them from XML.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.selrelio.solmevex.Styleable;

/**
 * ImageView that draws its bitmap clipped to a chat bubble shape,
 * with the arrow on the left (direction 0) or on the right side.
 */
public class BubbleImageView extends ImageView {
    /**
     * ARGB_8888 keeps an alpha channel, so drawables rendered by drawableToBitmap can keep their
     * transparent areas.
     */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * These defaults are converted when the instance is created, which works because the
     * superclass constructor has already attached a Context; readAttributes may overwrite them
     * afterward.
     */
    private int cornerRadius = dipToPx(10);// 圆角半径
    private int arrowOffset = dipToPx(20);// 小箭头偏移量
    private int arrowWidth = dipToPx(10);// 小箭头宽度
    private int arrowHeight = dipToPx(10);// 小箭头高度
    /**
     * Raises the arrow's tip above arrowOffset by this many pixels; 0 keeps the tip level with the
     * arrow's upper base corner.
     */
    private int arrowTipOffset = 0;// 箭头尖尖偏移量
    /**
     * 0 puts the arrow on the left; any other value puts it on the right.
     */
    private int bubbleDirection = 0;// 气泡方向
    /**
     * Null when no image is set or conversion failed; updateShader does nothing then.
     */
    private Bitmap bitmap;// 源图片
    private BitmapShader shader;// 着色器
    private Paint paint;// 画笔
    private Matrix matrix;// 图片矩阵
    private ColorFilter colorFilter;
    private int bitmapWidth;// 图片宽度
    private int bitmapHeight;// 图片高度
    private Rect viewRect;

    /**
     * Without attributes, readAttributes returns at once and the dp defaults stay.
     */
    public BubbleImageView(Context context) {
        super(context);
        readAttributes(null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Scales by screen density and truncates; for example 10 dp at density 2.0 gives 20 px.
     */
    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * 将Drawable转化为Bitmap
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is; any other drawable is rendered into a
        // new bitmap.
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable is drawn into a single pixel; the shader matrix later scales it
                // up to fill the bubble.
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                // Other drawables are rendered at their intrinsic size.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), bitmapConfig);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Running out of memory yields null instead of an error, leaving the view without a
            // bitmap to draw.
            return null;
        }
    }

    /**
     * Rebuilds paint, shader and matrix from the current bitmap, view size and color filter; with
     * a null bitmap nothing is rebuilt.
     */
    private void updateShader() {
        if (bitmap != null) {
            // CLAMP repeats the edge pixels beyond the bitmap instead of tiling it.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);

            paint = new Paint();
            // A filter stored by setColorFilter reaches the paint only here, when the paint is
            // rebuilt.
            if (colorFilter != null)
                paint.setColorFilter(colorFilter);
            paint.setAntiAlias(true);
            paint.setShader(shader);

            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();

            matrix = new Matrix();
            matrix.set(null);

            // Uses the full view size without padding; before layout this is 0 by 0, which is why
            // onSizeChanged calls updateShader again.
            viewRect = new Rect(0, 0, getRight() - getLeft(), getBottom()
                    - getTop());
            float scale;
            float dx = 0;
            float dy = 0;

            // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to
            // the view height and centered horizontally; otherwise it is scaled to the width and
            // centered vertically. Either way the bitmap covers the view and the overflow is
            // cropped. For example, a 200 by 100 bitmap in a 100 by 100 view gives 20000 > 10000,
            // so scale is 1.0 and dx = (100 - 200) * 0.5 = -50.
            if (bitmapWidth * viewRect.height() > viewRect.width()
                    * bitmapHeight) {
                scale = (float) viewRect.height() / bitmapHeight;
                dx = (viewRect.width() - bitmapWidth * scale) * 0.5f;
            } else {
                scale = (float) viewRect.width() / bitmapWidth;
                dy = (viewRect.height() - bitmapHeight * scale) * 0.5f;
            }
            matrix.setScale(scale, scale);
            // The offsets are applied after the scale and truncated to whole pixels.
            matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            shader.setLocalMatrix(matrix);
            invalidate();
        }
    }

    /**
     * Each index is a position in the Styleable.bubbleImageView array; a missing attribute falls
     * back to the default value passed in.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                Styleable.bubbleImageView);
        cornerRadius = (int) attributes.getDimension(4, cornerRadius);
        arrowHeight = (int) attributes.getDimension(2, arrowHeight);
        arrowTipOffset = (int) attributes.getDimension(3, arrowTipOffset);
        arrowOffset = (int) attributes.getDimension(0, arrowOffset);
        arrowWidth = (int) attributes.getDimension(1, cornerRadius);
        bubbleDirection = attributes.getInt(5, bubbleDirection);
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing when no drawable is set; super.onDraw is never called, so the bitmap
        // appears only inside the bubble.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The bubble is laid out inside the padding box.
            float lt = getPaddingLeft();
            float tp = getPaddingTop();
            float rt = getRight() - getLeft() - getPaddingRight();
            float bm = getBottom() - getTop() - getPaddingBottom();
            RectF rectF = new RectF(lt, tp, rt, bm);
            /**
             * 构建边框
             */
            Path innerBorder = new Path();
            // Left-arrow outline, traced clockwise: top, top-right corner, right side,
            // bottom-right, bottom, bottom-left, up the left side through the arrow, then
            // top-left. Each arcTo joins its start to the current point with a straight line.
            if (bubbleDirection == 0) {
                innerBorder.moveTo(cornerRadius + arrowWidth, rectF.top);
                innerBorder.lineTo(rectF.width(), rectF.top); // 顶部
                innerBorder.arcTo(new RectF(rectF.right - cornerRadius * 2,
                        rectF.top, rectF.right, rectF.top + cornerRadius * 2),
                        270, 90);// 右上角
                innerBorder.lineTo(rectF.right, rectF.top);
                innerBorder.arcTo(new RectF(rectF.right - cornerRadius * 2,
                        rectF.bottom - cornerRadius * 2, rectF.right,
                        rectF.bottom), 0, 90);// 右下角
                innerBorder.lineTo(rectF.left + arrowWidth, rectF.bottom);// 底部
                // The left corners start at left + arrowWidth, because the arrow occupies the
                // strip to their left.
                innerBorder.arcTo(new RectF(rectF.left + arrowWidth, rectF.bottom
                        - cornerRadius * 2, rectF.left + arrowWidth + cornerRadius
                        * 2, rectF.bottom), 90, 90);// 左下角
                // The arrow's y values are not shifted by the top padding. With the defaults
                // (offset 20 dp, height 10 dp, tip offset 0) the base spans 20 to 30 dp and the
                // tip sits at 20 dp on the left edge.
                innerBorder.lineTo(rectF.left + arrowWidth, arrowOffset + arrowHeight);
                innerBorder.lineTo(rectF.left, arrowOffset - arrowTipOffset);
                innerBorder.lineTo(rectF.left + arrowWidth, arrowOffset);
                innerBorder.lineTo(rectF.left + arrowWidth, rectF.top); // 左侧
                innerBorder.arcTo(new RectF(rectF.left + arrowWidth, rectF.top,
                        rectF.left + arrowWidth + cornerRadius * 2, rectF.top
                        + cornerRadius * 2), 180, 90); // 左上角
                innerBorder.close();
            } else {
                // Right-arrow outline mirrors the left one: the body ends at right - arrowWidth,
                // and the arrow leaves that edge on the way down the right side.
                innerBorder.moveTo(cornerRadius, rectF.top);
                innerBorder.lineTo(rectF.width(), rectF.top); // 顶部
                innerBorder.arcTo(new RectF(rectF.right - cornerRadius * 2
                        - arrowWidth, rectF.top, rectF.right - arrowWidth,
                        rectF.top + cornerRadius * 2), 270, 90);// 右上角
                innerBorder.lineTo(rectF.right - arrowWidth, arrowOffset);
                innerBorder.lineTo(rectF.right, arrowOffset - arrowTipOffset);
                innerBorder.lineTo(rectF.right - arrowWidth, arrowOffset + arrowHeight);
                innerBorder.lineTo(rectF.right - arrowWidth, rectF.height() - cornerRadius);
                innerBorder.arcTo(new RectF(rectF.right - cornerRadius * 2
                        - arrowWidth, rectF.bottom - cornerRadius * 2, rectF.right
                        - arrowWidth, rectF.bottom), 0, 90);// 右下角
                innerBorder.lineTo(rectF.left, rectF.bottom);// 底部
                innerBorder.arcTo(new RectF(rectF.left,
                        rectF.bottom - cornerRadius * 2, rectF.left +
                        cornerRadius * 2, rectF.bottom), 90,
                        90);// 左下角
                innerBorder.lineTo(rectF.left, rectF.top); // 左侧
                innerBorder.arcTo(new RectF(rectF.left, rectF.top,
                        rectF.left + cornerRadius * 2, rectF.top
                        + cornerRadius * 2), 180, 90); // 左上角
                innerBorder.close();
            }
            // Fills the path with the shader paint, so only the parts of the bitmap inside the
            // bubble are painted.
            canvas.drawPath(innerBorder, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes scale and offsets for the new size.
        updateShader();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Stored instead of passed to the superclass; it takes effect only the next time
        // updateShader runs, such as on the next image or size change.
        colorFilter = cf;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass keeps the drawable for its own use, while the derived bitmap feeds the
        // bubble drawing.
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads the drawable the superclass just resolved from the resource id.
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }
}
