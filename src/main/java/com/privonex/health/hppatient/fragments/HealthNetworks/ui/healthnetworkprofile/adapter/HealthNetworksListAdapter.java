/*
 * Binds a timeline of health-network feed items to a ListView, building one of three row layouts
 * for each item from the item's numeric type string. getView picks or recycles the row, then hands
 * the item to one of three binder methods that fill in text, counts and images and attach click
 * handlers. Like, share and view clicks go through DoAction. The like and share success callbacks
 * edit the shared model list in place and redraw it through notifyDataSetChanged. When the last
 * row is bound, the owning timeline fragment is asked for the next page, and items whose status is
 * not ENABLED answer clicks with a toast or a dialog instead.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.fragments.HealthNetworks.action.DoAction;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.comments.CommentsOnItem;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview.HealthNetworksDetailViewArticle;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview.HealthNetworksDetailViewPost;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.networkfragment.HealthNetworksMyTimeLine;
import com.privonex.health.hppatient.fragments.HealthNetworks.wraper.WraperClassTypeOne;
import com.privonex.health.hppatient.fragments.HealthNetworks.wraper.WraperClassTypeThree;
import com.privonex.health.hppatient.fragments.HealthNetworks.wraper.WraperClassTypeTwo;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

public class HealthNetworksListAdapter extends BaseAdapter{
	
	/**
	 * This is the same list object the caller passed in, not a copy. doLike can remove entries
	 * from it and doShare edits its models, so the caller sees those changes too.
	 */
	ArrayList<HealthNetworkModel> networkModels;
	
	/**
	 * Serves as the Context for inflation, resources, intents, toasts, dialogs and every DoAction.
	 */
	BaseActivity activity;
	LayoutInflater layoutInflater;
	/**
	 * Receives a loadNextIndex call whenever the last row is bound; this adapter uses it for
	 * paging only.
	 */
	HealthNetworksMyTimeLine healthNetworksFragment;
	
	/**
	 * Stores the passed references; the inflater is created once from the activity and reused for
	 * every row.
	 */
	public HealthNetworksListAdapter(BaseActivity activity,ArrayList<HealthNetworkModel> networkModels,HealthNetworksMyTimeLine healthNetworksFragment) {
		this.activity=activity;
		this.networkModels=networkModels;
		layoutInflater=LayoutInflater.from(activity);	
		this.healthNetworksFragment=healthNetworksFragment;
	}

	@Override
	public int getCount() {
		// The row count is the live list size, so a removal made in doLike shrinks the list on the
		// next redraw.
		return networkModels.size();
	}

	@Override
	public Object getItem(int position) {
		return networkModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Parses the model's type string as a decimal int. getView compares the result with 1, 2
		// and 3 to choose a layout, and ListView uses it to hand back only recycled rows of the
		// same kind. A type string that is not numeric makes parseInt throw NumberFormatException.
		return Integer.parseInt(networkModels.get(position).getType());
	}
	
	@Override
	public int getViewTypeCount() {
		// Declares four view types, which covers the values 1 to 3 that getItemViewType returns,
		// since ListView expects types below this count.
		return 4;
	}
	
	public void refreshList()
	{
		// A public hook for callers that changed the shared list; it only triggers a redraw of the
		// rows.
		notifyDataSetChanged();		
	}
	
	/**
	 * Uses the view-holder pattern: a new row is inflated and its wrapper stored in the tag, while
	 * a recycled row gives its wrapper back from the tag. Only the wrapper matching the type is
	 * non-null, and the same type test then selects the binder. After binding, reaching the last
	 * position asks the fragment for more data, using the current size as the start index; for
	 * example, 20 items at position 19 call loadNextIndex(20).
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 // Exactly one of these is set below: the one whose layout matches this position's type.
		 WraperClassTypeOne wraperClassTypeOne=null;
		 WraperClassTypeTwo wraperClassTypeTwo=null;
		 WraperClassTypeThree wraperClassTypeThree=null;
		 
		// There is no view to reuse, so the layout for this type is inflated and a fresh wrapper
		// is attached as its tag.
		if(convertView==null)
		{
			if((getItemViewType(position)+"").equals("1"))
			{
				convertView=layoutInflater.inflate(R.layout.adapter_health_network_row_type_1, null);
				wraperClassTypeOne=new WraperClassTypeOne(convertView);
				convertView.setTag(wraperClassTypeOne);
			}
			
			else if((getItemViewType(position)+"").equals("2"))
			{
				convertView=layoutInflater.inflate(R.layout.adapter_health_network_row_type_2, null);
				wraperClassTypeTwo=new WraperClassTypeTwo(convertView);
				convertView.setTag(wraperClassTypeTwo);
			}
			
			else if((getItemViewType(position)+"").equals("3")) 
			{
				convertView=layoutInflater.inflate(R.layout.adapter_health_network_row_type_3, null);	
				wraperClassTypeThree=new WraperClassTypeThree(convertView);
				convertView.setTag(wraperClassTypeThree);
			}
		    
		}
		else
		{
			// Because the adapter declares its view types, a recycled view here was built for the
			// same type, so the tag cast matches the wrapper class.
			if((getItemViewType(position)+"").equals("1"))
			{
				wraperClassTypeOne = (WraperClassTypeOne) convertView.getTag();
			}
			else if((getItemViewType(position)+"").equals("2"))
			{
				wraperClassTypeTwo = (WraperClassTypeTwo) convertView.getTag();
			}
			else if((getItemViewType(position)+"").equals("3")) 
			{
				wraperClassTypeThree = (WraperClassTypeThree) convertView.getTag();
			}
		}		
		
		Log.v("LOG", "");
		// The int type is turned into a string and compared with a digit, so type 2 gives "2" and
		// routes to the type-two binder.
		if((getItemViewType(position)+"").equals("1"))
		{
			setTYpeOneValueInView(wraperClassTypeOne,networkModels.get(position),position);
		}		
		else if((getItemViewType(position)+"").equals("2"))
		{
			setTYpeTwoValueInView(wraperClassTypeTwo,networkModels.get(position),position);			
		}
		else if((getItemViewType(position)+"").equals("3"))
		{
			setTYpeThreeValueInView(wraperClassTypeThree,networkModels.get(position),position);
		}
		// Loading more data feature 
		if(networkModels.size()==position+1)
		{
			// call the fragment methode. 
			healthNetworksFragment.loadNextIndex(networkModels.size());
		}
		// The returned row keeps its wrapper in the tag, which the recycled branch reads back on a
		// later call.
		return convertView;
	}
    
	/**
	 * Fills a type-three row, which shows two profile images, a repost comment and the reposted
	 * item's title, author, snippet and date. In this binder, like, share and comment clicks on an
	 * item that is not ENABLED show a toast, while the row click shows the sorry dialog. Every
	 * handler is set again on each bind because the row view may be recycled from another
	 * position.
	 */
	private void setTYpeThreeValueInView(WraperClassTypeThree wraperClassTypeThree,final HealthNetworkModel healthNetworkModel, final int positoin) {
		
		String profileUrl = healthNetworkModel.getProfileImg();
		// A URL is loaded only if it is non-empty and is not the literal text "null" (compared
		// without case); otherwise an empty URL is passed to the image view.
		if(profileUrl!=null&&profileUrl.length()!=0&&!profileUrl.equalsIgnoreCase("null"))
		{
			wraperClassTypeThree.getImageViewProfieImage().loadImageFromUrl(profileUrl, 2);
		}
		else 
		{
			wraperClassTypeThree.getImageViewProfieImage().loadImageFromUrl("", 2);
		}
		wraperClassTypeThree.getImageViewProfieImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
		wraperClassTypeThree.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// Only POST items get the " @" suffix. The text is cleared for other items so a recycled
		// row does not keep an old suffix.
		if(healthNetworkModel.getPoatType().equalsIgnoreCase("POST"))
		{
			wraperClassTypeThree.getTextViewTypeBasedText().setText(" @" + activity.getResources().getString(R.string.health_networks_Privonex));
		}
		else
		{
			wraperClassTypeThree.getTextViewTypeBasedText().setText("");
		}
		// Comment Setup 
			wraperClassTypeThree.getTextViewComment().setText(!healthNetworkModel.getCommentCount().equalsIgnoreCase("0")?healthNetworkModel.getCommentCount()+"       ":"       ");
		
		// Share Setup
			wraperClassTypeThree.getTextViewShare().setText(!healthNetworkModel.getShareCount().equalsIgnoreCase("0")?""+healthNetworkModel.getShareCount():"");
		
		// Like Setup
			try {
				// Shows likes and agrees as one number; for example, like "3" and agree "2" give
				// "5" plus seven spaces of padding, and a zero total shows just the padding. If
				// either count is not numeric, the stack trace is printed and the like text keeps
				// its previous value.
				int likeAgreeCount=Integer.parseInt(healthNetworkModel.getLikeCount())+Integer.parseInt(healthNetworkModel.getAgreeCount());
				
				if(likeAgreeCount==0)
				wraperClassTypeThree.getTextViewLike().setText("       ");
				else
			    wraperClassTypeThree.getTextViewLike().setText(likeAgreeCount+"       ");
			    
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		
		// The header text and icon follow the action that put the item on the timeline. An action
		// other than LIKE, AGREE or REPOST leaves both as they were.
		if(healthNetworkModel.getAction().equalsIgnoreCase("LIKE"))
		{
			wraperClassTypeThree.getLikeText().setText(activity.getResources().getString(R.string.health_networks_liked_this_article));
			wraperClassTypeThree.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
		}
		else if(healthNetworkModel.getAction().equalsIgnoreCase("AGREE"))
		{
			wraperClassTypeThree.getLikeText().setText(activity.getResources().getString(R.string.health_networks_agreed_to_this_article));
			wraperClassTypeThree.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
		}
		else if(healthNetworkModel.getAction().equalsIgnoreCase("REPOST"))
		{
			wraperClassTypeThree.getLikeText().setText(activity.getResources().getString(R.string.health_networks_re_posted_an_article));
			wraperClassTypeThree.getImageViewIconTop().setBackgroundResource(R.drawable.hn_repost_icon);
		}
		
		// The view with id textViewOne inside the like container is cast to ImageView. It shows
		// the active icon, and the like text gets the darker label color, when the current user
		// has liked the item.
		final ImageView imageViewLike = (ImageView) wraperClassTypeThree.getLikeCountLl().findViewById(R.id.textViewOne);
		if(healthNetworkModel.isItemLikedUser())
		{
			imageViewLike.setImageResource(R.drawable.hn_like_active_icon);
			wraperClassTypeThree.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));
		}
		else
		{
			imageViewLike.setImageResource(R.drawable.hn_like_icon);
			wraperClassTypeThree.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
		}
		
		// The model and position are captured at bind time, and doLike also reads the list at that
		// position when the button is clicked.
		wraperClassTypeThree.getLikeCountLl().setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
				{
					doLike(healthNetworkModel.getItemId(),healthNetworkModel.getLikeCount(),positoin,networkModels.get(positoin));
				}
				else
				{
					Utils.showToast(HealthNetworksListAdapter.this.activity, HealthNetworksListAdapter.this.activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det));
				}			
			}
		});
		
		// Passes the share count as it was at bind time; doShare adds one to that value on
		// success.
		wraperClassTypeThree.getShareCountLl().setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
				{
					doShare(healthNetworkModel.getItemId(),healthNetworkModel.getShareCount(),positoin);
				}
				else
				{
					Utils.showToast(HealthNetworksListAdapter.this.activity, HealthNetworksListAdapter.this.activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det));
				}			
			}
		});
		
		 // Opens the comments screen for this item with the same extras the detail screens
		 // receive.
		 wraperClassTypeThree.getCommentCountLl().setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
					{
						startCommentsOnItem(healthNetworkModel,positoin);
					}
					else
					{
						Utils.showToast(HealthNetworksListAdapter.this.activity, HealthNetworksListAdapter.this.activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det));
					}			
				}
			});
		    
		    // The name view doubles as a link: goToDrProfileAction attaches the click that opens
		    // the profile of the item at this position.
		    wraperClassTypeThree.getTextViewName().setText(healthNetworkModel.getName());
		    
		    goToDrProfileAction(wraperClassTypeThree.getTextViewName(),positoin);
		 // The title view is filled from the repost comment, the same value used for the repost
		 // comment view below.
		 wraperClassTypeThree.getTextViewTitle().setText(""+healthNetworkModel.getRepostComment());
		 // getCreated2 feeds the friendly relative time here, while the date view below formats
		 // getCreated.
		 wraperClassTypeThree.getTextViewCreated().setText(Utils.getFriendlyTimeCom(healthNetworkModel.getCreated2())); 
		    
		 
		 wraperClassTypeThree.getTextViewrepostComment().setText(healthNetworkModel.getRepostComment());
		 
		 // The second profile image uses the same URL check and the same placeholder images as the
		 // first.
		 String profileUrl2 = healthNetworkModel.getProfileImg2();
			if(profileUrl2!=null&&profileUrl2.length()!=0&&!profileUrl2.equalsIgnoreCase("null"))
			{
				wraperClassTypeThree.getImageViewProfieImage2().loadImageFromUrl(profileUrl2, 2);
			}
			else 
			{
				wraperClassTypeThree.getImageViewProfieImage2().loadImageFromUrl("", 2);
			}
			wraperClassTypeThree.getImageViewProfieImage2().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
			wraperClassTypeThree.getImageViewProfieImage2().setScaleType(ImageView.ScaleType.CENTER_CROP);
		 // The pattern dd MMM yyyy gives a two-digit day, a short month name and a four-digit
		 // year.
		 wraperClassTypeThree.getTextViewDate().setText(Utils.getDateFromMilliSeconds(healthNetworkModel.getCreated(),"dd MMM yyyy"));
		 wraperClassTypeThree.getTextViewTitle2().setText(healthNetworkModel.getTitle());
		 wraperClassTypeThree.getTextViewTitle2().setTypeface(Typeface.DEFAULT_BOLD);
		 
		 wraperClassTypeThree.getTextViewAuthor().setText(healthNetworkModel.getAuthor());
		 wraperClassTypeThree.getTextViewPostSnippet().setText(healthNetworkModel.getPostSnippet());
		 
		 // ROW Click listener
		 wraperClassTypeThree.getBase_rel().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For ENABLED items, the row click opens the article detail screen when the
					// post type is ARTICLE and the post detail screen for any other type. It
					// passes the model, the source "timeline" and the position. Other items get
					// the sorry dialog.
					if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
					{
						if(healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE"))
						{
							Intent intent =new Intent(activity, HealthNetworksDetailViewArticle.class);
							intent.putExtra("MODEL", healthNetworkModel);
							intent.putExtra("FROM", "timeline");
							intent.putExtra("POSITION", positoin);
							activity.startActivity(intent);
						}
						else
						{
							Intent intent =new Intent(activity, HealthNetworksDetailViewPost.class);
							intent.putExtra("MODEL", healthNetworkModel);
							intent.putExtra("FROM", "timeline");
							intent.putExtra("POSITION", positoin);
							activity.startActivity(intent);
						}
						// startActivity returns at once, so the view is reported while the detail
						// screen is still opening.
						viewItem(healthNetworkModel.getItemId(),positoin);
					}
					else
					{
						showDialogSorry();
					}				
				}
			});
	}
	
	/**
	 * Fills a type-two row, which shows an item with an actor line: the author and poster names,
	 * an action header for LIKE, COMMENT or REPOST, and the modified time. Unlike the other two
	 * binders, it falls back from the detail image to the content image. Items that are not
	 * ENABLED answer every click with the sorry dialog.
	 */
	private void setTYpeTwoValueInView(WraperClassTypeTwo wraperClassTypeTwo, final HealthNetworkModel healthNetworkModel,final int positoin) {
		wraperClassTypeTwo.getTextViewTitle().setText(healthNetworkModel.getTitle());
		wraperClassTypeTwo.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
		
		// The author goes into the name view that links to the profile, and getName fills the
		// separate doctor name view below.
		wraperClassTypeTwo.getTextViewDrOrClinicName().setText(healthNetworkModel.getAuthor());
		    goToDrProfileAction(wraperClassTypeTwo.getTextViewDrOrClinicName(),positoin);
		    
		wraperClassTypeTwo.getTextViewPostSnippet().setText(healthNetworkModel.getPostSnippet());
		wraperClassTypeTwo.getTextViewDate().setText(Utils.getFriendlyTimeCom(healthNetworkModel.getCreated()));
		wraperClassTypeTwo.getDrName().setText(healthNetworkModel.getName());
		
		if(healthNetworkModel.getPoatType().equalsIgnoreCase("POST"))
		{
			wraperClassTypeTwo.getTextViewTypeBasedText().setText(" @" + activity.getResources().getString(R.string.health_networks_Privonex));
		}
		else
		{
			wraperClassTypeTwo.getTextViewTypeBasedText().setText("");
		}
		// Follows the same header rule as type three, but with COMMENT in place of AGREE, and each
		// action has its own icon.
		if(healthNetworkModel.getAction().equalsIgnoreCase("LIKE"))
		{
			wraperClassTypeTwo.getLikeText().setText(activity.getResources().getString(R.string.health_networks_liked_this_article));
			wraperClassTypeTwo.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
		}
		else if(healthNetworkModel.getAction().equalsIgnoreCase("COMMENT"))
		{
			wraperClassTypeTwo.getLikeText().setText(activity.getResources().getString(R.string.health_networks_comment_this_article));
			wraperClassTypeTwo.getImageViewIconTop().setBackgroundResource(R.drawable.hn_comment_icon);
		}
		else if(healthNetworkModel.getAction().equalsIgnoreCase("REPOST"))
		{
			wraperClassTypeTwo.getLikeText().setText(activity.getResources().getString(R.string.health_networks_re_posted_an_article));
			wraperClassTypeTwo.getImageViewIconTop().setBackgroundResource(R.drawable.hn_repost_icon);
		}
		
		// Like Setup 
		final ImageView imageViewLike = (ImageView) wraperClassTypeTwo.getLikeCountLl().findViewById(R.id.textViewOne);
		// The liked state picks the icon and the text color exactly as in the other binders.
		if(healthNetworkModel.isItemLikedUser())
		{
			imageViewLike.setImageResource(R.drawable.hn_like_active_icon);
			wraperClassTypeTwo.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));
		}
		else
		{
			imageViewLike.setImageResource(R.drawable.hn_like_icon);
			wraperClassTypeTwo.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
		}
		
		// Each of the three count buttons checks the status at click time, so a status change on
		// the captured model after binding is seen.
		wraperClassTypeTwo.getLikeCountLl().setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
				{
					doLike(healthNetworkModel.getItemId(),healthNetworkModel.getLikeCount(),positoin,networkModels.get(positoin));
				}
				else
				{
					showDialogSorry();
				}			
			}
		});
		wraperClassTypeTwo.getShareCountLl().setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
				{
					doShare(healthNetworkModel.getItemId(),healthNetworkModel.getShareCount(),positoin);
				}
				else
				{
					showDialogSorry();
				}			
			}
		});
		
		wraperClassTypeTwo.getCommentCountLl().setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
				{
					startCommentsOnItem(healthNetworkModel,positoin);
				}
				else
				{
					showDialogSorry();
				}			
			}
		});
		// contenet image from the server ... 
		String imageUrl = healthNetworkModel.getImageDet();
		// There are two possible image sources, and the detail image wins when both are usable.
		String contentImageUrl = healthNetworkModel.getContentImage();
		
		Log.v("LOG", "08May2015 Title "+healthNetworkModel.getTitle());
		
		// Uses the same URL test as the profile images. For example, a detail image of "null" with
		// a usable content image shows the content image, and when neither is usable the view is
		// hidden.
		if(imageUrl!=null&&imageUrl.length()!=0&&!imageUrl.equalsIgnoreCase("null"))
		{
			wraperClassTypeTwo.getImageViewDet().setVisibility(View.VISIBLE);
			wraperClassTypeTwo.getImageViewDet().loadImageFromUrl(imageUrl, 2);
			
			Log.v("LOG", "08May2015 1 image  "+imageUrl);
		}
		else if(contentImageUrl!=null&&contentImageUrl.length()!=0&&!contentImageUrl.equalsIgnoreCase("null"))
		{
			wraperClassTypeTwo.getImageViewDet().setVisibility(View.VISIBLE);
			wraperClassTypeTwo.getImageViewDet().loadImageFromUrl(contentImageUrl, 2);
			Log.v("LOG", "08May2015 1 image  "+contentImageUrl);
		}
		else
		{
			wraperClassTypeTwo.getImageViewDet().setVisibility(View.GONE);
		}
		
		// Applied on every bind, whichever branch ran above.
		wraperClassTypeTwo.getImageViewDet().setLoadingAndErrorImage(R.drawable.loading_icon_long, R.drawable.default_article_image_icon_on_error);
		wraperClassTypeTwo.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// The profile image uses the same check, and an empty URL is passed when the link is
		// unusable.
		String profileUrl = healthNetworkModel.getProfileImg();
		if(profileUrl!=null&&profileUrl.length()!=0&&!profileUrl.equalsIgnoreCase("null"))
		{
			wraperClassTypeTwo.getImageViewProfieImage().loadImageFromUrl(profileUrl, 2);
			Log.v("LOG", "08May2015 1 image  "+imageUrl);
		}
		else 
		{
			wraperClassTypeTwo.getImageViewProfieImage().loadImageFromUrl("", 2);
		}
		wraperClassTypeTwo.getImageViewProfieImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
		wraperClassTypeTwo.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// The comment and share counts show nothing for the exact string "0". The comment text
		// keeps seven spaces of padding either way, while the share text has none.
		wraperClassTypeTwo.getTextViewComment().setText(!healthNetworkModel.getCommentCount().equalsIgnoreCase("0")?healthNetworkModel.getCommentCount()+"       ":"       ");
		wraperClassTypeTwo.getTextViewShare().setText(!healthNetworkModel.getShareCount().equalsIgnoreCase("0")?""+healthNetworkModel.getShareCount():"");
		try {
			// The same combined like-and-agree total as in the other binders.
			int likeAgreeCount=Integer.parseInt(healthNetworkModel.getLikeCount())+Integer.parseInt(healthNetworkModel.getAgreeCount());
			
			if(likeAgreeCount==0)
			wraperClassTypeTwo.getTextViewLike().setText("       ");
			else
		      wraperClassTypeTwo.getTextViewLike().setText(likeAgreeCount+"       ");
		    
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// This date comes from getModified, while the date view above uses getCreated.
		wraperClassTypeTwo.getTextViewLikeDate()
				.setText(Utils.getFriendlyTimeCom(healthNetworkModel.getModified()));
		
		// The same row navigation as type three: ARTICLE goes to the article detail, anything else
		// goes to the post detail, and then the view is reported.
		wraperClassTypeTwo.getBase_rel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
				{
					// Get the article detail 					
					if(healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE"))
					{
						Intent intent =new Intent(activity, HealthNetworksDetailViewArticle.class);
						intent.putExtra("MODEL", healthNetworkModel);
						intent.putExtra("POSITION", positoin);
						intent.putExtra("FROM", "timeline");
						activity.startActivity(intent);
					}
					else
					{
						Intent intent =new Intent(activity, HealthNetworksDetailViewPost.class);
						intent.putExtra("MODEL", healthNetworkModel);
						intent.putExtra("FROM", "timeline");
						intent.putExtra("POSITION", positoin);
						activity.startActivity(intent);
					}
					viewItem(healthNetworkModel.getItemId(),positoin);
				}
				else
				{
					showDialogSorry();
				}				
			}
		});
	}

	/**
	 * Fills a type-one row, whose parts change with the post type. POST adds a posted-an-article
	 * label, and ARTICLE hides the title block and shows a second name and date. The detail image
	 * comes from getImageDet for POST and HEALTH_TIP but from getContentImage for ARTICLE. Counts,
	 * like state and click handling match the other binders, with the sorry dialog for items that
	 * are not ENABLED.
	 */
	private void setTYpeOneValueInView(WraperClassTypeOne wraperClassTypeOne, final HealthNetworkModel healthNetworkModel,final int positoin) {
		
		wraperClassTypeOne.getTextViewTitle().setText(healthNetworkModel.getTitle());
		wraperClassTypeOne.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
		
		// Unlike type two, the name view here shows getName, and it also opens the profile on
		// click.
		wraperClassTypeOne.getTextViewDrOrClinicName().setText(healthNetworkModel.getName());
		    goToDrProfileAction(wraperClassTypeOne.getTextViewDrOrClinicName(),positoin);
		    
		wraperClassTypeOne.getTextViewPostSnippet().setText(healthNetworkModel.getPostSnippet());		
		wraperClassTypeOne.getTextViewDate().setText(Utils.getFriendlyTimeCom(healthNetworkModel.getCreated()));
		
		// The label is hidden for every type except POST, so a recycled row does not keep showing
		// it.
		if(healthNetworkModel.getPoatType().equalsIgnoreCase("POST"))
		{
			wraperClassTypeOne.getTextViewTypeBasedText().setText(activity.getResources().getString(R.string.health_networks_posted_an_article));
			wraperClassTypeOne.getTextViewTypeBasedText().setVisibility(View.VISIBLE);
		}
		else
		{
		wraperClassTypeOne.getTextViewTypeBasedText().setVisibility(View.GONE);
		}
		// ARTICLE rows swap the title block for the second name and date views. Any other type
		// restores the title block and hides those views, which undoes an earlier ARTICLE binding
		// on a recycled row.
		if(healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE"))
		{
			wraperClassTypeOne.getTitleTextBaseLayout().setVisibility(View.GONE);
			wraperClassTypeOne.getTextViewDrOrClinicName2().setVisibility(View.VISIBLE);
			wraperClassTypeOne.getTextViewDate2().setVisibility(View.VISIBLE);
			wraperClassTypeOne.getTextViewDrOrClinicName2().setText(healthNetworkModel.getName());
			wraperClassTypeOne.getTextViewDate2().setText(Utils.getFriendlyTimeCom(healthNetworkModel.getCreated()));
		}
		else
		{
			wraperClassTypeOne.getTitleTextBaseLayout().setVisibility(View.VISIBLE);
			wraperClassTypeOne.getTextViewDrOrClinicName2().setVisibility(View.GONE);
			wraperClassTypeOne.getTextViewDate2().setVisibility(View.GONE);
		}
		// Comment Setup 
		wraperClassTypeOne.getTextViewComment().setText(!healthNetworkModel.getCommentCount().equalsIgnoreCase("0")?healthNetworkModel.getCommentCount()+"       ":"       ");
		
		// Share Setup
		wraperClassTypeOne.getTextViewShare().setText(!healthNetworkModel.getShareCount().equalsIgnoreCase("0")?""+healthNetworkModel.getShareCount():"");
		
		// Like Setup
		try {
			// For example, like "0" and agree "0" give 0, so only the padding is shown and the
			// number is left blank.
			int likeAgreeCount=Integer.parseInt(healthNetworkModel.getLikeCount())+Integer.parseInt(healthNetworkModel.getAgreeCount());
			
			if(likeAgreeCount==0)
			wraperClassTypeOne.getTextViewLike().setText("       ");
			else
		    wraperClassTypeOne.getTextViewLike().setText(likeAgreeCount+"       ");
		    
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		final ImageView imageViewLike = (ImageView) wraperClassTypeOne.getLikeCountLl().findViewById(R.id.textViewOne);
		if(healthNetworkModel.isItemLikedUser())
		{
			imageViewLike.setImageResource(R.drawable.hn_like_active_icon);
			wraperClassTypeOne.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));
		}
		else
		{
			imageViewLike.setImageResource(R.drawable.hn_like_icon);
			wraperClassTypeOne.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
		}
		
		wraperClassTypeOne.getLikeCountLl().setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
				{
					doLike(healthNetworkModel.getItemId(),healthNetworkModel.getLikeCount(),positoin,networkModels.get(positoin));
				}
				else
				{
					showDialogSorry();
				}			
			}
		});
		wraperClassTypeOne.getShareCountLl().setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
				{
					doShare(healthNetworkModel.getItemId(),healthNetworkModel.getShareCount(),positoin);
				}
				else
				{
					showDialogSorry();
				}			
			}
		});
		
		wraperClassTypeOne.getCommentCountLl().setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
				{
					startCommentsOnItem(healthNetworkModel,positoin);
				}
				else
				{
					showDialogSorry();
				}			
			}
		});
		// contenet image from the server ... 
		if(healthNetworkModel.getPoatType().equalsIgnoreCase("POST"))
		{
			// For POST, the detail image comes from getImageDet; an unusable URL hides the view
			// and also passes an empty URL.
			String imageUrl = healthNetworkModel.getImageDet();
			if(imageUrl!=null&&imageUrl.length()!=0&&!imageUrl.equalsIgnoreCase("null"))
			{
				wraperClassTypeOne.getImageViewDet().setVisibility(View.VISIBLE);
				wraperClassTypeOne.getImageViewDet().loadImageFromUrl(imageUrl, 2);
			}
			else
			{
				wraperClassTypeOne.getImageViewDet().setVisibility(View.GONE);
				wraperClassTypeOne.getImageViewDet().loadImageFromUrl("",2);
			}
			wraperClassTypeOne.getImageViewDet().setLoadingAndErrorImage(R.drawable.loading_icon_long, R.drawable.default_article_image_icon_on_error);
			wraperClassTypeOne.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			String profileUrl = healthNetworkModel.getProfileImg();
			if(profileUrl!=null&&profileUrl.length()!=0&&!profileUrl.equalsIgnoreCase("null"))
			{
				wraperClassTypeOne.getImageViewProfieImage().loadImageFromUrl(profileUrl, 2);
			}
			else 
			{
				wraperClassTypeOne.getImageViewProfieImage().loadImageFromUrl("",2);
			}
			wraperClassTypeOne.getImageViewProfieImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
			wraperClassTypeOne.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);	
		}
		else if(healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE"))
		{
			// For ARTICLE, the image comes from getContentImage instead, and the profile
			// placeholders are left to the call after the branches.
			Log.v("LOG", "55555 TITLE " + healthNetworkModel.getTitle());
			// For article
			String imageUrl = healthNetworkModel.getContentImage();
			if(imageUrl!=null&&imageUrl.length()!=0&&!imageUrl.equalsIgnoreCase("null"))
			{
				wraperClassTypeOne.getImageViewDet().setVisibility(View.VISIBLE);
				wraperClassTypeOne.getImageViewDet().loadImageFromUrl(imageUrl, 2);
			}
			else
			{
				wraperClassTypeOne.getImageViewDet().setVisibility(View.GONE);
				wraperClassTypeOne.getImageViewDet().loadImageFromUrl("",2);
			}
			wraperClassTypeOne.getImageViewDet().setLoadingAndErrorImage(R.drawable.loading_icon_long, R.drawable.default_article_image_icon_on_error);
			wraperClassTypeOne.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			String profileUrl = healthNetworkModel.getProfileImg();
			if(profileUrl!=null&&profileUrl.length()!=0&&!profileUrl.equalsIgnoreCase("null"))
			{
				wraperClassTypeOne.getImageViewProfieImage().loadImageFromUrl(profileUrl, 2);
			}
			else 
			{
				wraperClassTypeOne.getImageViewProfieImage().loadImageFromUrl("",2);
			}
			wraperClassTypeOne.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		else if(healthNetworkModel.getPoatType().equalsIgnoreCase("HEALTH_TIP"))
		{
			// For HEALTH_TIP
			String imageUrl = healthNetworkModel.getImageDet();
			// HEALTH_TIP works like POST, except that an unusable URL only hides the view without
			// making a new load call.
			if(imageUrl!=null&&imageUrl.length()!=0&&!imageUrl.equalsIgnoreCase("null"))
			{
				wraperClassTypeOne.getImageViewDet().setVisibility(View.VISIBLE);
				wraperClassTypeOne.getImageViewDet().loadImageFromUrl(imageUrl, 2);
			}
			else
			{
				wraperClassTypeOne.getImageViewDet().setVisibility(View.GONE);
			}
			wraperClassTypeOne.getImageViewDet().setLoadingAndErrorImage(R.drawable.loading_icon_long, R.drawable.default_article_image_icon_on_error);
			wraperClassTypeOne.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			String profileUrl = healthNetworkModel.getProfileImg();
			if(profileUrl!=null&&profileUrl.length()!=0&&!profileUrl.equalsIgnoreCase("null"))
			{
				wraperClassTypeOne.getImageViewProfieImage().loadImageFromUrl(profileUrl, 2);
			}
			else 
			{
				wraperClassTypeOne.getImageViewProfieImage().loadImageFromUrl("",2);
			}
			wraperClassTypeOne.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// This runs after the type branches, so it sets the neutral avatar as the error image for
		// every type and replaces the doctor icon set in the POST branch. A type outside the three
		// branches reaches this line with its images unchanged.
		wraperClassTypeOne.getImageViewProfieImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_icon);
		
		// The row navigation is identical to the other binders.
		wraperClassTypeOne.getBase_rel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
				{
					// Get the article detail 					
					if(healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE"))
					{
						Intent intent =new Intent(activity, HealthNetworksDetailViewArticle.class);
						intent.putExtra("MODEL", healthNetworkModel);
						intent.putExtra("FROM", "timeline");
						intent.putExtra("POSITION", positoin);
						activity.startActivity(intent);
					}
					else
					{
						Intent intent =new Intent(activity, HealthNetworksDetailViewPost.class);
						intent.putExtra("MODEL", healthNetworkModel);
						intent.putExtra("FROM", "timeline");
						intent.putExtra("POSITION", positoin);
						activity.startActivity(intent);
					}
					viewItem(healthNetworkModel.getItemId(),positoin);
				}
				else
				{
					showDialogSorry();
				}							
			}
		});
	}
	
	/**
	 * Opens the comments screen with the model, the source "timeline" and the list position, using
	 * the same extra keys as the detail screens.
	 */
	private void startCommentsOnItem(HealthNetworkModel healthNetworkModel, int position) {
		Intent intentComments = new Intent(activity,CommentsOnItem.class);
		intentComments.putExtra("MODEL", healthNetworkModel);
		intentComments.putExtra("FROM", "timeline");
		intentComments.putExtra("POSITION",position);
		activity.startActivity(intentComments);
		// MODEL - model going to be passed 
		// FROM - from where this page going to be loaded
	}

	/**
	 * Reports that the item was opened. The success response is only logged and a failure is
	 * ignored, so nothing in the list changes.
	 */
	private void viewItem(String itemId,final int position)
	{		

		DoAction viewItemAction = new DoAction(activity);
		viewItemAction.setOnActionListener(new DoAction.DoActionListener() {

			@Override
			public void onActionSuccess(String responseFromLive) {
				parseApiResponse(responseFromLive);			
			}
			
			private void parseApiResponse(String responseFromLive) {		
				Log.v("LOG", "01092015  responseFromLive VIEWITEM  " + responseFromLive);
			}
			
			@Override
			public void onActionFail(String reason) {
				
			}
		});
		// The listener is attached before this request starts.
		viewItemAction.viewItem(itemId, position);
	}
		
	/**
	 * Sends a like or unlike for the item and, on success, updates the model locally instead of
	 * reloading the list. The current liked flag, read from the list, decides the direction. It is
	 * passed along with the id, the like count from bind time, an analytics blog type from Utils
	 * and the source "timeline".
	 */
	private void doLike(String itemId, final String likeCount, final int positoin, final HealthNetworkModel networkModel)
	{		
		DoAction doLikeAction = new DoAction(activity);
		doLikeAction.setOnActionListener(new DoAction.DoActionListener() {

			@Override
			public void onActionSuccess(String responseFromLive) {
				parseApiResponse(responseFromLive);			
			}
			
			private void parseApiResponse(String responseFromLive) {		
				Log.v("LOG", "01092015  responseFromLive VIEWITEM  " + responseFromLive);
				// The liked flag is read again when the response arrives. A liked item is unliked:
				// for example, count "4" becomes "3" and the flag is cleared.
				if(networkModel.isItemLikedUser())
				{
					int lConut = Integer.parseInt(likeCount);
					lConut--;
					networkModel.setLikeCount(lConut+"");
					networkModel.setIsItemLikedUser(false);	
					
					// An entry that is on the timeline because of a LIKE is removed from the
					// shared list once it is unliked, so getCount drops by one after the redraw.
					if(networkModel.getAction().equalsIgnoreCase("LIKE"))
					{
						networkModels.remove(networkModel);
					}
				}
				else
				{
					// If the item was not liked before, count "4" becomes "5" and the flag is set.
					// The count comes from the bind-time string, so a non-numeric value throws
					// here.
					int lConut = Integer.parseInt(likeCount);
					lConut++;
					networkModel.setLikeCount(lConut+"");
					networkModel.setIsItemLikedUser(true);	
					
				}
				// Redraws every row so that the new counts, icons and any removal are shown.
				notifyDataSetChanged();
			}
			
			@Override
			public void onActionFail(String reason) {
				
			}
		});
		doLikeAction.doLike(networkModels.get(positoin).isItemLikedUser(), itemId, likeCount,Utils.getBlogTypeForAnalytics(networkModels.get(positoin)),"timeline");
		// "timeline" = FROM, item id = itemId.
	}

	
	/**
	 * Sets the name view's click to open the profile of the model at this position; the list is
	 * read at click time, not at bind time.
	 */
	private void goToDrProfileAction(TextView textViewName, final int positoin) {
		textViewName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
                // A new DoAction is created for each click, and no listener is set for this call.
                DoAction goToDrProfileAction = new DoAction(activity);
				goToDrProfileAction.goToDrProfile(networkModels.get(positoin));				
			}
		});		
	}
	
	/**
	 * Reports a share and, on success, raises the stored share count by one from the bind-time
	 * value (for example, "2" becomes "3"), then redraws. A failure changes nothing.
	 */
	private void doShare(String itemId,final String shareCount, final int positoin)
	{		
		DoAction doLikeAction = new DoAction(activity);
		doLikeAction.setOnActionListener(new DoAction.DoActionListener() {

			@Override
			public void onActionSuccess(String responseFromLive) {
				parseApiResponse(responseFromLive);			
			}
			
			private void parseApiResponse(String responseFromLive) {		
				Log.v("LOG", "01092015  responseFromLive VIEWITEM  " + responseFromLive);
				
				int lConut = Integer.parseInt(shareCount);
				lConut++;
				// Writes to whichever model is at the bound position in the shared list when the
				// response arrives.
				networkModels.get(positoin).setShareCount(lConut+"");
				notifyDataSetChanged();
			}
			
			@Override
			public void onActionFail(String reason) {
				
			}
		});
		// The model is read from the list at call time and sent with the id and the source
		// "timeline".
		doLikeAction.doShare(itemId,networkModels.get(positoin),"timeline");
		// "timeline" = from and itemId = itemId.
	}
	
	/**
	 * Builds and shows the sorry dialog. Both button callbacks are empty, so the dialog only
	 * informs the user and dismissing it triggers nothing here.
	 */
	public void showDialogSorry() {
		// Four text slots in the order title, detail, an empty third slot and the OK button label;
		// the color array below matches them by index.
		String textValue[] = new String[4];
		textValue[0] = activity.getResources().getString(R.string.health_networks_dialog_sorry_title);
		textValue[1] = activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det);
		textValue[2] = "";
		textValue[3] = activity.getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok);

		int texCol[] = new int[4];
		texCol[0] = activity.getResources().getColor(R.color.app_label_color);
		texCol[1] = activity.getResources().getColor(R.color.app_label_color_secondary);
		texCol[2] = activity.getResources().getColor(R.color.app_label_color);
		texCol[3] = activity.getResources().getColor(R.color.app_label_color);

		FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(activity, textValue, texCol,
				new FourViewCustomDialog.OnBttonClickListener() {
					@Override
					public void positiveClicked() {
						
					}

					@Override
					public void negativeClicked() {
						
					}
				});

		// A transparent window background leaves only the dialog layout's own drawing visible.
		fourViewCustomDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		fourViewCustomDialog.show();
	}

}
