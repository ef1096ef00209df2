/*
 * Base fragment that inflates the layout resource passed by its subclass and binds its ButterKnife
 * fields in onCreateView. Those bindings are released in onDestroyView. While started, the
 * fragment is registered with the shared MainThreadHolder instance. Registration happens before
 * super.onStart, and unregistration happens before super.onStop.
 */
package com.zennovex.cm.ui.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import unnamed.MainThreadHolder;

public abstract class BaseLayoutFragment extends Fragment
{
	private Unbinder binder;

	protected int layoutRes;

	public BaseLayoutFragment(int layoutRes)
	{
		this.layoutRes = layoutRes;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflating with attachToRoot false leaves it to the fragment manager to add the view to
		// the container.
		View view = inflater.inflate(layoutRes, container, false);
		binder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The binder set in onCreateView is used here, so this relies on onCreateView having run
		// for this view.
		binder.unbind();
	}

	@Override
	public void onStart()
	{
		MainThreadHolder.getInstance().register(this);
		super.onStart();
	}

	@Override
	public void onStop()
	{
		MainThreadHolder.getInstance().unregister(this);
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}
}
