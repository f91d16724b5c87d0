/*
 * Lets the user place a crop box over a zoomable image. CropHighlightView boxes are drawn above
 * the image and kept aligned with it on every pan, zoom and layout. Touches either pick one of
 * several face boxes or drag and resize a single box, zooming and panning the image to keep the
 * box in view. The ImageCropper given to setCropConfig holds state shared with the caller: whether
 * cropping is done, whether face boxes are being chosen, and which box was chosen. It must be set
 * before the first touch arrives.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 图片裁切框<br/>
 * <p>
 * 图片裁切框绘制于图片上
 */
public class CropImageView extends ImageViewTouchBase {
    /**
     * Boxes are drawn in list order; setCropBitmap leaves exactly one.
     */
    public ArrayList<CropHighlightView> highlights = new ArrayList<CropHighlightView>();
    CropHighlightView activeHighlight = null;
    /**
     * The hit code from getHit at ACTION_DOWN, passed to handleMotion on each move.
     */
    int handleMode;
    /**
     * The last touch position, so each move passes only the change since the previous event.
     */
    float touchX, touchY;
    private ImageCropper cropConfig;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unfocuses every box, then focuses only the first one under the touch, so at most one box
     * ends up focused.
     */
    private void updateSelection(MotionEvent event) {
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlightView hv = highlights.get(i);
            hv.focused = false;
            hv.refresh();
        }
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlightView hv = highlights.get(i);
            int edge = hv.getHit(event.getX(), event.getY());
            if (edge != CropHighlightView.GROW_NONE) {
                hv.focused = true;
                hv.refresh();
                break;
            }
        }
        invalidate();
    }

    @Override
    protected final void onTranslate(float deltaX, float deltaY) {
        super.onTranslate(deltaX, deltaY);
        // Box matrices are shifted by the same delta so the boxes pan with the image.
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlightView hv = highlights.get(i);
            hv.matrix.postTranslate(deltaX, deltaY);
            hv.refresh();
        }
    }

    @Override
    protected final void onZoom(float scale, float centerX, float centerY) {
        super.onZoom(scale, centerX, centerY);
        for (CropHighlightView hv : highlights) {
            // A zoom changes the whole transform, so each box copies the full image matrix instead
            // of applying a delta.
            hv.matrix.set(getImageMatrix());
            hv.refresh();
        }
    }

    private void scrollIntoView(CropHighlightView hv) {
        Rect r = hv.drawRect;
        // Each axis pans back only by the overflow, and overflow past the left or top edge takes
        // precedence over the right or bottom. For example, r.left = -30 with getLeft() = 0 gives
        // panDeltaX1 = 30, a pan of 30 px to the right.
        int panDeltaX1 = Math.max(0, getLeft() - r.left);
        int panDeltaX2 = Math.min(0, getRight() - r.right);
        int panDeltaY1 = Math.max(0, getTop() - r.top);
        int panDeltaY2 = Math.min(0, getBottom() - r.bottom);
        int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
        int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;
        if (panDeltaX != 0 || panDeltaY != 0) {
            panBy(panDeltaX, panDeltaY);
        }
    }

    private void zoomToHighlight(CropHighlightView hv) {
        final float margin = 0.6F;
        Rect drawRect = hv.drawRect;
        float width = drawRect.width();
        float height = drawRect.height();
        float thisWidth = getWidth();
        float thisHeight = getHeight();
        // Targets a zoom at which the box fills 60% of the view in its tighter direction, relative
        // to the current scale because drawRect is already scaled. For example, a 250 by 400 box
        // in a 1000 by 800 view at scale 1 gives z1 = 2.4 and z2 = 1.2, so the zoom is 1.2.
        float z1 = thisWidth / width * margin;
        float z2 = thisHeight / height * margin;
        float zoom = Math.min(z1, z2);
        zoom = zoom * getScale();
        // Never zooms out below scale 1.
        zoom = Math.max(1f, zoom);
        // Changes of 10% or less are skipped; in the example, |1.2 - 1| / 1.2 is about 0.17, so it
        // zooms.
        if ((Math.abs(zoom - getScale()) / zoom) > .1) {
            // The box center is in image coordinates and is mapped to view coordinates so the zoom
            // pivots on it.
            float[] coordinates = new float[]{hv.cropRect.centerX(),
                    hv.cropRect.centerY()};
            getImageMatrix().mapPoints(coordinates);
            zoomTo(zoom, coordinates[0], coordinates[1]);
        }
        // Runs even when no zoom happened, so the box is always pulled back into view.
        scrollIntoView(hv);
    }

    public final void setCropBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
        setBaseBitmap(bitmap);
        setImageMatrix(getImageViewMatrix());
        int width = displayedBitmap.getWidth();
        int height = displayedBitmap.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);//得到图片矩形
        // Starts with a centered square 4/5 of the shorter side; a 1000 by 600 bitmap gives a 480
        // px square at x 260, y 60.
        int cropWidth = (Math.min(width, height) * 4) /5; //裁剪宽度
        @SuppressWarnings("SuspiciousNameCombination")
        int cropHeight = cropWidth; //裁剪高度
        int x = ( width - cropWidth ) /2;
        int y = (height - cropHeight) /2;
        RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
        // The new box is focused and zoomed to before its mode is reset and the image is centered.
        CropHighlightView hv = new CropHighlightView(this);
        hv.setup(getImageViewMatrix(), imageRect, cropRect);
        hv.focused = true;
        replaceHighlights(hv);
        zoomToHighlight(hv);
        hv.setMode(ModifyMode.None);
        center();
        invalidate();
    }

    public final void setCropConfig(ImageCropper cropConfig) {
        this.cropConfig = cropConfig;
    }

    /**
     * Leaves the new box as the only entry.
     */
    public final void replaceHighlights(CropHighlightView newHighlight) {
        highlights.clear();
        highlights.add(newHighlight);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are drawn after the image so they sit on top.
        super.onDraw(canvas);
        for (int i = 0; i < highlights.size(); i++) {
            highlights.get(i).draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without a bitmap there is nothing to align the boxes to.
        if (displayedBitmap.getBitmap() == null) {
            return;
        }
        for (CropHighlightView hv : highlights) {
            hv.matrix.set(getImageMatrix());
            hv.refresh();//绘制图片裁切框
            if (hv.focused) {
                zoomToHighlight(hv);//缩放式绘制裁切框
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After cropping, touches are declined so they fall through to other views.
        if (cropConfig.cropped) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In face mode, a touch only chooses among boxes. Otherwise it starts dragging the
                // first box hit: a MOVE hit moves it, any other hit resizes it.
                if (cropConfig.faceDetected) {
                    updateSelection(event);
                } else {
                    for (int i = 0; i < highlights.size(); i++) {
                        CropHighlightView hv = highlights.get(i);
                        int edge = hv.getHit(event.getX(), event.getY());
                        if (edge != CropHighlightView.GROW_NONE) {
                            // Saves the hit code and touch point that ACTION_MOVE will use.
                            this.handleMode = edge;
                            this.activeHighlight = hv;
                            this.touchX = event.getX();
                            this.touchY = event.getY();
                            this.activeHighlight
                                    .setMode((edge == CropHighlightView.MOVE) ? ModifyMode.Move
                                            : ModifyMode.Grow);
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (cropConfig.faceDetected) {
                    // The first focused box becomes the chosen one, every other box is hidden, and
                    // face mode ends; returning here skips the center() call below.
                    for (int i = 0; i < highlights.size(); i++) {
                        CropHighlightView hv = highlights.get(i);
                        if (hv.focused) {
                            cropConfig.highlightView = hv;
                            for (int j = 0; j < highlights.size(); j++) {
                                if (j == i) {
                                    continue;
                                }
                                highlights.get(j).hidden = true;
                            }
                            zoomToHighlight(hv);
                            cropConfig.faceDetected = false;
                            return true;
                        }
                    }
                } else {
                    if (activeHighlight != null) {
                        zoomToHighlight(activeHighlight);
                        activeHighlight.setMode(ModifyMode.None);
                    }
                }
                // Clears the drag so later moves are ignored until the next ACTION_DOWN.
                activeHighlight = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (cropConfig.faceDetected) {
                    updateSelection(event);
                } else {
                    if (activeHighlight != null) {
                        activeHighlight.handleMotion(handleMode, event.getX() - touchX,event.getY() - touchY);
                        // The touch point is updated after each step so the next delta is
                        // incremental.
                        this.touchX = event.getX();
                        this.touchY = event.getY();
                        scrollIntoView(activeHighlight);
                    }
                }
                break;
        }
        // Re-centers the image after each move and on release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                center();
                break;
            case MotionEvent.ACTION_MOVE:
                center();
                break;
        }
        // Returns true so this view keeps receiving the rest of the gesture.
        return true;
    }
}
