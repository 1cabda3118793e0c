// Stand-in for the Baidu location SDK (com.baidu.location): no GPS, no network. It reports one
// location taken from Java system properties dese.location.city, dese.location.province,
// dese.location.address and dese.location.citycode (plain defaults when unset), delivered to the
// registered listeners on the main looper after start().
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
