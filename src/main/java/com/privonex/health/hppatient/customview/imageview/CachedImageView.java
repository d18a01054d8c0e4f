package com.privonex.health.hppatient.customview.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Image view that loads its picture from a URL through Universal Image Loader (initialised with
 * the default configuration on first use), showing the loading image meanwhile and the error image
 * for an empty URL or a failed load. A thin grey border is drawn round it until
 * {@link #removeBorder()}.
 */
public class CachedImageView extends ImageViewBase {

    /**
     * The image kind passed by the callers for attachment and document pictures; these are large
     * and seldom shown twice, so they are cached on disk only, not in memory.
     */
    private static final int IMAGE_TYPE_ATTACHMENT = 3;

    private int loadingImage;
    private int errorImage;
    private boolean showBorder = true;
    protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CachedImageView(Context context) {
        super(context);
        init();
    }

    public CachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CachedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the drawables shown while a URL loads and when it is empty or fails; 0 shows none.
     */
    public void setLoadingAndErrorImage(int loadingResId, int errorResId) {
        loadingImage = loadingResId;
        errorImage = errorResId;
    }

    /**
     * Uses one drawable as loading and error image and shows it now, in place of any load still
     * running for this view.
     */
    public void setLoadingAndError(int resId) {
        setLoadingAndErrorImage(resId, resId);
        loadImageFromRes(resId);
    }

    /**
     * Shows a drawable, in place of any load still running for this view.
     */
    public void loadImageFromRes(int resId) {
        getImageLoader().cancelDisplayTask(this);
        setImageResource(resId);
    }

    /**
     * Loads url into this view.
     *
     * @param imageType the kind of picture: 1 an organisation logo, 2 a person's or place's
     *                  picture, 3 an attachment or document
     */
    public void loadImageFromUrl(String url, int imageType) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(errorImage)
                .showImageOnFail(errorImage)
                .cacheInMemory(imageType != IMAGE_TYPE_ATTACHMENT)
                .cacheOnDisk(true)
                .build();
        getImageLoader().displayImage(url == null ? null : url.trim(), this, options);
    }

    public void removeBorder() {
        showBorder = false;
        invalidate();
    }

    public ImageView getImageView() {
        return this;
    }

    private ImageLoader getImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        return imageLoader;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder)
            drawBorder(canvas);
    }

    protected void drawBorder(Canvas canvas) {
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
    }
}
