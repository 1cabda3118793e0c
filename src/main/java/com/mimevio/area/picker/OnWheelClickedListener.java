package com.mimevio.area.picker;

import com.mimevio.widget.locationPopWindow.WheelView;

/**
 * The callback receives the clicked item's index, not its value, so read the item from the adapter
 * if it is needed.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
