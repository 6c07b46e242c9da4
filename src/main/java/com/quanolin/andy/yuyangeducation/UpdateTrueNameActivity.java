/*
 * Real-name editor; the base class does the work using the values passed here.
 */
package com.quanolin.andy.yuyangeducation;

/**
 * 修改真实姓名：保存时以结果码 4005 把输入放在 "truenamestr" 中交回 MyInfoActivity。
 */
public class UpdateTrueNameActivity extends UpdateInfoActivity {

	public UpdateTrueNameActivity() {
		super("修改真实姓名", 4005, "truenamestr");
	}
}
