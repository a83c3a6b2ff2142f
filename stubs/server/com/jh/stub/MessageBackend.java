/*
 * Stand-in for the red packet web server of the message part: /RedPaper/?msgId=..&from=.. is the
 * page of one red packet, which the app opens in its in-app web view. Starts the push server beside it.
 */
package com.jh.stub;

public class MessageBackend {
	public static void register() throws Exception {
		PushServer.start();
		StubServer.route("/RedPaper/", request -> {
			String msgId = request.param("msgId");
			if (msgId == null)
				return null;
			return "<html><head><meta charset=\"utf-8\"><title>红包</title></head><body><h1>红包</h1><p id=\"msgId\">"
					+ msgId.replace("<", "&lt;") + "</p><p id=\"from\">" + request.param("from") + "</p></body></html>";
		});
	}
}
