/*
 * Holds one attachment row's thumbnail image and its surrounding layout, looked up once so the
 * adapter can reuse them when the row is recycled.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.attachments_adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;

public class WraperAttachmentView {
    CachedImageView cachedImageView;
    RelativeLayout imageViewAskQstnUploadBase;

    public RelativeLayout getImageViewAskQstnUploadBase() {
        return imageViewAskQstnUploadBase;
    }

    public void setImageViewAskQstnUploadBase(RelativeLayout imageViewAskQstnUploadBase) {
        this.imageViewAskQstnUploadBase = imageViewAskQstnUploadBase;
    }

    /**
     * Both views are found by id in the inflated row; if the layout lacks an id the field stays
     * null, and the adapter uses the image view without checking.
     */
    public WraperAttachmentView(View view) {
        setCachedImageView((CachedImageView) view.findViewById(R.id.imageViewAskQstnUpload));
        setImageViewAskQstnUploadBase((RelativeLayout) view.findViewById(R.id.imageViewAskQstnUploadBase));

    }

    public CachedImageView getCachedImageView() {
        return cachedImageView;
    }

    public void setCachedImageView(CachedImageView cachedImageView) {
        this.cachedImageView = cachedImageView;
    }
}
