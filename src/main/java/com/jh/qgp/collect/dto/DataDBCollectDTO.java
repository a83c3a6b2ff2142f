/*
 * One batch read from DataCollectDao: its records and the id of its last row, which is passed to
 * deleteById after the upload.
 */
package com.jh.qgp.collect.dto;

import java.util.List;

/**
 * 数据库中一批采集记录, Id为该批最后一条记录的id
 */
public class DataDBCollectDTO {
	/**
	 * Null when the table was empty.
	 */
	private String Id;
	private List<SaveCollectDataDTO> MsgList;

	public String getId() {
		return Id;
	}

	public List<SaveCollectDataDTO> getMsgList() {
		return MsgList;
	}

	public DataDBCollectDTO(String id, List<SaveCollectDataDTO> msgList) {
		Id = id;
		MsgList = msgList;
	}
}
