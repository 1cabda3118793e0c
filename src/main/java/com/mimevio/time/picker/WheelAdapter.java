package com.mimevio.time.picker;

/**
 * Wheel adapter interface.
 */

public interface WheelAdapter {
	/**
	 * get item at index position.
	 * 
	 * @param index
	 *            the item position in the wheel view.
	 * @return the item of wheel view at index position.
	 * */
	public String getItem(int index);

	/**
	 * get item count.
	 * 
	 * @return the item count.
	 * */
	public int getItemsCount();

	/**
	 * get maximum item length.
	 * @return the max length of item.
	 * */
	public int getMaximumLength();
}
