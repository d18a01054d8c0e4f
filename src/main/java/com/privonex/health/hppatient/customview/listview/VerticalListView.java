/*
 * Builds a list widget from an inflated layout: a ListView inside a SwipeRefreshLayout, an
 * empty-state panel with image, title, subtitle and action button, optional header texts and an
 * info text. init finds these children, turns pull-to-refresh off and applies a divider color
 * taken from an XML attribute. Callers set an adapter, then call notifyDataSetChanged on this view
 * rather than on the adapter. That lets isEmpty compare the item count with minCount, switch
 * between list and empty panel, and report the result to ArrayListEmptyListener.
 */
package com.privonex.health.hppatient.customview.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

public class VerticalListView extends RelativeLayout {
    /**
     * Empty-state panel, made visible by isEmpty when the adapter count equals minCount.
     */
    public RelativeLayout baseListViewEmpty;
    View inflatedView;
    ListView listViewCustom;
    RelativeLayout customListBase;
    int divider=0;
    int listSelector=0;
    SmallTextView textViewInfoText;
    Context context;
    BaseAdapter baseAdapter;
    /**
     * Item count that counts as empty. With the default of 0 only an empty adapter shows the
     * panel; set to 1, a list holding one item is also treated as empty.
     */
    int minCount=0;
    TextViewBase vListVIewTextHeader;
    MediumTextViewSecondary vListVIewText;
    MediumTextViewSecondary vListVIewTextTitle;
    MediumTextViewSecondary vListVIewTextSub;
    public RipplesButton doActionButtonVList;

    public ImageViewBase getImageViewListViewEmpty() {
        return imageViewListViewEmpty;
    }

    public void setImageViewListViewEmpty(ImageViewBase imageViewListViewEmpty) {
        this.imageViewListViewEmpty = imageViewListViewEmpty;
    }

    ImageViewBase imageViewListViewEmpty;
    ActionButtonListener actionButtonListener;
    ArrayListEmptyListener isEmptyListener;
    boolean refresh = false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LoadingTextRefreshTask listRefresherTask;

    public SmallTextView getTextViewInfoText() {
        return textViewInfoText;
    }

    public void setTextViewInfoText(SmallTextView textViewInfoText) {
        this.textViewInfoText = textViewInfoText;
    }

    //hideInfoText(true) sets the info text to GONE
    //hideInfoText(false) sets the info text to INVISIBLE
    public void hideInfoText(boolean show)
    {
        if (show)
        {
            getTextViewInfoText().setVisibility(View.GONE);
        }
        else
        {
            getTextViewInfoText().setVisibility(View.INVISIBLE);
        }
    }

    public RelativeLayout getCustomListBase() {
        return customListBase;
    }


    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public VerticalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    public void setEmptyCaseImage(int id)
    {
        getImageViewListViewEmpty().setImageResource(id);
    }
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Passing this view as root attaches the inflated children directly under it.
        inflatedView = LayoutInflater.from(this.context).inflate(R.layout.custom_vertical_list_view, this);
        setTextViewInfoText((SmallTextView)inflatedView.findViewById(R.id.textViewInfoText));

