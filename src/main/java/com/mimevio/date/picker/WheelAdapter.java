/*
 * Supplies a wheel's item count, the item text at an index, and a maximum length.
 */
package com.mimevio.date.picker;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	int getItemsCount();
	
	String getItem(int index);
	
	int getMaximumLength();
}
