// Stand-in back end: reserve a service by requirement (service host service/all, request/*) and feedback.
package server;

class Reserve {
	static void register() {
	}
}
