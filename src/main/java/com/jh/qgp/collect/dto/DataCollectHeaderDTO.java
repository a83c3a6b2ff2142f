/*
 * The upload header naming the service, the table, and the record count as a string.
 */
package com.jh.qgp.collect.dto;

/**
 * 采集数据上传头
 */
public class DataCollectHeaderDTO {
	/**
	 * Field names are capitalised as they appear in the serialized body.
	 */
	private String Service;
	private String Table;
	private String Count;

	public void setService(String service) {
		this.Service = service;
	}

	public void setTable(String table) {
		this.Table = table;
	}

	public void setCount(String count) {
		this.Count = count;
	}
}
