/*
 * Declares no fields, so Gson mapping into it ignores every JSON key.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

public class MyFriendBean implements Serializable{

}
