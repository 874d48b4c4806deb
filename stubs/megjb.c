/* Stand-in for the China Mobile SDK's native library libmegjb.so: it only lets
 * System.loadLibrary("megjb") in CmgameApplication load. */
void megjb_stub(void) {}
