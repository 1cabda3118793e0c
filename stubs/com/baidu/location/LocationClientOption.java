// Stand-in for the Baidu location SDK (com.baidu.location): no GPS, no network. It reports one
// location taken from Java system properties dese.location.city, dese.location.province,
// dese.location.address and dese.location.citycode (plain defaults when unset), delivered to the
// registered listeners on the main looper after start().
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType;
	private int scanSpan;
	private boolean isNeedAddress;

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/**
	 * The interval between fixes in ms. The stand-in's location never changes, so it reports once
	 * per start() whatever the interval.
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	boolean isNeedAddress() {
		return isNeedAddress;
	}
}
