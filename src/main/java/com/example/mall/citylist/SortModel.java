package com.example.mall.citylist;

/**
 * 城市列表的一项：编号、名称、首字母、排序标识
 */
public class SortModel {

	private String cid;
	private String cname;
	private String initial;
	private String biaoshifu;

	public SortModel() {
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public String getBiaoshifu() {
		return biaoshifu;
	}

	public void setBiaoshifu(String biaoshifu) {
		this.biaoshifu = biaoshifu;
	}
}
