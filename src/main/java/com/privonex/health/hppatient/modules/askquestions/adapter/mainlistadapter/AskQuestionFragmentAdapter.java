/*
 * Binds a list of question models to ListView rows and routes taps on them. Each model's view type
 * picks a row layout, and only type 1 rows are filled. setValues reads the model's status code,
 * draft flag and overdue flag to set the avatar, names, status text and colour, and which of three
 * action buttons show. setAction then picks the action from a button's current label, so the
 * labels set during binding decide behaviour. Binding the last row asks the owner for more rows,
 * and whole-row taps go to an optional OnItemClickListener.
 */
package com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsFragmentMain;
import com.privonex.health.hppatient.modules.askquestions.ui.RecommendDoctor;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.QuestionListSubFragment;

import java.util.ArrayList;

public class AskQuestionFragmentAdapter extends BaseAdapter {

	/**
	 * Null until setOnItemClickListener is called. Row handlers read this field at tap time, so a
	 * listener set after rows are bound still gets their taps.
	 */
	OnItemClickListener onItemClickListener;
	public interface OnItemClickListener {
		public void itemClickListener(View v, int pos);
	}
	/**
	 * Resolved once in the constructor, so a row's background never needs a resource lookup during
	 * scrolling.
	 */
	private int normal_question_bgcolor;
	private int community_question_bgcolor;

	/**
	 * Holds the caller's list reference itself, as assigned in the constructor. Items the caller
	 * adds show up after refreshList or notifyDataSetChanged.
	 */
	ArrayList<AskQuestionModel> askQuestionModelArray = null;
	ListView listView;
	Activity activity;
	Fragment fragment;
	LayoutInflater layoutInflater;

	/**
	 * The fragment must be attached when this runs. Its activity is read once here and then serves
	 * for inflating, resources, dialogs, starting activities and the owner checks in getView and
	 * setAction.
	 */
	public AskQuestionFragmentAdapter(Fragment fragment, ListView listView, ArrayList<AskQuestionModel> askQuestionModelArray) {
		this.listView = listView;
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.askQuestionModelArray = askQuestionModelArray;
		layoutInflater = LayoutInflater.from(activity);

		community_question_bgcolor = activity.getResources().getColor(R.color.ask_question_community_question);
		normal_question_bgcolor = activity.getResources().getColor(R.color.ask_question_normal_question);
	}

	public int getCount() {
		return askQuestionModelArray.size();
	}

	/**
	 * ListView keeps a separate recycling pool per type, and getItemViewType must return values
	 * from 0 to 3 for this count.
	 */
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * The model chooses its own layout: 1 is the question row and 2 the video layout.
	 */
	public int getItemViewType(int position) {
		return askQuestionModelArray.get(position).getViewType();
	}

	public Object getItem(int position) {
		return askQuestionModelArray.get(position);
	}

