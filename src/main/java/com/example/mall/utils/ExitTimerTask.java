/*
 * Timer task that clears ExitHelper's exit flag when it runs.
 */
package com.example.mall.utils;

import java.util.TimerTask;

/**
 * 两秒后取消退出标志
 */
public class ExitTimerTask extends TimerTask {
	@Override
	public void run() {
		ExitHelper.setIsExit(false);
	}
}
