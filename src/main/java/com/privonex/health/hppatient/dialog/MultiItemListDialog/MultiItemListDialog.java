/*
 * Shows a dialog with a title, a list supplied through a DialogAdapter, an optional add row and a
 * cancel button. The constructor only stores the activity, title and adapter. onCreate then
 * inflates the layout and init finds the views, so the views exist only after the first show. The
 * list height is capped at getMaxItemVisible rows of 36 dp. It is computed in init and again in
 * every later show, so a changed item count resizes the list. Tapping the add row calls
 * onAddItemClicked and closes the dialog.
 */
package com.privonex.health.hppatient.dialog.MultiItemListDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;

public class MultiItemListDialog extends Dialog {


    /**
     * Used only for its display metrics, when converting the row height from dp to pixels.
     */
    private Activity baseActivity;

    private VerticalListView verticalRecyclerView;
    private TextViewBase lblTitle;
    private DialogOkCancelTextView btnCancel;
	private DialogAdapter adapter;

	private String title;

    public MultiItemListDialog(Activity base, String title, DialogAdapter adapter) {
        super(base);
        this.baseActivity = base;
        this.adapter = adapter;
        this.title = title;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_multi_item_list);
        setCancelable(true);

        // load components
        init();
    }

    private void init() {

        lblTitle = (TextViewBase) findViewById(R.id.lblTitle);

        verticalRecyclerView = (VerticalListView) findViewById(R.id.verticalRecyclerView);

        btnCancel = (DialogOkCancelTextView) findViewById(R.id.btnCancel);
        setUpAddItem(findViewById(R.id.btnAddItem));


        btnCancel.setTextColor(Utils.getColor(getContext(), R.color.app_label_color));

        // Without a list adapter, the list is removed from the layout, leaving the title, the add
        // row and cancel.
        if (adapter.getListAdapter() != null) {
            verticalRecyclerView.setAdapter(adapter.getListAdapter());
            verticalRecyclerView.notifyDataSetChanged();

            setHeightForListView(R.layout.dialog_multi_item_list_add_item, adapter.getListAdapter().getCount());

            verticalRecyclerView.setVisibility(View.VISIBLE);
        } else {
            verticalRecyclerView.setVisibility(View.GONE);
        }

        lblTitle.setText(title);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
    }

    /**
     * lblTitle is assigned only in init, so this works only after the dialog has been created by
     * its first show.
     */
    @Override
    public void setTitle(int titleId) {
        lblTitle.setText(titleId);
    }

    /**
     * Gives the list a height of at most the cap, in 36 dp rows. For example, 10 items with a cap
     * of 4 on a 2.0 density screen give 4 × 72 = 288 px, and 0 items give a height of 0.
     */
    private void setHeightForListView(int layout, int items){

        int maxItems = 6;
        if(adapter != null) {
            maxItems = adapter.getMaxItemVisible();
        }
        if(items > maxItems) {
            items = maxItems;
        }

        int layoutHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, baseActivity.getResources().getDisplayMetrics());

        int height = items * layoutHeight;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);


        if (verticalRecyclerView != null) {
            verticalRecyclerView.setLayoutParams(lp);
        }
    }

    @Override
    public void show() {

        // On the first call the views are still null, because onCreate runs inside super.show and
        // init sets the height there. Later calls refresh the data and resize the list for the
        // current count.
        if (verticalRecyclerView != null) {
            verticalRecyclerView.notifyDataSetChanged();
        }
        if (adapter.getListAdapter() != null) {
            setHeightForListView(R.layout.dialog_multi_item_list_add_item, adapter.getListAdapter().getCount());
        }

        super.show();
    }

    private void setUpAddItem(View btnAddItem) {
        MultiItemListAddViewHolder holder = new MultiItemListAddViewHolder(btnAddItem, null);

        if(adapter != null) {
            btnAddItem.setVisibility(adapter.isAddEnabled() ? View.VISIBLE : View.GONE);

            holder.getLblTitle().setText(adapter.getAddButtonLabel());
            holder.getImgIcon().setImageResource(adapter.getAddButtonIcon());

            // This replaces the click handler that the holder installed, so the add row acts at
            // once, without the holder's delayed marker.
            btnAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.onAddItemClicked();
                    }

                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        } else {
            btnAddItem.setVisibility(View.GONE);
        }
    }

    // Custom interfaces

    public interface DialogAdapter {
        BaseAdapter getListAdapter();
        boolean isAddEnabled();
        String getAddButtonLabel();
        int getAddButtonIcon();
        void onAddItemClicked();
        /**
         * Cap on the rows used to size the list; more items than this do not make it taller.
         */
        int getMaxItemVisible();
    }
}
