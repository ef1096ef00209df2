package com.zennovex.report.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennovex.R;
import com.zennovex.activity.RootActivity;
import com.zennovex.widget.ReportButton;

import unnamed.ReportCategories;

/**
 * Host of the problem report: the categories (and a note) on a ReportView, then the reports of the
 * chosen category; a report opens ReportDetailsActivity, and a sent report closes this screen.
 */
public class ReportActivity extends RootActivity
{
	private ReportView reportView;

	/** The category shown, or -1 while the categories are shown */
	private int category = -1;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		reportView = (ReportView) findViewById(R.id.report_view);
		reportView.setupReport(-1, true);
	}

	@Override
	public void applyScreenSize(final int screenSize)
	{
		setContentView(R.layout.report_activity);
	}

	@Override
	public void onClick(final View view)
	{
		if (!(view instanceof ReportButton))
		{
			super.onClick(view);
			return;
		}
		if (reportView.isAnimating())
		{
			return;
		}

		int index = reportView.indexOfButton((ReportButton) view);

		if (category >= 0)
		{
			openDetails(category, index);
		}
		else if (index < ReportCategories.CATEGORY_ICONS.length)
		{
			logEventWithValue("Category", ReportView.getCategoryName(index));
			if (reportView.startCategoryTransition(index))
			{
				category = index;
			}
		}
		else
		{
			// The button after the categories is the note.
			openDetails(-1, -1);
		}
	}

	private void openDetails(final int reportCategory, final int reportIndex)
	{
		Intent intent = new Intent(this, ReportDetailsActivity.class);
		intent.putExtra("report_category", reportCategory);
		intent.putExtra("report_index", reportIndex);
		intent.putExtra("report", ReportView.getReportName(reportCategory, reportIndex));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// ReportDetailsActivity answers RESULT_OK with result 1 once its report is stored.
		if (resultCode == RESULT_OK && data != null && data.getIntExtra("result", 0) == 1)
		{
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		if (category >= 0 && !reportView.isAnimating())
		{
			category = -1;
			reportView.setupReport(-1, true);
		}
		else
		{
			super.onBackPressed();
		}
	}
}
