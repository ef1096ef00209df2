/*
 * Holds the icon and label views looked up once in a grid cell's inflated view, so a recycled cell
 * can be refilled without repeating findViewById.
 */
package com.zennovex.cm.map.ui.stats.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovex.R;

class ReportItemsGridAdapter$ViewHolder
{
	ImageView reportIcon;
	TextView reportLabel;

	public ReportItemsGridAdapter$ViewHolder(View convertView)
	{
		this.reportIcon = ((ImageView)convertView.findViewById(R.id.report_item_icon));
		this.reportLabel = ((TextView)convertView.findViewById(R.id.report_item_label));
	}
}
