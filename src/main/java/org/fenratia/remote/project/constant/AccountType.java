package org.fenratia.remote.project.constant;

/**
 * 账号类型, 存于偏好 login_account_type (默认0, 不属于任何类型)
 */
public class AccountType {

	/**
	 * Stored as an int in preferences. 0 means no type, so the values start at 1.
	 */
	public enum TYPE {
		FORMAL_ACCOUNT(1), // 正式账号
		TEMP_ACCOUNT(2), // 临时账号
		NO_LOGIN(3), // 未登录
		CLEAR_ACCOUNT(4), // 退出登录, 清除账号
		CLEAR_FAILACCOUNT(5); // 账号失效, 清除账号

		private final int value;

		TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
