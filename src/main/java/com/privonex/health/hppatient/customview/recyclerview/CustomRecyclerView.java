/*
 * Combines a RecyclerView, a pull-to-refresh wrapper, a loading label and an empty-state panel
 * (image, title, subtitle and action button) into one view. Callers set a LinearLayoutManager and
 * an adapter, then call notifyAdapter after changing the adapter's data. notifyAdapter compares
 * the current item count with the count last announced to choose between a full rebind and a range
 * insert, and it shows the empty panel when no items remain. setRvState chooses which of the three
 * areas is visible, and an optional scroll listener reports when the last item comes into view.
 */
package com.privonex.health.hppatient.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;

public class CustomRecyclerView extends RelativeLayout {

    //#region static data
    public enum RVState {
        NORMAL,
        INI_LOAGING,
        NODATA,
        PAGING
    }
    //#endregion

    //#region Fields
    RecyclerView rvBase;
    public RipplesButton doActionButtonVList;
    View rootView;
    Context context;
    TextView tvLoading;
    RelativeLayout baseListViewEmpty;
    ImageViewBase imageViewListViewEmpty;
    SwipeRefreshLayout swipeRL;
    MediumTextViewSecondary vListVIewTextTitle;
    MediumTextViewSecondary vListVIewTextSub;
    RecyclerView.Adapter baseAdapter;
    /**
     * Kept alongside the RecyclerView's own manager because the visible, total and first-visible
     * counts read this field. If a manager is set on the inner list by any other route, those
     * counts stay 0.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Number of adapter items already announced to the RecyclerView. notifyAdapter uses it as the
     * start of the insert range and then resets it to the current count.
     */
    private int notifiedItemCount;
    ArrayListEmptyListener isEmptyListener;
    CustomRecyclerView.ActionButtonListener actionButtonListener;
    //#endregion

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.recyclerview_base_layout, this);
        tvLoading = (TextView) rootView.findViewById(R.id.tvLoading);
        baseListViewEmpty = (RelativeLayout) rootView.findViewById(R.id.baseListViewEmpty);
        rvBase = (RecyclerView) rootView.findViewById(R.id.rvBase);
        rvBase.setNestedScrollingEnabled(false);

        imageViewListViewEmpty = (ImageViewBase) rootView.findViewById(R.id.imageViewListViewEmpty);
        vListVIewTextTitle = (MediumTextViewSecondary) rootView.findViewById(R.id.vListVIewTextTitle);
        vListVIewTextSub = (MediumTextViewSecondary) rootView.findViewById(R.id.vListVIewTextSub);
        doActionButtonVList = (RipplesButton) rootView.findViewById(R.id.doActionButtonVList);

        swipeRL = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRL);
        swipeRL.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rvBase.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        rvBase.setItemAnimator(animator);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        baseAdapter = adapter;
        // Taking the count when the adapter is attached means the first notifyAdapter call only
        // announces items added after this point. A null adapter starts the count at 0.
        notifiedItemCount = adapter != null ? adapter.getItemCount() : 0;
        rvBase.setAdapter(adapter);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return rvBase.getLayoutManager();
    }

    /**
     * Adds a new scroll listener on each call and does not remove earlier ones; a null listener is
     * ignored. The end check runs on every scroll event, so onEnd can fire several times while the
     * last item stays in view.
     */
    public void setOnEndListner(final OnPageEndListner listner) {

        if (listner == null) return;

        rvBase.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = getVisibleCount();
                int totalItemCount = getTotalItemCount();
                int firstVisibleItem = getFirstVisiblePosition();

                // Example: 5 children laid out, first visible item at 15 and 20 items in total
                // gives 5 + 15 = 20, so the end is reported. With no manager set through
                // setLayoutManager all three counts are 0, which also meets this check.
                if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                    // End has been reached
                    listner.onEnd();
                    Log.e("SCROLL", "getChildCount  " + visibleItemCount + "\ngetTotalItemCount  " + totalItemCount + "\nfindFirstVisibleItemPosition  " + firstVisibleItem);
                }
            }
        });
    }

    public int getVisibleCount() {
        if (layoutManager == null) return 0;
        return layoutManager.getChildCount();
    }

    public int getTotalItemCount() {
        if (layoutManager == null) return 0;
        return layoutManager.getItemCount();
    }

    public int getFirstVisiblePosition() {
        if (layoutManager == null) return 0;
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Requires setAdapter with a non-null adapter first, because baseAdapter is used directly.
     * Call this after the adapter's data has changed. It never switches the view back to NORMAL,
     * so callers must do that themselves after an empty state.
     */
    public void notifyAdapter() {
        int startPosition = notifiedItemCount;
        int count = baseAdapter.getItemCount() - startPosition;

        // With no children laid out yet, or no items appended, the whole list is rebound.
        if (getVisibleCount() == 0 || count <= 0) {
            baseAdapter.notifyDataSetChanged();
        } else {
            // Example: 12 items previously notified and 20 now gives start 12 and count 8. Item 11
            // is rebound and items 12 to 19 are announced as inserted.
            Log.e("ITEM_COUNT", startPosition + "  " + count);

            if (startPosition > 0) {
                baseAdapter.notifyItemChanged(startPosition - 1);
            }
            baseAdapter.notifyItemRangeInserted(startPosition, count);
        }
        // Recorded after either branch, so the next call measures only the items added since this
        // one.
        notifiedItemCount = baseAdapter.getItemCount();

        // Only the empty case changes the state here. The NODATA panel stays up until setRvState
        // is called with another state.
        if (baseAdapter.getItemCount() == 0) {
            setRvState(RVState.NODATA);
        }
    }

    /**
     * Changes only these three visibilities. The refresh spinner is controlled separately through
     * refresh.
     */
    public void setRvState(final RVState state) {
        switch (state) {
            case NODATA:
                baseListViewEmpty.setVisibility(VISIBLE);
                tvLoading.setVisibility(GONE);
                rvBase.setVisibility(GONE);
                break;

            case NORMAL: {
                baseListViewEmpty.setVisibility(GONE);
                tvLoading.setVisibility(GONE);
                rvBase.setVisibility(VISIBLE);
            }
            break;

            case INI_LOAGING: {
                baseListViewEmpty.setVisibility(GONE);
                tvLoading.setVisibility(VISIBLE);
                rvBase.setVisibility(VISIBLE);
            }
            break;

            case PAGING: {
                baseListViewEmpty.setVisibility(GONE);
                tvLoading.setVisibility(GONE);
                rvBase.setVisibility(VISIBLE);
            }
            break;
        }
    }

    /**
     * Expects exactly three string resource ids, in the order title, subtitle, action button
     * label. Any other count leaves all three texts unchanged.
     */
    public void setInfoText(int... id) {
        if (id.length == 3) {
            vListVIewTextTitle.setText(getResources().getString(id[0]));
            vListVIewTextSub.setText(getResources().getString(id[1]));
            doActionButtonVList.getTextView().setText(getResources().getString(id[2]));
        }
    }

    /**
     * With three strings, sets the title, subtitle and button label in that order. With any other
     * count it only hides the title and leaves the other texts as they were.
     */
    public void setInfoText(String... id) {
        if (id.length == 3) {
            vListVIewTextTitle.setText(id[0]);
            vListVIewTextSub.setText(id[1]);
            doActionButtonVList.getTextView().setText(id[2]);
        } else {
            vListVIewTextTitle.setVisibility(GONE);
        }
    }

    public void setEmptyCaseImage(int id) {
        imageViewListViewEmpty.setImageResource(id);
    }

    public void refresh(boolean isRefreshing) {
        swipeRL.setRefreshing(isRefreshing);
    }

    public SwipeRefreshLayout getSwipeRL() {
        return swipeRL;
    }

    public void refreshEnable(boolean isEnable) {
        swipeRL.setEnabled(isEnable);
    }

    /**
     * The click handler calls the listener captured at this call, not the actionButtonListener
     * field.
     */
    public void setActionButtonClickListener(ActionButtonListener listener) {
        this.actionButtonListener = listener;

        doActionButtonVList.setOnClickListener((RipplesButton.OnClickListener) view -> {
            listener.onActionButtonClicked();
        });
    }

    public void setIsEmptyListener(CustomRecyclerView.ArrayListEmptyListener isEmptyListener) {
        this.isEmptyListener = isEmptyListener;
    }

    public RipplesButton getDoActionButtonVList() {
        return doActionButtonVList;
    }


    public interface OnPageEndListner {
        void onEnd();
    }

    public interface ActionButtonListener {
        void onActionButtonClicked();
    }

    public interface ArrayListEmptyListener {
        void getIsEmpty(boolean isEmpty);
    }
}
