// Stand-in back end: life and health services: service types, suppliers, service requests, appraisals, service payment (provider host).
package server;

class Life {
	static void register() {
	}
}
