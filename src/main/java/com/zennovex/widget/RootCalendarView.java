package com.zennovex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zennovex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.Styleables;

/**
 * Custom calendar view
 */
public class RootCalendarView extends TableLayout implements View.OnClickListener {

  @SuppressWarnings("unused")
  private static final String tag = RootCalendarView.class.getSimpleName();
  
  /** Calendar instance */
  Calendar calendar;

  /** Current month */
  private int month;

  /** Current day */
  private int today;

  /** Current year */
  private int year;

  /** Screen density */
  private float density;

  /** Title text view */
  private TextView titleView;

  /** Day buttons */
  private ArrayList dayButtons;

  /** Click callback listener */
  OnClickListener clickCallback;

  /** Month names */
  public static final String[] monthNames = {
      "January", "February", "March", "April", "May", "June",
      "July", "August", "September", "October", "November", "December"
  };

  /** Weekday labels */
  public static final String[] dayNames = {
      "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"
  };

  //**************************************************************************
  // Construction
  //**************************************************************************

  /**
   * Constructor
   * 
   * @param context The Context the view is running in.
   */
  public RootCalendarView(Context context) {
    super(context);
    initialize(context, null);
  }

  /**
   * Constructor
   * 
   * @param context The Context the view is running in.
   * @param attrs The attributes of the XML tag that is inflating the view.
   */
  public RootCalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context, attrs);
  }

  /**
   * Initialize the controls for this view.
   * 
   * @param context The Context the view is running in.
   * @param attrs The attributes of the XML tag that is inflating the view.
   */
  private void initialize(Context context, AttributeSet attrs) {
    // Get the current month, day and year
    calendar   = Calendar.getInstance(Locale.getDefault());
    month      = calendar.get(Calendar.MONTH);
    today      = calendar.get(Calendar.DAY_OF_MONTH);
    year       = calendar.get(Calendar.YEAR);
    
    // Initialize the time to 00:00
    calendar.set(Calendar.HOUR_OF_DAY, 0); 
    calendar.set(Calendar.MINUTE, 0); 
    calendar.set(Calendar.SECOND, 0); 
    calendar.set(Calendar.MILLISECOND, 0); 

    // Get the screen density
    density = getResources().getDisplayMetrics().density;

    // Get the custom attributes
    TypedArray a = context.obtainStyledAttributes(attrs, 
        Styleables.RootCalendarView);

    // Create the month row - includes month title
    TableRow monthRow = new TableRow(context);
    RelativeLayout monthLayout = new RelativeLayout(context);
    monthLayout.setBackgroundResource(R.drawable.green_gradient_background);

    // Create the month title
    titleView = new TextView(context);
    // Ids 2 and 3 are handled in onClick. Title clicks also reach onClick but match no case.
    titleView.setId(1);
    titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    titleView.setSingleLine(true);
    titleView.setText("Not Set");
    titleView.setTextColor(getResources().getColor(R.color.root_text_inverse));
    titleView.setOnClickListener(this);
    
    // Create a layout for the month title
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    
    // Set the month title font size and add it to the layout
    int fontSize = a.getDimensionPixelSize(
        1, (int)((18.0f * density)));
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    monthLayout.addView(titleView, layoutParams);
    
    // Create the back button 
    ImageView backBtn = new ImageView(context);
    backBtn.setId(2);
    backBtn.setImageResource(R.drawable.ic_cal_back);
    backBtn.setOnClickListener(this);
    backBtn.setPadding((int) (26.0f * density), backBtn.getPaddingTop(), 
        (int) (26.0f * density), backBtn.getPaddingBottom());
    
    // Create a layout for the back button
    layoutParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The buttons are pinned to the outer edges of monthLayout and vertically centered.
    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

    // Add the back button to the layout
    monthLayout.addView(backBtn, layoutParams);
    
    // Create the forward button
    ImageView fwdBtn = new ImageView(context);
    fwdBtn.setId(3);
    fwdBtn.setImageResource(R.drawable.ic_cal_fwd);
    fwdBtn.setOnClickListener(this);
    fwdBtn.setPadding((int) (26.0f * density), fwdBtn.getPaddingTop(), 
        (int) (26.0f * density), fwdBtn.getPaddingBottom());
    
    // Create a layout for the forward button
    layoutParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, titleView.getId());
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    
    // Add the forward button to the layout
    monthLayout.addView(fwdBtn, layoutParams);

    // The month row (includes month title) spans across all seven columns
    TableRow.LayoutParams params = new TableRow.LayoutParams(
        LayoutParams.WRAP_CONTENT, a.getDimensionPixelSize(
            2, (int) (45.0f * density)));
    // Spans all seven day columns so the title bar runs the full width.
    params.span = 7;
    params.weight = 1.0f;

    // Add the month row
    monthRow.addView(monthLayout, params);
    monthRow.setId(4);
    addView(monthRow);

    // Create the day-of-the-week row
    TableRow daysRow = createWeekdayHeader(context, a);
    daysRow.setId(5);
    addView(daysRow);

    // Get the day font and height dimensions
    int dayFontSize = a.getDimensionPixelSize(5, (int)((15.0f * density)));
    int dayHeight = a.getDimensionPixelSize(6, (int)((40.0f * density)));

    // Create the day rows
    dayButtons = new ArrayList();
    // Six rows of seven fill dayButtons with 42 buttons, row by row, so the button for week w,
    // weekday d is at w * 7 + d. Six rows hold the longest month layout: offset 6 + 31 days = 37
    // slots.
    for (int i = 0; i < 6; i++) {
      addView(createDayRow(context, dayFontSize, dayHeight));
    }

    // Set the background drawable, if specified
    Drawable drawable = a.getDrawable(0);
    if (drawable != null) {
      setBackgroundDrawable(drawable);
    }

    // Center the content and turn off layout view clicking
    setGravity(Gravity.CENTER);
    setOnClickListener(null);

    // Recycle the typed array
    a.recycle();

    // Show the current month
    showMonth(month, this.year);
  }

  /**
   * Create a TableRow (Layout) for the Calendar Month header containing the 
   * day of the week labels for each of the 7 buttons.
   * 
   * @param context The Context the view is running in, through which it can 
   * access the current theme, resources, etc.
   * @param a The styled attributes of the view.
   * @return A TableRow (Layout) for the Month Header.
   */
  private TableRow createWeekdayHeader(Context context, TypedArray a) {
    TableRow tr = new TableRow(context);

    for (String dayName : dayNames) {
      // Create the day button, set its label
      RootToggleButton day = new RootToggleButton(context);
      day.setText(dayName);
      day.setClickable(false);
      day.setRoundedCorners(false, false, false, false);
      day.setTextSize(a.getDimensionPixelSize(3, (int)(12.0f * density)));

      // Create a layout for the day button
      int lh = a.getDimensionPixelSize(4, (int)(20.0f * density));

      TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, lh);
      params.weight = 1.0f;

      tr.addView(day, params);
    }

    return tr;
  }

  /**
   * Create a row of seven day toggle buttons.
   * 
   * @param context The Context the view is running in, through which it can 
   * access the current theme, resources, etc.
   * @param fontSize The font size in PX for the button label.
   * @param height The height in PX for the button.
   * @return Table row containing all the calendar buttons that make up the days.
   */
  private TableRow createDayRow(Context context, int fontSize, int height) {
    TableRow tr = new TableRow(context);

    for (int i = 0; i < 7; i++) {
      // Create the day button, set its label
      RootToggleButton day = new RootToggleButton(context);

      // Day buttons are not clickable, just formatted
      day.setGravity(Gravity.CENTER);
      day.setClickable(false);

      // Day buttons use the gray gradient by default
      Drawable drawable = getResources().getDrawable(
          R.drawable.gray_gradient_background);
      day.setBackgroundDrawable(drawable);

      day.setTextSize(fontSize);
      day.setTopDivider(true);
      
      // All but the last column have a right divider
      if (i < 6) {
        day.setRightDivider(true);
      }
      
      // Create the layout for the day button
      TableRow.LayoutParams params = new TableRow.LayoutParams(
          LayoutParams.WRAP_CONTENT, height);
      params.weight = 1.0f;

      tr.addView(day, params);
      dayButtons.add(day);
    }

    return tr;
  }

  /**
   * Display the days for the specified month.
   * 
   * @param month Calendar month (0-11).
   * @param year Calendar year (e.g., 2000, etc.).
   */
  private void showMonth(int month, int year) {
    // See if this is the current month
    boolean isCurrentMonth = this.month == month && this.year == year;

    // Set the specified month of the specified year
    calendar.set(year, month, 1);

    // Set the title (MMMM yyyy)
    titleView.setText(monthNames[calendar.get(Calendar.MONTH)] + " " + year);

    // Day-of-the-week offset (SUN=0, MON=1, etc.)
    int dayOffset = calendar.get(Calendar.DAY_OF_WEEK) - 1;

    // End (exclusive) of this month's day slots
    int daysTotal = dayOffset + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    // Number of day slots, rounded up to whole weeks
    int dayCount = daysTotal;

    // We need at least another row if the last slot is not filled
    if ((dayCount % 7) != 0) {
      // Rounds up to whole weeks. A total that is already a multiple of 7, such as 28 with offset
      // 0, stays as it is.
      dayCount = ((dayCount / 7) + 1) * 7;
    }

    // Only slots below dayCount are rewritten. Buttons in rows beyond it keep their old content,
    // but those rows are made invisible below.
    for (int i = 0; i < dayCount; i++) {
      if (i < dayOffset || i >= daysTotal) {
        // Not a valid date, clear the text, disable the button, and remove any coloring
        ((RootToggleButton) dayButtons.get(i)).setText("");
        ((RootToggleButton) dayButtons.get(i)).setClickable(false);
        Drawable drawable = getResources().getDrawable(
            R.drawable.gray_gradient_background);
        ((RootToggleButton) dayButtons.get(i)).setBackgroundDrawable(drawable);
      } else {
        // Valid date
        ((RootToggleButton) dayButtons.get(i)).setText(
            Integer.toString((i - dayOffset) + 1));
        ((RootToggleButton) dayButtons.get(i)).setClickable(true);
        ((RootToggleButton) dayButtons.get(i)).setOnClickListener(
            new DayClickListener(this));

        // Should this day be set to the active "current" day?
        if (isCurrentMonth && this.today == (i - dayOffset) + 1) {
          // Current valid date
          Drawable drawable = getResources().getDrawable(
              R.drawable.green_gradient_background);
          ((RootToggleButton) dayButtons.get(i)).setBackgroundDrawable(drawable);
        } else {
          // Default look - not this day
          Drawable drawable = getResources().getDrawable(
              R.drawable.gray_gradient_background);
          ((RootToggleButton) dayButtons.get(i)).setBackgroundDrawable(drawable);
        }
      }
    }

    // Make the individual TableRows (weeks) visible as needed
    for (int i = 0; i < 6; i++) {
      TableRow tablerow;
      // Each week's TableRow is found as the parent of its first button.
      tablerow = (TableRow) ((RootToggleButton) dayButtons.get(i * 7)).getParent();

      if (i < dayCount / 7) {
        tablerow.setVisibility(VISIBLE);
      } else {
        // INVISIBLE keeps the row's space, so the calendar keeps the height of six weeks whichever
        // month is shown.
        tablerow.setVisibility(INVISIBLE);
      }
    }

    // Clearing DATE leaves it unset, so getSelectedDate returns null after a month change until
    // the date is set again.
    calendar.clear(Calendar.DATE);
  }

  //**************************************************************************
  // Callback Methods and Classes
  //**************************************************************************

  /**
   * Handle the back and forward buttons by showing the previous or next 
   * month.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case 2:
      // Calendar.add rolls the year, so going back from January shows December of the previous
      // year.
      calendar.add(Calendar.MONTH, -1);
      showMonth(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
      break;

    case 3:
      // Forward from December shows January of the next year.
      calendar.add(Calendar.MONTH, 1);
      showMonth(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
      break;
    }
  }


  //**************************************************************************
  // Public Members
  //**************************************************************************

  /**
   * Retrieve the selected date from the calendar.
   * 
   * @return Returns the selected date object if there is one, null otherwise.
   */
  public Date getSelectedDate() {
    // Check to see if a date has been set
    return calendar.isSet(Calendar.DATE) ? calendar.getTime() : null;
  }

  /**
   * Sets the click callback for calendar days.
   * 
   * @param listener  OnClickListener to use for calendar day buttons.
   */
  public void setOnClickCallback(final OnClickListener listener) {
    clickCallback = listener;
  }
}