	/**
	 * Every row reports id 0, so callers cannot tell rows apart by id.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled view is reused without re-inflating. ListView only hands back a view of the same
	 * type, so a type 1 row always gets a question-row layout.
	 */
	public View getView(final int i, View view, ViewGroup parent) {
		if (view == null) {
			if (getItemViewType(i) == 1) {
				view = layoutInflater.inflate(R.layout.adapter_ask_question_list_row, null);
			} else if (getItemViewType(i) == 2) {
				view = layoutInflater.inflate(R.layout.adapter_video_list_view_three, null);
			}
		}
		Log.v("LOG", "30Jun2015 i " + i + " askQuestionModelArray.size() " + askQuestionModelArray.size());
		// Reaching the last row requests the next page
		if (askQuestionModelArray.size() == i + 1) {
			if (fragment instanceof AskQuestionsFragmentMain) {
				((AskQuestionsFragmentMain) fragment).loadNextIndex(askQuestionModelArray.size());
			} else {
				// Outside AskQuestionsFragmentMain, only the monitoring dashboard activity is
				// handled. Any exception in the cast and lookup chain is printed and no page is
				// requested.
				if (activity instanceof NewRemoteMonitoringOnDashboard) {
					try {
						((QuestionListSubFragment)  ((NewRemoteMonitoringOnDashboard) activity).getFragment().getQuestionListSubFragment()).loadNextIndex(askQuestionModelArray.size());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (getItemViewType(i) == 1) {
			// A fresh ListItemWraper is built on each bind, so the findViewById lookups run every
			// time and nothing is stored on the view.
			setValues(new ListItemWraper(view), i);
		} else if (getItemViewType(i) == 2) {

		}
		return view;
	}


	private void setValues(ListItemWraper listItemWraper, final int i) {
		// The flavor code string resource switches the avatar. Flavor "1" loads the model's logo
		// URL with loading and error placeholders, and any other flavor shows a fixed icon without
		// a border.
		if(activity.getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {
			listItemWraper.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading,
					R.drawable.neutral_doc_avatar_sq_icon);
			listItemWraper.getImageViewUser().loadImageFromUrl(askQuestionModelArray.get(i).getLogoUrl(), 2);
		} else{
			listItemWraper.getImageViewUser().loadImageFromRes(R.drawable.monitoring_questions_adapter_icon);
			listItemWraper.getImageViewUser().removeBorder();
		}
		listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);

		if(activity.getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {
			// Uses the assigned name when it is non-blank after trimming, and otherwise the doctor
			// name. For example, "  " falls back to getDrName(). getAssignedToName() must not be
			// null, since trim() is called on it.
			listItemWraper.getTextViewDrName().setText(askQuestionModelArray.get(i).getAssignedToName().trim
					().length() != 0 ? askQuestionModelArray.get(i).getAssignedToName() :
					askQuestionModelArray.get(i).getDrName());
		} else{
			listItemWraper.getTextViewDrName().setText(activity.getString(R.string.ask_question_Asked_to)+" "+askQuestionModelArray.get(i).getPatientMonitorTeamName());
		}
		listItemWraper.getTextViewTitle().setText(askQuestionModelArray.get(i).getTitle());

		listItemWraper.getTextViewDate().setText("@ "+askQuestionModelArray.get(i).getDateCreatedTimezone());

		// The label comes from the patient-display status and the colour from the status name plus
		// the overdue flag. So an overdue question can get a different colour with the same text.
		listItemWraper.getTextViewDrStatusString().setText(Utils.getQuestionStatus(activity, askQuestionModelArray.get(i).getQuestionStatusPatientDisplay()).toUpperCase());

		listItemWraper.getTextViewDrStatusString().setTextColor(Utils.getQuestionStatusColor((BaseActivity) activity,askQuestionModelArray.get(i).getQuestionStatusName(), askQuestionModelArray.get(i).isOverDue()));

		// This runs after the name was set above, so an unassigned community question's name is
		// replaced by the fixed community label.
		if(askQuestionModelArray.get(i).isCommunityQuestion()){
			if(askQuestionModelArray.get(i).isUnassigned()){
				listItemWraper.getTextViewDrName().setText(activity.getResources().getString(R.string.question_community_question_doc_name));
			}
			listItemWraper.getBaseLayout().setBackgroundColor(community_question_bgcolor);
		} else{
			listItemWraper.getBaseLayout().setBackgroundColor(normal_question_bgcolor);
		}
		// Action buttons shown depend on the question status code
		if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("1")){
			// Each status branch sets both text and visibility on all three buttons. This matters
			// because the row view may be recycled from a question with other buttons. Status 1
			// shows only PAY. CANCEL is written into button three but stays hidden unless the
			// draft block below reveals it.
			listItemWraper.getTextViewThree().setText(activity.getResources().getString(R.string.ask_empty_buton_text_CANCEL));
			listItemWraper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_PAY));
			listItemWraper.getTextViewOne().setText("");

			listItemWraper.getTextViewThree().setVisibility(View.GONE);
			listItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
			listItemWraper.getTextViewOne().setVisibility(View.GONE);

		} else if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("2")
				|| askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("3")){
			listItemWraper.getTextViewThree().setText("");
			listItemWraper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_SEND_REMINDER));
			listItemWraper.getTextViewOne().setText("");

