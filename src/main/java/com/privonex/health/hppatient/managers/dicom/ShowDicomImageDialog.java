/*
 * Extends the image dialog with a frame slider for a multi-frame DICOM report. loadDicomImages
 * stores the item, file and last frame index, sizes the slider and requests frame 0. Moving the
 * slider requests the chosen frame as a URL built from CC_DOWNLOADDICOMIMAGEFORFRAME and the
 * stored auth token, which the parent's loadUrl fetches. When a bitmap arrives, the slider moves
 * to the last requested frame. updateFrameBar is called from both onCreate and loadDicomImages and
 * skips a slider that does not exist yet.
 */
package com.privonex.health.hppatient.managers.dicom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.managers.preference.AppPreference;

/**
 * Shows the frames of a DICOM medical report: the server renders each frame as an image
 * (CC_DOWNLOADDICOMIMAGEFORFRAME) and a slider moves between frame 0 and the last frame.
 * The labels and button are those of {@link ShowImageDialog}.
 */
public class ShowDicomImageDialog extends ShowImageDialog {

    public interface OnBttonClickListener extends ShowImageDialog.OnBttonClickListener {
    }

    private String itemId;
    private String fileId;
    private int lastFrame;
    private SeekBar frameBar;
    private int requestedFrame = -1;

    public ShowDicomImageDialog(Context context, String[] texts, int[] colors, OnBttonClickListener listener) {
        super(context, texts, colors, null, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameBar = new SeekBar(getContext());
        frameBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user request frames; setProgress from showBitmap also fires
                // this callback with fromUser false, so it does not trigger another request.
                if (fromUser) {
                    showFrame(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Index 2 puts the slider among the parent's content children; addView throws if content
        // has fewer than two children at this point.
        content.addView(frameBar, 2);
        updateFrameBar();
    }

    /**
     * Loads frame 0 of the report's file; the slider reaches lastFrame.
     */
    public void loadDicomImages(String itemId, String fileId, int lastFrame) {
        this.itemId = itemId;
        this.fileId = fileId;
        // Negative values clamp to 0, which hides the slider. lastFrame = 4 gives positions 0 to
        // 4, which is five frames.
        this.lastFrame = Math.max(0, lastFrame);
        updateFrameBar();
        showFrame(0);
    }

    private void updateFrameBar() {
        if (frameBar != null) {
            frameBar.setMax(lastFrame);
            frameBar.setVisibility(lastFrame > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void showFrame(int frame) {
        // Before loadDicomImages there is no item, and without an image view there is nothing to
        // show into, so no request is made.
        if (itemId == null || imageView == null) {
            return;
        }
        // Remembered so showBitmap can move the slider to the frame being shown, including frame 0
        // from loadDicomImages.
        requestedFrame = frame;
        String url = ApiConstant.CC_DOWNLOADDICOMIMAGEFORFRAME + "itemId=" + itemId + "&fileId=" + fileId
                + "&frame=" + frame + "&token=" + AppPreference.getAuthToken(getContext());
        loadUrl(url);
    }

    @Override
    protected void showBitmap(Bitmap bitmap) {
        super.showBitmap(bitmap);
        // requestedFrame stays -1 until the first request, so a bitmap shown before then leaves
        // the slider where it is.
        if (frameBar != null && requestedFrame >= 0) {
            frameBar.setProgress(requestedFrame);
        }
    }
}
