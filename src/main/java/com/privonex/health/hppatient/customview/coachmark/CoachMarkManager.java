/*
 * Lays a full-screen walkthrough overlay over a RelativeLayout and shows a series of images in it.
 * Each tap on the next area shows the following image. Tapping close, or tapping next on the last
 * image, removes the overlay and tells the optional listener. The current step is a static counter
 * that each load resets.
 */
package com.privonex.health.hppatient.customview.coachmark;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;

public class CoachMarkManager {

    /**
     * Index into res of the image now shown; being static, it is shared by every overlay.
     */
    static int coachCount = 0;




    public static void loadCoachView(final View baseLayout, final CoachMarkListener listener, final int... res) {
        coachCount=0;
        final View coachView = LayoutInflater.from(AppController.getAppContext()).inflate(R.layout.coach_mark_content_layout, null);
        coachView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


        // Otherwise the overlay is never attached, and the lookups below search baseLayout's own
        // children.
        if (baseLayout instanceof RelativeLayout) {
            ((RelativeLayout) baseLayout).addView(coachView);

        }

        final ImageView coachImage = (ImageView) baseLayout.findViewById(R.id.coachImage);
        RelativeLayout closeLayout = (RelativeLayout) baseLayout.findViewById(R.id.relativeClose);
        RelativeLayout nextLayout= (RelativeLayout) baseLayout.findViewById(R.id.relativeNext);

        // Even with a null listener, this makes the overlay clickable, so taps stop there and
        // don't reach the views beneath.
        coachView.setOnClickListener(null);


        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coachView.getVisibility() == View.VISIBLE) {
                    if (baseLayout instanceof RelativeLayout) {
                        ((RelativeLayout) baseLayout).removeView(coachView);
                        if(listener!=null)
                            listener.onTourCompletion();
                        }
                }
            }
        });

        // Needs at least one resource; an empty res throws here.
        coachImage.setImageResource(res[coachCount]);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three images, taps at steps 0 and 1 advance to 1 and 2, and the tap at 2
                // ends the tour.
                if (coachCount == res.length - 1) {
                    if (baseLayout instanceof RelativeLayout) {
                        ((RelativeLayout) baseLayout).removeView(coachView);
                        if(listener!=null)
                            listener.onTourCompletion();

                    }
                }else {
                    coachCount +=1;
                    coachImage.setImageResource(res[coachCount]);

                }
            }
        });
    }


    public interface CoachMarkListener {
        public void onTourCompletion();
    }

}
