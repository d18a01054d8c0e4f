/*
 * Shows each model of the caller's list as a square image cell in a horizontal strip. The adapter
 * edits that same list object, and getAttachImageModels returns it. getView builds a Cell once per
 * recycled view, keeps it in the view's tag, and rebinds it to the model at the position each
 * time. A close tap removes the model and calls refreshChatList, which sets the strip's
 * visibility, redraws the cells and refreshes the upload view.
 */
package com.privonex.health.hppatient.adapters.attachimageadapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.List;

/**
 * Backs the horizontal strip of images attached to a question, journal entry or consultation.
 * Each square cell shows the picked bitmap (or the uploaded image's URL), a spinner while the
 * image is still uploading, and a close mark that removes it when the model allows it. A tap on
 * an image shows it large.
 */
public class AttachImageAdapter extends BaseAdapter {
    private final Activity activity;
    private final HorizontalListView imageListView;
    private final List<AttachImageModel> attachImageModels;
    private final int side;
    private FileUploadView fileUploadView;

    public AttachImageAdapter(Activity activity, HorizontalListView imageListView, List<AttachImageModel> attachImageModels) {
        this.activity = activity;
        this.imageListView = imageListView;
        this.attachImageModels = attachImageModels;
        // The cell side is 15% of the display width, truncated to whole pixels; a 1080 px wide
        // display gives 162 px, and the spinner gets half of that, 81 px.
        this.side = (int) (new DisplayManager(activity).getDisplayWidth() * 0.15);
    }

    /**
     * As above; the upload view also refreshes whenever the list changes.
     */
    public AttachImageAdapter(Activity activity, HorizontalListView imageListView, List<AttachImageModel> attachImageModels, FileUploadView fileUploadView) {
        this(activity, imageListView, attachImageModels);
        this.fileUploadView = fileUploadView;
    }

    public List<AttachImageModel> getAttachImageModels() {
        return attachImageModels;
    }

    /**
     * Call after changing the list: an empty list hides the strip, then the cells redraw and
     * the upload view (if one is set) refreshes.
     */
    public void refreshChatList() {
        // The strip may be null, in which case only the cells and the upload view refresh.
        if (imageListView != null) {
            imageListView.setVisibility(attachImageModels.isEmpty() ? View.GONE : View.VISIBLE);
        }
        notifyDataSetChanged();
        if (fileUploadView != null) {
            fileUploadView.refreshChatList();
        }
    }

    @Override
    public int getCount() {
        return attachImageModels.size();
    }

    @Override
    public Object getItem(int position) {
        return attachImageModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a removal every later item takes a new id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views already carry their Cell in the tag, so building happens only when no
        // view is offered for reuse.
        Cell cell;
        if (convertView == null) {
            cell = new Cell();
            convertView = cell.build();
            convertView.setTag(cell);
        } else {
            cell = (Cell) convertView.getTag();
        }
        final AttachImageModel model = attachImageModels.get(position);
        cell.bind(model);
        return convertView;
    }

    /**
     * Holds the views of one cell so bind can update them without looking them up again.
     */
    private final class Cell {
        FrameLayout root;
        ImageView image;
        ProgressBar progress;
        TextView close;

        View build() {
            int margin = Utils.dpToPx(4, activity.getResources());
            root = new FrameLayout(activity);
            root.setPadding(margin, margin, margin, margin);
            image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new FrameLayout.LayoutParams(side, side));
            progress = new ProgressBar(activity);
            root.addView(progress, new FrameLayout.LayoutParams(side / 2, side / 2, Gravity.CENTER));
            close = new TextView(activity);
            close.setText("\u2715");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.argb(160, 0, 0, 0));
            close.setGravity(Gravity.CENTER);
            int closeSize = Utils.dpToPx(20, activity.getResources());
            root.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
            return root;
        }

        void bind(final AttachImageModel model) {
            // A recycled cell still shows its previous model's image and URL tag. Both are cleared
            // first so the old picture cannot stay when the new model has nothing to show.
            image.setImageDrawable(null);
            image.setTag(null);
            // A picked bitmap takes priority over the download URL, and the URL over the error
            // icon.
            if (model.getBitmap() != null) {
                image.setImageBitmap(model.getBitmap());
            } else if (Utils.checkEmptyOrNull(model.getDownloadURL())) {
                final String url = model.getDownloadURL();
                // The tag records which URL this cell waits for. A response that arrives after the
                // cell was rebound to another model no longer matches the tag and is dropped, so
                // the wrong image never lands in a reused cell.
                image.setTag(url);
                ImageRequest request = new ImageRequest(url, bitmap -> {
                    if (url.equals(image.getTag())) {
                        image.setImageBitmap(bitmap);
                    }
                }, side, side, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, error -> {
                    // An error icon of 0 means the model has none, and the cell then stays blank.
                    if (url.equals(image.getTag()) && model.getDefaultErrorIcon() != 0) {
                        image.setImageResource(model.getDefaultErrorIcon());
                    }
                });
                AppController.getInstance().addToRequestQueue(request);
            } else if (model.getDefaultErrorIcon() != 0) {
                image.setImageResource(model.getDefaultErrorIcon());
            }
            // The spinner shows only for a temporary image whose upload has not finished.
            progress.setVisibility(model.isTempImage() && !model.isUploaded() ? View.VISIBLE : View.GONE);
            close.setVisibility(model.isclosebutton() ? View.VISIBLE : View.GONE);
            // The listener is set again on every bind, so it always removes the model currently
            // bound. List.remove removes the first element equal to that model.
            close.setOnClickListener(v -> {
                attachImageModels.remove(model);
                refreshChatList();
            });
            image.setOnClickListener(v -> {
                // The dialog opens the download URL when the URL check passes, and the local file
                // path otherwise.
                String path = Utils.checkEmptyOrNull(model.getDownloadURL()) ? model.getDownloadURL() : model.getImageFilePath();
                String[] texts = {activity.getString(R.string.ask_question_view_image_attachments), "", "",
                        activity.getString(R.string.ask_question_view_image_ok)};
                int color = Utils.getColor(activity, R.color.app_label_color);
                new ShowImageDialog(activity, texts, new int[]{color, color, color, color}, path, null).show();
            });
        }
    }
}
