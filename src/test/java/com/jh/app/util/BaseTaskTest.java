/*
 * Checks how BaseTask reports its outcome. collect builds an AddCollectShopTask whose callbacks
 * append to results, and whose request DTO is null when no appId is given. Each entry records
 * whether it arrived on the main looper and whether it was a success or a failure. Tasks run on a
 * ConcurrenceExcutor or on JHTaskExecutor. waitForResults idles the main looper until the expected
 * number of entries exists, then waits longer so that an extra callback would also be caught.
 */
package com.jh.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.os.Looper;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.common.bean.ContextDTO;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.net.JHHttpClient;
import com.jh.qgp.goods.dto.shop.CollectShopReqDTO;
import com.jh.qgp.goods.dto.shop.CollectShopResDTO;
import com.jh.qgp.goods.task.AddCollectShopTask;
import com.jh.stub.StubServer;

/** The task rules, through the shop's collect task run on a ConcurrenceExcutor against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {
	/**
	 * Each entry reads "<on main looper> ok|fail <message>", so a test can assert thread, outcome
	 * and text in one comparison.
	 */
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	private AddCollectShopTask collect(final String appId) {
		return new AddCollectShopTask(RuntimeEnvironment.getApplication(), new IGetDataCallBack<CollectShopResDTO>() {
			@Override
			public void getDataSuccess(CollectShopResDTO result, String flag) {
				results.add((Looper.myLooper() == Looper.getMainLooper()) + " ok " + result.getMessage());
			}

			@Override
			public void getDataFailed(String errmsg, String flag) {
				results.add((Looper.myLooper() == Looper.getMainLooper()) + " fail " + errmsg);
			}
		}) {
			@Override
			public CollectShopReqDTO initReqDto() {
				// A null DTO is what makes the task fail in the second test, where the failure
				// message is reported.
				if (appId == null) {
					return null;
				}
				CollectShopReqDTO dto = new CollectShopReqDTO();
				dto.setAppId(appId);
				dto.setUserId(ContextDTO.getCurrentUserId());
				dto.setChannelId("core");
				return dto;
			}
		};
	}

	/**
	 * Polls up to 200 × 50 ms for count entries, then sleeps 200 ms more and asserts the exact
	 * size. A duplicate callback that arrives late therefore fails the test, and the list is
	 * printed in the failure message.
	 */
	private void waitForResults(int count) throws InterruptedException {
		for (int i = 0; i < 200 && results.size() < count; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(results.toString(), count, results.size());
	}

	@Test
	public void successIsReportedOnTheMainThreadWithTheServersReply() throws Exception {
		new ConcurrenceExcutor(2).addTask(collect("shop-a"));
		waitForResults(1);
		// Success comes back on the main thread, carrying the server's reply message.
		assertEquals("true ok 收藏成功", results.get(0));
		// The last request StubServer recorded shows the endpoint path, and shows that the
		// applicationcontext header carries the current user id.
		StubServer.Request sent = StubServer.requests.get(StubServer.requests.size() - 1);
		assertEquals("/ZPH/Pelmedor.BTP.SV.CollectionSV.svc/SaveShopCollection", sent.path);
		assertTrue(sent.headers.get("applicationcontext").contains(ContextDTO.getCurrentUserId()));
	}

	@Test
	public void aThrownJHExceptionBecomesFailWithItsMessage() throws Exception {
		new ConcurrenceExcutor(2).addTask(collect(null));
		waitForResults(1);
		assertEquals("true fail 收藏失败", results.get(0));
	}

	@Test
	public void aTaskThatFailsItselfAndReturnsIsNotAlsoASuccess() throws Exception {
		// With no web client the task fails by itself. The single result, delivered off the main
		// thread through JHTaskExecutor, shows that the failure was not also reported as a
		// success. The finally block restores a client for later tests.
		ContextDTO.setWebClient(null);
		try {
			JHTaskExecutor.getInstance().addTask(collect("shop-a"));
			waitForResults(1);
			assertEquals("false fail 收藏失败", results.get(0));
		} finally {
			ContextDTO.setWebClient(new JHHttpClient());
		}
	}

	@Test
	public void aQueuedTaskIsAddedAgainOnlyWhenItMayBeInvokedTwice() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicInteger runs = new AtomicInteger();
		final boolean[] multiple = { false };
		// doTask blocks on release, so the first run is still in progress when the task is added
		// again.
		BaseTask task = new BaseTask() {
			@Override
			public void doTask() {
				runs.incrementAndGet();
				try {
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}

			@Override
			protected boolean isCanMulInvoked() {
				return multiple[0];
			}
		};
		ConcurrenceExcutor excutor = new ConcurrenceExcutor(2);
		// While isCanMulInvoked is false, the second add of the same task is dropped; after it is
		// flipped to true, the third add runs, giving two runs.
		excutor.addTask(task);
		excutor.addTask(task);
		multiple[0] = true;
		excutor.addTask(task);
		Thread.sleep(300);
		release.countDown();
		// Read after release, with 300 ms allowed for both runs to start.
		assertEquals(2, runs.get());
	}
}
