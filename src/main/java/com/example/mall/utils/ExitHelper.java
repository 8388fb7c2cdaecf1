/*
 * Process-wide exit flag; volatile so that a reset from a timer thread is visible elsewhere.
 */
package com.example.mall.utils;

/**
 * 再按一次退出的标志
 */
public class ExitHelper {
	private static volatile boolean isExit = false;

	public static boolean getIsExit() {
		return isExit;
	}

	public static void setIsExit(boolean exit) {
		isExit = exit;
	}
}
