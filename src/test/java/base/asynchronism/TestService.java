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
	private static LinkedBlockingQueue received = new LinkedBlockingQueue();

	public static class TestBody extends Body {
		public String sText;
	}

	public Result call(Head head, Body body) {
		received.add(body);
		return new Result();
	}

	static Body await() throws InterruptedException {
		return (Body) received.poll(10, TimeUnit.SECONDS);
	}
}
