/*
 * Reply holding three string fields beside its list of IndentBean rows. Unlike the list, the three
 * strings have no fallback and are null when their keys are missing.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.util.ArrayList;
import java.util.List;

public class IndentResponse extends BaseResponse{
	
	/**
	 * This and the next two strings are read from the JSON keys onpayment, indented and indenting.
	 */
	private String onpayment;
	
	private String indented;
	
	private String indenting;
	
	private List<IndentBean> result;

	public String getOnpayment() {
		return onpayment;
	}

	public void setOnpayment(String onpayment) {
		this.onpayment = onpayment;
	}

	public String getIndented() {
		return indented;
	}

	public void setIndented(String indented) {
		this.indented = indented;
	}

	public String getIndenting() {
		return indenting;
	}

	public void setIndenting(String indenting) {
		this.indenting = indenting;
	}

	public List<IndentBean> getResult() {
		// a reply without rows reads as an empty list
		return result == null ? new ArrayList<IndentBean>() : result;
	}

	public void setResult(List<IndentBean> result) {
		this.result = result;
	}

	
}
