/*
 * Shows a doctor's practice locations as cards with a name, address, email, website and map image,
 * and offers clinic or video booking only where the doctor has slots at that location. For each
 * row, getView parses the location's timing-slot JSON. When a slot's branchId equals the
 * location's branchId, it calls setIconVisible, which walks the doctor-wide service list to decide
 * which booking shortcuts to show and whether the card opens the timings screen. The selected
 * doctor, service list and response string are shared by every row; only the location changes per
 * row. The shortcuts and the card launch screens carrying the location's name and branch id.
 */
package com.privonex.health.hppatient.modules.hplist.adpter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.hplist.model.LocationModel;
import com.privonex.health.hppatient.modules.hplist.ui.HpTimingsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HPLocationListAdapter extends BaseAdapter {
    BaseActivity baseActivity;
    ArrayList<LocationModel> locationModelArrayList;
    /**
     * Only getOfferingsType is read from these entries. Only "PHYSICAL_CONSULTATION" and
     * "VIDEO_CONSULTATION" have any effect.
     */
    ArrayList<LocationModel> serviceModelArraylist;
    LayoutInflater layoutInflater;
    String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    String TYPE_VIDEO = "VIDEO_CONSULTATION";
    String TYPE_TEXT_CONSULTATION = "QUESTIONS";
    DoctorModelUpdated selectDoctorModel;
    /**
     * Passed unchanged to HpTimingsActivity as the "response" extra when a card is tapped.
     */
    String response;
    String locationname = "";
    Fragment fragment;

    public HPLocationListAdapter(BaseActivity baseActivity, ArrayList<LocationModel> locationModelArrayList,
                                 ArrayList<LocationModel> serviceModelArraylist, DoctorModelUpdated selectDoctorModel, String response) {
        this.baseActivity = baseActivity;
        this.locationModelArrayList = locationModelArrayList;
        this.serviceModelArraylist = serviceModelArraylist;
        this.response = response;
        this.selectDoctorModel = selectDoctorModel;
        layoutInflater = LayoutInflater.from(baseActivity);

    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locationModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {

        return locationModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowview = view;
        // Because a row may be recycled, the link text, the visibility of the address and link
        // sections, the booking layouts and the card listener are all reset below before being set
        // for this position.
        if (rowview == null) {
            rowview = layoutInflater.inflate(R.layout.adapter_sub_practice_location, null);
        }
        TextViewBase vpName = (TextViewBase) rowview.findViewById(R.id.textVpName);
        TextViewBase address = (TextViewBase) rowview.findViewById(R.id.laddress);
        TextViewBase email = (TextViewBase) rowview.findViewById(R.id.lEmail);
        LinkTypeText link = (LinkTypeText) rowview.findViewById(R.id.llink);
        LinearLayout layoutAppointment = (LinearLayout) rowview.findViewById(R.id.layAppointment);
        LinearLayout layoutVideo = (LinearLayout) rowview.findViewById(R.id.layVideo);
        final  CachedImageView locationImage = (CachedImageView) rowview.findViewById(R.id.locationImage);
        LinearLayout layoutAddress = (LinearLayout) rowview.findViewById(R.id.layAddress);
        LinearLayout lnLink = (LinearLayout) rowview.findViewById(R.id.laySupport);
        CardView cardServices = (CardView) rowview.findViewById(R.id.card_service);
        LinearLayout layoutTiming = (LinearLayout) rowview.findViewById(R.id.layTiming);

        vpName.setText(locationModelArrayList.get(position).getVpname());
        email.setText(locationModelArrayList.get(position).getEmails());
        address.setText(locationModelArrayList.get(position).getAddress());
        locationname += vpName.getText().toString() + ",";
        // Cleared first so that a recycled row never shows the previous location's website when
        // this location has none.
        link.setText("");
        try {
            // Empty or literal "null" websites are skipped. A null website throws inside the try,
            // and the link text stays empty.
            if (!locationModelArrayList.get(position).getWebsite().equals("") && !locationModelArrayList.get(position).getWebsite().equals("null")) {
                link.setText("," + locationModelArrayList.get(position).getWebsite());
            }
        } catch (Exception e) {

        }

        locationImage.removeBorder();
        // The map URL must be non-null, non-empty and not the text "null" in any case; otherwise
        // the default map drawable is shown.
        if(locationModelArrayList.get(position).getUrl()!=null && locationModelArrayList.get(position).getUrl().length()!=0&&!locationModelArrayList.get(position).getUrl().equalsIgnoreCase("null")) {

            locationImage.loadImageFromUrl(locationModelArrayList.get(position).getUrl(),2);
        } else {
            locationImage.setLoadingAndError(R.drawable.rn_practice_location_default_map);
        }
        locationImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Utils.checkHasOrNullVisibleString(vpName.getText().toString(), vpName);
        layoutAddress.setVisibility(View.VISIBLE);
        lnLink.setVisibility(View.VISIBLE);
        // The address section hides when the address is empty. The link section hides only when
        // both website and email are empty, so an email with no website keeps it visible with a
        // blank link.
        if (address.getText().toString().equals("")) {
            layoutAddress.setVisibility(View.GONE);
        }
        if (link.getText().toString().equals("") && email.getText().toString().equals("")) {
            lnLink.setVisibility(View.GONE);
        }

        // Reset before the slot check so a recycled card never keeps booking options or a click
        // action from another location.
        layoutAppointment.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.GONE);
        cardServices.setOnClickListener(null);
        // Show the booking options only for slots that belong to this location's branch
        try {
            // The timing slot must parse as a JSON object holding a "slots" array. Null or
            // malformed JSON throws here, leaving both booking layouts hidden and the card without
            // a listener. Each matching slot calls setIconVisible again, so two slots for one
            // branch repeat the same work.
            JSONObject jsonObject = new JSONObject(locationModelArrayList.get(position).getTimingSlot());
            JSONArray jsonArray = jsonObject.getJSONArray("slots");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                // optString yields a default for a missing branchId key, so such a slot does not
                // match a location that has a real branch id.
                if (jsonobject.optString("branchId").equals(locationModelArrayList.get(position).getBranchId())) {
                    Log.v(locationModelArrayList.get(position).getVpname(), "VPNAME 22222222222");
                    setIconVisible(layoutAppointment, layoutVideo, layoutTiming, position, cardServices);

                }
            }
        } catch (Exception e) {

        }


        return rowview;
    }

    /**
     * Decides the booking shortcuts from offerings shared by all locations; the location itself
     * only supplies the extras. needVisibe is recomputed for each offering, and the card listener
     * is set as soon as any one offering passes; a later failing offering does not remove it.
     * Example: offerings [VIDEO_CONSULTATION, PHYSICAL_CONSULTATION], with video allowed and
     * clinic disallowed, show only layoutVideo and still make the card clickable. An offering of
     * any other type leaves needVisibe false.
     */
    void setIconVisible(final LinearLayout layoutAppointment, LinearLayout layoutVideo, LinearLayout layoutTiming, final int pos, CardView cardServices) {
        for (int i = 0; i < serviceModelArraylist.size(); i++) {
            boolean needVisibe = false;
            if (serviceModelArraylist.get(i).getOfferingsType().equals("PHYSICAL_CONSULTATION")) {

                // Both the doctor's appointments flag and the clinic preference must be true. The
                // preference is read through the application context rather than baseActivity.
                if (selectDoctorModel.isAppointments() && AppPreference.isClinicstatus(AppController.getInstance().getApplicationContext())) {
                    layoutAppointment.setVisibility(View.VISIBLE);
                    layoutAppointment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // These launches use startActivity with no request code and add
                            // ASK_CLICK_FROM. Unlike HPListAdapter, nothing comes back to the
                            // host's onActivityResult.
                            Intent i = new Intent(baseActivity, BookNewAppointmentUpdated.class);
                            i.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(baseActivity));
                            i.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                            i.putExtra("TYPE", TYPE_CLINIC);
                            i.putExtra("ASK_CLICK_FROM", "my doctors");
                            i.putExtra("FROM", "DoctorListRNClass");
                            i.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                            i.putExtra("practiceLocation", locationModelArrayList.get(pos).getVpname());
                            i.putExtra("serviceId", "");
                            i.putExtra("locationID", locationModelArrayList.get(pos).getBranchId());
                            baseActivity.startActivity(i);
                        }
                    });


                    needVisibe = true;
                } else {
                    needVisibe = false;

                }
            } else if (serviceModelArraylist.get(i).getOfferingsType().equals("VIDEO_CONSULTATION")) {
                if (selectDoctorModel.isHasVideoOnMobile() && AppPreference.isVideoStatus(AppController.getInstance().getApplicationContext())) {
                    layoutVideo.setVisibility(View.VISIBLE);
                    layoutVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same extras as the clinic shortcut except TYPE_VIDEO. Both shortcuts
                            // pass this location's name and branch id, and an empty serviceId.
                            Intent i = new Intent(baseActivity, BookNewAppointmentUpdated.class);
                            i.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(baseActivity));
                            i.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                            i.putExtra("TYPE", TYPE_VIDEO);
                            i.putExtra("ASK_CLICK_FROM", "my doctors");
                            i.putExtra("FROM", "DoctorListRNClass");
                            i.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                            i.putExtra("practiceLocation", locationModelArrayList.get(pos).getVpname());
                            i.putExtra("serviceId", "");
                            i.putExtra("locationID", locationModelArrayList.get(pos).getBranchId());
                            baseActivity.startActivity(i);
                        }
                    });
                    needVisibe = true;
                } else {
                    needVisibe = false;
                }
            }


            // The listener is replaced each time an offering passes, but every version launches
            // the same screen with the same extras.
            if (needVisibe) {
                cardServices.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the raw slot JSON, the whole LocationModel, the shared response
                        // string, the doctor's logo URL and UUID, and this location's name and
                        // branch id. The model goes in as an extra, so it must be Serializable or
                        // Parcelable.
                        Intent intent = new Intent(baseActivity, HpTimingsActivity.class);
                        intent.putExtra("slot", locationModelArrayList.get(pos).getTimingSlot());
                        intent.putExtra("MODEL", locationModelArrayList.get(pos));
                        intent.putExtra("response", response);
                        intent.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                        intent.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                        intent.putExtra("practiceLocation", locationModelArrayList.get(pos).getVpname());
                        intent.putExtra("locationID", locationModelArrayList.get(pos).getBranchId());
                        baseActivity.startActivity(intent);

                    }
                });


            }


        }
    }

}
