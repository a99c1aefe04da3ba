/*
 * Decodes the image at the intent's data Uri at a reduced power-of-two scale and shows it in a
 * CropView. Cancel and OK buttons are laid over the view's bottom edge. On OK the framed region is
 * copied from the decoded bitmap and written as a JPEG at quality 90 to the Uri in EXTRA_OUTPUT.
 * CropView keeps two rectangles in view pixels, the fitted image and the frame, and converts the
 * frame to bitmap pixels only in getCropRect. A missing image or destination, or any failure to
 * write, ends the screen with RESULT_CANCELED.
 */
package com.veltetro.base.ui.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.FileUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen of ImageCropper: the image with a frame the user drags to move, or drags by its
 * lower right corner to resize. OK writes the framed part to the destination and returns it.
 */
public class CropImageActivity extends Activity {

    private static final int MAX_SIDE = 2048;

    private Bitmap bitmap;
    private CropView cropView;
    private Uri destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destination = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            bitmap = decode(getIntent().getData());
        } catch (IOException e) {
            AppLog.printException(e);
        }
        // A decode failure leaves bitmap null, so both failures end here before any view is built.
        if (bitmap == null || destination == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView = new CropView(this, bitmap, getIntent().getBooleanExtra(ImageCropper.EXTRA_SQUARE, false));
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(cropView);
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(newButton(android.R.string.cancel, v -> {
            setResult(RESULT_CANCELED);
            finish();
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Each button has width 0 and weight 1, so the two split the bar's width in halves.
        buttons.addView(newButton(android.R.string.ok, v -> saveCrop()),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private Button newButton(int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Cropping starts from the whole image until the view has measured itself.
     */
    void saveCrop() {
        Rect crop = cropView.getCropRect();
        // The crop rectangle is in pixels of the downscaled bitmap, so the saved JPEG has that
        // reduced size.
        Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        OutputStream out = null;
        try {
            // A file Uri is written through its path; any other scheme goes through the content
            // resolver. If opening throws, out stays null, which closeQuietly skips.
            out = "file".equals(destination.getScheme()) ? new FileOutputStream(destination.getPath())
                    : getContentResolver().openOutputStream(destination);
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("compress failed");
            }
            // On success the result intent carries the destination under EXTRA_OUTPUT; an
            // IOException instead logs and reports RESULT_CANCELED. finish runs either way.
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
        } catch (IOException e) {
            AppLog.printException(e);
            setResult(RESULT_CANCELED);
        } finally {
            FileUtil.closeQuietly(out);
        }
        finish();
    }

    /**
     * Decoded at a power-of-two scale so that no side exceeds MAX_SIDE.
     */
    private Bitmap decode(Uri source) throws IOException {
        // The first pass reads only the dimensions. Example: a 5000 by 3000 image gives 5000, then
        // 2500 at scale 2, then 1250 at scale 4, which is within 2048, so it decodes at 1250 by
        // 750. Sizes that could not be read are not positive, so the loop ends at once.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(source, options);
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        // Each call opens a new stream, since a decode consumes it, and the stream is closed even
        // when decoding throws.
        InputStream in = "file".equals(source.getScheme()) ? new FileInputStream(source.getPath())
                : getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            FileUtil.closeQuietly(in);
        }
    }

    static class CropView extends View {

        /**
         * HANDLE is the reach in view pixels around the frame's lower right corner that starts a
         * resize; MIN_SIDE is the smallest side a resize allows.
         */
        private static final float HANDLE = 48f;
        private static final float MIN_SIDE = 64f;

        private final Bitmap bitmap;
        private final boolean square;
        private final RectF imageRect = new RectF();
        private final RectF frame = new RectF();
        private final Paint shade = new Paint();
        private final Paint border = new Paint();
        private float lastX, lastY;
        private boolean resizing;

        CropView(Context context, Bitmap bitmap, boolean square) {
            super(context);
            this.bitmap = bitmap;
            this.square = square;
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(3f);
        }

        /**
         * The image is fitted to the view, centred; the frame starts at 80% of it, centred.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Example: a 1000 by 1600 view and a 2000 by 1000 bitmap give scale 0.5 and an image
            // 1000 by 500 placed from y 550 to 1050. The frame is 800 by 400, or 400 by 400 when
            // square. Any size change resets the frame.
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
            imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            float fw = iw * 0.8f, fh = ih * 0.8f;
            if (square) {
                fw = fh = Math.min(fw, fh);
            }
            frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2,
                    imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, imageRect, null);
            // Four shades cover the image outside the frame. Full-width strips lie above and below
            // it, and the side strips are only as tall as the frame, so no area is darkened twice.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shade);
            canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shade);
            canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shade);
            canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shade);
            canvas.drawRect(frame, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The handle zone is a square around the corner and reaches outside the frame.
                    // Returning false for a touch on neither the handle nor the frame leaves the
                    // gesture to others, and no move events follow.
                    resizing = Math.abs(x - frame.right) < HANDLE && Math.abs(y - frame.bottom) < HANDLE;
                    lastX = x;
                    lastY = y;
                    return resizing || frame.contains(x, y);
                case MotionEvent.ACTION_MOVE:
                    if (resizing) {
                        // A resize keeps the top left corner fixed and takes the pointer's
                        // distance from it as the new width and height.
                        resize(x - frame.left, y - frame.top);
                    } else {
                        move(x - lastX, y - lastY);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                default:
                    return true;
            }
        }

        private void move(float dx, float dy) {
            // Clamps the shift so the frame stays inside the image. With the frame's left at 100,
            // the image's left at 50 and dx -80, dx becomes -50.
            dx = Math.max(imageRect.left - frame.left, Math.min(dx, imageRect.right - frame.right));
            dy = Math.max(imageRect.top - frame.top, Math.min(dy, imageRect.bottom - frame.bottom));
            frame.offset(dx, dy);
        }

        private void resize(float width, float height) {
            // Each side is first capped by the room left to the image's right or bottom edge, then
            // raised to at least MIN_SIDE; a square frame takes the smaller side.
            width = Math.max(MIN_SIDE, Math.min(width, imageRect.right - frame.left));
            height = Math.max(MIN_SIDE, Math.min(height, imageRect.bottom - frame.top));
            if (square) {
                width = height = Math.min(width, height);
            }
            frame.right = frame.left + width;
            frame.bottom = frame.top + height;
        }

        /**
         * The frame in bitmap pixels; the whole bitmap while the view has no size yet.
         */
        Rect getCropRect() {
            if (imageRect.isEmpty()) {
                return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            // Converts view pixels to bitmap pixels. With a 2000 pixel wide bitmap shown 1000
            // wide, scale is 2, so a frame 100 from the image's left edge starts at bitmap x 200.
            // One scale serves both axes because the image keeps its aspect ratio.
            float scale = bitmap.getWidth() / imageRect.width();
            Rect rect = new Rect(Math.round((frame.left - imageRect.left) * scale), Math.round((frame.top - imageRect.top) * scale),
                    Math.round((frame.right - imageRect.left) * scale), Math.round((frame.bottom - imageRect.top) * scale));
            // Clamps any rounding overshoot to the bitmap's bounds.
            rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return rect;
        }
    }
}