			listItemWraper.getTextViewThree().setVisibility(View.GONE);
			listItemWraper.getTextViewOne().setVisibility(View.GONE);
			// The reminder button shows only for overdue questions. A successful reminder clears
			// the flag, which hides it again on the next bind.
			if(askQuestionModelArray.get(i).isOverDue()){
				listItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
			} else{
				listItemWraper.getTextViewTwo().setVisibility(View.GONE);
			}

		} else if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("4")){
			listItemWraper.getTextViewThree().setText("");
			listItemWraper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_THANK));
			listItemWraper.getTextViewOne().setText(activity.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND));


			listItemWraper.getTextViewThree().setVisibility(View.GONE);
			listItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
			listItemWraper.getTextViewOne().setVisibility(View.VISIBLE);
		} else if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("6")){
			listItemWraper.getTextViewThree().setText("");
			listItemWraper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_RESPOND));
			listItemWraper.getTextViewOne().setText("");
			listItemWraper.getTextViewThree().setVisibility(View.GONE);
			listItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
			listItemWraper.getTextViewOne().setVisibility(View.GONE);
			// Replaces the status text set earlier in this method, so status 6 rows show this
			// message instead of the Utils label and keep the earlier colour.
			listItemWraper.getTextViewDrStatusString().setText(activity.getResources().getString(R.string.ask_Answered_Your_response_pending));
		} else if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("5")){
			listItemWraper.getTextViewThree().setText("");
			listItemWraper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_THANK));
			listItemWraper.getTextViewOne().setText(activity.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND));

			listItemWraper.getTextViewThree().setVisibility(View.GONE);

			listItemWraper.getTextViewOne().setVisibility(View.VISIBLE);
			// Once the doctor has been thanked, THANK is hidden and only RECOMMEND remains. Status
			// 4 shows both buttons whatever this flag holds.
			if(askQuestionModelArray.get(i).isThankDoctor()){
				listItemWraper.getTextViewTwo().setVisibility(View.GONE);
			} else{
				listItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
			}

		} else if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("7")){
			listItemWraper.getTextViewThree().setText("");
			listItemWraper.getTextViewTwo().setText("");
			listItemWraper.getTextViewOne().setText("");

			listItemWraper.getTextViewThree().setVisibility(View.GONE);
			listItemWraper.getTextViewTwo().setVisibility(View.GONE);
			listItemWraper.getTextViewOne().setVisibility(View.GONE);
		}

		// Runs after the status branches, so a draft always ends with CANCEL and PAY visible,
		// whatever the status code set.
		if (askQuestionModelArray.get(i).getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT")) {
			listItemWraper.getTextViewThree().setText(activity.getResources().getString(R.string.ask_empty_buton_text_CANCEL));
			listItemWraper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_PAY));
			listItemWraper.getTextViewOne().setText("");

			listItemWraper.getTextViewThree().setVisibility(View.VISIBLE);
			listItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
			listItemWraper.getTextViewOne().setVisibility(View.GONE);

		}

		// Listeners are attached to all three buttons on every bind, hidden ones included. A
		// hidden button takes no taps, and a visible one acts according to its text at tap time.
		setAction(listItemWraper.getTextViewOne(), askQuestionModelArray.get(i), i);
		setAction(listItemWraper.getTextViewTwo(), askQuestionModelArray.get(i), i);
		setAction(listItemWraper.getTextViewThree(), askQuestionModelArray.get(i), i);
		// The position passed on is the one captured when this row was bound.
		listItemWraper.getPaperButtonAskQuestionRowBAse().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.itemClickListener(v, i);
				}
			}
		});

	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	// Dispatches a row button click by the button's current label
	private void setAction(final TextView textView, final AskQuestionModel askQuestionModel, final int position) {
		// Labels are matched case-insensitively in this order: RECOMMEND, SEND_REMINDER, THANK,
		// PAY, CANCEL, RESPOND. The first match wins, and a label matching none, such as "", does
		// nothing.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView textView_ = (TextView) v;
				if (textView_.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND))) {
					// The model rides along under the "MODEL" key, so RecommendDoctor must read it
					// under that key.
					Intent intent = new Intent(activity, RecommendDoctor.class);
					intent.putExtra("MODEL", askQuestionModel);
					activity.startActivity(intent);
				} else if (textView_.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_SEND_REMINDER))) {
					DialogActions mDialogActions = new DialogActions(activity);
					mDialogActions.sendReminderDialog(askQuestionModel, new DialogActions.DialogActionsListener() {

						@Override
						public void onActionSuccess() {
							// Uses the model captured when the row was bound, which is the one
							// that was reminded.
							askQuestionModel.setIsOverDue(false);
							// Rebinding hides the reminder button on status 2 or 3 rows and
							// recomputes the status colour with overdue now false.
							notifyDataSetChanged();

						}

						@Override
						public void onActionFail() {

						}
					});

				} else if (textView_.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_THANK))) {
					// Unlike the reminder dialog, this one also gets the fragment.
					DialogActions mDialogActions = new DialogActions(fragment, activity);
					mDialogActions.sendThankDoctorDialog(askQuestionModel);
				} else if (textView_.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_PAY))) {
					askQuestionModel.getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT");
					// Payment goes to the same owner that handles paging: the main questions
					// fragment, or the dashboard's question list sub-fragment. Failures in the
					// cast chain are printed and the tap is ignored.
					if (fragment instanceof AskQuestionsFragmentMain) {
						((AskQuestionsFragmentMain) fragment).callPaymentActivity(askQuestionModel);
					} else {
						if (activity instanceof NewRemoteMonitoringOnDashboard) {
							try{
								((QuestionListSubFragment)  ((NewRemoteMonitoringOnDashboard) activity).getFragment().getQuestionListSubFragment()).callPaymentActivity(askQuestionModel);
							} catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				} else if (textView_.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_CANCEL))) {
					// Only drafts can be cancelled here. A non-draft row whose label is still
					// CANCEL does nothing on tap.
					if (askQuestionModel.getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT")) {
						DialogActions mDialogActions = new DialogActions(activity);
						mDialogActions.cancelDraftDialog();
					}
				} else if (textView_.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_RESPOND))) {
					// Opens the question's detail view by id through the same two owners as
					// payment and paging.
					if (fragment instanceof AskQuestionsFragmentMain) {
						((AskQuestionsFragmentMain) fragment).callDetailView(askQuestionModel.getId());
					} else {
						if (activity instanceof NewRemoteMonitoringOnDashboard) {
							try{
								((QuestionListSubFragment)  ((NewRemoteMonitoringOnDashboard) activity).getFragment().getQuestionListSubFragment()).callDetailView(askQuestionModel.getId());

							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Rebinds all visible rows. Call it after changing the shared list or a model in it.
	 */
	public void refreshList() {
		notifyDataSetChanged();
	}

	/**
	 * Looks up the question-row child views by id, so it is only built for type 1 rows. Each cast
	 * throws ClassCastException if the layout declares that id with an incompatible view class.
	 */
	class ListItemWraper {
		public ListItemWraper(View base) {
			setTextViewDrName((MediumTextViewSecondary) base.findViewById(R.id.textViewTitle2));
			setImageViewUser((CachedImageView) base.findViewById(R.id.imageView));
			setTextViewTitle((MediumTextViewSecondary) base.findViewById(R.id.textViewTitle));
			setTextViewThree((DialogOkCancelTextView) base.findViewById(R.id.textViewThree));
			setTextViewTwo((DialogOkCancelTextView) base.findViewById(R.id.textViewTwo));
			setTextViewOne((DialogOkCancelTextView) base.findViewById(R.id.textViewOne));
			setTextViewDrStatusString((SmallTextView) base.findViewById(R.id.textViewDrStatusString));
			// The whole-row tap target, separate from baseLayout, which only takes the background
			// colour.
			setPaperButtonAskQuestionRowBAse((RelativeLayout) base.findViewById(R.id.paperButtonAskQuestionRowBAse));
			setBaseLayout((RelativeLayout) base.findViewById(R.id.baseLayout));
			setTextViewDate((SmallTextView) base.findViewById(R.id.textViewDate));
		}

		/**
		 * Set once by the constructor. The getters and setters below only pass these references
		 * through.
		 */
		CachedImageView imageViewUser;
		MediumTextViewSecondary textViewDrName;
		MediumTextViewSecondary textViewTitle;
		DialogOkCancelTextView textViewThree;
		DialogOkCancelTextView textViewTwo;
		DialogOkCancelTextView textViewOne;
		SmallTextView textViewDrStatusString;
		RelativeLayout paperButtonAskQuestionRowBAse;
		RelativeLayout baseLayout;
		SmallTextView textViewDate;

		public SmallTextView getTextViewDate() {
			return textViewDate;
		}

		public void setTextViewDate(SmallTextView textViewDate) {
			this.textViewDate = textViewDate;
		}

		public RelativeLayout getPaperButtonAskQuestionRowBAse() {
			return paperButtonAskQuestionRowBAse;
		}

		public void setPaperButtonAskQuestionRowBAse(RelativeLayout paperButtonAskQuestionRowBAse) {
			this.paperButtonAskQuestionRowBAse = paperButtonAskQuestionRowBAse;
		}

		public SmallTextView getTextViewDrStatusString() {
			return textViewDrStatusString;
		}

		public void setTextViewDrStatusString(SmallTextView textViewDrStatusString) {
			this.textViewDrStatusString = textViewDrStatusString;
		}

		public DialogOkCancelTextView getTextViewThree() {
			return textViewThree;
		}

		public void setTextViewThree(DialogOkCancelTextView textViewThree) {
			this.textViewThree = textViewThree;
		}

		public DialogOkCancelTextView getTextViewOne() {
			return textViewOne;
		}

		public void setTextViewOne(DialogOkCancelTextView textViewOne) {
			this.textViewOne = textViewOne;
		}

		public DialogOkCancelTextView getTextViewTwo() {
			return textViewTwo;
		}

		public void setTextViewTwo(DialogOkCancelTextView textViewTwo) {
			this.textViewTwo = textViewTwo;
		}

		public CachedImageView getImageViewUser() {
			return imageViewUser;
		}

		public void setImageViewUser(CachedImageView imageViewUser) {
			this.imageViewUser = imageViewUser;
		}

		public MediumTextViewSecondary getTextViewDrName() {
			return textViewDrName;
		}

		public void setTextViewDrName(MediumTextViewSecondary textViewDrName) {
			this.textViewDrName = textViewDrName;
		}

		public MediumTextViewSecondary getTextViewTitle() {
			return textViewTitle;
		}

		public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
			this.textViewTitle = textViewTitle;
		}

		public RelativeLayout getBaseLayout() {
			return baseLayout;
		}

		public void setBaseLayout(RelativeLayout baseLayout) {
			this.baseLayout = baseLayout;
		}

	}
}
