/*
 * Binds a note row whose text collapses to three lines behind a read-more toggle. The model's
 * maxLines value carries this state across binds: 0 means not yet measured or short enough to show
 * whole, 3 means collapsed, and Integer.MAX_VALUE means expanded. Each bind first shows the full
 * text, then either measures it after layout or applies the stored state. The toggle changes the
 * model and asks the enclosing ListView's adapter to rebind.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperTwo{
	MediumTextViewSecondary textViewData;
	MediumTextViewSecondary textViewTime;

	
	/**
	 * The root view is kept so the toggle can later reach the ListView that holds this row.
	 */
	public WraperTwo(View root) {
		this.root=root;
		this.setTextViewData((MediumTextViewSecondary)root.findViewById(R.id.textViewData));
		this.setTextViewTime((MediumTextViewSecondary)root.findViewById(R.id.textViewTime));

		btnReadMore		=	root.findViewById(R.id.btnReadMore);
		lblReadMore		=	(TextViewBase)root.findViewById(R.id.lblReadMore);
		btnReadMore.setTag(R.id.isViewActive,false);
	}

	public void setTypeTwoView(final WraperTwo wraperTwo,
							   final IndividualTrackerLogModel individualTrackerLogModel,
							   final BaseActivity form, final int position) {
		wraperTwo.getTextViewData().setText(individualTrackerLogModel.getData().trim());
		// Lifting the limit first lets the posted measurement count every line of the text, not a
		// limit left over from an earlier bind.
		wraperTwo.getTextViewData().setMaxLines(Integer.MAX_VALUE);//If we want infinite line

		if(individualTrackerLogModel.getMaxLines()==0)
		{
			// Line count is only known after layout, so measure on the next frame
			wraperTwo.getTextViewData().post(new Runnable() {
				@Override
				public void run() {
					// For example, a note that lays out to five lines stores 3, shows the button
					// and caps the text. A two-line note stores 0 and hides the button, so it is
					// measured again on its next bind.
					if(wraperTwo.getTextViewData().getLineCount() > 3){
						individualTrackerLogModel.setMaxLines(3);

						wraperTwo.getBtnReadMore().setVisibility(View.VISIBLE);
						wraperTwo.getBtnReadMore().setTag(R.id.isViewTapped, false);
						wraperTwo.getTextViewData().setMaxLines(individualTrackerLogModel.getMaxLines());
						wraperTwo.getLblReadMore().setText(R.string.health_line_user_note_read_more);
					}
					else {
						individualTrackerLogModel.setMaxLines(0);
						wraperTwo.getBtnReadMore().setVisibility(View.GONE);
					}

				}
			});
		}
		else {
			// The stored state is reapplied without measuring; the tapped tag is true only for
			// Integer.MAX_VALUE, and the click handler reads it to choose between collapsing and
			// expanding.
			wraperTwo.getTextViewData().setMaxLines(individualTrackerLogModel.getMaxLines());
			boolean isExpanded = individualTrackerLogModel.getMaxLines() == Integer.MAX_VALUE;
			wraperTwo.getBtnReadMore().setVisibility(View.VISIBLE);
			wraperTwo.getBtnReadMore().setTag(R.id.isViewTapped, isExpanded);
			wraperTwo.getLblReadMore().setText(isExpanded ? R.string.health_line_user_note_read_less : R.string.health_line_user_note_read_more);
		}

		wraperTwo.getBtnReadMore().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing sets the model to 3 but leaves the text view alone; the shorter
				// height appears only when the delayed notifyDataSetChanged rebinds the row.
				if((Boolean)wraperTwo.getBtnReadMore().getTag(R.id.isViewTapped)) {
					individualTrackerLogModel.setMaxLines(3);
					wraperTwo.getBtnReadMore().setTag(R.id.isViewTapped, false);
					wraperTwo.getLblReadMore().setText(R.string.health_line_user_note_read_more);

					// The cast assumes root is a direct child of a ListView whose adapter extends
					// BaseAdapter.
					final ListView listView = (ListView)(wraperTwo.getRoot().getParent());
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							// After 500 ms this scrolls to the row above, so position 6 targets 5,
							// then rebinds 100 ms later.
							listView.smoothScrollToPosition(position-1);
							listView.postDelayed(new Runnable() {
								@Override
								public void run() {
									((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
								}
							}, 100);
						}
					},500);
				}
				else {
					// Expanding rebinds at once; the rebind reads Integer.MAX_VALUE from the model
					// and shows the read-less label.
					individualTrackerLogModel.setMaxLines(Integer.MAX_VALUE);
					wraperTwo.getBtnReadMore().setTag(R.id.isViewTapped, true);
					wraperTwo.getLblReadMore().setText(R.string.health_line_user_note_read_less);
					((BaseAdapter)((ListView)(wraperTwo.getRoot().getParent())).getAdapter()).notifyDataSetChanged();
				}
			}
		});

		wraperTwo.getTextViewTime().setText(individualTrackerLogModel.getPostedInfo(form));
	}

	public MediumTextViewSecondary getTextViewTime() {
		return textViewTime;
	}
	public void setTextViewTime(MediumTextViewSecondary textViewTime) {
		this.textViewTime = textViewTime;
	}
	public MediumTextViewSecondary getTextViewData() {
		return textViewData;
	}
	public void setTextViewData(MediumTextViewSecondary textViewData) {
		this.textViewData = textViewData;
	}
	private View btnReadMore;
	private TextViewBase lblReadMore;
	private View root;
	public View getBtnReadMore() {
		return btnReadMore;
	}
	public TextViewBase getLblReadMore() {
		return lblReadMore;
	}
	public View getRoot() {
		return root;
	}
}
