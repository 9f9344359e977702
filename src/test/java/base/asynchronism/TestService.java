/*
 * Test service that pushes every Body it receives onto a static blocking queue, which tests drain
 * with await; FailOnce uses the asynchronous consumer path and adds its body only after failing
 * once.
 */
package base.asynchronism;

import base.service_agent.Service;
import base.util.Body;
import base.util.Head;
import base.util.Result;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 测试用服务，记下收到的 Body
 */
public class TestService implements Service {
	/**
	 * Static, so it is shared by instances the service agent creates and by the tests.
	 */
	private static LinkedBlockingQueue received = new LinkedBlockingQueue();

	public static class TestBody extends Body {
		public String sText;
	}

	/**
	 * 第一次执行时出错的异步服务
	 */
	public static class FailOnce extends AsynService {
		/**
		 * Static, so only the first consume in the whole JVM throws, whatever instance runs it.
		 */
		private static boolean bFailed = false;

		public Result consume() {
			if (!bFailed) {
				bFailed = true;
				throw new RuntimeException("第一次执行出错");
			}
			received.add(body);
			return new Result();
		}
	}

	public Result call(Head head, Body body) {
		received.add(body);
		return new Result();
	}

	static Body await() throws InterruptedException {
		// Returns null if nothing arrives within ten seconds.
		return (Body) received.poll(10, TimeUnit.SECONDS);
	}
}
