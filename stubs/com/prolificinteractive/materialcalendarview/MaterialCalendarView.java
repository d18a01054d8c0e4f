/*
 * Stand-in for material-calendarview 2.x's MaterialCalendarView (the served 1.4.3 has another API
 * and needs an unserved support library). A plain month view: a title row with left and right
 * arrows, then one row per week of day cells. It keeps the shown month, the minimum date, the
 * selected days and the decorators; decorators are applied to each day cell, a tap on an enabled
 * day selects it and calls the OnDateSelectedListener.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MaterialCalendarView extends LinearLayout {

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final Set<CalendarDay> selectedDates = new LinkedHashSet<>();
    private final ImageView leftArrow;
    private final ImageView rightArrow;
    private final TextView title;
    private final LinearLayout weeks;
    private LocalDate currentMonth = LocalDate.now().withDayOfMonth(1);
    private LocalDate minimumDate;
    private LocalDate maximumDate;
    private TitleFormatter titleFormatter;
    private OnDateSelectedListener dateSelectedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        leftArrow = arrow(context, true);
        rightArrow = arrow(context, false);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(leftArrow);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(rightArrow);
        addView(header);
        weeks = new LinearLayout(context);
        weeks.setOrientation(VERTICAL);
        addView(weeks);
        // The arrows keep moving past the minimum and maximum months here, whereas the library
        // disables an arrow when no allowed month lies beyond it.
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(currentMonth.minusMonths(1));
            }
        });
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(currentMonth.plusMonths(1));
            }
        });
        rebuild();
    }

    private static ImageView arrow(Context context, boolean left) {
        Path path = new Path();
        if (left) {
            path.moveTo(10, 0);
            path.lineTo(0, 10);
            path.lineTo(10, 20);
        } else {
            path.moveTo(0, 0);
            path.lineTo(10, 10);
            path.lineTo(0, 20);
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 10, 20));
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        drawable.setIntrinsicWidth(size / 2);
        drawable.setIntrinsicHeight(size);
        drawable.getPaint().setColor(Color.DKGRAY);
        ImageView view = new ImageView(context);
        view.setImageDrawable(drawable);
        view.setContentDescription(left ? "Previous month" : "Next month");
        return view;
    }

    /** Editor of the calendar's settings, applied on commit. */
    public class StateBuilder {
        private LocalDate minimum = minimumDate;
        private LocalDate maximum = maximumDate;

        public StateBuilder setMinimumDate(LocalDate date) {
            minimum = date;
            return this;
        }

        public StateBuilder setMaximumDate(LocalDate date) {
            maximum = date;
            return this;
        }

        public void commit() {
            minimumDate = minimum;
            maximumDate = maximum;
            rebuild();
        }
    }

    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public State state() {
        return new State();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        rebuild();
    }

    public void addDecorators(DayViewDecorator... newDecorators) {
        decorators.addAll(Arrays.asList(newDecorators));
        rebuild();
    }

    /** Runs the decorators again, after one of them changed. */
    public void invalidateDecorators() {
        rebuild();
    }

    public Drawable getLeftArrow() {
        return leftArrow.getDrawable();
    }

    public Drawable getRightArrow() {
        return rightArrow.getDrawable();
    }

    /** Shows the month of the given day. */
    public void setCurrentDate(CalendarDay day, boolean useSmoothScroll) {
        // useSmoothScroll is ignored and the month is redrawn at once, while the library pages to
        // it and can animate the move.
        if (day != null) showMonth(day.getDate().withDayOfMonth(1));
    }

    public CalendarDay getCurrentDate() {
        return CalendarDay.from(currentMonth);
    }

    /** Selects or clears one day; one day is selected at a time. */
    public void setDateSelected(CalendarDay day, boolean selected) {
        if (day == null) return;
        if (selected) {
            selectedDates.clear();
            selectedDates.add(day);
        } else {
            selectedDates.remove(day);
        }
        rebuild();
    }

    public CalendarDay getSelectedDate() {
        return selectedDates.isEmpty() ? null : selectedDates.iterator().next();
    }

    private void showMonth(LocalDate firstOfMonth) {
        currentMonth = firstOfMonth;
        rebuild();
    }

    private boolean inRange(LocalDate date) {
        return (minimumDate == null || !date.isBefore(minimumDate))
                && (maximumDate == null || !date.isAfter(maximumDate));
    }

    private void rebuild() {
        if (weeks == null) return;
        CalendarDay month = CalendarDay.from(currentMonth);
        // Without a formatter the title is the upper-case English month name and the year, for
        // example JANUARY 2024, whereas the library's default title is a localised, formatted
        // month name.
        title.setText(titleFormatter != null ? titleFormatter.format(month)
                : currentMonth.getMonth().name() + " " + currentMonth.getYear());
        weeks.removeAllViews();
        // Weeks start on Sunday; days of the neighbouring months are left blank.
        int lead = currentMonth.getDayOfWeek().getValue() % 7;
        int days = currentMonth.lengthOfMonth();
        LinearLayout row = null;
        for (int cell = 0; cell < lead + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                weeks.addView(row);
            }
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (cell >= lead) bindDay(dayView, CalendarDay.from(currentMonth.plusDays(cell - lead)));
        }
        if (row != null) {
            for (int pad = (lead + days) % 7; pad != 0 && pad < 7; pad++) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1f));
            }
        }
    }

    private void bindDay(TextView dayView, final CalendarDay day) {
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) decorator.decorate(facade);
        }
        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (Object span : facade.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        dayView.setText(text);
        boolean enabled = !facade.daysDisabled && inRange(day.getDate());
        boolean selected = selectedDates.contains(day);
        dayView.setEnabled(enabled);
        dayView.setSelected(selected);
        if (facade.selectionDrawable != null) {
            Drawable background = facade.selectionDrawable.getConstantState() != null
                    ? facade.selectionDrawable.getConstantState().newDrawable().mutate() : facade.selectionDrawable;
            background.setState(selected ? new int[]{android.R.attr.state_checked, android.R.attr.state_selected}
                    : new int[0]);
            dayView.setBackground(background);
        }
        if (!enabled) {
            dayView.setAlpha(0.4f);
            return;
        }
        dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateSelected(day, true);
                if (dateSelectedListener != null) {
                    dateSelectedListener.onDateSelected(MaterialCalendarView.this, day, true);
                }
            }
        });
    }
}
