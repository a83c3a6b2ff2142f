/*
 * Callback that ILoginService.logout runs, on its own thread, after the broadcast is sent.
 */
package com.jh.common.login;

/** Told by ILoginService when the user has logged out. */
public interface DoAfterLogout {
	void doAfterLogout();
}
