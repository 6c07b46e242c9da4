package com.quanolin.andy.yuyangeducation.response;

/**
 * One dry-goods item of cargolist.do, myCargolist.do and cargodetail.do, bound by field name.
 * iscollect is "1" when the user collected it. visible and select are set only on this side, by
 * the collection list in edit mode; they stay false when the JSON omits them.
 */
public class DryGoodsBean {

	private String id;

	private String title;

	private String content;

	private String photo;

	private String share;

	private String iscollect;

	private boolean visible;

	private boolean select;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
