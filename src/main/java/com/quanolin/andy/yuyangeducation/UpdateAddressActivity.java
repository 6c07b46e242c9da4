/*
 * Address editor: the base screen with its own title, result code and key.
 */
package com.quanolin.andy.yuyangeducation;

/**
 * 修改家庭住址：保存时以结果码 4003 把输入放在 "addressstr" 中交回 MyInfoActivity。
 */
public class UpdateAddressActivity extends UpdateInfoActivity {

	public UpdateAddressActivity() {
		super("修改家庭住址", 4003, "addressstr");
	}
}
