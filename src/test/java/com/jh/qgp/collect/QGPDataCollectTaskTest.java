/*
 * Checks how collected shop events reach the server. CoreApi stores each event in the local
 * database. A full batch of ten is uploaded and then removed from storage, while
 * QGPDataCollectTask uploads whatever is stored when it runs, even fewer than ten.
 */
package com.jh.qgp.collect;

import static com.jh.qgp.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.qgp.ShopTestSupport;
import com.jh.qgp.collect.db.DataCollectDao;
import com.jh.qgp.core.CoreApi;
import com.jh.stub.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class QGPDataCollectTaskTest {

	@Before
	public void setUp() throws Exception {
		ShopTestSupport.startServer();
	}

	/**
	 * Number of events currently held in the local collect database.
	 */
	private static int stored() {
		return DataCollectDao.getInstance().getDBCollectDataInfo().getMsgList().size();
	}

	@Test
	public void fullBatchesAreUploadedAndDeleted() throws Exception {
		for (int i = 0; i < 9; i++) {
			CoreApi.getInstance().collectData("g0" + i, CollectContacts.START, CollectContacts.GOODS_LIST);
		}
		// Nine events are one short of a batch, so after a short pause nothing has been sent and
		// all nine are still stored.
		Thread.sleep(300);
		assertEquals(0, ShopBackend.logs.size());
		assertEquals(9, stored());
		// The tenth event completes the batch. The upload keeps insertion order, so g00 comes
		// first and the collectDataNew entry with its description comes last.
		CoreApi.getInstance().collectDataNew("shop", "g09", CollectContacts.COLLECT, CollectContacts.GOODS_LIST, "desc");
		waitFor(() -> ShopBackend.logs.size() == 10 && stored() == 0);
		assertEquals("g00", ShopBackend.logs.get(0).get("ItemId").getAsString());
		assertEquals("desc", ShopBackend.logs.get(9).get("DesInfo").getAsString());
	}

	@Test
	public void periodicTaskUploadsPartialBatch() throws Exception {
		for (int i = 0; i < 3; i++) {
			// A null item id is accepted and still stored.
			CoreApi.getInstance().collectData(null, CollectContacts.STOP, CollectContacts.GOODS_LIST);
		}
		// Running the task once flushes the three stored events even though they are short of a
		// batch, and each uploaded log carries a Time field.
		JHTaskExecutor.getInstance().addTask(QGPDataCollectTask.getInstance());
		waitFor(() -> ShopBackend.logs.size() == 3 && stored() == 0);
		assertTrue(ShopBackend.logs.get(0).has("Time"));
	}
}
