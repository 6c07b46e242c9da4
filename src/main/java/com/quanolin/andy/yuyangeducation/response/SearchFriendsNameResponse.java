package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as SearchFriendsNameBean rows; getResult returns null if the reply
 * has none.
 */
public class SearchFriendsNameResponse extends BaseResponse {

	private List<SearchFriendsNameBean> result;

	public List<SearchFriendsNameBean> getResult() {
		return result;
	}

	public void setResult(List<SearchFriendsNameBean> result) {
		this.result = result;
	}
	
	
	
}
