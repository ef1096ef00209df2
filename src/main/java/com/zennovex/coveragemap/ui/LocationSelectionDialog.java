package com.zennovex.coveragemap.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zennovex.R;
import com.zennovex.coveragemap.fragment.LocationSelectionListener;

/**
 * A map on which the user taps the point a problem report is about. OK hands the point to the
 * activity, which implements LocationSelectionListener; cancel hands over the cancellation.
 */
public class LocationSelectionDialog extends DialogFragment implements OnMapReadyCallback,
        GoogleMap.OnMapClickListener, View.OnClickListener {

    private LatLng selected;
    private GoogleMap map;

    public static LocationSelectionDialog newInstance(LatLng location) {
        LocationSelectionDialog dialog = new LocationSelectionDialog();
        Bundle args = new Bundle();
        args.putParcelable("location", location);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        selected = getArguments().getParcelable("location");
        View view = inflater.inflate(R.layout.location_selection_dialog, container, false);
        view.findViewById(android.R.id.button1).setOnClickListener(this);
        view.findViewById(android.R.id.button2).setOnClickListener(this);
        SupportMapFragment mapFragment = new SupportMapFragment();
        getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this);
        if (selected != null) {
            onMapClick(selected);
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        selected = point;
        map.clear();
        map.addMarker(new MarkerOptions().position(point));
        map.moveCamera(CameraUpdateFactory.newLatLng(point));
    }

    @Override
    public void onClick(View v) {
        boolean cancelled = v.getId() != android.R.id.button1 || selected == null;
        ((LocationSelectionListener) getActivity()).onLocationSelected(cancelled, cancelled ? null : selected);
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((LocationSelectionListener) getActivity()).onLocationSelected(true, null);
    }
}
