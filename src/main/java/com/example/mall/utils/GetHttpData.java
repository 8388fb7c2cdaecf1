/*
 * Callback for network results: two variants that take a map and one that takes a list, each
 * tagged with the caller's request code.
 */
package com.example.mall.utils;

import java.util.HashMap;
import java.util.List;

/**
 * 网络请求结果回调
 */
public interface GetHttpData {
	void getMapDataBack(HashMap<String, Object> map, Integer tag);

	void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag);

	void getListDataBack(List<HashMap<String, Object>> list, Integer tag);
}
