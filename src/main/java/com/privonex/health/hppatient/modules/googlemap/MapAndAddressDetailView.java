/*
 * Shows a practice location: its name and address parts from the launching intent, and a map with
 * a green marker. onCreate builds the action bar, looks up the views, reads the extras into fields
 * and onto the text views, and hides rows whose value is empty. It then geocodes the joined
 * address. Geocoding may replace the lat/longi taken from the extras before setMap() registers the
 * map callbacks, which read those fields once the map is ready. The steps must run in this order,
 * since each one reads fields or views set by the step before.
 */
package com.privonex.health.hppatient.modules.googlemap;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

import java.io.IOException;
import java.util.List;

public class MapAndAddressDetailView extends BaseActivity  implements OnMapReadyCallback {

    SupportMapFragment mapFragment;
    TextView name,address,city,state,zip;
    String valueaddress,valueName,valueCity,valueState,valueZip,mapUrl;
    View progressViewLayout;
    /**
     * Boxed coordinates from the LATI and LONGI extras, possibly overwritten by the first geocoder
     * match; they are unboxed into a LatLng when the map is ready.
     */
    Double lat,longi;
    String fulladdress;
    LinearLayout layoutAddress,layoutName,layoutCity,layoutState,layoutZip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        getExtras();
        setAction();
        // Any exception from geocoding or map setup is caught here, so onCreate still returns with
        // the text rows already filled.
        try {
            getLocationFromAddress(fulladdress);
        } catch (Exception e) {

        }

    }

    /**
     * Two ready-callbacks are registered on the same fragment: this activity's onMapReady(), which
     * zooms to 12, and the inner one below, which also sets the normal map type and zooms to 20.
     * Both place a green marker at lat/longi titled with the street address.
     */
    public void setMap(){
        mapFragment = (SupportMapFragment)   getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat, longi))
                        .title(valueaddress)
                        .icon(BitmapDescriptorFactory.defaultMarker(
                                BitmapDescriptorFactory.HUE_GREEN)));

                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(lat, longi), 20));
            }
        });
    }
    public void getExtras() {
        // NAME and MAPURL are read with no default and may be null; setAction() treats null and ""
        // alike.
        valueaddress = getIntent().getExtras().getString("ADDRESS", "");
        address.setText(valueaddress);
        valueName = getIntent().getExtras().getString("NAME");
        name.setText(valueName);
        valueCity = getIntent().getExtras().getString("CITY", "");
        city.setText(valueCity);
        valueZip = getIntent().getExtras().getString("ZIP", "");
        zip.setText(valueZip);
        valueState = getIntent().getExtras().getString("STATE", "");
        state.setText(valueState);
        // getDouble gives 0.0 for a missing key, so if the extras lack coordinates and geocoding
        // finds no match, the marker is placed at latitude 0, longitude 0.
        lat = getIntent().getExtras().getDouble("LATI");
        longi = getIntent().getExtras().getDouble("LONGI");
        mapUrl = getIntent().getExtras().getString("MAPURL");
        // Joined with single spaces, e.g. "12 Main St" + "Springfield" + "IL" + "62701" gives "12
        // Main St Springfield IL 62701". A missing or null part is read as "", so it adds no word.
        fulladdress=valueaddress+" "+valueCity+" "+valueState+" "+valueZip;

    }
    /**
     * Must run before getExtras(), which writes into these text views; if the layout lacks any of
     * these ids, the lookup gives null and the later setText or setVisibility throws.
     */
    private void init(){
        layoutAddress = (LinearLayout) findViewById(R.id.layout_address);
        layoutName = (LinearLayout) findViewById(R.id.layout_name);

        layoutCity = (LinearLayout) findViewById(R.id.layout_city);
        layoutState = (LinearLayout) findViewById(R.id.layout_state);
        layoutZip = (LinearLayout) findViewById(R.id.layout_zip);


        name=(TextView)findViewById(R.id.name);
        address=(TextView)findViewById(R.id.address);
        city=(TextView)findViewById(R.id.city);
        state=(TextView)findViewById(R.id.state);
        zip=(TextView)findViewById(R.id.zip);

    }
    /**
     * Each row is shown only when its value is neither null nor "". For example, a missing STATE
     * extra reads as "", and its row is set to GONE, which takes no space.
     */
    private void setAction(){
        if(TextUtils.isEmpty(valueaddress)){
            layoutAddress.setVisibility(View.GONE);
        }else{
            layoutAddress.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(valueName)){
            layoutName.setVisibility(View.GONE);
        }else{
            layoutName.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(valueCity)){
            layoutCity.setVisibility(View.GONE);
        }else{
            layoutCity.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(valueState)){
            layoutState.setVisibility(View.GONE);
        }else{
            layoutState.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(valueZip)){
            layoutZip.setVisibility(View.GONE);
        }else{
            layoutZip.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Returns the action bar's progress bar captured in setUpActionBar(); it is null before that
     * runs.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    @Override
    protected String getActivityId() {
        return "MapAndAddressDetailView";
    }

    @Override
    protected int getLayoutResourceId() {
        // This layout must hold the R.id.map fragment and every row and text view id looked up in
        // init().
        return R.layout.activity_map_address_detail_view_ui;
    }

    private void setUpActionBar() {

        CustomActionBar customActionBar = new CustomActionBar(MapAndAddressDetailView.this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.book_appointment_practice_location_title_bar_text);
        progressViewLayout = customActionBar.getProgressBar();

        // Only the back button acts, closing this screen; the search and menu callbacks do nothing
        // here.
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }

    /**
     * Runs once the map from setMap() is ready and reads lat and longi at that moment, so any
     * geocoded values are already in place.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
               googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, longi))
                .title(valueaddress)
                .icon(BitmapDescriptorFactory.defaultMarker(
                        BitmapDescriptorFactory.HUE_GREEN)));

             googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(lat, longi), 12));

    }
    /**
     * Uses the first of up to 5 geocoder matches. With no match the coordinates from the extras
     * stay and the map is still set up, as after an IOException. A null result returns before
     * setMap().
     */
    public void getLocationFromAddress(String strAddress) {
        Geocoder coder = new Geocoder(this);

        List<Address> address;
// Logs the joined address under the tag "strAddress" before the lookup.
Log.e("strAddress",strAddress);
        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return ;
            }

            if (address != null && address.size() > 0) {
                Address locations = address.get(0);
                // The match replaces the coordinates from the extras, and setMap() below then uses
                // the replaced values.
                lat = locations.getLatitude();
                longi = locations.getLongitude();
                System.out.println(lat + " " + longi + " ");
            }
            setMap();
        } catch (IOException e) {

            e.printStackTrace();
            // On an IOException from the geocoder, the map is still set up, using the coordinates
            // from the extras.
            setMap();
        }


    }
}
