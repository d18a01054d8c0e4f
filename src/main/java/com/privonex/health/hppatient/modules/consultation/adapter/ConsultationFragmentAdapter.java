/*
 * Feeds a RecyclerView with a list of EncounterAdapterModel entries, where each entry's view type
 * picks a year-title row (type 0) or an encounter row (type 1). onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. An encounter row gets the patient name, a type
 * icon, a subtitle with the organization, a posted-by line, payment status text and icon, and
 * draft styling. The adapter shares the caller's list and keeps the hosting fragment. Binding the
 * last position asks a ConsultationFragmentLog host for the next page, and tapping an encounter
 * row hands its entry back to that host.
 */
package com.privonex.health.hppatient.modules.consultation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.consultation.adapter.viewHolder.ConsultationFragmentAdapterViewHolderRowOne;
import com.privonex.health.hppatient.modules.consultation.adapter.wraper_class.LogYearTitleViewHolder;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.consultation.model.EncounterAdapterModel;
import com.privonex.health.hppatient.modules.consultation.model.Invoice;
import com.privonex.health.hppatient.modules.consultation.model.RecyclerViewHolder;
import com.privonex.health.hppatient.modules.consultation.ui.ConsultationFragmentLog;

import java.util.List;

/**
 * The constructor keeps the caller's list reference rather than a copy, so the caller changes that
 * list and then calls refresh() for the changes to show.
 */
