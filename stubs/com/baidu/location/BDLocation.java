/* Stand-in for the Baidu location SDK, which can't be had here: a location fix (no member is read). */
package com.baidu.location;

public class BDLocation {
}
