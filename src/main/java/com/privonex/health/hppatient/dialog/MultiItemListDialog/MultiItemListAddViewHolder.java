/*
 * Turns a row view into a tappable item that briefly shows a selection marker, optionally
 * animated, before reporting the tap. The constructor looks up the marker, icon and title views
 * and installs its own click handler once. The caller fills the icon and title through the getters
 * and supplies the action later through setOnClickListener. Taps show nothing and report nothing
 * until a listener is set.
 */
package com.privonex.health.hppatient.dialog.MultiItemListDialog;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

public class MultiItemListAddViewHolder {

    private View view;
    private View.OnClickListener listener;
    private View isSelected;
    private ImageView imgIcon;
    private TextViewBase lblTitle;

    public MultiItemListAddViewHolder(View view, final Animation appearingAnimation) {
        this.view = view;

        isSelected = view.findViewById(R.id.isSelected);
        imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        lblTitle = (TextViewBase) view.findViewById(R.id.lblTitle);


        // The marker starts hidden and becomes visible only during the delay that follows a tap.
        isSelected.setVisibility(View.INVISIBLE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The listener field is read at tap time, so one set after construction still
                // takes effect.
                if (listener != null) {
                    isSelected.setVisibility(View.VISIBLE);
                    if (appearingAnimation != null) {
                        isSelected.startAnimation(appearingAnimation);
                    }

                    // The Handler posts to the looper of the thread running onClick, which is the
                    // UI thread, so the listener runs there 250 ms later, once the marker has had
                    // time to appear.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClick(v);

                            isSelected.setVisibility(View.INVISIBLE);

                        }
                    }, 250);
                }
            }
        });
    }

    public ImageView getImgIcon() {
        return imgIcon;
    }

    public TextViewBase getLblTitle() {
        return lblTitle;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }
}
