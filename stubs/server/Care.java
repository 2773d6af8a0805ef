// Stand-in back end: elder care applications and dictionaries (hm_applyinfo/*), health readings.
package server;

class Care {
	static void register() {
	}
}
