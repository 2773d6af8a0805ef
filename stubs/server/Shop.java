// Stand-in back end: the shop: item types, items, search, goods detail, suppliers, appraisals, the cart, express prices and new orders (home/*, item/*, supplier/*, shopping/*, itemOrder/create*).
package server;

class Shop {
	static void register() {
	}
}
