/*
 * Shows the patient's list of questions and handles every way of asking, paying for or opening a
 * question from it. onCreateView wires the views, acts on launch extras, then requests the list.
 * callQuestionListApi fetches through FetchCachedResponse, and parseAndListQuestionListResponse
 * rebuilds the shared askQuestionModels list and picks the empty-state text and button the list
 * view shows. Screens started from here report back through onActivityResult, where the request
 * code and extras decide whether to reload, open payment or move to the next screen. loadNextIndex
 * asks for more rows by raising the limit instead of moving the offset, and arrayListCountChk
 * keeps each total to one extra request.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.InviteMyDoctorDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskQuestionFragmentAdapter;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.askquestions.questions_utils.QuestionsUtils;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.selectdoctor.ui.SelectDoctorMainList;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestionsFragmentMain extends Fragment {
	Activity activity;
	Context context;
	Fragment fragment;
    /**
     * offset is only read in this class, so every request here starts at 0, and more rows come
     * from a larger limit.
     */
    int offset = 0;
    /**
     * Row limit of the first request; loadNextIndex adds the current total to it, e.g. 20 + 20 =
     * 40.
     */
    int maxVal = 20;
    View progressViewLayout;

	/**
	 * Created once in init and handed to the adapter; parsing clears and refills this same object,
	 * and the rows update after notifyDataSetChanged.
	 */
	ArrayList<AskQuestionModel> askQuestionModels;
	AskQuestionFragmentAdapter askQuestionAdapter;
	boolean hasDraft = false;
	/**
	 * Largest total already passed to loadNextIndex; pull-to-refresh resets it to 0 so paging can
	 * fire again.
	 */
	int arrayListCountChk = 0;
	VerticalListView listView;
	FloatingCircleButton circle_button_ask_question;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_ask_question_main_list,container, false);
		context = getContext();
		activity = getActivity();
		fragment = this;
		// init must run before setAction and the list request, because both use listView and
		// askQuestionAdapter, which init creates.
		init(view);
		Log.v("LOG","Error 24Jun2015 onCreate");
		// Launch extras may open another screen at once; the list request below still runs behind
		// it.
		getExtras();
		setAction();
		// Initial load: offset 0, limit 20, showSwipeRefreshOnly true, no progress view.
		callQuestionListApi(offset, maxVal, true,false);
		// Opening the list clears the home screen's unread badge for the "question" category.
		ContinuousCareHome.getContinuousCareHome()
				.clearUserUnreadNotificationBubbleCount("question");
		return view;
	}

	/**
	 * Reload used after returning from other screens: first page, with showSwipeRefreshOnly false.
	 */
	public void callQuestionListApi() {
		callQuestionListApi(0, maxVal, false, false);
	}

	/**
	 * Two independent extras are checked, and both can act on one intent. "GO" equal to
	 * ASKNEWQUESTION, ignoring case, starts doctor selection. ASK_CLICK_FROM of "doctor profile"
	 * or "my doctors" skips selection and opens AskNewQuestion with the organization and doctor
	 * ids passed through.
	 */
	private void getExtras(){
		if(activity.getIntent().getExtras()!=null){
			if(activity.getIntent().getExtras().getString("GO")!=null && activity.getIntent().getExtras().getString("GO").equalsIgnoreCase("ASKNEWQUESTION")){
				goToNewBook("consultation");
			}

			String source = activity.getIntent().getExtras().getString("ASK_CLICK_FROM");
			if (source != null && !source.trim().isEmpty() && (source.equalsIgnoreCase("doctor profile") || source.equalsIgnoreCase("my doctors"))) {
				ContinuousCareHome.getContinuousCareHome().trackWithProperties(AnalyticsEvents.EVENT_ASK_QUESTION_CLICKED)
						.put(AnalyticsProperties.PROPERTY_FROM, source).track();
				Intent intent = new Intent(activity, AskNewQuestion.class);
				intent.putExtra("ORGANIZATIONID",activity.getIntent().getExtras().getString("ORGANIZATIONID"));
				intent.putExtra("DOCTOR_ID", activity.getIntent().getExtras().getString("DOCTOR_ID"));
				// Request code 1983 sends the new-question result to the payment check in
				// onActivityResult.
				startActivityForResult(intent, 1983);
			}

		}
	}

	/**
	 * Starts doctor selection for a new question. The chosen doctor comes back under 1984, where
	 * onActivityResult opens AskNewQuestion or the center-panel form. source is used only as the
	 * analytics "from" value, and two more analytics entries are recorded after the launch.
	 */
	private void goToNewBook(String source){
		ContinuousCareHome.getContinuousCareHome().trackWithProperties(AnalyticsEvents.EVENT_ASK_QUESTION_CLICKED)
				.put(AnalyticsProperties.PROPERTY_FROM, source).track();
		Intent intent = new Intent(activity, SelectDoctorMainList.class);
		intent.putExtra("FROM", "QUESTIONS");
		startActivityForResult(intent, 1984);
		String[][] entry = {{"type", ( getResources().getString(R.string.Clicked_Ask_Question_Button_from_My_Question_List))}};
		ContinuousCareHome.getContinuousCareHome().setMixPanelEntry(entry);
		String[][] selectDoctorScreenEntry = {{"type", ( getResources().getString(R.string.Display_Select_Doctor_Screen))},{"context", "ASKQUESTIONS"}};
		ContinuousCareHome.getContinuousCareHome().setMixPanelEntry(selectDoctorScreenEntry);
	}

	void init(View v){
		circle_button_ask_question = (FloatingCircleButton) v.findViewById(R.id.circle_button_ask_question);
		listView = (VerticalListView) v.findViewById(R.id.listView);
        // Default empty state; parseAndListQuestionListResponse swaps it for the invite-doctor
        // text when the response reports zero organizations.
        listView.setInfoText(new int[]{R.string.ask_empty_text_1, R.string.ask_empty_text_2, R.string.ask_empty_buton_text});
        listView.setMinCount(0);
		askQuestionModels = new ArrayList<>();
		askQuestionAdapter = new AskQuestionFragmentAdapter(fragment, listView.getListViewCustom(), askQuestionModels);
		listView.setAdapter(askQuestionAdapter);
		// The action button starts hidden; only the zero-organization branch of
		// parseAndListQuestionListResponse makes it visible.
		listView.doActionButtonVList.setVisibility(View.GONE);
	}

	/**
	 * Opens the payment screen for a question whose status needs payment; any result under 1987
	 * reloads the list.
	 */
	public void callPaymentActivity(AskQuestionModel askQuestionModel)
	{
		Intent intent = new Intent(activity, AppPaymentGatewayActivity.class);
		intent.putExtra("MODEL", askQuestionModel);
		startActivityForResult(intent, 1987);
	}
	
	private void setAction(){
		if (!AppPreference.isQuestionstatus(context)) {
			circle_button_ask_question.setVisibility(View.GONE);
		} else {
			circle_button_ask_question.setVisibility(View.GONE);
		}
		// The button opens the HP list in QUESTIONS mode through Utils.startActivityWithDelay, and
		// the cast requires the host to be a BaseActivity.
		circle_button_ask_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, HPListTypeList.class);
				intent.putExtra("TYPE", "QUESTIONS");
				Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
			}
		});
		// A row whose patient display status equals DRAFT, ignoring case, opens the draft screen
		// without an id; any other row opens the detail screen for its id. Both use 1986, so a
		// REFRESH or PAY flag in the result reloads the list.
		askQuestionAdapter.setOnItemClickListener(new AskQuestionFragmentAdapter.OnItemClickListener() {
			@Override
			public void itemClickListener(View view, int position) {
				if (!askQuestionModels.get(position).getQuestionStatusPatientDisplay().
						equalsIgnoreCase("DRAFT")) {
					callDetailView(askQuestionModels.get(position).getId());
				}
				else {
					callDraftDetailView();
				}
			}
		});
		listView.setIsEmptyListener(new VerticalListView.ArrayListEmptyListener() {
            @Override
            public void getIsEmpty(boolean empty) {
                if (!AppPreference.isQuestionstatus(context)) {
                    circle_button_ask_question.setVisibility(View.GONE);
                } else {
                    circle_button_ask_question.setVisibility(View.GONE);
                }
            }
        });
		SwipeRefreshLayout swipeRefreshLayout = listView.refreshList();
		listView.refreshEnable(true);
		// Pull-to-refresh resets the paging guard and reloads the first 20 rows, showing only the
		// swipe indicator.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
                arrayListCountChk = 0;
				callQuestionListApi(offset, maxVal, true, false);
			}
		});
	}

	private void callDraftDetailView() {
		Intent intent = new Intent(activity, AskDraftQuestionDetailView.class);
		startActivityForResult(intent, 1986);
	}
	/**
	 * callDetailView
	 * @param questionId Question Id
	 */
	public void callDetailView(String questionId) {
		Intent intent = new Intent(activity, AskQuestionDetailView.class);
		intent.putExtra("QUESTIONID",questionId);
		startActivityForResult(intent, 1986);
	}

	/**
	 * Same launch as callDetailView, but the host activity is finished right after the detail
	 * screen starts.
	 */
	public void callDetailViewNotify(String questionId) {
		Intent intent = new Intent(activity, AskQuestionDetailView.class);
		intent.putExtra("QUESTIONID", questionId);
		startActivityForResult(intent, 1986);
		activity.finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is never read; only the request code and the returned extras decide what
		// happens. Codes 0 and 1987 reload the list with or without data.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1987) {
			callQuestionListApi();
		}
		if(requestCode==0) {
			callQuestionListApi();
		}
		if(requestCode == 1983){
			Log.v("LOG","16Jul2015  START_ACTIVITY_ON_RESULT_CODE");
			if(data != null && data.getExtras()!=null){
				AskQuestionModel askQuestionModel = (AskQuestionModel) data.getSerializableExtra("RESPONSEOBJECT");
				
				//get questionStatusName
				if(askQuestionModel.getQuestionStatusName().equalsIgnoreCase("payment_pending")) {
					callPaymentActivity(askQuestionModel);
				}
				else {
					callQuestionListApi();
				}
			}
		}else if(requestCode == 1984){
			if(data != null && data.getExtras()!=null){
				// A non-empty ORGANIZATIONID means a doctor was picked, so AskNewQuestion opens
				// for it under 1983 and its result also reaches the payment check. Otherwise a
				// CENTERPANEL flag opens the center-panel form under 1989, and with neither flag
				// the list is reloaded.
				if (data.getStringExtra("ORGANIZATIONID")!=null && data.getStringExtra("ORGANIZATIONID").length()!=0) {
					String ORGANIZATIONID = data.getStringExtra("ORGANIZATIONID");
					Log.v("LOG","20Jul2015 ORGANIZATIONID START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST"+ORGANIZATIONID);
					Intent intent = new Intent(activity, AskNewQuestion.class);
					intent.putExtra("ORGANIZATIONID", ORGANIZATIONID);
					intent.putExtra("DOCTOR_ID", data.getExtras().getString("DOCTOR_ID"));
					startActivityForResult(intent, 1983);
					String[][] entry = {{"type", ( getResources().getString(R.string.Clicked_Ask_Question_against_a_Doctor_from_Select_Doctor))}};
					ContinuousCareHome.getContinuousCareHome().setMixPanelEntry(entry);
				} else if (data.getBooleanExtra("CENTERPANEL", false)){
					Intent intent = new Intent(activity, AskNewQuestionCenterPanel.class);
					startActivityForResult(intent, 1989);
				} else {
					callQuestionListApi();
				}
			}
		} else if (requestCode == 1989) {
			if(data != null && data.getExtras()!=null){
				if (data.getBooleanExtra("REFRESH",false)) {
					callQuestionListApi();
				}
			}
		} else if (requestCode == 1986) {
			if(data != null && data.getExtras()!=null){
				if (data.getBooleanExtra("REFRESH",false)) {
					callQuestionListApi();
				}
				// REFRESH and PAY are checked separately, so a result carrying both triggers two
				// reloads.
				if (data.getBooleanExtra("PAY",false)) {
					callQuestionListApi();
				}
			}
		}
	}

	/**
	 * Called with the server total. For example, a total of 35 with the guard at 0 requests offset
	 * 0 and limit 55 and sets the guard to 35; another call with 35 does nothing until the total
	 * grows or a refresh resets the guard.
	 */
	public void loadNextIndex(int totalQuestionCount) {
		System.out.println("08112019");
		if (arrayListCountChk < totalQuestionCount) {
			callQuestionListApi(offset, maxVal + totalQuestionCount, false, false);
			arrayListCountChk = totalQuestionCount;
		}
	}

	public void callQuestionListApi(int offsetinc, int limit, boolean showSwipeRefreshOnly, boolean show) {

		// Parameters are appended right after QUESTIONS_LIST with no separator added here; the
		// auth token is read fresh on each call.
		String questionURl = ApiConstant.QUESTIONS_LIST+ "offset=" + offsetinc
				+ "&max=" + limit + "&timezoneOffset=" + Utils.getTimeZoneMin()
				+ "&token=" + AppPreference.getAuthToken(activity);
		
		Log.v("Log","30Jun2015 questionURl "+questionURl);
		// Cached responses are parsed with updateList false and live ones with true; a live error
		// only stops the refresh indicator and leaves the current rows in place.
		new FetchCachedResponse(activity, questionURl,show, progressViewLayout).getCachedResponse(showSwipeRefreshOnly, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String result) {
				Log.v("LOG","30Jun2015 responseFromCache "+result);
				parseAndListQuestionListResponse(result, false);
			}

			@Override
			public void responseFromLive(String result) {
				Log.v("LOG","30Jun2015 responseFromLive "+result);
				parseAndListQuestionListResponse(result, true);
			}

			@Override
			public void responseFromLiveError(String responseError) {
				listView.refresh(false);
			}
		});
	}
	
	/**
	 * After the rebuild, one of three cases applies. If rows exist, a viewType 2 item is appended
	 * as the trailing row. With no rows and totalOrgCount 0, the invite-doctor empty state shows
	 * with a visible button. With no rows otherwise, including -1 for a missing count or bad JSON,
	 * the ask-question empty state shows, and its button starts doctor selection.
	 */
	private void parseAndListQuestionListResponse(String result, boolean updateList){
		int orgCount = parseQuestionListResponse(result);
		if(askQuestionModels.size() > 0){
			AskQuestionModel moreLoading = new AskQuestionModel();
			moreLoading.setViewType(2);
			askQuestionModels.add(moreLoading);
		} else if (orgCount == 0) {
			listView.setInfoText(new int[]{R.string.question_select_doctor_empty_text_1, R.string.question_select_doctor_empty_text_2, R.string.question_select_doctor_empty_buton_text});
			listView.getDoActionButtonVList().setVisibility(View.VISIBLE);
			listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
				@Override
				public void onActionButtonClicked() {

					ContinuousCareHome.getContinuousCareHome().trackWithProperties(AnalyticsEvents.EVENT_INVITE_DOCTOR_CLICKED)
							.put(AnalyticsProperties.PROPERTY_FROM, "QUESTIONS").track();

					// The dialog is built on the home activity instead of this fragment's
					// activity, and both of its button callbacks do nothing here.
					InviteMyDoctorDialog doctorDialog = new InviteMyDoctorDialog(ContinuousCareHome.getContinuousCareHome(), new InviteMyDoctorDialog.OnBttonClickListener() {
						@Override
						public void positiveClicked() {

						}

						@Override
						public void negativeClicked() {

						}
					});
					doctorDialog.showInviteDrDialog();
				}
			});
		} else {
			listView.setInfoText(new int[]{R.string.ask_empty_text_1, R.string.ask_empty_text_2, R.string.ask_empty_buton_text});
			listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
				@Override
				public void onActionButtonClicked() {
					goToNewBook("empty list");
				}
			});
		}

		// A cached response with no rows does not notify the list, while a live one always does;
		// the refresh indicator stops in every case.
		if(askQuestionModels.size() > 0 || updateList){
			listView.notifyDataSetChanged();
		}
		listView.refresh(false);
	}
	
	/**
	 * The list is cleared before parsing, so each response replaces all rows, and JSON that fails
	 * to parse leaves the list empty and returns -1. A missing "questions" key also leaves no rows
	 * but still returns totalOrgCount.
	 */
	private int parseQuestionListResponse(String result){
		askQuestionModels.clear();
		try {
			JSONObject questionListResponse = new JSONObject(result);
		    Utils.checkHasOrNull(questionListResponse, "draft");

			if(questionListResponse.has("questions")) {
				JSONArray questionArr = questionListResponse.getJSONArray("questions");
				for(int i=0;i<questionArr.length();i++){
					JSONObject questionObj = questionArr.getJSONObject(i);
					askQuestionModels.add(QuestionsUtils.getQuestionsFromArray(questionObj));
				}

				if(askQuestionModels.isEmpty()){
					listView.setInfoText(new int[]{R.string.question_select_doctor_empty_text_1, R.string.question_select_doctor_empty_text_2, R.string.question_select_doctor_empty_buton_text});
				}
			}
			// Gives -1 when totalOrgCount is absent, which parseAndListQuestionListResponse treats
			// the same as a positive count.
			return questionListResponse.optInt("totalOrgCount", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Builds a draft row when Utils.checkHasOrNull accepts the "draft" key. Status is set to "1"
	 * and both status names to "Draft", so a click on the row opens the draft screen. Organization
	 * id, logo and name come from the first entry of "organizations", and the row is appended at
	 * the end of the list.
	 */
	private void addDraftToQuestionList(String result){
		try {
			JSONObject questionListResponse = new JSONObject(result);
			if(Utils.checkHasOrNull(questionListResponse, "draft")) {
				AskQuestionModel draftModel = new AskQuestionModel();
				draftModel.setViewType(1);

				JSONObject draftObj = questionListResponse.optJSONObject("draft");
				draftModel.setStatus("1");
				draftModel.setQuestionStatusName("Draft");
				draftModel.setQuestionStatusPatientDisplay("Draft");
				if(draftObj.has("id")) {
					draftModel.setId(draftObj.optString("id"));
				}
				if(draftObj.has("title")) {
					draftModel.setTitle(draftObj.optString("title"));
				}
				if(draftObj.has("organizations")) {
					JSONArray organizationArr = draftObj.getJSONArray("organizations");
					// Only index 0 is read; any further organizations are ignored.
					JSONObject organizationObj = organizationArr.getJSONObject(0);
					if(organizationObj.has("id")) {
						draftModel.setOrganizationId(organizationObj.optString("id"));
					}
					if(organizationObj.has("logo")) {
						draftModel.setLogoUrl(organizationObj.optString("logo"));
					}
					if(organizationObj.has("name")) {
						draftModel.setDrName(organizationObj.optString("name"));
					}
				}

				askQuestionModels.add(draftModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps one question object into a viewType 1 row and appends it to askQuestionModels; fields
	 * absent from the object keep the model's defaults. thankDoctor, questionType and
	 * approvedStatus are copied only when Utils.checkHasOrNull also accepts the value.
	 */
	private void getQuestionsFromArray(JSONObject dataObj){
		Log.v("LOG","16Jul2015  getQuestionsFromArray");
		Log.v("LOG","16Jul2015 "+dataObj.toString());
		AskQuestionModel askQuestionModel = new AskQuestionModel();
		askQuestionModel.setViewType(1);
		
		if(dataObj.has("id")){
			askQuestionModel.setId(dataObj.optString("id"));
		}
		if(dataObj.has("title")){
			askQuestionModel.setTitle(dataObj.optString("title"));
		}
		if(dataObj.has("questionStatus")){
			askQuestionModel.setStatus(dataObj.optString("questionStatus"));
		}
		if(dataObj.has("questionStatusName")){
			askQuestionModel.setQuestionStatusName(dataObj.optString("questionStatusName"));
		}
		if(dataObj.has("questionStatusPatientDisplay")){
			askQuestionModel.setQuestionStatusPatientDisplay(dataObj.optString("questionStatusPatientDisplay"));
		}
		if(dataObj.has("thankDoctor") && Utils.checkHasOrNull(dataObj, "thankDoctor") ){
			askQuestionModel.setThankDoctor(dataObj.optBoolean("thankDoctor"));
		}
        if(dataObj.has("questionType") && Utils.checkHasOrNull(dataObj, "questionType")){
            askQuestionModel.setQuestionType(dataObj.optInt("questionType"));
        }
        if(dataObj.has("approvedStatus") && Utils.checkHasOrNull(dataObj, "approvedStatus")){
            askQuestionModel.setApprovedStatus(dataObj.optInt("approvedStatus"));
        }
        if(dataObj.has("isOverDue")){
			askQuestionModel.setIsOverDue(dataObj.optBoolean("isOverDue"));
		}
		
		Log.v("LOG","16Jul2015  before if");
		// The organization object supplies the row's logo, organization id and the name stored
		// through setDrName.
		if(dataObj.has("organization")){
			Log.v("LOG","16Jul2015  has organization");
			JSONObject organizationObj = null;
			try {
				organizationObj = dataObj.getJSONObject("organization");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			askQuestionModel.setLogoUrl(organizationObj.optString("logo"));
			askQuestionModel.setOrganizationId(organizationObj.optString("id"));
			askQuestionModel.setDrName(organizationObj.optString("name"));
			Log.v("LOG","16Jul2015  askQuestionModels.add(askQuestionModel)");
			
		}
		// Only the assignee's name is kept from assignedTo.
		if(dataObj.has("assignedTo")){
			JSONObject assignedToObj = null;
			try {
				assignedToObj = dataObj.getJSONObject("assignedTo");
				askQuestionModel.setAssignedToName(assignedToObj.optString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		askQuestionModels.add(askQuestionModel);
		Log.v("LOG","16Jul2015  last in method");
	}

	/**
	 * Returns the view that callQuestionListApi hands to FetchCachedResponse as its progress
	 * layout.
	 */
	public View getProgressView() {
		return progressViewLayout;
	}
}
