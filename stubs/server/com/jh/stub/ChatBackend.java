/*
 * Stand-in for the chat part's backend: starts the chat socket server (ChatServer) and answers
 * the share-membership auth state of a user from stubs/data/chat/chat.json ("auth": user id ->
 * code; a user not listed is not a member, 1).
 */
package com.jh.stub;

import java.util.Collections;

import com.google.gson.JsonObject;

public class ChatBackend {
	public static void register() throws Exception {
		ChatServer.start();
		StubServer.route("/CCP/UserAuth/GetUserAuthStatus", r -> {
			JsonObject auth = ChatServer.data.getAsJsonObject("auth");
			String userId = r.param("userId");
			return Collections.singletonMap("Code", auth.has(userId) ? auth.get(userId).getAsInt() : 1);
		});
	}
}
