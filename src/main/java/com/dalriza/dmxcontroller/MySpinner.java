package com.dalriza.dmxcontroller;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.Spinner;

public class MySpinner extends Spinner
{
	/**
	 * Kept apart from Spinner's own listener, which fires only on changes.
	 */
	AdapterView.OnItemSelectedListener listener;
	
	public MySpinner(Context context)
	{
		super(context);
	}
	
	/** 
	 * Override of Spinner's method - notifies the listener even if the selection did not change
	 */
	@Override
	public void setSelection(int position)
	{
		super.setSelection(position);
		if(listener != null)
		{
			// Passes null parent and view and id 0, so the listener must rely only on position.
			listener.onItemSelected(null, null, position, 0);
		}
	}
	
	/** 
	 * Sets the listener that is called on every setSelection, even if the selection is unchanged
	 */
	public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) 
	{
		this.listener = listener;
	}
	
}
