/*
 * Plain holder for one tracking record: a transfer time and its detail description, both kept as
 * strings, with getters and setters.
 */
package com.sf.store.bean.routequery;

public class RouteQueryItemPo {
	// 转运时间
	private String routeTime;
	// 轨迹明细描述
	private String routeQueryStatu;

	public String getRouteTime() {
		return routeTime;
	}

	public void setRouteTime(String routeTime) {
		this.routeTime = routeTime;
	}

	public String getRouteQueryStatu() {
		return routeQueryStatu;
	}

	public void setRouteQueryStatu(String routeQueryStatu) {
		this.routeQueryStatu = routeQueryStatu;
	}
}
