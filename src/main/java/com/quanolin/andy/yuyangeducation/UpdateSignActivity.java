/*
 * Signature editor; all behaviour comes from the base screen's constructor values.
 */
package com.quanolin.andy.yuyangeducation;

/**
 * 修改个性签名：保存时以结果码 4006 把输入放在 "sign" 中交回 MyInfoActivity。
 */
public class UpdateSignActivity extends UpdateInfoActivity {

	public UpdateSignActivity() {
		super("修改个性签名", 4006, "sign");
	}
}
