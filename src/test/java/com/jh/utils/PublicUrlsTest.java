/*
 * Checks full addresses returned by PublicUrls: the login address must be the same for either
 * flag, and the SMS register and change-password call sits under the CBCAddress path.
 */
package com.jh.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicUrlsTest {

	@Test
	public void loginAddressAndBuilders() {
		String login = "http://127.0.0.1:18080/LoginBind/Pelmedor.AMP.App.SV.UserAppSV.svc/UserLogin";
		assertEquals(login, PublicUrls.getLoginAddress(true));
		// assets/appId.xml names no screen after the start page
		assertEquals(login, PublicUrls.getLoginAddress(false));
		assertEquals("http://127.0.0.1:18080/CBCAddress/Pelmedor.AMP.CBC.SV.UserSV.svc/GetSMSRegisterChangePwdUser",
				PublicUrls.GetSMSRegisterChangePwdUser());
	}
}
