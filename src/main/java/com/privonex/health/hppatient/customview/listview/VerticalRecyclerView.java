/*
 * Does the same job as the ListView-based widget, but over a RecyclerView and without header texts
 * or swipe refresh. init inflates the layout, finds the empty panel, texts, action button and
 * RecyclerView, and stores the divider attribute. It also forces the action button label to upper
 * case. notifyDataSetChanged refreshes the adapter and then runs isEmpty, which switches between
 * list and empty panel and tells ArrayListEmptyListener. setOnScrollChangeListener passes the
 * RecyclerView's scroll deltas to a caller's callback.
 */
package com.privonex.health.hppatient.customview.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;

public class VerticalRecyclerView extends RelativeLayout {
    RelativeLayout baseListViewEmpty;
    View inflatedView;
    RecyclerView listViewCustom;
    RelativeLayout customListBase;
    int divider = 0;
    int listSelector = 0;
    SmallTextView textViewInfoText;
    Context context;
    RecyclerView.Adapter baseAdapter;
    int minCount = 0;
    MediumTextViewSecondary vListVIewTextTitle;
    MediumTextViewSecondary vListVIewTextSub;
    RipplesButton doActionButtonVList;
    ImageViewBase imageViewListViewEmpty;
    ActionButtonListener actionButtonListener;
    ArrayListEmptyListener isEmptyListener;
    LoadingTextRefreshTask listRefresherTask;

    public SmallTextView getTextViewInfoText() {
        return textViewInfoText;
    }

    public void setTextViewInfoText(SmallTextView textViewInfoText) {
        this.textViewInfoText = textViewInfoText;
    }

    /**
     * true sets the info text to GONE, and false sets it to INVISIBLE, which keeps its layout
     * space.
     */
    public void hideInfoText(boolean show) {
        if (show) {
            getTextViewInfoText().setVisibility(View.GONE);
        } else {
            getTextViewInfoText().setVisibility(View.INVISIBLE);
        }
    }

    public RelativeLayout getCustomListBase() {
        return customListBase;
    }


    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public VerticalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ImageViewBase getImageViewListViewEmpty() {
        return imageViewListViewEmpty;
    }

    public void setImageViewListViewEmpty(ImageViewBase imageViewListViewEmpty) {
        this.imageViewListViewEmpty = imageViewListViewEmpty;
    }

    public void setEmptyCaseImage(int id) {
        getImageViewListViewEmpty().setImageResource(id);
    }

    /**
     * Inflating into this view makes the layout's children its own; every lookup below depends on
     * the ids in that layout.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflatedView = LayoutInflater.from(this.context).inflate(R.layout.custom_vertical_recycler_view, this);
        setTextViewInfoText((SmallTextView) inflatedView.findViewById(R.id.textViewInfoText));

        baseListViewEmpty = (RelativeLayout) inflatedView.findViewById(R.id.baseListViewEmpty);
        setImageViewListViewEmpty((ImageViewBase) inflatedView.findViewById(R.id.imageViewListViewEmpty));
        vListVIewTextTitle = (MediumTextViewSecondary) inflatedView.findViewById(R.id.vListVIewTextTitle);
        vListVIewTextSub = (MediumTextViewSecondary) inflatedView.findViewById(R.id.vListVIewTextSub);
        doActionButtonVList = (RipplesButton) inflatedView.findViewById(R.id.doActionButtonVList);
        listViewCustom = (RecyclerView) inflatedView.findViewById(R.id.recyclerViewCustom);
        customListBase = (RelativeLayout) inflatedView.findViewById(R.id.customListBase);
        customListBase.setBackgroundColor(Color.TRANSPARENT);
        // The ListView widget's styleable is reused, so the same verticalListDivider XML attribute
        // is read here; the result is only stored in divider.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalListView);
        try {
            divider = ta.getResourceId(R.styleable.VerticalListView_verticalListDivider, R.color.vertical_list_view_transparent);
        } catch (Exception e) {
        } finally {
            ta.recycle();
        }

        // The button label is shown in capitals whatever text setInfoText passes.
        doActionButtonVList.getTextView().setAllCaps(true);
    }

    /**
     * Takes three string resource ids: title, subtitle, button label. If the title resolves to an
     * empty string it is hidden. Nothing here sets it visible again, so a later non-empty title
     * stays hidden.
     */
    public void setInfoText(int... x) {
        if (x.length == 3) {
            vListVIewTextTitle.setText(getResources().getString(x[0]));
            vListVIewTextSub.setText(getResources().getString(x[1]));
            doActionButtonVList.getTextView().setText(getResources().getString(x[2]));
            if (getResources().getString(x[0]).length() == 0) {
                vListVIewTextTitle.setVisibility(GONE);
            }
        }
    }

