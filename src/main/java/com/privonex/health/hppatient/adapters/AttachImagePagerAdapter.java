/*
 * Displays a pager of question attachments, inflating one page per AttachImageModel. A page shows
 * the model's in-memory bitmap when it has one; otherwise loadUploadedImage builds a server URL
 * from the model's ids and the stored auth token, prefers a non-blank download URL, and either
 * loads an image from it or shows a PDF or generic file icon that opens the URL in a viewer when
 * tapped. Pages are added to and removed from the container directly, so each page object is its
 * own view.
 */
package com.privonex.health.hppatient.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;

import java.util.List;

/**
 * Pager adapter showing the images and files attached to a question.
 */
public class AttachImagePagerAdapter extends PagerAdapter {

	/**
	 * Activity used as the inflation context, for the auth token lookup and as the context passed
	 * to the PDF viewer.
	 */
	private BaseActivity mContext;
	private List<AttachImageModel> attachImageModels;

	/**
	 * Display dimensions captured once in the constructor from DisplayManager.
	 */
	int width = 0;
	int height = 0;
	private DisplayManager displayManager;

	public AttachImagePagerAdapter(BaseActivity context,
			List<AttachImageModel> attachImageModels) {
		mContext = context;
		this.attachImageModels = attachImageModels;
		displayManager = new DisplayManager(mContext);
		width = displayManager.getDisplayWidth();
		height = displayManager.getDisplayHeight();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated view itself as the page key, so identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ViewGroup rowView;
		// Inflated with attachToRoot false so the view can be added explicitly below and returned
		// as the key.
		rowView = (ViewGroup) LayoutInflater.from(mContext).inflate(
				R.layout.adapter_viewpager_image, container, false);

		CachedImageView cachedImageView = (CachedImageView) rowView
				.findViewById(R.id.imageViewCachedImageView);
		// A non-null bitmap takes priority and skips any URL or icon logic.
		if (attachImageModels.get(position).getBitmap() != null) {
			cachedImageView.getImageView().setImageBitmap(
					attachImageModels.get(position).getBitmap());
		} else {
			loadUploadedImage(cachedImageView, attachImageModels.get(position));
		}

		// The pager expects the page to be attached here; destroyItem removes the same view again.
		container.addView(rowView);
		return rowView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the rowView returned by instantiateItem for this position.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return attachImageModels.size();
	}

	private void loadUploadedImage(CachedImageView cachedImageView,
			AttachImageModel attachImageModel) {

		String imageFilePath = attachImageModel.getImageFilePath();

		// Default URL appends organizationId, questionContentId, attachmentId and token query
		// parameters, in that order, to the attachment endpoint.
		String url = ApiConstant.ASK_QUESTION_GET_QUESTION_ATTACHMENT
				+ "organizationId="
				+ attachImageModel.getOrganizationId()
				+ "&questionContentId="
				+ attachImageModel.getQuestionContentId()
				+ "&attachmentId="
				+ attachImageModel.getAttachmentId()
				+ "&token="
				+ AppPreference.getAuthToken(mContext);

		// A non-blank download URL replaces the built one; a whitespace-only value counts as
		// absent.
		if ((attachImageModel.getDownloadURL() != null)
				&& (!attachImageModel.getDownloadURL().trim().isEmpty())) {
			url = attachImageModel.getDownloadURL();
		}

		int errorIcon = R.drawable.image_icon;
		// Zero means the model has no custom icon, so the generic image icon stays.
		if (attachImageModel.getDefaultErrorIcon() != 0) {
			errorIcon = attachImageModel.getDefaultErrorIcon();
		}
		// With a null or empty path the page gets no image, icon or click handling.
		if (imageFilePath != null && imageFilePath.length() != 0) {
			// Matched as case-sensitive substrings anywhere in the path, so "photo.JPG" takes the
			// file branch below.
			if (imageFilePath.contains(".jpg")
					|| imageFilePath.contains(".jpeg")
					|| imageFilePath.contains(".png")) {
				// The URL carries the auth token, so it is not logged.
				Log.v("LOG", "12Aug2015 IN jpeg block");
				cachedImageView
						.setLoadingAndErrorImage(R.drawable.loading, errorIcon);
				cachedImageView.loadImageFromUrl(url, 3);
				// Scale uniformly to fill the view, cropping the excess.
				cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				// Splits at the last dot only, because the lookahead forbids any later dot:
				// "scan.v2.pdf" gives ["scan.v2", "pdf"], and a path with no dot gives one
				// element.
				final String[] extensionArr = imageFilePath
						.split("\\.(?=[^\\.]+$)");
				if (imageFilePath.contains(".pdf")) {
					Log.v("LOG", "12Aug2015 IN PDF block");
					cachedImageView.loadImageFromRes(R.drawable.pdf_icon);
					cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					Log.v("LOG", "12Aug2015 IN UN Known type block");
					cachedImageView.loadImageFromRes(R.drawable.text_icon);
					cachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				// Only paths with an extension become tappable; PDFs and other file types alike
				// open the resolved URL through the PDF viewer.
				if (extensionArr.length == 2) {
					// We have a file extension.
					final String viewerUrl = url;
					cachedImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.startPdfViewer(viewerUrl, mContext);
						}
					});
				}
			}
		}

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every page returns the same fixed title.
		return "AttachmentAdapter";
	}

}
