// Stand-in back end: the LRB device's service hall: terminals, people, fences, positions, voice reminders, alert messages.
package server;

class Hall {
	static void register() {
	}
}
