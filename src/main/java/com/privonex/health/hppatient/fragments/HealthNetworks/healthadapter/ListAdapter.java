/*
 * Turns a list of HealthNetworkModel items into feed rows with three layouts, chosen by each
 * model's numeric type string. getView inflates a new row or reuses a recycled one, fills it
 * through one of the three setTYpe...ValueInView methods, and asks the host screen for the next
 * page when the last row is bound. The fill methods attach click listeners. If an item's status is
 * ENABLED, these open detail or comment screens, or call DoAction to like, share or record a view;
 * otherwise they show a sorry message. Like and share success callbacks write into the shared
 * networkModels list and call notifyDataSetChanged so the visible rows redraw. Listeners look up
 * items by the position they captured, so if the list changes between a click and its callback,
 * the update lands on whichever item now holds that position.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.healthadapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.fragments.HealthNetworks.action.DoAction;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.comments.CommentsOnItem;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview.BlogPostDetailView;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview.HealthNetworksDetailViewArticle;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview.HealthNetworksDetailViewPost;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.fragment.BlogFragment;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.health_network_activity.HealthNetworksActivity;
import com.privonex.health.hppatient.fragments.HealthNetworks.wraper.WraperClassTypeOne;
import com.privonex.health.hppatient.fragments.HealthNetworks.wraper.WraperClassTypeThree;
import com.privonex.health.hppatient.fragments.HealthNetworks.wraper.WraperClassTypeTwo;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The adapter keeps the caller's ArrayList by reference, not a copy. Items the caller adds to it
 * show up after refreshList().
 */
public class ListAdapter extends BaseAdapter {

    /**
     * Built once from the activity and used to inflate all three row layouts.
     */
    LayoutInflater layoutInflater;


    /**
     * The host screen. It supplies resources, starts activities, records analytics events through
     * setMixPanelEntry and backs every DoAction. Its runtime class decides where next-page
     * requests go.
     */
    BaseActivity activity;
    /**
     * The backing list, shared with the caller. The like and share callbacks write new counts and
     * the liked flag straight into its items.
     */
    ArrayList<HealthNetworkModel> networkModels;


    public ListAdapter(BaseActivity baseActivity, ArrayList<HealthNetworkModel> healthNetworkModels) {
        this.activity = baseActivity;
        this.networkModels = healthNetworkModels;
        this.layoutInflater = LayoutInflater.from(baseActivity);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie in 0 to count minus 1. With 4,
        // the type values 1, 2 and 3 used below are in range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Parses the model's type string on each call. A non-numeric type throws
        // NumberFormatException. For example, "2" gives 2 and selects the second layout.
        return Integer.parseInt(networkModels.get(position).getType());
    }

    @Override
    public int getCount() {
        return this.networkModels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.networkModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. BaseAdapter's default hasStableIds of false means the list does
        // not depend on these ids.
        return 0;
    }


