/*
 * Job editor: the base screen configured with its own title, code and key.
 */
package com.quanolin.andy.yuyangeducation;

/**
 * 修改职业：保存时以结果码 4002 把输入放在 "jobstr" 中交回 MyInfoActivity。
 */
public class UpdateJobActivity extends UpdateInfoActivity {

	public UpdateJobActivity() {
		super("修改职业", 4002, "jobstr");
	}
}
