package com.zennovex.cm.ui.adjunct.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment class to display either RFN or BDE data collection info panel view based on
 * a layout argument.
 *
 * This fragment uses a static factory method with an explicit argument to pass in resource
 * layout.
 */
public class ServiceCollectionFragment extends Fragment
{
    /* Must define a single argument with the desired view id.
       BDE ID: R.layout.bde_collection_fragment
       RFN ID: R.layout.rfn_collection_fragment
     */

    /**
     * Creates the fragment for the given layout ID.
     *
     * @param layoutId Inflater ID.
     * @return instantiated ServiceCollectionFragment.
     */
    public static ServiceCollectionFragment createForLayout(int layoutId)
    {
        // Fragment instance.
        ServiceCollectionFragment fragment = new ServiceCollectionFragment();
        // Settings bundle.
        Bundle args = new Bundle();
        // Resource layout key.
        args.putInt("svc_layout", layoutId);
        // Setup the local args bundle.
        fragment.setArguments(args);
        // Return the fully configured fragment.
        return fragment;
    }

    /**
     * Create and return the assigned data collection info view.
     * The layout ID passed in can either be {@link R.layout#rfn_collection_fragment}
     * or {@link R.layout#bde_collection_fragment}.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Pull in the desired BDE or RFN resource to be used in this instantiation of the fragment.
        int layoutId = getArguments().getInt("svc_layout");
        // The layout id is read from svc_layout, so instances must be created through
        // createForLayout. attachToRoot is false because the fragment manager adds the returned
        // view to the container itself, and attaching it here as well would make that add fail.
        View mView   = inflater.inflate(layoutId, container, false);
        return mView;
    }
}
