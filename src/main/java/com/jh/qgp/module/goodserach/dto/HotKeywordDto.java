/*
 * One hot search term, read only through getKeyWord when the word list is built.
 */
package com.jh.qgp.module.goodserach.dto;

/**
 * 搜索热词
 */
public class HotKeywordDto {
	private String KeyWord;

	public String getKeyWord() {
		return KeyWord;
	}
}
