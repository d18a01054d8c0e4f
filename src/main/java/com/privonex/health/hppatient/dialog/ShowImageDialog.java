/*
 * Builds a title-less dialog in code instead of from a layout. onCreate assembles the card with
 * buildContent and then calls loadImage. loadImage does one of three things: it hides the spinner,
 * decodes a local file on the spot, or hands a URL to Volley through loadUrl. Both load routes end
 * in showBitmap, which hides the spinner and sets the image only when a bitmap arrived, so a
 * failed load leaves an empty square. The listener is optional: it hears positiveClicked from the
 * button and negativeClicked from a cancel.
 */
package com.privonex.health.hppatient.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Shows an image (a URL or a local file path) with up to four labels: texts[0] is the title,
 * texts[1] and texts[2] are lines under the image (left out when blank) and texts[3] is the
 * button that closes the dialog. colors gives each label's colour in the same order.
 */
public class ShowImageDialog extends android.app.Dialog {

    /**
     * positiveClicked follows the close button and negativeClicked follows a cancel, so each
     * closing reports through exactly one of them.
     */
    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }

    /**
     * Indexed 0 to 3 as the class comment describes; the array may be null or short, because every
     * read goes through text.
     */
    private final String[] texts;
    /**
     * A colour for each label index; a null array or a missing entry leaves that view's default
     * colour.
     */
    private final int[] colors;
    private final String imagePath;
    private final OnBttonClickListener listener;
    protected ImageView imageView;
    protected ProgressBar progressBar;
    protected LinearLayout content;

    public ShowImageDialog(Context context, String[] texts, int[] colors, String imagePath, OnBttonClickListener listener) {
        super(context);
        this.texts = texts;
        this.colors = colors;
        this.imagePath = imagePath;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the framework rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
        // Only a cancel (back or an outside touch) reaches this; the button's dismiss does not
        // trigger a cancel, so each way of closing calls the listener once.
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.negativeClicked();
            }
        });
        // Runs after setContentView so that progressBar and imageView already exist when the load
        // starts or ends.
        loadImage();
    }

    /**
     * The title, image, the two middle lines and the button, on a white card.
     */
    protected View buildContent() {
        Context context = getContext();
        content = Utils.whiteCard(context);

        content.addView(label(0, 18));
        // The image area is a square three quarters of the display width, e.g. a 1080 px wide
        // display gives an 810 by 810 box.
        int side = (int) (new DisplayManager(context).getDisplayWidth() * 0.75);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(imageView, new LinearLayout.LayoutParams(side, side));
        progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(progressBar, progressParams);
        content.addView(label(1, 14));
        content.addView(label(2, 14));

        Button button = new Button(context);
        button.setText(text(3));
        if (colors != null && colors.length > 3) {
            button.setTextColor(colors[3]);
        }
        // Closes the dialog first and only then reports, so the listener runs with the dialog
        // already gone.
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.positiveClicked();
            }
        });
        content.addView(button);
        return content;
    }

    /**
     * Blank text hides the label with GONE so it takes no space, e.g. "   " trims to "" and hides
     * even the title.
     */
    private TextView label(int index, int sizeSp) {
        TextView textView = new TextView(getContext());
        textView.setText(text(index));
        textView.setTextSize(sizeSp);
        if (colors != null && colors.length > index) {
            textView.setTextColor(colors[index]);
        }
        textView.setVisibility(text(index).trim().isEmpty() ? View.GONE : View.VISIBLE);
        return textView;
    }

    /**
     * A null array, an index past its end and a null entry all give "", so callers never see null.
     */
    private String text(int index) {
        return texts != null && texts.length > index && texts[index] != null ? texts[index] : "";
    }

    private void loadImage() {
        // With nothing to load, the spinner is hidden here, since no path below would reach
        // showBitmap.
        if (imagePath == null || imagePath.trim().isEmpty()) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
            loadUrl(imagePath);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath.replace("file://", ""));
            showBitmap(bitmap);
        }
    }

    /**
     * Fetches the image at url into the dialog.
     */
    protected void loadUrl(String url) {
        progressBar.setVisibility(View.VISIBLE);
        // A max width and height of 0 ask Volley for no downscaling, and RGB_565 stores 2 bytes
        // per pixel with no alpha; the error callback passes null so the spinner still stops.
        ImageRequest request = new ImageRequest(url, this::showBitmap, 0, 0, ImageView.ScaleType.FIT_CENTER,
                Bitmap.Config.RGB_565, error -> showBitmap(null));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * The shared end of every load route that reaches it; a null bitmap keeps whatever the image
     * view already shows.
     */
    protected void showBitmap(Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
