/*
 * 计费服务的替身（stand-in）：原游戏接入的运营商计费SDK在此无法获得。
 * 它不收费，也不联网：每次购买都回答“未支付”。
 * 只有测试自己调用 setAnswerPaid(true) 时，它才回答“已支付”。
 */
package billing;

public class BillingService {

	/**
	 * 购买结果的回调
	 */
	public interface PayListener {
		void onPayResult(String sPayCode, boolean bPaid);
	}

	private static boolean m_bAnswerPaid = false;

	/**
	 * 仅供测试：设定替身的回答
	 */
	public static void setAnswerPaid(boolean bPaid) {
		m_bAnswerPaid = bPaid;
	}

	/**
	 * 购买一个计费点，结果经回调返回
	 */
	public static void pay(String sPayCode, PayListener listener) {
		listener.onPayResult(sPayCode, m_bAnswerPaid);
	}
}
