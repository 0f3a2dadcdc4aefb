/* Stand-in for the camera SDK's libp2pclt.so: an empty library so that P2pLoader's
 * System.loadLibrary("p2pclt") succeeds. All of the SDK's work is in stubs/src/spider/szc/JNI.java. */
