/*
 * Carries one help-square post as fourteen strings with plain getters and setters and no checks or
 * conversions. Ids, flags and types all stay text, so a caller compares iscollect with "1" as a
 * string. Any key a reply leaves out keeps its field at the Java default of null.
 */
package com.quanolin.andy.yuyangeducation.response;

/**
 * One help-square post, bound by field name. helplist.do rows carry resourcetype and servicetype,
 * helpdetail.do carries resource; recommend.do fills only id and userphoto. iscollect is "1" when
 * the viewer follows the post.
 */
public class HelpSquareBean {

	/**
	 * On a recommend.do row this and userphoto are the only fields set, so title, content and the
	 * rest read as null there.
	 */
	private String id;

	private String userid;

	private String accountname;

	private String nickname;

	private String userphoto;

	private String title;

	private String content;

	private String city;

	private String servicetype;

	private String resourcetype;

	/**
	 * Only the detail reply fills resource, so on a list row it stays null and a list screen has
	 * to read resourcetype instead.
	 */
	private String resource;

	private String trade;

	private String iscollect;

	private String share;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserphoto() {
		return userphoto;
	}

	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getResourcetype() {
		return resourcetype;
	}

	public void setResourcetype(String resourcetype) {
		this.resourcetype = resourcetype;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}
}
