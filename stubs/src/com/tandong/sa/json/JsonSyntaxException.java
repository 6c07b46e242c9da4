/*
 * Stand-in for the SmartAndroid library's JsonSyntaxException: unchecked, thrown by this package's
 * Gson.fromJson when the text is not JSON of the expected shape (wraps gson's own exception).
 */
package com.tandong.sa.json;

public class JsonSyntaxException extends RuntimeException {
	public JsonSyntaxException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
