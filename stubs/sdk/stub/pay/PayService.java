package stub.pay;

/**
 * Stand-in for a payment service, which cannot be had here. It never takes money: every order
 * is answered unpaid, unless a test's own call has set {@link #paid}.
 */
public class PayService {
	/** Only tests set this. */
	public static volatile boolean paid = false;

	/** Pays the order; true when the payment went through. */
	public static boolean pay(String orderId, String amount) {
		System.out.println("[pay stand-in] order " + orderId + " amount " + amount + (paid ? ": paid" : ": unpaid"));
		return paid;
	}
}
