/*
 * Holds references to the views of a generic row (three titles, a details label and an image) so
 * an adapter can fill them without repeated lookups. The constructor finds each view by id and
 * stores it through its setter. The setters also let a caller replace any reference later.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class;

import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;

public class WraperClass {
    private TextView textViewTitle;
    private TextView textViewTitle2;
    private TextView textViewTitle3;
    /**
     * Package-private, unlike the title fields, so classes in this package can read it directly.
     */
    MediumTextView textViewViewDetails;
    private CachedImageView imageViewUser;
    View view;

    public MediumTextView getTextViewViewDetails() {
        return textViewViewDetails;
    }

    public void setTextViewViewDetails(MediumTextView textViewViewDetails) {
        this.textViewViewDetails = textViewViewDetails;
    }

    /**
     * Each lookup is cast to the field's type, so a layout whose view of that id has another class
     * makes the constructor throw ClassCastException. Note that the image is found by the id
     * imageView, not by a user-specific id.
     */
    public WraperClass(View view) {
        this.view=view;
        setTextViewTitle((TextView) view.findViewById(R.id.textViewTitle));
        setTextViewTitle2((TextView) view.findViewById(R.id.textViewTitle2));
        setTextViewTitle3((TextView) view.findViewById(R.id.textViewTitle3));
        setImageViewUser((CachedImageView) view.findViewById(R.id.imageView));
        setTextViewViewDetails((MediumTextView) view.findViewById(R.id.textViewViewDetails));

    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(TextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public TextView getTextViewTitle2() {
        return textViewTitle2;
    }

    public void setTextViewTitle2(TextView textViewTitle2) {
        this.textViewTitle2 = textViewTitle2;
    }

    public TextView getTextViewTitle3() {
        return textViewTitle3;
    }

    public void setTextViewTitle3(TextView textViewTitle3) {
        this.textViewTitle3 = textViewTitle3;
    }

    public CachedImageView getImageViewUser() {
        return imageViewUser;
    }

    public void setImageViewUser(CachedImageView imageViewUser) {
        this.imageViewUser = imageViewUser;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
