/*
 * Stand-in for material-calendarview 2.x's MonthArrayTitleFormatter: titles a month with its name
 * from the given array (index 0 = January) followed by the year.
 */
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class MonthArrayTitleFormatter implements TitleFormatter {

    private final CharSequence[] monthLabels;

    public MonthArrayTitleFormatter(CharSequence[] monthLabels) {
        if (monthLabels == null || monthLabels.length < 12) {
            throw new IllegalArgumentException("Label array must contain 12 month names");
        }
        this.monthLabels = monthLabels;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return monthLabels[day.getMonth() - 1] + " " + day.getYear();
    }
}
