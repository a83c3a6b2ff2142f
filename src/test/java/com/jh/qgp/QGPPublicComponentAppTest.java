/*
 * Exercises start-up of the shop component. initApp drops collected records that are old by server
 * time, stores the screen size, and fetches merchant info and the reminder lead time. Start-up
 * also resolves the current region through the map component. setUp starts the server with fresh
 * data and resets CoreApi's singleton and static address by reflection, so each test begins with a
 * new CoreApi. The last test checks that a logout broadcast empties the seckill reminder
 * preferences.
 */
package com.jh.qgp;

import static com.jh.qgp.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.content.Context;

import com.jh.amapcomponent.AMapComponent;
import com.jh.common.application.PublicApplication;
import com.jh.component.getImpl.ImplerControl;
import com.jh.location.LocationService;
import com.jh.locationcomponentinterface.dto.LocationInfo;
import com.jh.qgp.bussiness.BussinessInfoUtil;
import com.jh.qgp.collect.CollectContacts;
import com.jh.qgp.collect.db.DataCollectDao;
import com.jh.qgp.core.CoreApi;
import com.jh.qgp.goods.secondskill.dto.SettingNotifyDTO;
import com.jh.qgp.goods.secondskill.manager.SettingNotifyManager;

@RunWith(RobolectricTestRunner.class)
public class QGPPublicComponentAppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ShopTestSupport.startServer();
		// Clearing mInstance makes the next getInstance build a new CoreApi, so server time or
		// settings from an earlier test do not carry over.
		Field instance = CoreApi.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// a location fix seen by an earlier test's CoreApi stays in this static field
		Field address = CoreApi.class.getDeclaredField("currentAddress");
		address.setAccessible(true);
		address.set(null, "");
	}

	@Test
	public void startUpCachesMerchantInfoRemindTimeAndCleansOldRecords() throws Exception {
		long now = System.currentTimeMillis();
		// Server time is set eight days back before the "old" record is collected, so that record
		// falls outside what start-up keeps.
		CoreApi.getInstance().setServerTime(now - 8L * 24 * 3600 * 1000);
		CoreApi.getInstance().collectData("old", CollectContacts.START, CollectContacts.GOODS_LIST);
		// Moving server time a minute ahead of the device clock before collecting "new" keeps it
		// recent. The offset check shows getServerTime keeps that difference, about 60000 ms less
		// the few ms that have passed.
		CoreApi.getInstance().setServerTime(now + 60000);
		CoreApi.getInstance().collectData("new", CollectContacts.START, CollectContacts.GOODS_LIST);
		long offset = CoreApi.getInstance().getServerTime() - System.currentTimeMillis();
		assertTrue(offset > 59000 && offset <= 60000);

		new QGPPublicComponentApp().initApp(app, app.getPackageName());
		// Only the recent record survives initApp; the eight-day-old one has been deleted.
		assertEquals(1, DataCollectDao.getInstance().getDBCollectDataInfo().getMsgList().size());
		// Width must be positive and no larger than height, so the stored size is portrait.
		assertTrue(CoreApi.getInstance().getScreenWidth() > 0
				&& CoreApi.getInstance().getScreenWidth() <= CoreApi.getInstance().getScreenHeight());
		// Merchant info and the notify time arrive asynchronously; 15 * 60000 = 900000 ms is a
		// fifteen-minute lead.
		waitFor(() -> BussinessInfoUtil.getBigPic() != null && CoreApi.getInstance().getNotifyTime() == 15 * 60000);
		assertEquals("tel:400-000-0000", BussinessInfoUtil.getContactUrl());
		assertEquals("http://127.0.0.1:18080/FILE/mall-detail.png", BussinessInfoUtil.getBigPic());
		assertEquals("北京市", CoreApi.getInstance().getCurrentAdress());
	}

	@Test
	public void startUpLooksUpTheRegionWithTheMapComponent() throws Exception {
		// no map component and no lookup left from an earlier start-up
		((Map<?, ?>) ReflectionHelpers.getField(ImplerControl.getInstance(), "impls")).remove("AMap/IMapInterface");
		((List<?>) ReflectionHelpers.getField(LocationService.getInstance(), "listeners")).clear();
		((PublicApplication) app).onCreate();
		// A fix reported after onCreate reaches the listener that start-up registered, and the
		// province, not the city, becomes the current address.
		AMapComponent.report(new LocationInfo(30.66, 104.07, "四川省", "成都市"));
		assertEquals("四川省", CoreApi.getInstance().getCurrentAdress());
	}

	@Test
	public void logoutBroadcastCancelsReminders() throws Exception {
		// A reminder is set for a logged-in user.
		ShopTestSupport.login("u5");
		SettingNotifyDTO dto = new SettingNotifyDTO();
		dto.setActId("act-9");
		dto.setName("芒果");
		// The start is one hour ahead of server time, so the reminder lies in the future.
		dto.setStartTime(CoreApi.getInstance().getServerTime() + 3600000);
		// setSettingNotify returns 0 here for the accepted reminder.
		assertEquals(0, SettingNotifyManager.getInstance().setSettingNotify(dto));
		// Logging out sends the broadcast; waitFor then runs the looper until the reminder
		// preferences file is empty.
		com.jh.common.login.ILoginService.getIntance().logout(app);
		waitFor(() -> app.getSharedPreferences("qgp_seckill_notify", Context.MODE_PRIVATE).getAll().isEmpty());
	}
}
