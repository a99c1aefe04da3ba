// Stand-in for RichText 3 (com.zzhoujay.richtext), written for this project.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.LinkFixCallback;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Renders HTML (Html.fromHtml) into a TextView; images are loaded from their URLs in the background. */
public class RichText {
    private final String source;
    private ImageFixCallback imageFixCallback;
    private LinkFixCallback linkFixCallback;
    private boolean clickable;
    private OnImageClickListener onImageClickListener;
    private OnUrlClickListener onUrlClickListener;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    public RichText fix(ImageFixCallback callback) {
        imageFixCallback = callback;
        return this;
    }

    public RichText linkFix(LinkFixCallback callback) {
        linkFixCallback = callback;
        return this;
    }

    /** Whether links and images take taps. */
    public RichText clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public RichText imageClick(OnImageClickListener listener) {
        onImageClickListener = listener;
        return this;
    }

    public RichText urlClick(OnUrlClickListener listener) {
        onUrlClickListener = listener;
        return this;
    }

    public RichText into(TextView textView) {
        // Each image is fetched with a plain URL stream on every into call, without the library's
        // image cache. Until it loads, the image has the holder's size, which is zero unless fix
        // sets one, and no placeholder is drawn.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY,
                src -> loadImage(textView, new ImageHolder(src)), null));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            LinkHolder holder = new LinkHolder(span.getURL());
            if (linkFixCallback != null) {
                linkFixCallback.fix(holder);
            }
            replaceSpan(text, span, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The boolean urlClicked returns is ignored, and a link without a listener
                    // does nothing; in the library a click the listener does not handle opens the
                    // link as a URLSpan would.
                    if (onUrlClickListener != null) {
                        onUrlClickListener.urlClicked(holder.url);
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    if (holder.color != null) {
                        paint.setColor(holder.color);
                    }
                    paint.setUnderlineText(holder.underLine);
                }
            });
        }
        List<String> imageUrls = new ArrayList<>();
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            int position = imageUrls.size();
            imageUrls.add(span.getSource());
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onImageClickListener != null) {
                        onImageClickListener.imageClicked(imageUrls, position);
                    }
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
        }
        textView.setText(text);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    private static void replaceSpan(SpannableStringBuilder text, Object old, Object span) {
        int start = text.getSpanStart(old);
        int end = text.getSpanEnd(old);
        int flags = text.getSpanFlags(old);
        text.removeSpan(old);
        text.setSpan(span, start, end, flags);
    }

    /** An empty drawable of the holder's size now; the image goes in when loaded. */
    private LevelListDrawable loadImage(TextView textView, ImageHolder holder) {
        LevelListDrawable drawable = new LevelListDrawable();
        if (imageFixCallback != null) {
            imageFixCallback.onInit(holder);
            imageFixCallback.onLoading(holder);
        }
        drawable.setBounds(0, 0, holder.width, holder.height);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try (InputStream in = new URL(holder.source).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image: " + holder.source);
                }
                textView.post(() -> showImage(textView, holder, drawable, bitmap));
            } catch (Exception e) {
                if (imageFixCallback != null) {
                    // A failed image stays empty here, where the library shows its error drawable.
                    textView.post(() -> imageFixCallback.onFailure(holder, e));
                }
            }
        });
        return drawable;
    }

    private void showImage(TextView textView, ImageHolder holder, LevelListDrawable drawable, Bitmap bitmap) {
        ImageHolder.SizeHolder size = new ImageHolder.SizeHolder(holder.width > 0 ? holder.width : bitmap.getWidth(),
                holder.height > 0 ? holder.height : bitmap.getHeight());
        if (imageFixCallback != null) {
            imageFixCallback.onSizeReady(holder, bitmap.getWidth(), bitmap.getHeight(), size);
        }
        drawable.addLevel(1, 1, new BitmapDrawable(textView.getResources(), bitmap));
        drawable.setLevel(1);
        drawable.setBounds(0, 0, size.width, size.height);
        // a new layout, so that the line makes room for the image's size
        textView.setText(textView.getText());
        if (imageFixCallback != null) {
            imageFixCallback.onImageReady(holder, size.width, size.height);
        }
    }
}
