/*
 * Event that carries an array of string parameters, stored as the same array reference.
 */
package com.jh.onlive.event;

public class ParameterChangeEvent {

	private  String[] paras ;

	public String[] getParas() {
		return paras;
	}

	public void setParas(String[] paras) {
		this.paras = paras;
	}
}