    /**
     * Named apart from the int overload. Unlike the ListView widget, any count other than three
     * changes nothing, and an empty first string hides the title.
     */
    public void setInfoTextString(String... x) {
        if (x.length == 3) {
            vListVIewTextTitle.setText(x[0]);
            vListVIewTextSub.setText(x[1]);
            doActionButtonVList.getTextView().setText(x[2]);
            if (x[0].length() == 0) {
                vListVIewTextTitle.setVisibility(GONE);
            }
        }
    }

    /**
     * The adapter is kept for notifyDataSetChanged and isEmpty, so this must be called first.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        baseAdapter = adapter;
        listViewCustom.setAdapter(adapter);
    }

    /**
     * A failure in the adapter's notify is only logged, and the empty check still runs. With no
     * adapter set, the catch absorbs that failure but isEmpty then reads the missing adapter.
     */
    public void notifyDataSetChanged() {

        try {
            baseAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isEmpty();

    }

    /**
     * Public here, so callers can recheck the empty state without notifying the adapter. The test
     * is exact equality: with minCount 0, three items take the else branch and show the list.
     */
    public void isEmpty()
    {
        if(baseAdapter.getItemCount() ==minCount )
        {
            baseListViewEmpty.setVisibility(VISIBLE);
            if(isEmptyListener!=null)
                isEmptyListener.getIsEmpty(true);
            getTextViewInfoText().setVisibility(View.GONE);
            if(listRefresherTask!=null)
                listRefresherTask.setStop(true);
        }
        else
        {
            // The list is made visible again, and the panel is hidden.
            listViewCustom.setVisibility(View.VISIBLE);
            baseListViewEmpty.setVisibility(GONE);
            if(isEmptyListener!=null)
                isEmptyListener.getIsEmpty(false);
            getTextViewInfoText().setVisibility(GONE);
            if(listRefresherTask!=null)
                listRefresherTask.setStop(true);
        }
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    /**
     * The listener is read from the field on each click, so only the most recent call takes
     * effect.
     */
    public void setActionButtonClickListener(ActionButtonListener actionButtonClickListener) {
        this.actionButtonListener = actionButtonClickListener;
        doActionButtonVList.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonListener.onActionButtonClicked();
            }
        });
    }

    public void setIsEmptyListener(ArrayListEmptyListener arrayListEmptyListener) {
        this.isEmptyListener = arrayListEmptyListener;
    }


    public static interface ActionButtonListener {
        public void onActionButtonClicked();

    }

    public static interface ArrayListEmptyListener {
        public void getIsEmpty(boolean isEmpty);

    }

    public RecyclerView getRecyclerViewCustom() {
        return listViewCustom;
    }

    public RipplesButton getDoActionButtonVList() {
        return doActionButtonVList;
    }

    /**
     * Receives the horizontal and vertical scroll deltas that RecyclerView reports to its scroll
     * listener.
     */
    public static interface OnScrollChangeListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * A null listener returns at once and leaves any scroll listener already installed.
     * setOnScrollListener replaces a listener set by an earlier call.
     */
    public void setOnScrollChangeListener(final OnScrollChangeListener listener) {
        if (listener == null)
            return;
        // The two branches cover every SDK level, and both forward onScrolled with the same
        // arguments.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getRecyclerViewCustom().setOnScrollListener(new RecyclerView.OnScrollListener() {
                                                                  @Override
                                                                  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                                      // Deltas are reported by the RecyclerView itself,
                                                                      // since its scroll position stays at zero.
                                                                      super.onScrolled(recyclerView, dx, dy);
                                                                      listener.onScrolled(recyclerView, dx, dy);
                                                                  }
                                                              }
            );
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
        {
            getRecyclerViewCustom().setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Only defers to the default, so scroll state changes are not forwarded.
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The deltas are forwarded after the base handler runs, the same as in the
                    // other branch.
                    listener.onScrolled(recyclerView,dx,dy);
                }
            });
        }
    }
}