    /**
     * Callers use this after adding a page to the shared list. The list view then asks getCount
     * again and rebinds its visible rows.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int positoin, View view, ViewGroup parent) {

        WraperClassTypeOne classTypeOne = null;
        WraperClassTypeTwo classTypeTwo = null;
        WraperClassTypeThree classTypeThree = null;

        // With no view to reuse, this inflates the layout for the row type and stores its holder
        // in the view's tag. Later recycles of the row then reuse that holder instead of building
        // a new one.
        if (view == null) {
            // The int type is turned back into a string before the compare. So a model type of
            // "01" parses to 1 and matches "1" here.
            if ((getItemViewType(positoin) + "").equals("1")) {

                // Inflating with a null parent means the row root's layout_ attributes are not
                // resolved against the list.
                view = layoutInflater.inflate(R.layout.adapter_health_network_row_type_1, null);
                classTypeOne = new WraperClassTypeOne(view);

                view.setTag(classTypeOne);

            } else if ((getItemViewType(positoin) + "").equals("2")) {

                view = layoutInflater.inflate(R.layout.adapter_health_network_row_type_2, null);
                classTypeTwo = new WraperClassTypeTwo(view);

                view.setTag(classTypeTwo);

            } else if ((getItemViewType(positoin) + "").equals("3")) {

                view = layoutInflater.inflate(R.layout.adapter_health_network_row_type_3, null);
                classTypeThree = new WraperClassTypeThree(view);

                view.setTag(classTypeThree);

            }

        } else {
            // A recycled view's holder was created by the branch above for the same type, so each
            // cast here matches its layout.
            if ((getItemViewType(positoin) + "").equals("1")) {

                classTypeOne = (WraperClassTypeOne) view.getTag();

            } else if ((getItemViewType(positoin) + "").equals("2")) {

                classTypeTwo = (WraperClassTypeTwo) view.getTag();

            } else if ((getItemViewType(positoin) + "").equals("3")) {

                classTypeThree = (WraperClassTypeThree) view.getTag();

            }
        }

        // Binding runs for new and recycled rows alike. Each fill method must therefore set every
        // field it shows, or the row keeps the previous item's values.
        if ((getItemViewType(positoin) + "").equals("1")) {

            setTYpeOneValueInView(classTypeOne, networkModels.get(positoin), positoin);


        } else if ((getItemViewType(positoin) + "").equals("2")) {

            setTYpeTwoValueInView(classTypeTwo, networkModels.get(positoin), positoin);


        } else if ((getItemViewType(positoin) + "").equals("3")) {

            setTYpeThreeValueInView(classTypeThree, networkModels.get(positoin), positoin);

        }


        // Last row reached: ask the host screen to load the next page
        if (networkModels.size() == positoin + 1) {
            // Binding the last row, for example position 19 of 20 items, calls loadNextIndex(20)
            // on the host. The host is HealthNetworksActivity directly, or ContinuousCareHome when
            // its current fragment is a BlogFragment. Other hosts get no request. The last row is
            // bound again on every redraw, such as after a like, so the same index can be
            // requested more than once.
            if (activity instanceof HealthNetworksActivity) {

                ((HealthNetworksActivity) activity).loadNextIndex(networkModels.size());
            } else if (activity instanceof ContinuousCareHome) {

                // Any exception from the fragment lookup or the cast is printed and swallowed, so
                // the row is still returned.
                try {
                    if (((ContinuousCareHome) activity).fragment != null) {
                        if (((ContinuousCareHome) activity).fragment instanceof BlogFragment) {
                            ((BlogFragment) ((ContinuousCareHome) activity).fragment).loadNextIndex(networkModels.size());

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return view;

    }

    /**
     * Fills a repost row. It shows the reposter's image, name, relative time and comment, along
     * with the reposted item's second profile image, date, bold title, author and snippet.
     */
    private void setTYpeThreeValueInView(WraperClassTypeThree view, final HealthNetworkModel healthNetworkModel, final int positoin) {

        String urlPath = healthNetworkModel.getProfileImg();

        // Loading and error drawables are set before the load starts, so they apply to this load.
        view.getImageViewProfieImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
        // Null, empty and the literal text "null" in any case all count as no image. In that case
        // the view is still asked to load an empty string instead of being left as it was from the
        // previous row.
        if (urlPath != null && urlPath.length() != 0 && !urlPath.equalsIgnoreCase("null")) {

            view.getImageViewProfieImage().loadImageFromUrl(urlPath, 2);

        } else {
            view.getImageViewProfieImage().loadImageFromUrl("", 2);

        }

        view.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Only the POST type gets " @" plus a string resource. Every other type clears the text so
        // a recycled row does not keep it.
        if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {

            view.getTextViewTypeBasedText().setText(" @" + activity.getResources().getString(R.string.health_networks_Privonex));

        } else {
            view.getTextViewTypeBasedText().setText("");
        }


        // A count of "0" shows seven spaces, and any other count gets seven spaces after it, so
        // "12" becomes "12       ". Share "0" shows nothing and "5" shows "5". The comment and
        // share counts must be non-null, because equalsIgnoreCase is called on them.
        view.getTextViewComment().setText((healthNetworkModel.getCommentCount().equalsIgnoreCase("0")) ? "       " : healthNetworkModel.getCommentCount() + "       ");
        view.getTextViewShare().setText((healthNetworkModel.getShareCount().equalsIgnoreCase("0")) ? "" : "" + healthNetworkModel.getShareCount());

        try {

            // The like label shows likes plus agrees. For example, "3" and "2" show "5       ",
            // and both "0" show the spaces. If either count fails to parse, the stack trace is
            // printed and the label keeps the text it already had.
            int like = Integer.parseInt(healthNetworkModel.getLikeCount());
            int agree = Integer.parseInt(healthNetworkModel.getAgreeCount());

            int likeAgreeCount = like + agree;

            if (likeAgreeCount == 0) {
                view.getTextViewLike().setText("       ");
            } else {
                view.getTextViewLike().setText(likeAgreeCount + "       ");
            }

        } catch (NumberFormatException e) {

            e.printStackTrace();
        }

        // The action picks the caption and the top icon. LIKE and AGREE share the like icon. An
        // action not listed here leaves both as they were.
        if (healthNetworkModel.getAction().equalsIgnoreCase("LIKE")) {

            view.getLikeText().setText(activity.getResources().getString(R.string.health_networks_liked_this_article));
            view.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
        } else if (healthNetworkModel.getAction().equalsIgnoreCase("AGREE")) {

            view.getLikeText().setText(activity.getResources().getString(R.string.health_networks_agreed_to_this_article));
            view.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);

        } else if (healthNetworkModel.getAction().equalsIgnoreCase("REPOST")) {

            view.getLikeText().setText(activity.getResources().getString(R.string.health_networks_re_posted_an_article));
            view.getImageViewIconTop().setBackgroundResource(R.drawable.hn_repost_icon);

        } else if (healthNetworkModel.getAction().equalsIgnoreCase("COMMENT")) {


            view.getLikeText().setText(activity.getResources().getString(R.string.health_networks_comment_this_article));
            view.getImageViewIconTop().setBackgroundResource(R.drawable.hn_comment_icon);

        }

