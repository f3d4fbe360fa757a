package com.drarivio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The smart list in one scrolling row (BellsGridAdapter), with the native ad view at position 1
 * once the host registers one.
 */
public class BellsGridView extends HorizontalScrollView {
	/**
	 * The grid a host registered with DrariVio.onResume; null after onPause.
	 */
	static BellsGridView bellsGridView = null;
	BellsGridAdapter adapter = null;
	/**
	 * The native view while one is registered and has not failed.
	 */
	View headerView = null;
	List items = null;
	/**
	 * The grid's layout params; its width is calculateWidth().
	 */
	LinearLayout.LayoutParams params;
	PreClickListener preClickListener = null;
	Context mContext;
	private View nativeView = null;
	private GridView grid;
	private BellsGridHandler handler;

	public BellsGridView(Context context) {
		this(context, null);
	}

	public BellsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The grid sits in a LinearLayout, which gives it its exact width inside the scroll view.
		LinearLayout layout = new LinearLayout(context);
		grid = new GridView(context);
		// One column per 80 dp cell, so the row holds every cell whatever the count.
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setColumnWidth(DrariVioUtils.dpToPx(context, 80.0f));
		grid.setOnItemClickListener(new BellsGridItemClickListener(this));
		params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(grid, params);
		addView(layout);
		handler = new BellsGridHandler(this);
	}

	/**
	 * The row's width: one 80 dp cell per item, plus one for the native view.
	 */
	int calculateWidth() {
		return adapter.getCount() * DrariVioUtils.dpToPx(mContext, 80.0f);
	}

	/**
	 * Fills the row from the smart list.
	 */
	public void load(PreClickListener listener) {
		preClickListener = listener;
		items = AdManager.getInstance().getItems();
		if (adapter == null) {
			adapter = new BellsGridAdapter(mContext, items);
			grid.setAdapter(adapter);
		}
		adapter.setHeaderView(headerView);
		adapter.setItems(items);
		params.width = calculateWidth();
		grid.setLayoutParams(params);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Redraws the row; safe from any thread.
	 */
	public void updateIcons() {
		handler.sendEmptyMessage(1);
	}

	public void dataUpdated() {
		handler.sendEmptyMessage(1);
	}

	/**
	 * Registers the host's native view (DrariVio.setNativeBellsGridView).
	 */
	public void setNativieView(View view) {
		nativeView = view;
		headerView = view;
		dataUpdated();
	}

	public void setNativeAdOnLoaded() {
		headerView = nativeView;
	}

	public void setNativeAdOnFailed() {
		headerView = null;
	}
}