public class ConsultationFragmentAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Row models in display order; a null list counts as zero rows in getItemCount.
     */
    private List<EncounterAdapterModel> reportsListModels;
    /**
     * Host fragment, used for string and color lookups and, when it is a ConsultationFragmentLog,
     * for paging and row clicks.
     */
    private Fragment fragment;


    public ConsultationFragmentAdapter(Fragment fragment, List<EncounterAdapterModel> reportList) {
        this.reportsListModels = reportList;
        this.fragment = fragment;
    }

    /**
     * Redraws every row after the shared list has been changed in place; no per-item change is
     * computed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v;
        RecyclerViewHolder holder;
        // View types come from getItemViewType: 0 inflates the year-title layout, 1 the encounter
        // layout.
        switch (viewType) {
            default:
                return null;

            case 0:
                 v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_consultation_fragment_row_zero, null);
                holder = new LogYearTitleViewHolder(v);
                break;
            case 1:

                 v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_consultation_fragment_row_one, null);
                holder = new ConsultationFragmentAdapterViewHolderRowOne(v);
                break;

        }
        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder viewHolder, final int position) {
        // The encounter is read before the type switch; only the type 1 branch uses it, and that
        // branch handles a null encounter.
        Encounter encounter = reportsListModels.get(position).getEncounter();

        int v_type = viewHolder.getItemViewType();
        switch (v_type) {
            case 1:

                 // Any exception while binding is caught below and the row is cleared, so one
                 // malformed encounter shows a blank row instead of stopping the list.
                 try {
                ConsultationFragmentAdapterViewHolderRowOne holder = (ConsultationFragmentAdapterViewHolderRowOne) viewHolder;

                // set the data in items

                String patientName = "";
                     // The title is set or emptied on both paths because a recycled holder may
                     // still show the previous row's name.
                     if(encounter !=null && encounter.getPatient() !=null) {
                         patientName = encounter.getPatient().getFullName().trim();
                         holder.getTextViewTitle().setText(patientName);
                     }else{
                         holder.getTextViewTitle().setText("");
                     }

                     // With no encounter the row is cleared and this break leaves the switch, so
                     // the last-position paging check below still runs.
                     if (encounter == null) {
                         clearRow(holder);
                         break;
                     }
                     // A null type becomes empty text, which falls through to the default icon and
                     // leaves only the organization part in the subtitle.
                     String typeTxt = encounter.getTypeTxt() != null ? encounter.getTypeTxt() : "";



                     // Matching ignores case; any unlisted type, including empty, gets the medical
                     // reports icon, the same as "Medical Report Review".
                     if(typeTxt.equalsIgnoreCase("Clinic Consultation")){
                         holder.getImageViewReport().setImageResource(R.drawable.log_con_clinic_consultation);
                     }else if(typeTxt.equalsIgnoreCase("Medical Report Review")){
                         holder.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);
                     }else if(typeTxt.equalsIgnoreCase("Remote Monitoring Followup")){
                         holder.getImageViewReport().setImageResource(R.drawable.log_con_remote_monitoring);
                     }else if(typeTxt.equalsIgnoreCase("Video Consultation")) {
                         holder.getImageViewReport().setImageResource(R.drawable.log_con_video_consultation);
                     }else if(typeTxt.equalsIgnoreCase("Patient Question Followup")) {
                         holder.getImageViewReport().setImageResource(R.drawable.log_con_patient_question);
                     }else{
                         holder.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);
                     }



                     String orgName = "";
                     if(encounter.getConsultation() !=null && encounter.getConsultation().getOrganizationName()!=null){
                         orgName = encounter.getConsultation().getOrganizationName().trim();
                     }



                 // Example: type "Video Consultation" with organization "City Clinic" gives "Video
                 // Consultation @ City Clinic"; with a blank organization only the type text is
                 // shown.
                 holder.getTextViewSubTitle().setText(typeTxt.trim()+(orgName.trim().isEmpty()?"":" @ "+orgName));


                 String doctorName = "";
                     if(encounter.getDoctor() != null){
                         doctorName= encounter.getDoctor().getName().trim();
                     }



                     // Only the text before the first comma of the created date is kept, so a
                     // value "A, B" shows as "A".
                     holder.getTextViewCreatedBy().setText((fragment.getString(R.string.log_postesd_by_care_team))
                                 +" "
                                 + (doctorName)
                                 +" @ "
                                 + encounter.getDateCreatedTimezone().split(",")[0]
                     );


                 encounter.getType();
                 int paymentStatusInt = 0;
                 int iconResourceId = 0;
                 String txtPaymentStatus = "";

                 Invoice invoice = encounter.getBillInvoice();
                 if (invoice != null) {
                     // A null payment status becomes -1, which gets no text and no icon.
                     paymentStatusInt = (invoice.getPaymentStatus() == null ? -1 : invoice.getPaymentStatus());
                     int paymentStatusString = getPaymentStatus(paymentStatusInt);
                     // getPaymentStatus returns 0 for codes outside 1..6, and 0 becomes empty text
                     // instead of being passed to getString.
                     txtPaymentStatus = (paymentStatusString == 0 ? "" : fragment.getString(paymentStatusString));

                     // Codes 1, 3 and 5 share the unpaid icon, 2 and 6 share the paid icon, and 4
                     // gets the refund icon; resource id 0 clears the image.
                     switch (paymentStatusInt) {
                         case -1:
                             iconResourceId = 0;
                             break;
                         case 1:
                             iconResourceId = R.drawable.payment_unpaid_icon;
                             break;
                         case 2:
                             iconResourceId = R.drawable.payment_paid_icon;
                             break;
                         case 3:
                             iconResourceId = R.drawable.payment_unpaid_icon;
                             break;
                         case 4:
                             iconResourceId = R.drawable.payment_refund_icon;
                             break;
                         case 5:
                             iconResourceId = R.drawable.payment_unpaid_icon;
                             break;
                         case 6:
                             iconResourceId = R.drawable.payment_paid_icon;
                             break;

                         default:
                             iconResourceId = 0;
                             break;
                     }

                     holder.getTxtPaymentStatus().setText(txtPaymentStatus);
                     holder.getIcnStatus().setImageResource(iconResourceId);
                 } else {
                     // Without an invoice both payment views are cleared so that status from a
                     // previously bound row does not linger.
                     holder.getTxtPaymentStatus().setText("");
                     holder.getIcnStatus().setImageResource(0);
                 }

                     String publishStatus = encounter.getPublishStatus();
                     // Draft encounters tint the type icon and show the draft badge; other
                     // statuses remove the tint with 0 and hide the badge, resetting recycled
                     // state.
                     if("draft".equalsIgnoreCase(publishStatus)) {
                         holder.getImageViewReport().setColorFilter(Utils.getColor(fragment.getContext(),R.color.consultation_log_draft));
                         holder.getLytIsDraft().setVisibility(View.VISIBLE);
                     }else{
                         holder.getImageViewReport().setColorFilter(0);
                         holder.getLytIsDraft().setVisibility(View.GONE);
                     }

                // The click hands over the model at the position given to this bind; only a
                // ConsultationFragmentLog host reacts.
                holder.getReportBase().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(fragment instanceof ConsultationFragmentLog){
                            ((ConsultationFragmentLog) fragment).openLogConsultationDetailView(reportsListModels.get(position));
                        }
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
                // Clearing after a failure removes any half-bound or stale data from the recycled
                // row.
                if (viewHolder instanceof ConsultationFragmentAdapterViewHolderRowOne) {
                    clearRow((ConsultationFragmentAdapterViewHolderRowOne) viewHolder);
                }
            }
                break;

            // Year-title rows show only the model's date string.
            case 0:
                ((LogYearTitleViewHolder)viewHolder).getTextViewTitle().setText(reportsListModels.get(position).getDateString());
                break;

        }

        // Binding the final row triggers loading more: with 20 items, binding position 19 calls
        // getNextPage on a ConsultationFragmentLog host, and it fires again whenever that position
        // is rebound.
        if (getItemCount() != 0 && position == getItemCount() - 1) {

            if (fragment != null && fragment instanceof ConsultationFragmentLog) {

                ((ConsultationFragmentLog) fragment).getNextPage();

            }
        }



    }

    @Override
    public int getItemViewType(int position) {
        // The model decides the row type, which must be 0 or 1 to match the layouts created in
        // onCreateViewHolder.
        return reportsListModels.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return (reportsListModels != null ? reportsListModels.size() : 0);
    }

    /**
     * Resets every view the encounter binding sets, including the click listener, so a row with no
     * or bad data carries nothing over from a previous encounter.
     */
    private void clearRow(ConsultationFragmentAdapterViewHolderRowOne holder) {
        holder.getTextViewTitle().setText("");
        holder.getTextViewSubTitle().setText("");
        holder.getTextViewCreatedBy().setText("");
        holder.getImageViewReport().setImageResource(0);
        holder.getImageViewReport().setColorFilter(0);
        holder.getTxtPaymentStatus().setText("");
        holder.getIcnStatus().setImageResource(0);
        holder.getLytIsDraft().setVisibility(View.GONE);
        holder.getReportBase().setOnClickListener(null);
    }

    /**
     * Maps a payment status code to a string resource id: 1 unpaid, 2 paid, 3 failed, 4 refunded,
     * 5 cancelled, 6 pay at clinic; any other code, including -1, returns 0.
     */
    private int getPaymentStatus(int index){
        int resourceId = 0;
        switch (index) {
            case 1:
                resourceId = R.string.payment_payment_status_unpaid;
                break;
            case 2:
                resourceId = R.string.payment_payment_status_paid;
                break;
            case 3:
                resourceId = R.string.payment_payment_status_failed;
                break;
            case 4:
                resourceId = R.string.payment_payment_status_refunded;
                break;
            case 5:
                resourceId = R.string.payment_payment_status_cancelled;
                break;
            case 6:
                resourceId = R.string.payment_payment_status_pay_at_clinic;
                break;

        }

        return resourceId;
    }
}