        baseListViewEmpty=(RelativeLayout)inflatedView.findViewById(R.id.baseListViewEmpty);
        vListVIewTextHeader=(TextViewBase)inflatedView.findViewById(R.id.vListVIewTextHeader);
        vListVIewText=(MediumTextViewSecondary)inflatedView.findViewById(R.id.vListVIewText);
        setImageViewListViewEmpty((ImageViewBase)inflatedView.findViewById(R.id.imageViewListViewEmpty));
        vListVIewTextTitle=(MediumTextViewSecondary)inflatedView.findViewById(R.id.vListVIewTextTitle);
        vListVIewTextSub=(MediumTextViewSecondary)inflatedView.findViewById(R.id.vListVIewTextSub);
        doActionButtonVList=(RipplesButton)inflatedView.findViewById(R.id.doActionButtonVList);
        listViewCustom = (ListView) inflatedView.findViewById(R.id.listViewCustom);
        customListBase=(RelativeLayout)inflatedView.findViewById(R.id.customListBase);
        customListBase.setBackgroundColor(Color.TRANSPARENT);
        mSwipeRefreshLayout = (SwipeRefreshLayout) inflatedView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        // Pull-to-refresh starts off; callers enable it with refreshEnable(true).
        refreshEnable(false);
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.VerticalListView);
        try
        {
            // If the attribute is absent, the transparent color resource is used.
            divider=ta.getResourceId(R.styleable.VerticalListView_verticalListDivider, R.color.vertical_list_view_transparent);
         }catch (Exception e){}
        finally {ta.recycle();}
        try
        {
            // If divider does not name a color resource, getColor throws and the empty catch
            // leaves the ListView's own divider in place. Otherwise the divider is that color at 1
            // pixel high.
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(divider));
            listViewCustom.setDivider(colorDrawable);
            listViewCustom.setDividerHeight(1);
        }catch (Exception e){}
    }

    /**
     * Expects exactly three string resource ids: title, subtitle, button label. Any other count
     * changes nothing.
     */
    public void setInfoText(int... x)
    {
        if (x.length==3)
        {
            vListVIewTextTitle.setText(getResources().getString(x[0]));
            vListVIewTextSub.setText(getResources().getString(x[1]));
            doActionButtonVList.getTextView().setText(getResources().getString(x[2]));
        }
    }

    /**
     * Unlike the int overload, any count other than three hides the title but leaves the subtitle
     * and button text as they were.
     */
    public void setInfoText(String... x)
    {
        if (x.length==3)
        {
            vListVIewTextTitle.setText(x[0]);
            vListVIewTextSub.setText(x[1]);
            doActionButtonVList.getTextView().setText(x[2]);
        }
        else
        {
            vListVIewTextTitle.setVisibility(GONE);
        }
    }

    /**
     * The adapter is kept so notifyDataSetChanged and isEmpty can read its count; this must run
     * before either of them.
     */
    public void setAdapter(BaseAdapter adapter) {
        baseAdapter = adapter;
        listViewCustom.setAdapter(adapter);
    }

    public void setHeader(String header) {
        vListVIewTextHeader.setVisibility(VISIBLE);
        vListVIewTextHeader.setText(header);
    }
    public void setSubHeader(String subHeader) {
        vListVIewText.setVisibility(VISIBLE);
        vListVIewText.setText(subHeader);
    }


    /**
     * Despite the name, this only returns the SwipeRefreshLayout and does not start a refresh.
     */
    public SwipeRefreshLayout refreshList() {

        return mSwipeRefreshLayout;
    }

    /**
     * Only shows or hides the refresh spinner; no data is loaded here.
     */
    public void refresh(boolean f) {
        mSwipeRefreshLayout.setRefreshing(f);
    }

    public void refreshEnable(boolean f)
    {
        mSwipeRefreshLayout.setEnabled(f);
    }

    /**
     * Refreshes the adapter and then recomputes the empty state, so callers use this instead of
     * the adapter's own method.
     */
    public void notifyDataSetChanged() {
        baseAdapter.notifyDataSetChanged();
        isEmpty();

    }

    private void isEmpty()
    {
        // The test is exact equality. With minCount 2, a count of 1 or of 5 both take the else
        // branch and show the list.
        if(baseAdapter.getCount() ==minCount )
        {
            // The list's own visibility is left alone here; the panel is shown over it. In both
            // branches the info text is hidden and any loading task is told to stop.
            baseListViewEmpty.setVisibility(VISIBLE);
            if(isEmptyListener!=null)
            isEmptyListener.getIsEmpty(true);
            getTextViewInfoText().setVisibility(View.GONE);
            if(listRefresherTask!=null)
            listRefresherTask.setStop(true);
          }
        else
        {
            // The list is made visible again in case a caller hid it earlier.
            listViewCustom.setVisibility(View.VISIBLE);
            baseListViewEmpty.setVisibility(GONE);
            if(isEmptyListener!=null)
             isEmptyListener.getIsEmpty(false);
            getTextViewInfoText().setVisibility(GONE);
            if(listRefresherTask!=null)
             listRefresherTask.setStop(true);
         }
    }

    public void setMinCount(int minCount)
    {
        this.minCount=minCount;
    }

    /**
     * The listener is read from the field at click time, so a later call replaces the target.
     */
    public void setActionButtonClickListener(ActionButtonListener actionButtonClickListener)
    {
        this.actionButtonListener=actionButtonClickListener;
        doActionButtonVList.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonListener.onActionButtonClicked();
            }
        });
    }

    public void setIsEmptyListener(ArrayListEmptyListener arrayListEmptyListener)
    {
        this.isEmptyListener=arrayListEmptyListener;
    }


    public static interface ActionButtonListener {
        public void onActionButtonClicked();

    }
    /**
     * getIsEmpty receives true when the adapter count equals minCount, and false otherwise.
     */
    public static interface ArrayListEmptyListener {
        public void getIsEmpty(boolean isEmpty);

    }

    public ListView getListViewCustom()
    {
        return listViewCustom;
    }

    public RipplesButton getDoActionButtonVList()
    {
        return doActionButtonVList;
    }
}
