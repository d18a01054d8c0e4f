/*
 * Builds one list row per CreditPaymentModel in the list passed in. A row shows the credit amount,
 * name, service, used count and validity range, plus an optional header summarising active or past
 * credits. Its info icon opens a CreditPaymentDialog for that entry. Rendering the last row
 * doubles as the paging trigger and asks a hosting CreditsPaymentActivity for the next batch.
 * refreshAdapter lets the caller redraw after changing the list.
 */
package com.privonex.health.hppatient.modules.creditspayment.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.CreditPaymentDialog;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.creditspayment.models.CreditPaymentModel;
import com.privonex.health.hppatient.modules.creditspayment.ui.CreditsPaymentActivity;

import java.util.ArrayList;
import java.util.Date;

public class CreditListAdapter extends BaseAdapter {

    Activity activity;
    /**
     * This is the same list object the caller passed in, so appending to it and calling
     * refreshAdapter shows the new rows.
     */
    ArrayList<CreditPaymentModel> creditPaymentModelArrayList;
    LayoutInflater layoutInflater;
    int strTotal,strUsed ,strpos;

    public CreditListAdapter(Activity activity, ArrayList<CreditPaymentModel> creditPaymentModelArrayList) {
        this.activity = activity;
        this.creditPaymentModelArrayList = creditPaymentModelArrayList;
        this.strTotal=strTotal;
        this.strUsed=strUsed;
        this.strpos=strpos;

        layoutInflater = LayoutInflater.from(activity);
    }


    @Override
    public int getCount() {
        return creditPaymentModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return creditPaymentModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A new row is inflated on every call and any recycled convertView is ignored. Text
        // colours and visibilities set below therefore start from the layout defaults each time.
        convertView = layoutInflater.inflate(R.layout.adapter_credit_payment_list_row, null);
        RelativeLayout laystatus = (RelativeLayout) convertView.findViewById(R.id.laystatus);
        TextViewBase txtAmount, textViewTitle, textViewSub3;
        MediumTextViewSecondary textViewSub1, txtUsed, textViewSub2;
        textViewTitle = (TextViewBase) convertView.findViewById(R.id.textViewTitle);
        textViewSub1 = (MediumTextViewSecondary) convertView.findViewById(R.id.textViewSub1);
        textViewSub2 = (MediumTextViewSecondary) convertView.findViewById(R.id.textViewSub2);
        textViewSub3 = (TextViewBase)convertView.findViewById(R.id.textViewSub3);
        txtUsed = (MediumTextViewSecondary) convertView.findViewById(R.id.txtUsed);
        txtAmount = (TextViewBase) convertView.findViewById(R.id.txtAmount);
        TextViewBase txtStatus = (TextViewBase) convertView.findViewById(R.id.txtStatus);
        View view1 = convertView.findViewById(R.id.view1);
        ImageView icon_i = (ImageView) convertView.findViewById(R.id.iconInfo);

        // The active-credit header appears only on row 0, and only when that entry is ACTIVE. It
        // shows the remaining and used counts with localized words, for example "(5 unused, 3
        // used)".
        if (creditPaymentModelArrayList.get(position).getStatus().equals("ACTIVE") && position==0){
            laystatus.setVisibility(View.VISIBLE);
            String expiredString = "("+creditPaymentModelArrayList.get(position).getCreditsRemaining()+" "+activity.getResources().getString(R.string.unused)+", "+creditPaymentModelArrayList.get(position).getCreditsUsed()+" "+activity.getResources().getString(R.string.used)+")";
            txtUsed.setText(expiredString);

        } else if (creditPaymentModelArrayList.get(position).getPosition().equals(""+position)){
            laystatus.setVisibility(View.VISIBLE);
            txtStatus.setText(activity.getResources().getString(R.string.pastcredit));
            String activeString = "("+creditPaymentModelArrayList.get(position).getPastcreditsUsed()+" "+activity.getResources().getString(R.string.used)+", "+creditPaymentModelArrayList.get(position).getPastcreditsRemaining()+" "+this.activity.getResources().getString(R.string.monitoring_plan_listing_subscription_status_expired)+")";
            txtUsed.setText(activeString);

        }

        // Expired and archived entries show their amount in the no-show colour. getStatus() must
        // be non-null here and in the header check above.
        if (creditPaymentModelArrayList.get(position).getStatus().equals("EXPIRED")||creditPaymentModelArrayList.get(position).getStatus().equals("ARCHIVED") ) {
            txtAmount.setTextColor(activity.getResources().getColor(R.color.NOSHOW_APPOINTMENT_COLOUR));

        }

        txtAmount.setText(creditPaymentModelArrayList.get(position).getCredits());
        textViewTitle.setText(creditPaymentModelArrayList.get(position).getName());
        textViewSub1.setText(creditPaymentModelArrayList.get(position).getService());
        // Minus signs are stripped, so a used value of "-2" shows "2" plus the credits-used text.
        // A value of "0" or "-0" hides both the used text and its divider view1.
        if (!creditPaymentModelArrayList.get(position).getUsedCredits().trim().replace("-","").equals("0")) {

            textViewSub3.setText(creditPaymentModelArrayList.get(position).getUsedCredits().replace("-","")+" "+activity.getResources().getString(R.string.creditused));

        }else{
            textViewSub3.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }

        // Timestamps are millisecond strings parsed with Long.parseLong, so a non-numeric value
        // throws NumberFormatException. A till value of "-1" means no end date, and only the start
        // is shown; otherwise the row reads start - end, both formatted as d MMM yyyy.
        Date expire =  Utils.getDateFromMili(Long.parseLong(creditPaymentModelArrayList.get(position).getValidFromTs()));
        if (creditPaymentModelArrayList.get(position).getValidTillTs().equals("-1")){

            textViewSub2.setText(Utils.convertDateObjectToDateString(expire, "d MMM yyyy"));
        }else{

            Date expire1 =  Utils.getDateFromMili(Long.parseLong(creditPaymentModelArrayList.get(position).getValidTillTs()));
            textViewSub2.setText(Utils.convertDateObjectToDateString(expire, "d MMM yyyy") + " - " + Utils.convertDateObjectToDateString(expire1, "d MMM yyyy"));
        }

        icon_i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because position is final, the dialog opens for the row the icon belongs to.
                // ColorDrawable(0) is fully transparent and replaces the default window
                // background. After show(), the width is set to match the parent and the height to
                // wrap content.
                CreditPaymentDialog dialog = new CreditPaymentDialog(activity, creditPaymentModelArrayList.get(position));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            }
        });


        //pagination
        Log.v( "LOG", "30Jun2015 i " + position + " askQuestionModelArray.size() " + creditPaymentModelArrayList.size() );
        // Drawing the last row requests more data, using the current size as the offset. With 20
        // entries, position 19 calls loadNextIndex(20). Only a CreditsPaymentActivity host is
        // asked.
        if(creditPaymentModelArrayList.size() == position + 1){
            if(activity instanceof CreditsPaymentActivity){
                ((CreditsPaymentActivity) activity).loadNextIndex( creditPaymentModelArrayList.size());
            }
        }

        return convertView;
    }

}
