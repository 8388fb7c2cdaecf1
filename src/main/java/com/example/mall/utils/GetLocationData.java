/*
 * Callback that receives a Baidu location result.
 */
package com.example.mall.utils;

import com.baidu.location.BDLocation;

/**
 * 定位结果回调
 */
public interface GetLocationData {
	void getLocationDataBack(BDLocation location);
}
