/*
 * Indicator bound to a ViewFlow that receives its view switches and scroll offsets.
 */
package com.example.mall.custom_view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);
	
	public void onScrolled(int h, int v, int oldh, int oldv);

}
