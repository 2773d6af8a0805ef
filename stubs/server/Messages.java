// Stand-in back end: message centre and coupons (msgcenter/*, msgSys/*, msg/getSysMsg, coupon/*).
package server;

class Messages {
	static void register() {
	}
}
