/*
 * Represents one image or video found on the device and computes a video's duration text lazily.
 * loadLatestSnap is the entry point: it shows a cached duration string or starts one background
 * lookup. That lookup is shared by later calls for the same file, which then use loadVideSize to
 * query MediaStore and durarionForTime to format the result. The cached string, the in-flight
 * Disposable and the pending view are instance state, so each MediaFile runs at most one lookup at
 * a time. Equality is by case-insensitive path.
 */
package me.nereo.multi_image_selector.bean;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Serializable;
import java.util.Formatter;
import java.util.Locale;

public class MediaFile implements Serializable {


    /**
     * Leaves type at 0, so isVideo returns false for files built this way.
     */
    public MediaFile(String path, String name, long dateTaten) {
        this.path = path;
        this.name = name;
        this.time = dateTaten;
    }
    public MediaFile(String path, String name, long dateTaten,int type, long size) {
        this.path = path;
        this.name = name;
        this.time = dateTaten;
        this.type = type;
        this.size = size;
    }

    public String path;
    public String name;

    /**
     * 时长 单位是ms
     */
    private int duration;
    private String durationStr;


    public int type;

    /**
     * 文件大小
     */
    public long size;

    /**
     * 拍摄时间
     */
    public long time;


    /**
     * Compares against the MediaStore Files media type, so type must hold that column's value.
     */
    public boolean isVideo() {
        return type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    @Override
    public boolean equals(Object o) {
        try {
            MediaFile other = (MediaFile) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(o);
    }

    /**
     * Fills durationView with this file's formatted duration and returns the running Disposable,
     * or null when the text was already cached. Call it on the main thread, because it touches the
     * view directly and results are delivered on the main thread.
     */
    public io.reactivex.disposables.Disposable loadLatestSnap(final TextView durationView) {
        if(!TextUtils.isEmpty(durationStr)){
            durationView.setText(durationStr);
            return null;
        }else {
            // A lookup is already running, so no second query starts. This view becomes the one
            // pending view and is filled when the shared result arrives; only the latest caller's
            // view is kept.
            if(loadVideoSizegObser != null && !loadVideoSizegObser.isDisposed()){
                durationView.setText("");
                // Tagging the view with this path lets the result check that a recycled view still
                // shows this file before writing to it.
                durationView.setTag(path);
                pendingDurationView = durationView;
                return loadVideoSizegObser;
            }
            durationView.setText("");
            durationView.setTag(path);
            // The MediaStore query runs on the io scheduler. onNext then runs on the main thread,
            // where views may be updated.
            loadVideoSizegObser = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    duration = loadVideSize(path);
                    emitter.onNext(durarionForTime(duration));
                    emitter.onComplete();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver() {

                        @Override
                        public void onNext(Object o) {
                            showDuration((String) o);
                        }

                        public void showDuration(String duration1) {
                            // Caching the text makes every later call return immediately through
                            // the first branch.
                            durationStr = duration1;
                            String tag = (String) durationView.getTag();
                            // The view may have been rebound to another file while the query ran.
                            // Its tag then differs from this path and the text is not applied.
                            if (path.equals(tag)) {
                                durationView.setText(durationStr);
                            }
                            if (pendingDurationView != null && path.equals(pendingDurationView.getTag())) {
                                pendingDurationView.setText(durationStr);
                            }
                            pendingDurationView = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clearing the Disposable on error lets the next call start a fresh
                            // lookup instead of waiting on a failed one.
                            loadVideoSizegObser = null;
                            pendingDurationView = null;
                        }

                        @Override
                        public void onComplete() {
                            loadVideoSizegObser = null;
                        }
                    });
            return loadVideoSizegObser;
        }
    }

    private io.reactivex.disposables.Disposable loadVideoSizegObser;
    /**
     * Kept transient so the view is skipped by Java serialization of this object.
     */
    private transient TextView pendingDurationView;
    /**
     * Looks up a video's duration in milliseconds by matching the DATA column to the path. It
     * returns 0 when no row matches, the cursor is null or the query throws, and the cursor is
     * closed in every case.
     */
    public int loadVideSize(String path) {
        String[] VIDEE_DURATION_PROJECTION = {
                MediaStore.Video.Media.DURATION,
        };
        int duration = 0;
        Cursor cursor = null;
        try {
            String where = MediaStore.Video.Media.DATA + " = ?";
            String[] args = new String[]{path};
            cursor = BaseApplication.getInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEE_DURATION_PROJECTION, where, args, null);
            if (cursor != null) {
                // Only the first matching row is read; column 0 is DURATION, the single projected
                // column.
                duration = cursor.moveToNext() ? cursor.getInt(0) : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }

    /**
     * 时长转换成文字
     */
    public static String durarionForTime(long duration) {
        String time = "00:00";
        if (duration > 0 && duration < 24 * 60 * 60 * 1000) {
            StringBuilder mFormatBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            long totalSeconds = duration / 1000;
            int seconds = (int) (totalSeconds % 60);
            int minutes = (int) ((totalSeconds / 60) % 60);
            int hours = (int) (totalSeconds / 3600);
            time = hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                    : mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
        return time;
    }
}
