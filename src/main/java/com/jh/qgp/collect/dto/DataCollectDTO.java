/*
 * The upload body: a header plus the list of collected records.
 */
package com.jh.qgp.collect.dto;

import java.util.List;

/**
 * 采集数据上传内容
 */
public class DataCollectDTO {
	/**
	 * Field names are capitalised as they appear in the serialized body.
	 */
	private DataCollectHeaderDTO Header;
	private List<SaveCollectDataDTO> Content;

	public void setHeader(DataCollectHeaderDTO header) {
		this.Header = header;
	}

	public void setContent(List<SaveCollectDataDTO> content) {
		this.Content = content;
	}
}
