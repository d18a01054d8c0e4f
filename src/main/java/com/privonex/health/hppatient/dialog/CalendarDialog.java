/*
 * Shows a month calendar in a dialog where only today and later days whose weekday appears in the
 * given consultation timings can be picked. onCreate inflates the layout, sizes the calendar to
 * the screen, then setUpCalendar installs three decorators: one sets the selection drawable on
 * every day, one greys out and disables unavailable days, and one turns the chosen day's text
 * white. Tapping an enabled day stores it in the white-text decorator, reports it through
 * DatePickListner and dismisses the dialog. A day passed in as already selected is scrolled to and
 * marked when the calendar is set up.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.models.ConsultationTimingsModel;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import java.util.ArrayList;

import org.threeten.bp.LocalDate;

public class CalendarDialog extends Dialog {
    private Context mContext;
    private DatePickListner mDatePickListner;
    private MaterialCalendarView calanderView;
    private DayEnableDecorator dayEnableDecorator;
    private ConstraintLayout clRoot;
    /**
     * Day to show as chosen on open; when null the calendar opens on its default month with
     * nothing selected.
     */
    private CalendarDay mSelectedDay;
    /**
     * Weekly availability; DayEnableDecorator walks it for every day it checks, so it must not be
     * null.
     */
    private ArrayList<ConsultationTimingsModel> consultationTimingsModels;

    public CalendarDialog(Context context, ArrayList<ConsultationTimingsModel> mconsultationTimingsModels, CalendarDay mSelectedDay, DatePickListner datePickListner) {
        super(context);
        mContext = context;
        this.mSelectedDay = mSelectedDay;
        mDatePickListner = datePickListner;
        this.consultationTimingsModels = mconsultationTimingsModels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calendar);
        clRoot = findViewById(R.id.clRoot);
        calanderView = findViewById(R.id.calanderView);
        // Runs after calanderView is found because it resizes that view's layout params.
        setClRootWidth();
        setUpCalendar();
    }

    private void setUpCalendar() {
        // Created first because the date listener below and the preselection at the end both write
        // to it.
        oneDayDecorator = new OneDayDecorator(mContext);
        calanderView.setTitleFormatter(new MonthArrayTitleFormatter(mContext.getResources().getTextArray(R.array.custom_months)));
        LocalDate localDate = LocalDate.now();
        // Subtracting dayOfMonth - 1 days gives the first of the current month: on the 15th, 14
        // days back is the 1st. Earlier months can't be browsed, and past days of this month are
        // still disabled by DayEnableDecorator.
        calanderView.state().edit().setMinimumDate(localDate.minusDays(localDate.getDayOfMonth() - 1)).commit();
        calanderView.setOnDateChangedListener((widget, date, selected) -> {
            // Only selection events act; the decorator is updated and invalidated so the new day
            // repaints white, then the listener gets the day before the dialog closes.
            if (selected) {
                oneDayDecorator.addDate(date.getDate());
                calanderView.invalidateDecorators();
                mDatePickListner.onDatePick(date);
                dismiss();
            }

        });
        // The callback receives the first enabled day the decorator meets while its refresh flag
        // is set.
        dayEnableDecorator = new DayEnableDecorator(new DeffSelectionInterface() {
            @Override
            public void onDeffSelection(CalendarDay calendarDay) {
                calanderView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        calanderView.addDecorators(
                new MySelectorDecorator(mContext),
                dayEnableDecorator,
                oneDayDecorator
        );
        DrawableCompat.setTint(calanderView.getLeftArrow(), ContextCompat.getColor(mContext, R.color.app_title_bar_color));
        DrawableCompat.setTint(calanderView.getRightArrow(), ContextCompat.getColor(mContext, R.color.app_title_bar_color));

        // Preselection scrolls the calendar to the day's month, marks it selected and records it
        // so its text is drawn white.
        if (mSelectedDay != null) {
            calanderView.setCurrentDate(mSelectedDay, true);
            calanderView.setDateSelected(mSelectedDay, true);
            oneDayDecorator.addDate(mSelectedDay.getDate());
        }
    }


    /**
     * Casts the context to Activity, so the dialog must be built with one. The calendar's width
     * becomes the screen width less 150 pixels; a 1080-pixel-wide screen gives 930.
     */
    private void setClRootWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        ViewGroup.LayoutParams lp = calanderView.getLayoutParams();
        lp.width = (displayMetrics.widthPixels) - 150;
        calanderView.setLayoutParams(lp);

    }

    public interface DatePickListner {
        void onDatePick(CalendarDay calendar);
    }

    private OneDayDecorator oneDayDecorator;

    /**
     * Decorate the chosen day by coloring its text white
     */
    public class OneDayDecorator implements DayViewDecorator {
        /**
         * Holds at most one day; null until addDate is first called, so nothing is decorated
         * before that, and each later addDate replaces the earlier choice.
         */
        private CalendarDay date;

        public OneDayDecorator(Context context) {
            this.context = context;
        }

        private Context context;


        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return date != null && day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)));
        }

        /**
         * We're changing the internals, so make sure to call {@link MaterialCalendarView#invalidateDecorators()}
         */
        public void addDate(LocalDate date) {
            this.date = CalendarDay.from(date);
        }

    }


    /**
     * Applies the date_selector drawable as the selection background of every day, since
     * shouldDecorate returns true for all of them.
     */
    public class MySelectorDecorator implements DayViewDecorator {

        private final Drawable drawable;

        public MySelectorDecorator(Context context) {
            drawable = context.getResources().getDrawable(R.drawable.date_selector);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setSelectionDrawable(drawable);
        }

        @Override
        public boolean shouldDecorate(CalendarDay date) {
            return true;
        }
    }

    /**
     * Decides which days are disabled: shouldDecorate returns true, meaning grey text and no
     * selection, for days before the date captured at construction and for days whose weekday has
     * no consultation timing.
     */
    public class DayEnableDecorator implements DayViewDecorator {
        DeffSelectionInterface mDeffSelectionInterface;
        private LocalDate now;
        /**
         * Limits onDeffSelection to one call until refreshDefSelection sets it back to true.
         */
        boolean isRefreshed = true;

        DayEnableDecorator(DeffSelectionInterface mDeffSelectionInterface) {
            this.mDeffSelectionInterface = mDeffSelectionInterface;
            now = LocalDate.now();
        }


        @Override
        public boolean shouldDecorate(CalendarDay date) {
            // Past days and days without consultation timings are disabled
            if (now.getYear() > date.getYear()) {
                return true;
            } else if (now.getYear() == date.getYear()) {
                if (now.getMonthValue() > date.getMonth()) {
                    return true;
                } else if (now.getMonthValue() == date.getMonth()) {
                    if (now.getDayOfMonth() > date.getDay()) {
                        return true;
                    }
                }
            }
            for (ConsultationTimingsModel c : consultationTimingsModels) {
                // Matches the timing's day string against the enum name of the weekday, such as
                // MONDAY, so the model must use that upper-case form.
                if (c.getDayOfWeek().equals(date.getDate().getDayOfWeek().name())) {
                    // The flag is cleared before calling out, so later enabled days are not
                    // reported until refreshDefSelection runs.
                    if (isRefreshed) {
                        if (mDeffSelectionInterface != null) {
                            isRefreshed = false;
                            mDeffSelectionInterface.onDeffSelection(date);
                        }
                    }
                    return false;
                }
            }
            // No timing matches this weekday, so the day is disabled; an empty list disables every
            // day.
            return true;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.checkbox_desable_color)));
            view.setDaysDisabled(true);
        }

        public void refreshDefSelection() {
            isRefreshed = true;
        }
    }

    public interface DeffSelectionInterface {
        void onDeffSelection(CalendarDay date);
    }
}
