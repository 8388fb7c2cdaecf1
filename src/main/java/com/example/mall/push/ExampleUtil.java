/*
 * Treats a string as empty when it is null or holds only whitespace.
 */
package com.example.mall.push;

/**
 * 推送相关的辅助方法
 */
public class ExampleUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