        // The like icon is looked up by id textViewOne inside the like container and cast to
        // ImageView, so the layout must give that id to an ImageView.
        ImageView likeImageView = (ImageView) view.getLikeCountLl().findViewById(R.id.textViewOne);

        // The user's liked flag sets both the icon and the colour of the count text.
        if (healthNetworkModel.isItemLikedUser()) {

            likeImageView.setImageResource(R.drawable.hn_like_active_icon);

            view.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));

        } else {

            view.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
            likeImageView.setImageResource(R.drawable.hn_like_icon);

        }

        // Listeners are replaced on every bind, capturing this row's model and position. For
        // non-ENABLED items, this row type shows a toast with the sorry detail text, while the
        // other two types open the dialog from showDialogSorry.
        view.getLikeCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    // Passes the raw like count, not the like plus agree total shown in the label.
                    doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount(), positoin);

                } else {

                    Utils.showToast(activity, activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det));
                }
            }


        });

        view.getShareCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount(), positoin);

                } else {


                    Utils.showToast(activity, activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det));
                }
            }
        });

        view.getCommentCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    startCommentsOnItem(healthNetworkModel, positoin);
                } else {
                    Utils.showToast(activity, activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det));
                }
            }
        });

        view.getTextViewName().setText(healthNetworkModel.getName());
        // Makes the name clickable, opening the author's profile through DoAction.
        goToDrProfileAction(view.getTextViewName(), positoin);

        // The "" + concatenation turns a null repost comment into the text "null". The later
        // setText of the same value passes it unchanged.
        view.getTextViewTitle().setText("" + healthNetworkModel.getRepostComment());


        // The relative time comes from getCreated2, while the absolute date below is built from
        // getCreated.
        view.getTextViewCreated().setText(Utils.getFriendlyTimeCom(healthNetworkModel.getCreated2()));

        view.getTextViewrepostComment().setText(healthNetworkModel.getRepostComment());

        String urlPathProfile2 = healthNetworkModel.getProfileImg2();

        view.getImageViewProfieImage2().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
        if (urlPathProfile2 != null && urlPathProfile2.length() != 0 && !urlPathProfile2.equalsIgnoreCase("null")) {

            view.getImageViewProfieImage2().loadImageFromUrl(urlPathProfile2, 2);

        } else {
            view.getImageViewProfieImage2().loadImageFromUrl("", 2);

        }

        view.getImageViewProfieImage2().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // getCreated must hold epoch milliseconds, formatted like "3 Jun 2016". Here any failure
        // is swallowed and the date text is left as it was. In the other two row types the same
        // parse is unguarded and would throw out of getView.
        try {

            long millis = Long.parseLong(healthNetworkModel.getCreated());
            Date date = Utils.getDateFromMili(millis);
            view.getTextViewDate().setText(Utils.convertDateObjectToDateString(date, "d MMM yyyy"));

        } catch (Exception E) {


        }

        view.getTextViewTitle2().setText(healthNetworkModel.getTitle());
        view.getTextViewTitle2().setTypeface(Typeface.DEFAULT_BOLD);
        view.getTextViewAuthor().setText(healthNetworkModel.getAuthor());
        view.getTextViewPostSnippet().setText(healthNetworkModel.getPostSnippet());


        // A click on the whole row for an ENABLED item records an event, then opens the article
        // detail screen for ARTICLE or the post detail screen for every other type. It passes the
        // model, "stream" as origin and the position as extras. Putting the model in an extra only
        // compiles because HealthNetworkModel is Serializable or Parcelable.
        view.getBase_rel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {

                    String[][] mixPanelData = {

                            {"type", "Clicked on a Stream item"},

                    };
                    activity.setMixPanelEntry(mixPanelData);
                    if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {
                        Intent intent = new Intent(activity, HealthNetworksDetailViewArticle.class);
                        intent.putExtra("MODEL", healthNetworkModel);
                        intent.putExtra("FROM", "stream");
                        intent.putExtra("POSITION", positoin);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, HealthNetworksDetailViewPost.class);
                        intent.putExtra("MODEL", healthNetworkModel);
                        intent.putExtra("FROM", "stream");
                        intent.putExtra("POSITION", positoin);
                        activity.startActivity(intent);
                    }
                    // startActivity returns at once, so the view is reported through DoAction
                    // while the detail screen opens.
                    viewItem(healthNetworkModel.getItemId(), positoin);
                } else {
                    showDialogSorry();
                }
            }
        });
    }

    /**
     * Fills a single-item row. It shows title, author, snippet, date, action caption, an optional
     * detail image, the profile image, counts, and a relative time from getModified.
     */
    private void setTYpeTwoValueInView(final WraperClassTypeTwo view, final HealthNetworkModel healthNetworkModel, final int positoin) {

        view.getTextViewTitle().setText(healthNetworkModel.getTitle());
        view.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
        view.getTextViewDrOrClinicName().setText(healthNetworkModel.getAuthor());

        view.getTextViewPostSnippet().setText(healthNetworkModel.getPostSnippet());

        // This parse is not guarded: a created value that is not numeric milliseconds throws out
        // of getView.
        long millis = Long.parseLong(healthNetworkModel.getCreated());
        Date date = Utils.getDateFromMili(millis);

        view.getTextViewDate().setText(Utils.convertDateObjectToDateString(date, "d MMM yyyy"));

        view.getDrName().setText(healthNetworkModel.getName());
        goToDrProfileAction(view.getDrName(), positoin);

        if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {

            view.getTextViewTypeBasedText().setText(" @" + activity.getResources().getString(R.string.health_networks_Privonex));

        } else {
            view.getTextViewTypeBasedText().setText("");
        }


        if (healthNetworkModel.getAction().equalsIgnoreCase("LIKE")) {

            view.getLikeText().setText(activity.getResources().getString(R.string.health_networks_liked_this_article));
            view.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
        } else if (healthNetworkModel.getAction().equalsIgnoreCase("AGREE")) {

            view.getLikeText().setText(activity.getResources().getString(R.string.health_networks_agreed_to_this_article));
            view.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);

        } else if (healthNetworkModel.getAction().equalsIgnoreCase("REPOST")) {

            view.getLikeText().setText(activity.getResources().getString(R.string.health_networks_re_posted_an_article));
            view.getImageViewIconTop().setBackgroundResource(R.drawable.hn_repost_icon);

        } else if (healthNetworkModel.getAction().equalsIgnoreCase("COMMENT")) {


            view.getLikeText().setText(activity.getResources().getString(R.string.health_networks_comment_this_article));
            view.getImageViewIconTop().setBackgroundResource(R.drawable.hn_comment_icon);

        }

        // Same lookup as the other row types: the ImageView with id textViewOne inside the like
        // container.
        ImageView likeImageView = (ImageView) view.getLikeCountLl().findViewById(R.id.textViewOne);

        if (healthNetworkModel.isItemLikedUser()) {

            likeImageView.setImageResource(R.drawable.hn_like_active_icon);
            view.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));
        } else {

            likeImageView.setImageResource(R.drawable.hn_like_icon);
            view.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
        }

        view.getLikeCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {

                    doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount(), positoin);

                } else {
                    // Unlike the repost row, disabled items here open the sorry dialog instead of
                    // a toast.
                    showDialogSorry();
                }
            }
        });

        view.getShareCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount(), positoin);

                } else {

                    showDialogSorry();
                }
            }
        });

        view.getCommentCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    startCommentsOnItem(healthNetworkModel, positoin);
                } else {

                    showDialogSorry();
                }
            }
        });

        String detailImageUrl = healthNetworkModel.getImageDet();

        Log.v("LOG", "08May2015 Title " + healthNetworkModel.getTitle());


        // With a usable URL, the detail image's border is removed and the image is shown and
        // loaded. Otherwise the view is hidden with no load call, so a later visible reuse is
        // always given a new URL first.
        if (detailImageUrl != null && detailImageUrl.length() != 0 && !detailImageUrl.equalsIgnoreCase("null")) {
            view.getImageViewDet().removeBorder();
            view.getImageViewDet().setVisibility(View.VISIBLE);


            view.getImageViewDet().loadImageFromUrl(detailImageUrl, 2);

            Log.v("LOG", "08May2015 1 image  " + detailImageUrl);

        } else {

            view.getImageViewDet().setVisibility(View.GONE);

        }

        view.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // These drawables are set after the load call made above, and they stay on the view for
        // the next bind of the recycled row.
        view.getImageViewDet().setLoadingAndErrorImage(R.drawable.loading_icon_long, R.drawable.default_article_image_icon_on_error);

        String urlPathProfile = healthNetworkModel.getProfileImg();

        // The same null, empty and "null" test as elsewhere. A missing profile URL loads an empty
        // string into the view.
        if (urlPathProfile != null && urlPathProfile.length() != 0 && !urlPathProfile.equalsIgnoreCase("null")) {
            view.getImageViewProfieImage().loadImageFromUrl(urlPathProfile, 2);
            Log.v("LOG", "08May2015 1 image  " + detailImageUrl);

        } else {

            view.getImageViewProfieImage().loadImageFromUrl("", 2);
        }

        view.getImageViewProfieImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
        view.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        view.getTextViewComment().setText((healthNetworkModel.getCommentCount().equalsIgnoreCase("0")) ? "       " : healthNetworkModel.getCommentCount() + "       ");
        view.getTextViewShare().setText((healthNetworkModel.getShareCount().equalsIgnoreCase("0")) ? "" : "" + healthNetworkModel.getShareCount());
        try {

            int like = Integer.parseInt(healthNetworkModel.getLikeCount());
            int agree = Integer.parseInt(healthNetworkModel.getAgreeCount());

            int likeAgreeCount = like + agree;

            if (likeAgreeCount == 0) {
                view.getTextViewLike().setText("       ");
            } else {
                view.getTextViewLike().setText(likeAgreeCount + "       ");
            }

        } catch (NumberFormatException e) {

            e.printStackTrace();
        }


        // The friendly time here comes from getModified, unlike the repost row, which uses
        // getCreated2.
        view.getTextViewLikeDate().setText(Utils.getFriendlyTimeCom(healthNetworkModel.getModified()));


        view.getBase_rel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {
                        Intent intent = new Intent(activity, HealthNetworksDetailViewArticle.class);
                        intent.putExtra("MODEL", healthNetworkModel);
                        intent.putExtra("FROM", "stream");
                        intent.putExtra("POSITION", positoin);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, HealthNetworksDetailViewPost.class);
                        intent.putExtra("MODEL", healthNetworkModel);
                        intent.putExtra("FROM", "stream");
                        intent.putExtra("POSITION", positoin);
                        activity.startActivity(intent);
                    }
                    viewItem(healthNetworkModel.getItemId(), positoin);
                } else {
                    showDialogSorry();
                }
            }
        });
    }

    /**
     * Fills the main item row for POST, ARTICLE and HEALTH_TIP types. Layout pieces are shown or
     * hidden by post type and by the product flavour code string resource.
     */
    private void setTYpeOneValueInView(WraperClassTypeOne view, final HealthNetworkModel healthNetworkModel, final int positoin) {


        view.getTextViewTitle().setText(healthNetworkModel.getTitle());


        view.getTextViewDrOrClinicName().setText(healthNetworkModel.getName());


        StringEscapeUtils.unescapeHtml4(Html.toHtml(new SpannableString(healthNetworkModel.getPostSnippet())));

        // This parse is also unguarded, so created must be numeric milliseconds.
        long millis = Long.parseLong(healthNetworkModel.getCreated());
        Date date = Utils.getDateFromMili(millis);


        view.getTextViewDate().setText(Utils.convertDateObjectToDateString(date, "d MMM yyyy"));


        // Both branches hide the base text and render the snippet through Html.fromHtml, so HTML
        // tags in the snippet appear as styled text. The flavour code does not change this part of
        // the row.
        if (AppController.getAppContext().getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {
            view.getBaseText().setVisibility(View.GONE);
            view.getTextViewPostSnippet().setText(Html.fromHtml(healthNetworkModel.getPostSnippet()));


        } else {
            view.getBaseText().setVisibility(View.GONE);
            view.getTextViewPostSnippet().setText(Html.fromHtml(healthNetworkModel.getPostSnippet()));


        }


        // POST and HEALTH_TIP show the same caption. Every other type hides it, which resets
        // recycled rows.
        if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {
            view.getTextViewTypeBasedText().setText(" " + activity.getResources().getString(R.string.posted_an_article));
            view.getTextViewTypeBasedText().setVisibility(View.VISIBLE);

        } else if (healthNetworkModel.getPoatType().equalsIgnoreCase("HEALTH_TIP")) {

            view.getTextViewTypeBasedText().setText(" " + activity.getResources().getString(R.string.posted_an_article));
            view.getTextViewTypeBasedText().setVisibility(View.VISIBLE);
        } else {

            view.getTextViewTypeBasedText().setVisibility(View.GONE);
        }

        // Flavour code "1" picks one top icon and any other code picks the flat one.
        if (AppController.getAppContext().getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {

            view.getImageViewIconTop().setImageResource(R.drawable.hn_post_icon_new);

        } else {
            view.getImageViewIconTop().setImageResource(R.drawable.post_icon_flat);


        }

        // ARTICLE hides the title block and shows a second name and a relative creation time.
        // Other types do the reverse. Both sides set all three visibilities so a recycled row
        // never mixes them.
        if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {

            view.getTitleTextBaseLayout().setVisibility(View.GONE);
            view.getTextViewDrOrClinicName2().setVisibility(View.VISIBLE);
            view.getTextViewDate2().setVisibility(View.VISIBLE);

            view.getTextViewDrOrClinicName2().setText(healthNetworkModel.getName());
            view.getTextViewDate2().setText(Utils.getFriendlyTimeCom(healthNetworkModel.getCreated()));


        } else {
            view.getTitleTextBaseLayout().setVisibility(View.VISIBLE);
            view.getTextViewDrOrClinicName2().setVisibility(View.GONE);
            view.getTextViewDate2().setVisibility(View.GONE);

        }


        view.getTextViewComment().setText((healthNetworkModel.getCommentCount().equalsIgnoreCase("0")) ? "       " : healthNetworkModel.getCommentCount() + "       ");

        view.getTextViewShare().setText((healthNetworkModel.getShareCount().equalsIgnoreCase("0")) ? "" : "" + healthNetworkModel.getShareCount());

        try {

            int like = Integer.parseInt(healthNetworkModel.getLikeCount());
            int agree = Integer.parseInt(healthNetworkModel.getAgreeCount());

            int likeAgreeCount = like + agree;

            if (likeAgreeCount == 0) {
                view.getTextViewLike().setText("       ");
            } else {
                view.getTextViewLike().setText(likeAgreeCount + "       ");
            }

        } catch (NumberFormatException e) {

            e.printStackTrace();
        }

        // The like icon is found by id textViewOne inside the like container, as in the other row
        // types.
        ImageView likeImageView = (ImageView) view.getLikeCountLl().findViewById(R.id.textViewOne);

        if (healthNetworkModel.isItemLikedUser()) {

            likeImageView.setImageResource(R.drawable.hn_like_active_icon);

            view.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));

        } else {

            likeImageView.setImageResource(R.drawable.hn_like_icon);
            view.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));

        }

        view.getLikeCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount(), positoin);

                } else {
                    showDialogSorry();
                }

            }
        });

        view.getShareCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount(), positoin);

                } else {

                    showDialogSorry();
                }
            }
        });

        view.getCommentCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    startCommentsOnItem(healthNetworkModel, positoin);
                } else {

                    showDialogSorry();
                }


            }
        });

        // The detail and profile images are set per type. ARTICLE takes its header from
        // getContentImage, and the others from getImageDet. A type outside these three leaves both
        // images as the recycled row had them.
        if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {


            String urlPath = healthNetworkModel.getImageDet();

            view.getImageViewDet().removeBorder();
            view.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            view.getImageViewDet().setLoadingAndErrorImage(R.drawable.loading_icon_long, R.drawable.default_article_image_icon_on_error);

            if (urlPath != null && urlPath.length() != 0 && !urlPath.equalsIgnoreCase("null")) {
                view.getImageViewDet().setVisibility(View.VISIBLE);
                view.getImageViewDet().loadImageFromUrl(urlPath, 2);

            } else {
                // With no URL, the POST branch both hides the image and loads an empty string.
                view.getImageViewDet().setVisibility(View.GONE);
                view.getImageViewDet().loadImageFromUrl("", 2);

            }


            String urlPathProfile = healthNetworkModel.getProfileImg();
            if (urlPathProfile != null && urlPathProfile.length() != 0 && !urlPathProfile.equalsIgnoreCase("null")) {

                view.getImageViewProfieImage().loadImageFromUrl(urlPathProfile, 2);

            } else {
                view.getImageViewProfieImage().loadImageFromUrl("", 2);

            }
            view.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.getImageViewProfieImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);

        } else if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {

            Log.v("LOG", "55555 TITLE " + healthNetworkModel.getTitle());
            String urlPathHeaderImg = healthNetworkModel.getContentImage();

            view.getImageViewDet().removeBorder();
            view.getImageViewDet().setLoadingAndErrorImage(R.drawable.loading_icon_long, R.drawable.default_article_image_icon_on_error);

            view.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            if (urlPathHeaderImg != null && urlPathHeaderImg.length() != 0 && !urlPathHeaderImg.equalsIgnoreCase("null")) {
                view.getImageViewDet().setVisibility(View.VISIBLE);
                view.getImageViewDet().loadImageFromUrl(urlPathHeaderImg, 2);

            } else {
                view.getImageViewDet().setVisibility(View.GONE);
                view.getImageViewDet().loadImageFromUrl("", 2);

            }

            String urlPathProfile = healthNetworkModel.getProfileImg();
            if (urlPathProfile != null && urlPathProfile.length() != 0 && !urlPathProfile.equalsIgnoreCase("null")) {

                view.getImageViewProfieImage().loadImageFromUrl(urlPathProfile, 2);

            } else {
                view.getImageViewProfieImage().loadImageFromUrl("", 2);

            }
            view.getImageViewProfieImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
            view.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        } else if (healthNetworkModel.getPoatType().equalsIgnoreCase("HEALTH_TIP")) {


            String urlPath = healthNetworkModel.getImageDet();

            view.getImageViewDet().removeBorder();

            view.getImageViewDet().setLoadingAndErrorImage(R.drawable.loading_icon_long, R.drawable.default_article_image_icon_on_error);
            view.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            if (urlPath != null && urlPath.length() != 0 && !urlPath.equalsIgnoreCase("null")) {
                view.getImageViewDet().setVisibility(View.VISIBLE);
                view.getImageViewDet().loadImageFromUrl(urlPath, 2);
            } else {
                // With no URL, HEALTH_TIP only hides the image and makes no load call, unlike POST
                // and ARTICLE.
                view.getImageViewDet().setVisibility(View.GONE);


            }

            String urlPathProfile = healthNetworkModel.getProfileImg();
            if (urlPathProfile != null && urlPathProfile.length() != 0 && !urlPathProfile.equalsIgnoreCase("null")) {

                view.getImageViewProfieImage().loadImageFromUrl(urlPathProfile, 2);

            } else {
                view.getImageViewProfieImage().loadImageFromUrl("", 2);

            }
            view.getImageViewProfieImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
            view.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        }


        view.getBase_rel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The saved blog id is cleared to an empty string on every row click, before the
                // status check, so disabled items clear it too.
                AppPreference.saveBLOGID(activity,"");

                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {

                    String[][] mixPanelData = {

                            {"type", activity.getResources().getString(R.string.Clicked_on_a_Stream_item)},
                            {"Item Id", healthNetworkModel.getItemId()},
                    };
                    activity.setMixPanelEntry(mixPanelData);

                    // ARTICLE opens the article detail screen. Any other type opens
                    // BlogPostDetailView, and both flavour branches choose that same class.
                    if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {
                        Intent intent = new Intent(activity, HealthNetworksDetailViewArticle.class);
                        intent.putExtra("MODEL", healthNetworkModel);
                        intent.putExtra("FROM", "stream");
                        intent.putExtra("POSITION", positoin);
                        activity.startActivity(intent);
                    } else {

                        Intent intent;

                        if (AppController.getAppContext().getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {
                            intent = new Intent(activity, BlogPostDetailView.class);

                        } else {
                            intent = new Intent(activity, BlogPostDetailView.class);

                        }


                        intent.putExtra("MODEL", healthNetworkModel);
                        intent.putExtra("FROM", "stream");
                        intent.putExtra("POSITION", positoin);
                        activity.startActivity(intent);
                    }
                    viewItem(healthNetworkModel.getItemId(), positoin);
                } else {
                    showDialogSorry();
                }
            }
        });
    }

    /**
     * Records a comments-viewed event with the item id, then opens CommentsOnItem. It passes the
     * model, ISPUSH false, the position and "stream" as origin.
     */
    private void startCommentsOnItem(HealthNetworkModel model, int positoin) {
        String[][] mixPanelData = {
                {"type", activity.getResources().getString(R.string.Viewed_comments_on_a_stream_item)},
                {"Screen from where it is done", "Home Dashboard"},
                {"Item Id", model.getItemId()},

        };
        activity.setMixPanelEntry(mixPanelData);

        Intent intent = new Intent(activity, CommentsOnItem.class);
        intent.putExtra("MODEL", model);
        intent.putExtra("ISPUSH", false);
        intent.putExtra("POSITION", positoin);
        intent.putExtra("FROM", "stream");
        activity.startActivity(intent);


    }


    /**
     * Reports a view of the item through DoAction. Success only logs the response and failure is
     * ignored, so the list is never changed here.
     */
    private void viewItem(String Itemid, int psotion) {

        DoAction doAction = new DoAction(activity);

        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String message) {
                parseApiResponse(message);

            }

            private void parseApiResponse(String responseFromLive) {
                Log.v("LOG", "01092015  responseFromLive VIEWITEM  " + responseFromLive);

            }

            @Override
            public void onActionFail(String message) {

            }
        });

        doAction.viewItem(Itemid, psotion);


    }

    /**
     * Records a like event, then sends the like request through DoAction with the item's liked
     * flag as it is before any toggle.
     */
    private void doLike(String Itemid, final String likeCount, final int psotion) {

        String[][] mixPanelData = {

                {"type", "Liked a stream item"},
                {"Item Id", Itemid},
        };
        activity.setMixPanelEntry(mixPanelData);

        DoAction doAction = new DoAction(activity);

        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String message) {
                parseApiResponse(message);

            }

            // Any success response flips the state without reading the message. A liked item drops
            // to count minus 1 and becomes unliked; otherwise it rises to count plus 1 and becomes
            // liked. For example, "4" not liked becomes "5" liked. The base is the likeCount
            // captured at click time, not the model's current value, and the agree count is left
            // alone.
            private void parseApiResponse(String responseFromLive) {
                Log.v("LOG", "01092015  responseFromLive VIEWITEM  " + responseFromLive);

                // Toggle the like state locally and adjust the counter
                if (networkModels.get(psotion).isItemLikedUser()) {

                    // The like count must parse as an int, or this callback throws.
                    int oldCount = Integer.parseInt(likeCount);
                    int newCount = oldCount - 1;

                    networkModels.get(psotion).setLikeCount("" + newCount);
                    networkModels.get(psotion).setIsItemLikedUser(false);

                } else {
                    int oldCount = Integer.parseInt(likeCount);
                    int newCount = oldCount + 1;
                    networkModels.get(psotion).setLikeCount("" + newCount);
                    networkModels.get(psotion).setIsItemLikedUser(true);
                }

                // Redraws the visible rows so the new count and icon appear. The label again shows
                // likes plus agrees.
                notifyDataSetChanged();

            }

            @Override
            public void onActionFail(String message) {

            }
        });

        // The request receives the item's blog type from Utils.getBlogTypeForAnalytics and
        // "stream" as origin.
        doAction.doLike(networkModels.get(psotion).isItemLikedUser(), Itemid, likeCount, Utils.getBlogTypeForAnalytics(networkModels.get(psotion)), "stream");


    }

    /**
     * The listener reads the item from networkModels at click time by position, not the model
     * present at bind time as the other listeners do. It opens the profile first and then records
     * the event with author, item id and node id.
     */
    private void goToDrProfileAction(TextView view, final int positoin) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DoAction(activity).goToDrProfile(networkModels.get(positoin));

                String[][] mixPanelData = {

                        {"type", activity.getResources().getString(R.string.Clicked_Consult_link_from_Streams)},
                        {"HP Name", networkModels.get(positoin).getAuthor()},
                        {"Item Id", networkModels.get(positoin).getItemId()},
                        {"node Id", networkModels.get(positoin).getNodeId()},
                };
                activity.setMixPanelEntry(mixPanelData);

            }
        });
    }

    /**
     * Callers pass the share count in the parameter named likeCount. The event is recorded before
     * the request is sent.
     */
    private void doShare(String Itemid, final String likeCount, final int psotion) {


        String[][] mixPanelData = {

                {"type", activity.getResources().getString(R.string.Shared_a_stream_item)},
                {"Screen from where it is done", "Home Dashboard"},
                {"Item Id", Itemid},
        };
        activity.setMixPanelEntry(mixPanelData);

        DoAction doAction = new DoAction(activity);

        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String message) {
                parseApiResponse(message);

            }

            private void parseApiResponse(String responseFromLive) {
                Log.v("LOG", "01092015  responseFromLive VIEWITEM  " + responseFromLive);

                // Any success response adds one to the captured share count, for example "2"
                // becomes "3", with no toggle. The value must parse as an int or the callback
                // throws.
                int oldCount = Integer.parseInt(likeCount);
                int newCount = oldCount + 1;
                networkModels.get(psotion).setShareCount("" + newCount);
                notifyDataSetChanged();


            }


            @Override
            public void onActionFail(String message) {

            }
        });

        // The model is looked up by position when the request is made, with "stream" as origin.
        doAction.doShare(Itemid, networkModels.get(psotion), "stream");


    }

    /**
     * Opens a FourViewCustomDialog for items that are not ENABLED. The strings and colours are
     * matched by index: title, detail, an empty third entry, then the button text. Both button
     * callbacks do nothing here.
     */
    public void showDialogSorry() {

        String msg[] = {activity.getResources().getString(R.string.health_networks_dialog_sorry_title), activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det), "", activity.getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok)};
        int viewColor[] = {activity.getResources().getColor(R.color.app_label_color), activity.getResources().getColor(R.color.app_label_color_secondary), activity.getResources().getColor(R.color.app_label_color), activity.getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(activity, msg, viewColor, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }
        });
        // Making the window background transparent means only the dialog's own layout is drawn
        // behind its content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
}
