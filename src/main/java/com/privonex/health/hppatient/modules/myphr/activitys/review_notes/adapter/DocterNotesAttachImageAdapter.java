/*
 * Shows a horizontal strip of attachment thumbnails for doctor notes, built from a list of
 * attachment models that the caller owns and changes. The caller edits that list and then calls
 * refreshChatList, which shows or hides the strip and redraws the rows. For each row, getView
 * reuses a recycled view through a holder stored in the view's tag. It sizes the thumbnail as a
 * fraction of the display width, and loadUploadedImage picks the picture and tap action from the
 * attachment title. Image titles load from the URL and open a popup dialog, while other titles
 * show a PDF or text icon and open a viewer.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.review_notes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.activitys.review_notes.model.DocterNotesAttachImageModel;

import java.util.ArrayList;

public class DocterNotesAttachImageAdapter extends BaseAdapter {
	/**
	 * The list is the caller's own object, not a copy, so changes the caller makes to it show up
	 * here after refreshChatList or notifyDataSetChanged.
	 */
	ArrayList<DocterNotesAttachImageModel> attachImageModels;
	BaseActivity askQuestionDetailView;
	LayoutInflater layoutInflater;
	HorizontalListView imageListView;
	DisplayManager displayManager;
	/**
	 * Read once in the constructor; getView sizes every thumbnail as a fraction of this width, so
	 * rows stay square in both orientations of the value taken at construction.
	 */
	int width = 0;
	int height = 0;
	
	public DocterNotesAttachImageAdapter(BaseActivity askQuestionDetailView, HorizontalListView imageListView, ArrayList<DocterNotesAttachImageModel> attachImageModels) {
		this.attachImageModels = attachImageModels;
		this.askQuestionDetailView = askQuestionDetailView;
		this.imageListView = imageListView;
		this.layoutInflater = LayoutInflater.from(askQuestionDetailView);
		displayManager = new DisplayManager(askQuestionDetailView);
		width = displayManager.getDisplayWidth();
		height = displayManager.getDisplayHeight();
	}
	
	@Override
	public int getCount() {
		return attachImageModels.size();
	}

	@Override
	public Object getItem(int position) {
		return attachImageModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * GONE, unlike INVISIBLE, removes the empty strip from the layout, so it takes no space when
	 * there are no attachments; notifyDataSetChanged then makes the list call getView again for
	 * the current items.
	 */
	public void refreshChatList() {
		if (attachImageModels.size() > 0) {
			imageListView.setVisibility(View.VISIBLE);
		} else {
			imageListView.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}
	
	public enum FILE_TYPE {
		PDF, JPG, TXT
	} 

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UploadImageView uploadImageView = null;
		// A newly inflated row gets a holder saved as its tag, and a recycled row reads that
		// holder back, so the child views are found only once per row view.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_doctor_notes_upload_image_view, null);
			uploadImageView = new UploadImageView(convertView);
			convertView.setTag(uploadImageView);
		} else {
			uploadImageView = (UploadImageView) convertView.getTag();
		}
		loadUploadedImage(uploadImageView.getCachedImageView(), attachImageModels.get(position));
		// ON_BUBBLE rows use a small square for both the image and its base layout, for example
		// 1080 px × 0.10 = 108 px. Other rows set only the image to 1080 × 0.26 = 280 px, with the
		// int cast dropping the fraction. Height is taken from width as well, which keeps each
		// thumbnail square.
		if (attachImageModels.get(position).getTYPE().equalsIgnoreCase("ON_BUBBLE")) {
			uploadImageView.getCachedImageView().getLayoutParams().width = (int) (width * 0.10);
			uploadImageView.getCachedImageView().getLayoutParams().height = (int) (width * 0.10);
			uploadImageView.getImageViewAskQstnUploadBase().getLayoutParams().width = (int) (width * 0.10);
			uploadImageView.getImageViewAskQstnUploadBase().getLayoutParams().height = (int) (width * 0.10);			
		} else {
			uploadImageView.getCachedImageView().getLayoutParams().width = (int) (width * 0.26);
			uploadImageView.getCachedImageView().getLayoutParams().height = (int) (width * 0.26);
		}
		uploadImageView.getCachedImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
		return convertView;
	}
	
	/**
	 * The title alone decides the branch, while the URL is only loaded or handed on. With a null
	 * or empty title the method returns at once and leaves the row view exactly as it was before.
	 */
	private void loadUploadedImage(final CachedImageView cachedImageView, DocterNotesAttachImageModel attachImageModel) {
		final String title = attachImageModel.getTitle();
		final String url = attachImageModel.getImageFilePath();
		/** If title is not present */
		if (title == null || title.length() == 0) {
			return;
		}
		/** Checks for JPEG or PNG formatted images */
		if(title.contains(".jpg") || title.contains(".jpeg") || title.contains(".png")) {
			Log.v("LOG", "12Aug2015 IN jpeg block " + url);
			cachedImageView.setLoadingAndErrorImage(R.drawable.loading, R.drawable.image_icon);
			cachedImageView.loadImageFromUrl(url, 2);
			cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			/** Show popup image */
			cachedImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogActions dialogActions = new DialogActions(askQuestionDetailView);
					dialogActions.showImageDialog(url);
				}
			});
		} else {
			// The regex splits only at the last dot, because the lookahead needs one or more
			// non-dot characters up to the end. For example, "report.v2.pdf" gives ["report.v2",
			// "pdf"] (length 2), while "notes" or "file." give one element.
			String ext[] =  title.split("\\.(?=[^\\.]+$)");
			if (title.contains(".pdf")) {
				Log.v("LOG", "12Aug2015 IN PDF block " + url);
				cachedImageView.loadImageFromRes(R.drawable.pdf_icon);
				cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				Log.v("LOG", "12Aug2015 IN UN Known type block " + url);
				cachedImageView.loadImageFromRes(R.drawable.text_icon);
				cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// A title with an extension, PDF or not, opens the URL in Utils.startPdfViewer when
			// tapped. Otherwise the listener is cleared so that a recycled row does not keep the
			// handler from the attachment it showed before.
			if (ext.length == 2) {
				cachedImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.startPdfViewer(url, askQuestionDetailView);
					}
				});
			} else {
				cachedImageView.setOnClickListener(null);
			}
		}
	}

	/**
	 * Holds the thumbnail image and its surrounding base layout for one row, so getView can resize
	 * and fill them without looking the views up again.
	 */
	public class UploadImageView {
		
		public RelativeLayout getImageViewAskQstnUploadBase() {
			return imageViewAskQstnUploadBase;
		}

		public void setImageViewAskQstnUploadBase(RelativeLayout imageViewAskQstnUploadBase) {
			this.imageViewAskQstnUploadBase = imageViewAskQstnUploadBase;
		}

		public UploadImageView(View itemView) {
			setCachedImageView((CachedImageView) itemView.findViewById(R.id.imageViewAskQstnUpload));
			setImageViewAskQstnUploadBase((RelativeLayout) itemView.findViewById(R.id.imageViewAskQstnUploadBase));
		}

		public CachedImageView getCachedImageView() {
			return cachedImageView;
		}

		public void setCachedImageView(CachedImageView cachedImageView) {
			this.cachedImageView = cachedImageView;
		}

		CachedImageView cachedImageView;
		RelativeLayout imageViewAskQstnUploadBase;
	}
}
