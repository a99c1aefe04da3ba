/*
 * Lists replies to a comment, each in a single text view. A row shows either a plain count text,
 * when the comment is marked for local count display, or the comment's HTML rendered through
 * RichText with 15 dp images and links drawn without underline in the primary colour. Taps on
 * images or links inside the text open the comment's image URL via showToast and set a per-holder
 * flag. The row's own click handler reads that flag to decide whether to report the comment to
 * itemClickListener, then clears it.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.AppLog;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.data.Comment;
import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class SubCommentAdapter extends AbstractRecyclerAdapter {

    private List<Comment> comments = new ArrayList<>();
    LayoutInflater inflater;

    Context context;

    public SubCommentAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Null or empty input only clears; otherwise the new comments are copied into the kept list.
     * Either way the whole list is redrawn.
     */
    public void replaceItems(List<Comment> nComments) {
        if (nComments == null || nComments.isEmpty()) {
            comments.clear();
            notifyDataSetChanged();
            return;
        }

        comments.clear();
        comments.addAll(nComments);
        notifyDataSetChanged();
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_textview, parent, false);
        return new SubCommentAdapter.SubCommentViewHolder(v);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int position) {
        super.bindItem(viewHolder, position);
        viewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Hands the URL and this adapter's context to AppUtils.openSingleImage; both in-text click
     * handlers of the holder call it.
     */
    private void showToast(String url) {
        AppUtils.openSingleImage(context, url);
    }

    class SubCommentViewHolder extends BaseViewHolder implements View.OnClickListener {
        Comment comment;
        // Set when a link or image inside the text was tapped, so the row click is skipped
        private boolean imageClicked = false;

        @BindView(R.id.text)
        TextView textView;

        public SubCommentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            comment = comments.get(position);
            // The listener is set before the branch, so rows of both kinds are clickable.
            setOnClickListener(this);
            if (comment.isLocalDisplayCount()) {
                textView.setText(comment.getLocalDisplayCountText());
            } else {
                RichText.fromHtml(comment.getRichComentsText())
                        .fix(new ImageFixCallback() {
                            // Every inline image gets a fixed 15 dp square before loading; the
                            // remaining callbacks are left empty.
                            @Override
                            public void onInit(ImageHolder richText) {
                                richText.setWidth(dpToPx(15.0F));
                                richText.setHeight(dpToPx(15.0F));
                            }

                            @Override
                            public void onLoading(ImageHolder richText) {
                            }

                            @Override
                            public void onSizeReady(ImageHolder richText, int position, int length, ImageHolder.SizeHolder c) {

                            }

                            @Override
                            public void onImageReady(ImageHolder richText, int start, int end) {
                            }

                            @Override
                            public void onFailure(ImageHolder richText, Exception exception) {
                            }
                        })
                        .linkFix((c) -> {
                            c.setUnderLine(false);
                            c.setColor(BaseApplication.getColorCompat(R.color.app_primary_color));
                        })
                        .clickable(true)
                        .imageClick((imageUrls, clicked) -> {
                            AppLog.debug("imageUrls:" + imageUrls);
                            imageClicked = true;
                            showToast(comment.getImg_url());
                        })
                        .urlClick((url) -> {
                            AppLog.debug("url:" + url);
                            imageClicked = true;
                            showToast(comment.getImg_url());
                            return true;
                        })
                        .into(textView);
            }
        }

        @Override
        public void onClick(View v) {
            // The flag is cleared on every call, whether or not the listener fired, so one in-text
            // tap suppresses at most one row click.
            if (itemClickListener != null && !imageClicked) {
                itemClickListener.onItemClick(getAdapterPosition(), comment);
            }
            imageClicked = false;
        }
    }
}
