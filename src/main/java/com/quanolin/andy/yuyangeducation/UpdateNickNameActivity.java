/*
 * Nickname editor built on the shared base screen with its own settings.
 */
package com.quanolin.andy.yuyangeducation;

/**
 * 修改昵称：保存时以结果码 4000 把输入放在 "info" 中交回 MyInfoActivity。
 */
public class UpdateNickNameActivity extends UpdateInfoActivity {

	public UpdateNickNameActivity() {
		super("修改昵称", 4000, "info");
	}
}
