// Stand-in back end: the orders of each account: lists, counts, tracking, cancel, receipt, appraisal, refunds (itemOrder/*).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Orders {
	/** every order, with the JSON keys of classify.OrderObject plus "account_id"; Shop's createOrder adds them */
	static final List<Map<String, Object>> ORDERS = new ArrayList<>();

	static void register() {
	}
}
