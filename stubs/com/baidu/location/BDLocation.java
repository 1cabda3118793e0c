// Stand-in for the Baidu location SDK (com.baidu.location): no GPS, no network. It reports one
// location taken from Java system properties dese.location.city, dese.location.province,
// dese.location.address and dese.location.citycode (plain defaults when unset), delivered to the
// registered listeners on the main looper after start().
package com.baidu.location;

/**
 * One location fix. City, city code and address are null when the client's option did not ask for
 * the address.
 */
public class BDLocation {

	private final String city;
	private final String cityCode;
	private final String addrStr;

	BDLocation(String city, String cityCode, String addrStr) {
		this.city = city;
		this.cityCode = cityCode;
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
