package com.zennovex.report.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.widget.ReportButton;

import java.util.ArrayList;

import unnamed.ReportCategories;

/**
 * Up to six ReportButtons that show either the report categories or the reports of one category,
 * with a header, a prompt and fade transitions between the two.
 */
public class ReportView extends LinearLayout
{
	private View dividerTop;
	private ReportButton headerButton;
	LinearLayout reportHolder;
	private TextView promptView;
	private GradientDrawable promptBackground;
	ArrayList reportButtons;
	int buttonCount;

	private boolean withNote;

	boolean animating = false;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;

	public ReportView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		fadeInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.fade_out);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		reportHolder = (LinearLayout) findViewById(R.id.report_holder);

		dividerTop = findViewById(R.id.report_divider_top);
		promptView = (TextView) findViewById(R.id.prompt);
		headerButton = (ReportButton) findViewById(R.id.report_header);
		headerButton.setRoundedCorners(true, true, false, false);

		// There are exactly six slots. The category count, plus one when the note is shown, and
		// every report list must fit in them, or get() throws.
		reportButtons = new ArrayList();
		reportButtons.add((ReportButton) findViewById(R.id.report0));
		reportButtons.add((ReportButton) findViewById(R.id.report1));
		reportButtons.add((ReportButton) findViewById(R.id.report2));
		reportButtons.add((ReportButton) findViewById(R.id.report3));
		reportButtons.add((ReportButton) findViewById(R.id.report4));
		reportButtons.add((ReportButton) findViewById(R.id.report5));

		promptBackground = new GradientDrawable();
		promptBackground.setColor(getResources().getColor(
				R.color.report_prompt_background));

		// setBackground exists from API 16; older versions need setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
		{
			findViewById(R.id.prompt_holder).setBackground(promptBackground);
		}
		else
		{
			findViewById(R.id.prompt_holder).setBackgroundDrawable(
					promptBackground);
		}

		// Round the prompt corners
		setPromptCorners(true);

		// Draw the top divider
		buttonCount = reportButtons.size();

		// The first button gets no top divider; every button after it does.
		for (int index = 1; index < buttonCount; index++)
		{
			((ReportButton) reportButtons.get(index)).setTopDivider(true);
		}
	}

	private void setPromptCorners(final boolean roundBottom)
	{
		// The radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners. True rounds only the first two corners with the header radius; false squares
		// all four.
		float[] radii_array = { 0, 0, 0, 0, 0, 0, 0, 0 };

		if (roundBottom)
		{
			radii_array = new float[] { headerButton.getCornerRadius(),
					headerButton.getCornerRadius(),
					headerButton.getCornerRadius(),
					headerButton.getCornerRadius(), 0, 0, 0, 0 };
		}

		promptBackground.setCornerRadii(radii_array);
	}

	/**
	 * Sets up the view for the given index.
	 * 
	 * @param index
	 *            The index into the list. If the index < 0, the category
	 *            buttons are displayed for browsing. If the index >= 0, the
	 *            individual report category is displayed.
	 * @param newNote
	 *            Whether the note button is shown with the category buttons
	 */
	public void setupReport(final int index, final boolean newNote)
	{
		withNote = newNote;

		showCategoryButtons(index);
		reportHolder.startAnimation(fadeInAnimation);
	}

	/**
	 * Starts the animated transition to the reports of the given category
	 * 
	 * @param index
	 *            The report category index
	 * @return true if the transition has started, false if the index is out of
	 *         range
	 */
	public final boolean startCategoryTransition(final int index)
	{
		boolean transitionStarted = false;

		// Only the upper bound is checked here.
		if (index < ReportCategories.CATEGORY_ICONS.length)
		{
			// Hide the items, then show again when fade in ends
			animating = true;

			// Fade in on the category button
			AnimationSet fadeIn_Animation = new AnimationSet(true);

			fadeIn_Animation.addAnimation(fadeInAnimation);
			fadeIn_Animation.setAnimationListener(new CategoryFadeInListener(this));

			// Change the buttons and fade in the category when fade out ends
			AnimationSet fadeOut_Animation = new AnimationSet(true);

			fadeOut_Animation.addAnimation(fadeOutAnimation);
			fadeOut_Animation.setAnimationListener(new CategoryFadeOutListener(this,

					index,
					fadeIn_Animation));

			// Clickable false until the fade_in ends
			for (int i = 0; i < buttonCount; i++)
			{
				((ReportButton) reportButtons.get(i)).setClickable(false);
			}

			// Start the animation chain by fading out the category buttons
			reportHolder.startAnimation(fadeOut_Animation);

			transitionStarted = true;
		}

		return transitionStarted;
	}

	/**
	 * Shows the report category buttons if the given index is < 0, else the
	 * report buttons of the given category.
	 * 
	 * @param index
	 *            The category index or browsing flag (index < 0).
	 */
	final void showCategoryButtons(final int index)
	{
		int reportType = -1;

		if (index < 0)
		{
			// Browsing mode shows one button per category.
			reportType = ReportCategories.CATEGORY_ICONS.length;

			for (int i = 0; i < buttonCount; i++)
			{
				if (i < reportType)
				{
					((ReportButton) reportButtons.get(i)).setButton(
							ReportCategories.CATEGORY_ICONS[i], getResources()
									.getColor(
											ReportCategories.CATEGORY_COLORS[i]),
							ReportCategories.CATEGORY_LABELS[i]);
					((ReportButton) reportButtons.get(i)).setVisibility(VISIBLE);
					((ReportButton) reportButtons.get(i)).clearRoundedCorners();
				}
				else
				{
					((ReportButton) reportButtons.get(i)).setVisibility(GONE);
				}
			}

			// The note takes the slot after the last category, so it needs a free seventh position
			// within the six slots counting from one.
			if (withNote)
			{
				// Add the note button to the category page
				((ReportButton) reportButtons.get(reportType)).setButton(
						R.drawable.ic_report_note,
						getResources().getColor(R.color.report_note),
						R.string.report_note);
				((ReportButton) reportButtons.get(reportType))
						.setVisibility(VISIBLE);
				// After the increment, reportType - 1 indexes the note button, which then gets the
				// rounded bottom corners.
				reportType++;
				((ReportButton) reportButtons.get(reportType - 1)).setRoundedCorners(false,
						false, true, true);
			}
			else
			{
				((ReportButton) reportButtons.get(reportType - 1)).setRoundedCorners(false,
						false, true, true);
			}

			headerButton.setVisibility(GONE);

			dividerTop.setVisibility(GONE);
			setPromptCorners(true);
			promptView.setText(R.string.report_type_prompt);
		}
		else
		{
			int[] iconArray = null;
			int[] textArray = null;

			// Indices 0 to 4 are call, data, text, device and app. Any other index leaves
			// reportType at -1, so no buttons change, but CATEGORY_COLORS[index] is still read.
			if (index == 0)
			{
				iconArray = ReportCategories.CALL_ICONS;
				textArray = ReportCategories.CALL_LABELS;
			}
			else if (index == 1)
			{
				iconArray = ReportCategories.DATA_ICONS;
				textArray = ReportCategories.DATA_LABELS;
			}
			else if (index == 2)
			{
				iconArray = ReportCategories.TEXT_ICONS;
				textArray = ReportCategories.TEXT_LABELS;
			}
			else if (index == 3)
			{
				iconArray = ReportCategories.DEVICE_ICONS;
				textArray = ReportCategories.DEVICE_LABELS;
			}
			else if (index == 4)
			{
				iconArray = ReportCategories.APP_ICONS;
				textArray = ReportCategories.APP_LABELS;
			}

			if (iconArray != null)
			{
				reportType = iconArray.length;
			}

			int color = getResources()
					.getColor(ReportCategories.CATEGORY_COLORS[index]);

			// Skipped when no list matched or the list is empty, which leaves the previous buttons
			// in place.
			if (reportType > 0)
			{
				for (int i = 0; i < buttonCount; i++)
				{
					ReportButton button = ((ReportButton) reportButtons.get(i));

					if (i < reportType)
					{
						button.setButton(iconArray[i], color, textArray[i]);
						button.setVisibility(VISIBLE);
						button.clearRoundedCorners();
					}
					else
					{
						button.setVisibility(GONE);
					}

					// Clears any pressed highlight left from the previous tap.
					button.setPressed(false);
				}

				((ReportButton) reportButtons.get(reportType - 1)).setRoundedCorners(false,
						false, true, true);
			}

			headerButton.setVisibility(VISIBLE);
			headerButton.setButton(
					ReportCategories.CATEGORY_ICONS[index],
					color,
					getResources().getString(
							ReportCategories.CATEGORY_LABELS[index]));
			headerButton.setBackgroundColor(color);

			dividerTop.setVisibility(VISIBLE);
			setPromptCorners(false);
			promptView.setText(R.string.report_reason_prompt);
		}

		invalidate();
	}

	/**
	 * Returns the index of a report category button, given the button instance
	 * 
	 * @param button
	 *            The button to look up
	 * @return the Index of the Report Branch Button, -1 if it is not one of
	 *         the buttons
	 */
	public final int indexOfButton(final ReportButton button)
	{
		int resultIndex = -1;

		// Matches by identity, not equals.
		for (int i = 0; i < reportButtons.size(); i++)
		{
			if (reportButtons.get(i) == button)
			{
				resultIndex = i;
				break;
			}
		}

		return resultIndex;
	}

	/**
	 * Returns the single report name, given the report variable for the
	 * category
	 * 
	 * @param reportCategory
	 *            The report category, -1 for a note
	 * @param reportIndex
	 *            The report index within the category
	 * @return the report name
	 */
	public static String getReportName(final int reportCategory,
	                                   final int reportIndex)
	{
		String report = null;

		try
		{
			// Set before the lookups, so an unknown category, a null array or an out-of-range
			// index returns "" rather than null. For example, category 0 with index 99 gives "".
			report = "";

			if (reportCategory == -1)
			{
				// Note
				report = "Note";
			}
			else if (reportCategory == 0)
			{
				report = ReportCategories.CALL_NAMES[reportIndex];
			}
			else if (reportCategory == 1)
			{
				report = ReportCategories.DATA_NAMES[reportIndex];
			}
			else if (reportCategory == 2)
			{
				report = ReportCategories.TEXT_NAMES[reportIndex];
			}
			else if (reportCategory == 3)
			{
				report = ReportCategories.DEVICE_NAMES[reportIndex];
			}
			else if (reportCategory == 4)
			{
				// App
				report = ReportCategories.APP_NAMES[reportIndex];
			}
		}
		catch (NullPointerException e)
		{
			// Ignore an unknown report
		}
		catch (IndexOutOfBoundsException e)
		{
			// Ignore an unknown report
		}

		return report;
	}

	/**
	 * Returns the category name, for the given report category
	 * 
	 * @param reportCategory
	 *            The report category, -1 for a note
	 * @return the category name
	 */
	public static String getCategoryName(final int reportCategory)
	{
		// Any category other than -1 to 4 gives "".
		String category = "";

		if (reportCategory == -1)
		{
			// Note
			category = "Note";
		}
		else if (reportCategory == 0)
		{
			category = "Call";
		}
		else if (reportCategory == 1)
		{
			category = "Data";
		}
		else if (reportCategory == 2)
		{
			category = "Text";
		}
		else if (reportCategory == 3)
		{
			category = "Device";
		}
		else if (reportCategory == 4)
		{
			// App
			category = "App";
		}

		return category;
	}

	public final void startFadeIn()
	{
		reportHolder.startAnimation(fadeInAnimation);
	}

	public final void startFadeOut(
	                                final Animation.AnimationListener listener)
	{
		AnimationSet fadeOut_Animation = new AnimationSet(true);

		fadeOut_Animation.addAnimation(fadeOutAnimation);
		fadeOut_Animation.setAnimationListener(listener);
		// fillAfter keeps the holder hidden after the fade until something starts another
		// animation, such as startFadeIn.
		fadeOut_Animation.setFillAfter(true);
		reportHolder.startAnimation(fadeOut_Animation);
	}

	public final boolean isAnimating()
	{
		return animating;
	}
}
