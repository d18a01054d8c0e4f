/*
 * Shows a list of file attachments as square thumbnails in a horizontal list, choosing each
 * thumbnail from the attachment title. Image titles load from the attachment URL, titles
 * containing ".pdf" show a PDF icon, and other titles show a text icon. The display width is read
 * once in the constructor and sets every thumbnail's size. Rows are recycled through a holder
 * stored as the row view's tag. After the caller changes the shared list, refreshChatList shows or
 * hides the list view, notifies the optional listener, redraws the rows and then refreshes the
 * optional upload view.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.attachments_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.List;

public class FileAttachmentsAdapter extends BaseAdapter {
	BaseActivity baseActivity;
	/**
	 * The list is kept by reference, so the caller's additions and removals show up after
	 * refreshChatList.
	 */
	List<Attachments> attachImageModels;
	DisplayManager displayManager;
	LayoutInflater layoutInflater;
	HorizontalListView imageListView;
	FileUploadView fileUploadView;
	/**
	 * Display size in pixels, taken once at construction; only width is read, in getView.
	 */
	int width  = 0;
	int height = 0;
	public enum FILE_TYPE { PDF, JPG,TXT }
	MyHealthJournal.ResponseListener responseListener;


	public FileAttachmentsAdapter(BaseActivity activity, HorizontalListView imageListView, List<Attachments> attachImageModels){
		this.attachImageModels = attachImageModels;
		this.baseActivity = activity;
		this.imageListView = imageListView;
		this.layoutInflater = LayoutInflater.from(activity);
		this.displayManager = new DisplayManager(baseActivity);
		this.width = displayManager.getDisplayWidth();
		this.height = displayManager.getDisplayHeight();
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
		// Every row reports id 0, so row ids cannot tell attachments apart.
		return 0;
	}

	public  List<Attachments> getAttachImageModels(){
		return attachImageModels;
	}

	public void refreshChatList() {
		Log.v("LOG", "06Jan2018 attachImageModels size " + attachImageModels.size());
		// An empty list hides the horizontal list with GONE, so it takes no space.
		if(attachImageModels.size() > 0){
			imageListView.setVisibility(View.VISIBLE);
		}
		else{
			imageListView.setVisibility(View.GONE);

		}
		// The listener and the upload view are each called only when non-null.
		if(responseListener != null){
			responseListener.response();
		}
		notifyDataSetChanged();
		if(fileUploadView != null){
			fileUploadView.refreshChatList();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WraperAttachmentView wraperAttachmentView = null;
		// A recycled row is reused with its holder; a new row is inflated and tagged only when
		// none is passed in.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_attachment_file_image_view, null);
			wraperAttachmentView = new WraperAttachmentView(convertView);
			convertView.setTag(wraperAttachmentView);
		} else {
			wraperAttachmentView = (WraperAttachmentView) convertView.getTag();
		}
		loadUploadedImage(wraperAttachmentView.getCachedImageView(), attachImageModels.get(position));
		// Width and height both use the display width so thumbnails stay square, e.g. a 1080 px
		// wide display gives (int)(1080 * .1) = 108 px each way.
		wraperAttachmentView.getCachedImageView().getLayoutParams().width  = (int) (width * .1);
		wraperAttachmentView.getCachedImageView().getLayoutParams().height = (int) (width * .1);
		wraperAttachmentView.getCachedImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
		return convertView;
	}

	/**
	 * A null or empty title shows the generic file icon and no click listener. The type is picked by a case-sensitive
	 * substring anywhere in the title, so ".JPG" takes the non-image branch.
	 */
	private void loadUploadedImage(CachedImageView cachedImageView, final Attachments attachments) {
		final String title = attachments.getTitle();
		// Clears any listener left on a recycled row, so a non-clickable entry cannot open the
		// attachment that row showed before.
		cachedImageView.setOnClickListener(null);
		if (title != null && title.length() != 0) {

			if (title.contains(".jpg") || title.contains(".jpeg") || title.contains(".png")) {
				Log.v("LOG", "12Aug2015 IN jpeg block " + attachments.getUrl());
				cachedImageView.setLoadingAndErrorImage(R.drawable.loading, R.drawable.image_icon);
				cachedImageView.loadImageFromUrl(attachments.getUrl(), 2);
				cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cachedImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.viewAttachment(attachments, baseActivity);
					}
				});
			}else{
				// Splits at the last dot that has non-dot characters after it: "scan.v2.pdf" gives
				// ["scan.v2", "pdf"], while "notes" or "notes." gives one part and so gets no
				// click listener.
				final String [] titleParts = title.split("\\.(?=[^\\.]+$)");
				if (title.contains(".pdf")) {
					Log.v("LOG", "12Aug2015 IN PDF block " + attachments.getUrl());
					cachedImageView.loadImageFromRes(R.drawable.pdf_icon);
					cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				else{
					Log.v("LOG", "12Aug2015 IN UN Known type block " + attachments.getUrl());
					cachedImageView.loadImageFromRes(R.drawable.text_icon);
					cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				if (titleParts.length == 2){
					cachedImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.viewAttachment(attachments, baseActivity);
						}
					});
				}
			}
		} else {
			cachedImageView.loadImageFromRes(R.drawable.text_icon);
			cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

	}
}
