/*
 * Checks application start-up under Robolectric. The runner creates PublicApplication before the
 * test body runs, so the test first checks what that start left behind: no log lines under its
 * tag, the AppSystem context, the web client and the CBC address. It then registers a throwaway
 * implementation and calls onCreate again, to show that start-up registers the components'
 * implementations again over it.
 */
package com.jh.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.component.getImpl.ImplerControl;

/** The start: the platform is set up, then every component that components.xml lists starts. */
@RunWith(RobolectricTestRunner.class)
public class PublicApplicationTest {

	@Test
	public void startSetsUpThePlatformAndRunsEveryListedComponent() throws Exception {
		PublicApplication app = (PublicApplication) RuntimeEnvironment.getApplication();
		assertTrue(ShadowLog.getLogsForTag("PublicApplication").toString(),
				ShadowLog.getLogsForTag("PublicApplication").isEmpty());
		assertSame(app, AppSystem.getInstance().getContext());
		assertNotNull(ContextDTO.getWebClient());
		assertEquals("http://127.0.0.1:18080/CBCAddress/", AddressConfig.getInstance().getCBCAddress());

		Object before = new Object();
		ImplerControl.getInstance().register("placerTemplate", "IPlacerExternal", before);
		// A second onCreate must replace the plain Object registered just above. If start-up
		// skipped interfaces that were already registered, getImpl would return that same object
		// and the assertNotSame below would fail.
		app.onCreate();
		assertNotSame(before, ImplerControl.getInstance().getImpl("placerTemplate", "IPlacerExternal", null));
	}
}
