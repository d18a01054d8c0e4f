/*
 * Fragment page that only inflates the my-posts layout. newInstance stores a fixed string under
 * the key somedata and onCreate reads it back. Because onCreate dereferences getArguments(), a
 * fragment built with the plain constructor and given no arguments throws there.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.networkfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;

public class HealthNetworksMyPosts extends Fragment {

    public static HealthNetworksMyPosts newInstance(String dummyObject) {
        HealthNetworksMyPosts fragment = new HealthNetworksMyPosts();
        Bundle bundle = new Bundle();
        bundle.putString("somedata", "somedata");
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String someData = getArguments().getString("somedata");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself.
        View rootView = inflater.inflate(
                R.layout.fragment_health_networks_my_post_view, container, false);

        return rootView;
    }
}
