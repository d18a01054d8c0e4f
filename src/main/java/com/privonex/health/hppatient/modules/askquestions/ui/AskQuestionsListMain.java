/*
 * Shows the patient's list of asked questions and routes them into asking, viewing, drafting and
 * paying for a question. onCreate reads launch extras, builds the list and its listeners, sets up
 * the action bar, then loads the list through FetchCachedResponse. Every cached or live response
 * replaces askQuestionModels wholesale, and the adapter shares that list. Child screens are
 * started for results with fixed request codes, and onActivityResult either chains to the next
 * screen or reloads the list. For example, a new question waiting for payment goes on to the
 * payment screen, and a selected doctor goes on to the new-question form.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.InviteMyDoctorDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskQuestionAdapter;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.askquestions.questions_utils.QuestionsUtils;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.selectdoctor.ui.SelectDoctorMainList;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestionsListMain extends BaseActivity {

	VerticalListView listView;

	ArrayList<AskQuestionModel> askQuestionModels;
	AskQuestionAdapter askQuestionAdapter;

	Context context;

	FloatingCircleButton circle_button_ask_question;
	/**
	 * Start index sent to the list API. The shown calls pass 0 or this value, so larger pages come
	 * from a bigger max, not a moving offset.
	 */
	int offset = 0;
	/**
	 * Page size for the first load and for reloads. loadNextIndex adds the last visible index to
	 * it.
	 */
	int maxVal = 20;
	boolean hasDraft = false;
	/**
	 * Highest last index that has already triggered a bigger load. Swipe refresh resets it to 0 so
	 * paging can trigger again.
	 */
	int arrayListCountChk = 0;

	/**
	 * Progress indicator taken from the action bar. It is null until setUpActionBar runs and is
	 * passed to every list request.
	 */
	View progressViewLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Log.v("LOG", "Error 24Jun2015 onCreate");
		// getExtras runs first and may launch other screens, or even finish this one. The
		// remaining setup still runs after it.
		getExtras();
		init();
		setAction();
		// The action bar must be set up before the first request, because the request passes
		// progressViewLayout, which setUpActionBar fills in.
		setUpActionBar();
		callQuestionListApi(offset, maxVal, true, false);
		clearUserUnreadNotificationBubbleCount("question");
	}

	public void callQuestionListApi(){
		// Reloads only the first maxVal (20) items, not a larger page fetched through
		// loadNextIndex. It does not use the swipe-refresh path.
		callQuestionListApi(0, maxVal, false, false);
	}

	@Override
	protected String getActivityId() {
		return "AskQuestionsListMain";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_ask_question_main_list;
	}

	/**
	 * The three extras checks are independent, so one launch intent can start more than one
	 * screen.
	 */
	private void getExtras() {
		if (getIntent().getExtras() != null){
			if(getIntent().getExtras().getBoolean("IS_NOTIFICATION", false)){
				String dataObject = getIntent().getExtras().getString("ID");
				// A notification opens the question detail directly, and callDetailViewNotify then
				// finishes this list screen.
				callDetailViewNotify(dataObject);
			}
			if(getIntent().getExtras().getString("GO") != null && getIntent().getExtras().getString("GO").equalsIgnoreCase("ASKNEWQUESTION")) {
				goToNewBook("consultation");
			}

			final String askClickFrom = getIntent().getExtras().getString("ASK_CLICK_FROM");
			if(askClickFrom != null && !askClickFrom.trim().isEmpty()){
				// Launches from a doctor profile or the doctors list skip doctor selection. They
				// open the new-question form with the passed organization and doctor IDs, and the
				// form reports back under 1983.
				if(askClickFrom.equalsIgnoreCase("doctor profile") || askClickFrom.equalsIgnoreCase("my doctors")){
					trackWithProperties(AnalyticsEvents.EVENT_ASK_QUESTION_CLICKED)
							.put(AnalyticsProperties.PROPERTY_FROM, askClickFrom)
							.track();
					Intent intent = new Intent(AskQuestionsListMain.this, AskNewQuestion.class);
					intent.putExtra("ORGANIZATIONID", getIntent().getExtras().getString("ORGANIZATIONID"));
					intent.putExtra("DOCTOR_ID", getIntent().getExtras().getString("DOCTOR_ID"));

					startActivityForResult(intent, 1983);
				}
			}

		}
	}

	/**
	 * Logs the ask click with its source and opens doctor selection marked as a questions flow.
	 * The chosen doctor comes back under 1984, and two analytics entries record the click and the
	 * selection screen.
	 */
	private void goToNewBook(String from) {

		trackWithProperties(AnalyticsEvents.EVENT_ASK_QUESTION_CLICKED)
			.put(AnalyticsProperties.PROPERTY_FROM, from)
			.track();

		Intent intent = new Intent(AskQuestionsListMain.this, SelectDoctorMainList.class);
		intent.putExtra("FROM", "QUESTIONS");
		startActivityForResult(intent, 1984);
		setMixPanelEntry(new String[][]{{"type",context.getResources().getString(R.string.Clicked_Ask_Question_Button_from_My_Question_List)}});
		setMixPanelEntry(new String[][]{{"type",context.getResources().getString(R.string.Display_Select_Doctor_Screen)},
				{"context","ASKQUESTIONS" }
		});

	}

	void init() {

		circle_button_ask_question = (FloatingCircleButton) findViewById(R.id.circle_button_ask_question);
		//create list view
		listView = (VerticalListView) findViewById(R.id.listView);
		// Default empty-state texts. parseAndListQuestionListResponse swaps them depending on
		// totalOrgCount.
		listView.setInfoText(new int[]{R.string.ask_empty_text_1, R.string.ask_empty_text_2, R.string.ask_empty_buton_text});
		listView.setMinCount(0);
		askQuestionModels = new ArrayList<>();
		// The adapter holds the same list object that parsing clears and refills, so a data-set
		// notification is enough to redraw.
		askQuestionAdapter = new AskQuestionAdapter(this, listView.getListViewCustom(), askQuestionModels);
		//set adapter of custom list view
		listView.setAdapter(askQuestionAdapter);
		// The empty-state action button stays hidden until an empty response shows the
		// invite-doctor state.
		listView.doActionButtonVList.setVisibility(View.GONE);


	}



	/**
	 * Hands the question to the payment gateway. On return, request 1987 reloads the list to pick
	 * up the new status.
	 */
	public void callPaymentActivity(AskQuestionModel askQuestionModel) {

		Intent intent = new Intent(this, AppPaymentGatewayActivity.class);
		intent.putExtra("MODEL", askQuestionModel);
		startActivityForResult(intent, 1987);

	}

	private void setAction() {

		// The floating ask button follows the stored question-status preference, not the list
		// contents.
		if(!AppPreference.isQuestionstatus(context))
			circle_button_ask_question.setVisibility(View.GONE);
		else
			circle_button_ask_question.setVisibility(View.VISIBLE);

		// button click perform action.
		circle_button_ask_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AskQuestionsListMain.this, HPListTypeList.class);
				intent.putExtra("TYPE","QUESTIONS");
				Utils.startActivityWithDelay(AskQuestionsListMain.this, intent);
			}
		});

		//open the question detail, or the draft detail for a draft item, at the clicked position.
		askQuestionAdapter.setOnItemClickListener(new AskQuestionAdapter.OnItemClickListener() {
			@Override
			public void itemClickListener(View view, int position) {
				// The status display is compared to DRAFT ignoring case. Draft rows open the draft
				// screen without extras, and other rows open the detail screen for their ID. Both
				// report back under 1986.
				if(!askQuestionModels.get(position).getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT")){
					callDetailView(askQuestionModels.get(position).getId());
				} else {
					callDraftDetailView();

				}
			}
		});

		listView.setIsEmptyListener(new VerticalListView.ArrayListEmptyListener() {
			@Override
			public void getIsEmpty(boolean isEmpty) {

				// The isEmpty flag is ignored; every empty-state change just reapplies the
				// preference-driven visibility.
				if(!AppPreference.isQuestionstatus(context))
					circle_button_ask_question.setVisibility(View.GONE);
				else
					circle_button_ask_question.setVisibility(View.VISIBLE);
			}
		});

		SwipeRefreshLayout swipeRefreshLayout = listView.refreshList();
		listView.refreshEnable(true);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing the paging marker lets scrolling request larger pages again after a
				// refresh.
				arrayListCountChk=0;
				callQuestionListApi(offset,maxVal,true,false);
			}
		});
	}

	private void callDraftDetailView() {

		Intent draftIntent = new Intent(this, AskDraftQuestionDetailView.class);
		startActivityForResult(draftIntent, 1986);

	}

	/* Call when user click on Question list */
	public void callDetailView(String questionId){
		Intent intent = new Intent(AskQuestionsListMain.this, AskQuestionDetailView.class);
		intent.putExtra("QUESTIONID", questionId);
		startActivityForResult(intent, 1986);
	}

	public void callDetailViewNotify(String questionId){

		Intent intent = new Intent(AskQuestionsListMain.this, AskQuestionDetailView.class);
		intent.putExtra("QUESTIONID", questionId);
		startActivityForResult(intent, 1986);
		// Finishing right after the launch leaves the detail screen in place of this list.
		finish();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Payment results reload here. Code 1987 then matches none of the branches below, so it is
		// handled once.
		if (requestCode == 1987) {
			callQuestionListApi();
		}

		if (requestCode == 0) {
			callQuestionListApi();
		}
		else if (requestCode == 1983) {
			Log.v("LOG", "16Jul2015  START_ACTIVITY_ON_RESULT_CODE");

			if (data != null) {
				if (data.getExtras() != null) {
					AskQuestionModel askQuestionModel = (AskQuestionModel) data.getSerializableExtra("RESPONSEOBJECT");
					// A new question whose status name is payment_pending, in any case, goes
					// straight to payment. Any other status just reloads the list.
					if (askQuestionModel.getQuestionStatusName().equalsIgnoreCase("payment_pending"))
						callPaymentActivity(askQuestionModel);
					else
						callQuestionListApi();
				}
			}

		}else if (requestCode == 1984) {

			if (data != null) {
				if (data.getExtras() != null) {
					// A non-empty organization ID means a doctor was picked, so the new-question
					// form opens for that doctor. Otherwise a CENTERPANEL flag opens the
					// center-panel form under 1989, and anything else reloads.
					if(data.getStringExtra("ORGANIZATIONID") != null && data.getStringExtra("ORGANIZATIONID").length()!=0) {
						String stringExtra = data.getStringExtra("ORGANIZATIONID");
						Log.v("LOG", "20Jul2015 ORGANIZATIONID START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST" + stringExtra);
						Intent intent = new Intent(AskQuestionsListMain.this, AskNewQuestion.class);
						intent.putExtra("ORGANIZATIONID", stringExtra);
						intent.putExtra("DOCTOR_ID", data.getExtras().getString("DOCTOR_ID"));
						startActivityForResult(intent, 1983);
						setMixPanelEntry(new String[][]{{"type",context.getResources().getString(R.string.Clicked_Ask_Question_against_a_Doctor_from_Select_Doctor)}});
					}else if(data.getBooleanExtra("CENTERPANEL", false)){
						Intent intent = new Intent(AskQuestionsListMain.this, AskNewQuestionCenterPanel.class);
						startActivityForResult(intent, 1989);
					}else{
						callQuestionListApi();
					}
				}
			}

		} else if (requestCode == 1989) {


			if (data != null) {
				if (data.getExtras() != null) {
					// after user updated we get refresh as true then again call the list api.
					if(data.getBooleanExtra("REFRESH", false)) {
						callQuestionListApi();
					}
				}
			}


		} else if (requestCode == 1986) {
			if (data != null) {
				if (data.getExtras() != null) {
					// after user updated we get refresh as true then again call the list api.
					if(data.getBooleanExtra("REFRESH", false)) {
						callQuestionListApi();
					}
					// REFRESH and PAY are checked separately, so a result carrying both triggers
					// two reloads.
					if(data.getBooleanExtra("PAY", false)) {
						callQuestionListApi();
					}

				}
			}
		}


	}

	/**
	 * Example: with arrayListCountChk at 0, lastIndex 20 requests offset 0 and max 40, then
	 * records 20. Another call with 20 or lower does nothing until a swipe refresh resets the
	 * marker.
	 */
	public void loadNextIndex(int lastIndex) {

		System.out.println("08112019");
		if(arrayListCountChk<lastIndex){
			callQuestionListApi(offset,maxVal+lastIndex,false,false);
			arrayListCountChk=lastIndex;
		}
	}


	// Call Question List Api
	public void callQuestionListApi(int offset, int max, boolean swipRefreshCall, boolean showProgressDailog ){

		// Example with offset 0 and max 20: the base is followed by
		// offset=0&max=20&timezoneOffset=, then the local offset in minutes, then &token= and the
		// stored auth token.
		String questionListURl = ApiConstant.QUESTIONS_LIST + "offset="+offset+"&max="+max+"&timezoneOffset="+ Utils.getTimeZoneMin()+"&token="+ AppPreference.getAuthToken(this);
		Log.v("Log", "30Jun2015 questionURl " + questionListURl);
		FetchCachedResponse cachedResponse = new FetchCachedResponse(this, questionListURl ,showProgressDailog, progressViewLayout);
		cachedResponse.getCachedResponse(swipRefreshCall, new FetchCachedResponse.FindCachedResponse() {

			@Override
			public void responseFromCache(String response) {
				Log.v("LOG", "30Jun2015 responseFromCache " + response);
				// Cached data is parsed with liveResponse false, so an empty cached result does
				// not trigger a data-set notification.
				parseAndListQuestionListResponse(response, false);
			}

			@Override
			public void responseFromLive(String response) {
				Log.v("LOG", "30Jun2015 responseFromLive " + response);
				parseAndListQuestionListResponse(response, true);
			}

			@Override
			public void responseFromLiveError(String response) {
				// A failed live request only stops the refresh spinner and leaves the current rows
				// in place.
				listView.refresh(false);
			}
		});
	}

	private void parseAndListQuestionListResponse(String response, boolean liveResponse) {
		int totalOrgCount = parseQuestionListResponse(response);

		// A non-empty list gets one extra row of view type 2 appended after the questions.
		if(askQuestionModels.size() > 0) {
			AskQuestionModel askQuestionModel = new AskQuestionModel();
			askQuestionModel.setViewType(2);
			askQuestionModels.add(askQuestionModel);
		} else {
			// totalOrgCount of 0 from the server shows the invite-doctor empty state, whose button
			// opens the invite dialog. A missing count or a parse failure gives -1 and falls to
			// the ask-question empty state.
			if(totalOrgCount == 0) {
				listView.setInfoText(new int[]{R.string.question_select_doctor_empty_text_1, R.string.question_select_doctor_empty_text_2, R.string.question_select_doctor_empty_buton_text});
				listView.getDoActionButtonVList().setVisibility(View.VISIBLE);
				listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
					@Override
					public void onActionButtonClicked() {

						trackWithProperties(AnalyticsEvents.EVENT_INVITE_DOCTOR_CLICKED)
								.put(AnalyticsProperties.PROPERTY_FROM, "QUESTIONS").track();
						InviteMyDoctorDialog dialog = new InviteMyDoctorDialog(AskQuestionsListMain.this, new InviteMyDoctorDialog.OnBttonClickListener() {
							@Override
							public void positiveClicked() {

							}

							@Override
							public void negativeClicked() {

							}
						});
						dialog.showInviteDrDialog();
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
		}

		// The view is notified when there are rows, or for any live response, so a live empty
		// result clears old rows on screen.
		if(askQuestionModels.size() > 0 || liveResponse)
			listView.notifyDataSetChanged();
		listView.refresh(false);
	}

	private int parseQuestionListResponse(String response){
		int totalOrgCount = -1;
		// The list is cleared before parsing, so each response replaces all rows. If JSON parsing
		// fails midway, the rows parsed so far remain and -1 is returned.
		askQuestionModels.clear();
		try {
			JSONObject jsonObject = new JSONObject(response);

			Utils.checkHasOrNull(jsonObject, "draft");

			if(jsonObject.has("questions")){

				JSONArray questionArray = jsonObject.getJSONArray("questions");
				for (int i = 0; i < questionArray.length(); i++) {

					askQuestionModels.add(QuestionsUtils.getQuestionsFromArray(questionArray.getJSONObject(i)));
				}

				if(askQuestionModels.isEmpty()){
					listView.setInfoText(new int[]{R.string.question_select_doctor_empty_text_1, R.string.question_select_doctor_empty_text_2, R.string.question_select_doctor_empty_buton_text});
				}
			}
			// -1 means the server sent no totalOrgCount, which the caller treats differently from
			// an explicit 0.
			totalOrgCount = jsonObject.optInt("totalOrgCount", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return totalOrgCount;
	}

	/**
	 * Builds a view-type-1 row with status 1 and a Draft label from the response's draft object.
	 * Only the first entry in its organizations array supplies the ID, logo and name.
	 */
	private void addDraftToQuestionList(String response){

		try {
			JSONObject jsonObject = new JSONObject(response);

			if(Utils.checkHasOrNull(jsonObject, "draft")){

				AskQuestionModel askQuestionModel = new AskQuestionModel();
				askQuestionModel.setViewType(1);

				JSONObject draftObject = jsonObject.optJSONObject("draft");

				askQuestionModel.setStatus("1");
				askQuestionModel.setQuestionStatusName("Draft");
				askQuestionModel.setQuestionStatusPatientDisplay("Draft");

				if (draftObject.has("id"))
					askQuestionModel.setId(draftObject.optString("id"));

				if (draftObject.has("title"))
					askQuestionModel.setTitle(draftObject.optString("title"));

				if(draftObject.has("organizations")){
					JSONArray organizationsArray = draftObject.getJSONArray("organizations");
					JSONObject organizationsObject = organizationsArray.getJSONObject(0);

					if (organizationsObject.has("id"))
						askQuestionModel.setOrganizationId(organizationsObject.optString("id"));

					if (organizationsObject.has("logo"))
						askQuestionModel.setLogoUrl(organizationsObject.optString("logo"));

					if (organizationsObject.has("name"))
						askQuestionModel.setDrName(organizationsObject.optString("name"));

				}

				askQuestionModels.add(askQuestionModel);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// parse a single question object and add it to the list
	private void getQuestionsFromArray(JSONObject draftObject) {
		Log.v("LOG", "16Jul2015  getQuestionsFromArray");
		Log.v("LOG", "16Jul2015 " + draftObject.toString());
		AskQuestionModel askQuestionModel = new AskQuestionModel();
		askQuestionModel.setViewType(1);

		JSONObject questionObjects = null;

		if (draftObject.has("id"))
			askQuestionModel.setId(draftObject.optString("id"));

		if (draftObject.has("title"))
			askQuestionModel.setTitle(draftObject.optString("title"));

		if (draftObject.has("questionStatus"))
			askQuestionModel.setStatus(draftObject.optString("questionStatus"));

		if (draftObject.has("questionStatusName"))
			askQuestionModel.setQuestionStatusName(draftObject.optString("questionStatusName"));

		if (draftObject.has("questionStatusPatientDisplay"))
			askQuestionModel.setQuestionStatusPatientDisplay(draftObject.optString("questionStatusPatientDisplay"));

		if (draftObject.has("thankDoctor") && Utils.checkHasOrNull(draftObject, "thankDoctor"))
			askQuestionModel.setThankDoctor(draftObject.optBoolean("thankDoctor"));

		if (draftObject.has("questionType") && Utils.checkHasOrNull(draftObject, "questionType"))
			askQuestionModel.setQuestionType(draftObject.optInt("questionType"));

		if (draftObject.has("approvedStatus") && Utils.checkHasOrNull(draftObject, "approvedStatus"))
			askQuestionModel.setApprovedStatus(draftObject.optInt("approvedStatus"));

		if (draftObject.has("isOverDue"))
			askQuestionModel.setIsOverDue(draftObject.optBoolean("isOverDue"));

		Log.v("LOG", "16Jul2015  before if");
		if (draftObject.has("organization")) {
			Log.v("LOG", "16Jul2015  has organization");
			try {
				// The organization object supplies the logo, the organization ID and the display
				// name.
				questionObjects = draftObject.getJSONObject("organization");
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

			askQuestionModel.setLogoUrl(questionObjects.optString("logo"));
			askQuestionModel.setOrganizationId(questionObjects.optString("id"));
			askQuestionModel.setDrName(questionObjects.optString("name"));

			Log.v("LOG", "16Jul2015  askQuestionModels.add(askQuestionModel)");

		}

		if(draftObject.has("assignedTo")) {

			try {
				// Only the assignee's name is kept. JSON and null-pointer errors are printed, and
				// the row is still added.
				JSONObject AssignedTo = draftObject.getJSONObject("assignedTo");
				askQuestionModel.setAssignedToName(AssignedTo.optString("name"));
			}
			catch (JSONException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		askQuestionModels.add(askQuestionModel);
		Log.v("LOG", "16Jul2015  last in method");
	}

	/**
	 * Returns null if called before setUpActionBar has run.
	 */
	public View getProgressView() {
		return progressViewLayout;
	}

	private void setUpActionBar() {

		CustomActionBar actionBar = new CustomActionBar(this);
		// Only the back icon is set. The other menu and search callbacks below are empty.
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.ask_question_list_title);
		progressViewLayout = actionBar.getProgressBar();

		actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
			@Override
			public void onBackButtonCLick() {
				finish();
			}

			@Override
			public void onMenuItemButtnCalick() {

			}

			@Override
			public void onMenuMainButtonClick() {

			}

			@Override
			public void onSearchButtonClick(String searchText) {

			}
		});
	}

}
