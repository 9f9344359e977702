package base.hotkey;

/**
 * Error codes for failed hotkey loading, one per hotkey kind.
 */
public class HotKeyConst {
	/**
	 * WEB 热键加载错误
	 */
	public static final int WEB_KEY_LOAD_ERR = 120001;
	/**
	 * CSR 热键加载错误
	 */
	public static final int CSR_KEY_LOAD_ERR = 120002;

}
