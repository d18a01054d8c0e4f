/*
 * Shows a reusable dialog with four text slots and four colors that can switch between an info
 * layout (title, subject, buttons) and a progress layout (spinner and wait text). Texts and mode
 * are stored in fields and applied in onStart, so they can be set before show; setText and setMode
 * also apply them at once while the dialog is showing. setCancelable remembers the caller's choice
 * only outside progress mode, so leaving progress mode restores it. The class also holds a plain
 * tag and keyed tags, stored the same way View stores them.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

public class FourViewCustomDialog extends Dialog {
    DialogOkCancelTextView buttonCancel, buttonOk;
    TextView viewTextTitle, viewTextSubjt;
    /**
     * Slot 0 is the title and wait text, 1 the subject, 2 the Cancel label and 3 the OK label.
     * Missing or empty slots hide their views.
     */
    CharSequence[] text;
    public static final int MODE_INFO = 0;
    public static final int MODE_PROGRESS = 1;
    private ProgressBar progressBar;
    private View lytbutton;
    private TextViewBase lblWaitText;
    private View lytInfo;
    private View lytProgress;
    /**
     * The last cancelable value set outside progress mode, restored when the dialog returns to
     * MODE_INFO.
     */
    private boolean cancellableFlag;
    private int mode = MODE_INFO;
    private SparseArray<Object> mKeyedTags;
    private Object mTag = null;

    OnBttonClickListener onBttonClickListener;
    Context context;
    /**
     * Needs at least four entries, read once in init. 0 keeps the layout's color. Index 2 colors
     * OK and index 3 colors Cancel, the reverse of the text slots.
     */
    int[] color;

    @Override
    public void show() {
        try {
            // Any exception from showing is printed and swallowed, so callers never see it.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDialogButtonClickListener(OnBttonClickListener onBttonClickListener) {
        this.onBttonClickListener = onBttonClickListener;
    }

    public FourViewCustomDialog(Context context, CharSequence[] txt, int[] color, OnBttonClickListener onBttonClickListener) {
        super(context);
        this.onBttonClickListener = onBttonClickListener;
        this.context = context;
        this.text = txt;
        this.color = color;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_four_view_dialog_layout);
        // Goes through the override below. In progress mode the flag is not recorded, and onStart
        // then applies the mode.
        setCancelable(true);

        init();
    }


    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Sets a tag associated with this dialog and the given key.
     * <p>
     * The key should be an id declared in the resources of the application. Keys belonging to
     * the Android framework or not associated with any package cause an
     * {@link IllegalArgumentException} to be thrown.
     *
     * @param key The key identifying the tag
     * @param tag An Object to tag the dialog with
     * @throws IllegalArgumentException If the specified key is not valid
     */
    public void setTag(int key, Object tag) {
        // If the package id is 0x00 or 0x01, it's either an undefined package
        // or a framework id
        if ((key >>> 24) < 2) {
            // Shifting right by 24 keeps the package byte: 0x7f0a0012 gives 0x7f and passes, while
            // 0x01020001 gives 1 and reaches this throw. The unsigned shift makes negative keys
            // give 128 or more, so they pass.
            throw new IllegalArgumentException("The key must be an application-specific "
                    + "resource id.");
        }

        setKeyedTag(key, tag);
    }

    /**
     * Returns the tag associated with this dialog.
     *
     * @return the tag associated with this dialog.
     * @see #setTag(Object)
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * Returns the tag associated with this dialog and the specified key.
     *
     * @param key The key identifying the tag
     * @return the tag associated with the specified key, or null if the
     * tag for that key has not been set.
     * @see #setTag(int, Object)
     */
    public Object getTag(int key) {
        // Null until a keyed tag has been set, because the array is created lazily.
        if (mKeyedTags != null)
            return mKeyedTags.get(key);
        return null;
    }

    private void setKeyedTag(int key, Object tag) {
        if (mKeyedTags == null) {
            mKeyedTags = new SparseArray<Object>(2);
        }

        mKeyedTags.put(key, tag);
    }

    @Override
    public void setCancelable(boolean flag) {
        // Skipping the record in progress mode keeps changeMode's setCancelable(false) from
        // overwriting the caller's choice.
        if (mode != MODE_PROGRESS) {
            cancellableFlag = flag;
        }
        super.setCancelable(flag);
    }

    /**
     * Clears the cancel button's text.
     */
    public void setCancelTExtColor() {
        // Needs the dialog to have been created first, since buttonCancel is only found in init.
        buttonCancel.setText("");
    }

    private void init() {

        viewTextTitle = (TextView) findViewById(R.id.viewTextTitle);
        viewTextSubjt = (TextView) findViewById(R.id.viewTextSubjt);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
        lblWaitText = (TextViewBase) findViewById(R.id.lblWaitText);

        lytInfo = findViewById(R.id.lytInfo);
        lytProgress = findViewById(R.id.lytProgress);
        lytbutton = findViewById(R.id.lytbutton);


        buttonCancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The listener is optional; without one the buttons only dismiss.
                if (onBttonClickListener != null)
                    onBttonClickListener.negativeClicked();
                dismiss();
            }
        });


        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onBttonClickListener != null)
                    onBttonClickListener.positiveClicked();
                dismiss();

            }
        });
        // Colors are applied only here, so changing the array after creation has no effect.
        setColor();
        // Starts in the info layout; onStart then switches to the stored mode.
        lytInfo.setVisibility(View.VISIBLE);
        lytProgress.setVisibility(View.GONE);
    }

    public void setText(String... text) {
        this.text = text;
        // While hidden, the new texts wait for the next onStart.
        if (isShowing())
            setText();

    }

    public void setMode(int mode) {
        this.mode = mode;
        // While hidden, the new mode is applied on the next onStart.
        if (isShowing())
            changeMode(mode);
    }

    private void changeMode(int switchToMode) {
        // Values other than the two modes leave both layouts as they are.
        switch (switchToMode) {
            case MODE_INFO:
                lytInfo.setVisibility(View.VISIBLE);
                lytProgress.setVisibility(View.GONE);
                setCancelable(cancellableFlag);
                break;

            case MODE_PROGRESS:
                lytInfo.setVisibility(View.GONE);
                lytProgress.setVisibility(View.VISIBLE);
                setCancelable(false);
                break;
        }
    }

    private void setText() {
        // The array must be non-null and any slot present must be non-null, or length() throws.
        if (text.length > 0 && text[0].length() != 0) {
            viewTextTitle.setText(text[0]);
            lblWaitText.setText(text[0]);

            viewTextTitle.setVisibility(View.VISIBLE);
            lblWaitText.setVisibility(View.VISIBLE);
        } else {
            // An empty title keeps its space (INVISIBLE) but removes the wait text (GONE).
            viewTextTitle.setVisibility(View.INVISIBLE);
            lblWaitText.setVisibility(View.GONE);

        }

        if (text.length > 1 && text[1].length() != 0) {
            viewTextSubjt.setText(text[1]);
            viewTextSubjt.setVisibility(View.VISIBLE);
        } else {
            viewTextSubjt.setVisibility(View.INVISIBLE);

        }
        // The button row is hidden first and shown again only if either button has a label.
        // {"Title", "Body"} shows no button row.
        lytbutton.setVisibility(View.GONE);

        if (text.length > 2 && text[2].length() != 0) {
            buttonCancel.setText(text[2]);
            buttonCancel.setVisibility(View.VISIBLE);
            lytbutton.setVisibility(View.VISIBLE);
        } else {
            // An unlabeled button stays hidden but still takes up its space in the row.
            buttonCancel.setVisibility(View.INVISIBLE);

        }
        if (text.length > 3 && text[3].length() != 0) {
            buttonOk.setText(text[3]);
            buttonOk.setVisibility(View.VISIBLE);
            lytbutton.setVisibility(View.VISIBLE);

        } else {
            buttonOk.setVisibility(View.INVISIBLE);

        }
    }


    private void setColor() {
        if (color[0] != 0) {
            viewTextTitle.setTextColor(color[0]);
            progressBar.getIndeterminateDrawable().setColorFilter(color[0], PorterDuff.Mode.MULTIPLY);

        }
        if (color[1] != 0) {
            viewTextSubjt.setTextColor(color[1]);
            lblWaitText.setTextColor(color[1]);
        }
        if (color[2] != 0) {
            buttonOk.setTextColor(color[2]);
        }


        if (color[3] != 0) {
            buttonCancel.setTextColor(color[3]);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplying texts and mode on each start makes values set while hidden take effect.
        setText();
        changeMode(mode);
    }

    /**
     * negativeClicked comes from Cancel and positiveClicked from OK; each is followed by dismiss.
     */
    public interface OnBttonClickListener {

        void positiveClicked();

        void negativeClicked();


    }


}
