/*
 * Thin wrapper over java.util.logging that logs debug messages at FINE and errors at SEVERE on a
 * logger named after the caller's class.
 */
package base.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 简单日志，交给 java.util.logging 输出
 */
public class SimpleLogger {
	private Logger logger;

	private SimpleLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * 获取某个类的日志
	 * @param cls 使用日志的类
	 * @return 日志对象
	 */
	public static SimpleLogger getLogger(Class cls) {
		// Each call makes a new wrapper, but Logger.getLogger returns the same logger for the same
		// name.
		return new SimpleLogger(Logger.getLogger(cls.getName()));
	}

	public void debug(String sMsg) {
		// FINE is below the default INFO level, so these messages stay hidden unless logging is
		// configured lower.
		logger.log(Level.FINE, sMsg);
	}

	public void error(String sMsg) {
		logger.log(Level.SEVERE, sMsg);
	}
}
