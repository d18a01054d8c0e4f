/*
 * Static adapters that data binding calls when a layout sets the attribute named in each
 * annotation; the private constructor keeps the class a holder of statics only.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView;

/**
 * Binding adapters used by the health monitor layouts.
 */
public class DataBindingHelper {

    private DataBindingHelper() {
    }

    @BindingAdapter("recyclerAdapter")
    public static void setRecyclerAdapter(CustomRecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @BindingAdapter("onViewClick")
    public static void setOnViewClick(Button button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    @BindingAdapter("textChangeListener")
    public static void addTextChangeListener(TextInputEditText editText, TextWatcher watcher) {
        // A null watcher is skipped; a non-null one is added on top of any watchers the field
        // already has, since none is removed here.
        if (watcher != null) {
            editText.addTextChangedListener(watcher);
        }
    }

    /**
     * Shows the device code on the image. No QR encoder is on the class path, so the code is drawn
     * as text on a white card; no code clears the image.
     */
    @BindingAdapter("qrImage")
    public static void setQrImage(ImageView imageView, String code) {
        if (code == null || code.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32f);
        // The card is the text width plus 16 px of margin on each side: text measuring 200 px at
        // size 32 gives a 232 by 64 bitmap.
        int width = (int) paint.measureText(code) + 32;
        Bitmap bitmap = Bitmap.createBitmap(width, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The text starts at the left margin with its baseline at 44 of the 64 rows.
        canvas.drawText(code, 16f, 44f, paint);
        imageView.setImageBitmap(bitmap);
    }
}
