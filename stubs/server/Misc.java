// Stand-in back end: version check, the JSON-RPC hosts (operator, treasure), and the rest.
package server;

class Misc {
	static void register() {
	}
}
